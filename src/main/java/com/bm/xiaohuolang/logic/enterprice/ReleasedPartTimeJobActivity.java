/*
 * Shows an enterprise's published part-time jobs in two lists inside one scroll view: rows with
 * status 0, 1, 2, 3, 5 or 6 go in a plain list, and rows with status 4 or 7 go in a swipe list
 * with a delete item. Pages are fetched by a POST carrying pageNo, pageSize and enterpriseId.
 * Reaching the bottom of the scroll view, or the swipe list's load-more callback, sleeps 100 ms on
 * a background thread and then sends message 1 to mHandler, which starts the request on the main
 * thread. The success listener sorts the page's rows by status into the two backing lists and
 * advances the page number. A swipe delete stores the row position, posts a delete, and removes
 * the row when the server answers status "1". The invalid-rows adapter reports a row height, and
 * the activity uses it to size the swipe list.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CanSwipeToButtomScrollView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoScrollingListView;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenu;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuCreator;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuItem;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布的兼职
 */
public class ReleasedPartTimeJobActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.SwipeOnRefreshListener, ReleasedPartTimeJobAdapter.onLayoutSetHeight {
    private NavigationBar navbar;
    private NoScrollingListView list_released_job;
    private SwipeMenuListView list_released_job_invalid;
    private ImageView img_job_list_empty;
    private CanSwipeToButtomScrollView scrollview;
    /**
     * JobBean and JobInvalidBean collect rows across all loaded pages and are the lists the two
     * adapters are built on, while ListData holds only the rows of the latest response.
     */
    private List<PartTimeListBean> JobBean = new ArrayList<PartTimeListBean>();
    private List<PartTimeListBean> JobInvalidBean = new ArrayList<PartTimeListBean>();
    private List<PartTimeListBean> ListData = new ArrayList<PartTimeListBean>();
    /**
     * CurrentPage is the next page to ask for. Its pageNo and pageSize are sent with each list
     * request, and setData raises pageNo after a page is used.
     */
    private Page CurrentPage = new Page(0, 1, 10, 0);
    /**
     * Paging info from the last successful response. Its pageCount decides whether the returned
     * rows are used.
     */
    private Page page;
    SharedPreferencesHelper spf;
    private ReleasedPartTimeJobAdapter JobAdapter;
    private ReleasedPartTimeJobAdapter JobInvalidAdapter;
    /**
     * Set when a scroll to the bottom schedules a load (and when a list request starts), and
     * cleared by both its listeners. The scroll-to-bottom handler checks it so a second page
     * request is not sent while one is scheduled or pending.
     */
    private boolean isLoading = false;
    /**
     * Stays -1 until a swipe-menu click stores the row position. Both the delete request and its
     * success listener read it.
     */
    private int deletePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_released_part_time_job);
        // Views must be found before init, because init attaches adapters and listeners to them.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar);
        list_released_job = (NoScrollingListView) findViewById(R.id.list_released_job);
        list_released_job_invalid = (SwipeMenuListView) findViewById(R.id.list_released_job_invalid);
        img_job_list_empty = (ImageView) findViewById(R.id.img_job_list_empty);
        scrollview = (CanSwipeToButtomScrollView) findViewById(R.id.scrollview);
    }

    @Override
    public void init() {
        spf = SharedPreferencesHelper.getInstance(this);
        // The request is asynchronous, so the adapters set up below already exist when its
        // response is handled. spf must be assigned first because the request reads the enterprise
        // id from it.
        doPostGetReleasedJob();
        // Only the invalid-rows adapter gets a height listener. The plain list is never resized by
        // this activity.
        JobAdapter = new ReleasedPartTimeJobAdapter(this, JobBean, null);
        list_released_job.setAdapter(JobAdapter);
        JobInvalidAdapter = new ReleasedPartTimeJobAdapter(this, JobInvalidBean, ReleasedPartTimeJobActivity.this);
        list_released_job_invalid.setAdapter(JobInvalidAdapter);
        list_released_job_invalid.setOnRefreshListener(this);
        list_released_job.setOnItemClickListener(this);
        list_released_job_invalid.setOnItemClickListener(this);
        setDeleteMenu(this);
    }

    @Override
    public void addListeners() {
        navbar.setMyBaseInfoDetailButtons(this);
        navbar.setTitle("发布的兼职");
        scrollview.setOnScrollToBottomLintener(new CanSwipeToButtomScrollView.OnScrollToBottomListener() {
            //当滚动view滚动到底部时加载更多

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    if (!isLoading) {
                        // Puts the swipe list into its loading state. The state is ended by
                        // onLoadingMoreComplete in either request listener.
                        list_released_job_invalid.setFresh(true);
                        isLoading = true;
                        // The sleep runs off the main thread, and the message hands the actual
                        // request back to mHandler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    mHandler.sendEmptyMessage(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_operate: // 返回
                finish();
                break;
        }
    }

    /**
     * 设置已失效兼职可左滑删除
     *
     * @param context
     */
    private void setDeleteMenu(final Context context) {
        // Each row of the invalid list gets one red "删除" item, 90 dp wide, in the swipe menu.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {


                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        list_released_job_invalid.setMenuCreator(creator);

        // listener item click event
        list_released_job_invalid.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the invalid list's adapter, which is what doPostGetRemoveJob
                // looks up.
                deletePosition = position;
                doPostGetRemoveJob();
                return false;
            }
        });
    }

    private int dp2px(int dp) {
        // Converts using the screen density and truncates. For example, 90 dp at density 2.0 gives
        // 180 px, and at 1.5 it gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
        Intent it = new Intent(this, PartTimeJobDetailActivity.class);
        // Both lists share this listener, so the list's view id tells which adapter owns position.
        // If neither id matches, the detail screen starts with no extra.
        if (v.getId() == R.id.list_released_job) {
            if (JobAdapter.getCount() >= 0) {
                // position is the row within the clicked list. The row's id is passed under
                // the key "parttimeTypeId".
                it.putExtra("parttimeTypeId", JobAdapter.getItem(position).id);
            }
        }
        if (v.getId() == R.id.list_released_job_invalid) {
            if (JobInvalidAdapter.getCount() >= 0) {
                it.putExtra("parttimeTypeId", JobInvalidAdapter.getItem(position).id);
            }
        }
        startActivity(it);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadingMore() {
        // Uses the same 100 ms delayed hand-off through message 1 as the scroll-to-bottom path.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 设置嵌套滚动控件scrollview中的listViewheight
     */
    @Override
    public void setHeight(int height) {
        // height comes from the adapter's layout listener as row height times (row count + 1).
        ViewGroup.LayoutParams params = list_released_job_invalid.getLayoutParams();
        params.height = height;
        list_released_job_invalid.setLayoutParams(params);
    }

    /**
     * 得到发布的兼职信息
     */
    private void doPostGetReleasedJob() {
        // Blocks the scroll-to-bottom path until one of the two listeners below clears the flag.
        isLoading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", CurrentPage.pageNo + "");
        params.put("pageSize", CurrentPage.pageSize + "");
        params.put("enterpriseId", spf.getEnterpriseID());
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getAllMyParttime.htm", params, BaseData.class, null, successListener(), errorListener());
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("devlog", "VolleyError");
                ToastMgr.display("网络出错", 2);
                // On failure CurrentPage is not advanced, so the next bottom scroll asks for the
                // same page again.
                list_released_job_invalid.onLoadingMoreComplete(false);
                isLoading = false;
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
                if (result.status.equals("1")) {
                    ListData = result.data.resultList;
                    page = result.page;
                    // Example: with pageNo 3 and pageCount 2, only the toast is shown. No rows are
                    // added and pageNo stays at 3, so later scrolls repeat the same request.
                    if (CurrentPage.pageNo > page.pageCount) {
                        ToastMgr.display("已经是最新的数据了", 2);
                    } else {
                        setData();
                        ToastMgr.display("加载完成！", 2);
                    }
                } else {
                    ToastMgr.display("参数出错", 2);
                }
                // Runs for every response, whatever its status, so the loading state and the flag
                // are always reset.
                list_released_job_invalid.onLoadingMoreComplete(false);
                isLoading = false;
            }
        };
    }

    private void setData() {
        // Rows whose status is none of 0 to 7 fall through the switch and are dropped.
        for (int i = 0; i < ListData.size(); i++) {
            switch (ListData.get(i).status) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    JobBean.add(ListData.get(i));
                    break;
                case 4:
                case 7:
                    JobInvalidBean.add(ListData.get(i));
                    break;
            }
        }
        // The adapters were built on these same lists, so this mainly triggers a redraw with the
        // appended rows.
        JobAdapter.addData(JobBean);
        JobInvalidAdapter.addData(JobInvalidBean);
        // This is the only place the page number is advanced.
        CurrentPage.pageNo++;
    }

    /**
     * 删除兼职
     */
    private void doPostGetRemoveJob() {
        // loadingDialog stays visible until either remove listener dismisses it.
        loadingDialog.setTitle("正在删除");
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // Looks up the row's id at the stored position in the invalid adapter.
        params.put("parttimeId", JobInvalidAdapter.getItem(deletePosition).id + "");
        Log.i("devlog", "delete:" + params.toString());
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/deleteParttime.htm", params, BaseData.class, null, successListenerRemove(), errorListenerRemove());
    }

    private Response.ErrorListener errorListenerRemove() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("devlog", "VolleyError");
                // On a network error the row stays in the list, and only the dialog is closed.
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerRemove() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData result) {
                if (result.status.equals("1")) {
                    // The adapter removes the row from JobInvalidBean, since that is the list it
                    // holds.
                    JobInvalidAdapter.removeData(deletePosition);
                    ToastMgr.display("删除成功", 2);
                } else {
                    ToastMgr.display("参数出错", 2);
                }
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there. That is why
     * network requests started from the worker threads go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only code handled. It loads the page in CurrentPage.
            switch (msg.what) {
                case 1:
                    doPostGetReleasedJob();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
