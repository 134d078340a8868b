/*
 * Shows the signed-in member's saved favorites in two tabs, part-time jobs and experience posts,
 * which share one ListView and swap between two adapters of the same class. Each adapter is built
 * on one of this activity's lists, so rows it appends from a server page land in data or
 * ExperienceData, and the checkbox positions it reports index those same lists. Currentpage holds
 * the paging state: a tab tap replaces it and fetches the first page, each successful response
 * raises pageNo, and scrolling to the bottom fetches the next page. Tapping the right navbar text
 * toggles edit mode, and leaving edit mode posts a delete for the ticked rows of the visible tab.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.interfaces.CheckBoxCallBack;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*****************************
 * 类名: MyFavoritesActivity <br/>
 * 功能:我的收藏 <br/>
 */
public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener, CheckBoxCallBack, MyFavoritiesPartTimeJobAdapter.SetImageBgVisibleCallBack, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private NavigationBar navbar;
    private View view_divide_right, view_divide_left;
    private TextView text_my_part_time_job, text_my_experience;
    private ListView list_my_favorities;
    private boolean edit_is_click = false; // 编辑被点击的标志
    /**
     * doPostGetFavorites sends type "1" when this is true and "0" otherwise. The success and delete
     * handlers read it when the response arrives; the success handler drops a page asked for
     * before a tab switch, so for it that is the tab of the request.
     */
    private boolean is_experience_table = false; // 经验表还是兼职表
    private MyFavoritiesPartTimeJobAdapter mAdapter, mExperienceAdapter;   // 兼职适配器以及经验适配器
    /**
     * The same list object is handed to mAdapter, whose setData appends into it and whose clear
     * empties it, so positions reported by the adapter index this list directly.
     */
    private List<PartTimeListBean> data = new ArrayList<PartTimeListBean>();   //  兼职表
    /**
     * Shared with mExperienceAdapter in the same way as data.
     */
    private List<PartTimeListBean> ExperienceData = new ArrayList<PartTimeListBean>();   //  经验表
    /**
     * Selection state for edit mode. The bean lists drive local row removal once the server has
     * deleted them; the id string lists are joined into storeIds. sendCheckedMessageToActivity
     * keeps both in step.
     */
    private List<PartTimeListBean> delExperienceData = new ArrayList<PartTimeListBean>();   //  删除经验数据
    private List<PartTimeListBean> delData = new ArrayList<PartTimeListBean>();   //  删除兼职数据
    private List<String> delEXPs = new ArrayList<String>();
    private List<String> delDataStr = new ArrayList<String>();
    /**
     * page holds the paging info from the last accepted response and stays null until then; its
     * pageCount bounds the scroll loading. Currentpage is the page to request next. A tab tap
     * assigns a new Page object instead of changing the old one, which lets successListener drop
     * responses by identity.
     */
    private Page page, Currentpage = new Page(0, 1, 10, 0); // 分页
    /**
     * Shown or hidden through setVisiable, which the adapters call each time their row list is
     * set.
     */
    private ImageView img_is_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before init, because init attaches an adapter to the ListView.
        // addListeners must run after init, because it registers on the adapters that init
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorities);
        findViews();
        init();
        addListeners();
    }

    /**
     * findViews：初始化界面控件. <br/>
     */
    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_my_favorities);
        view_divide_right = findViewById(R.id.view_divide_right);
        view_divide_left = findViewById(R.id.view_divide_left);
        text_my_part_time_job = (TextView) findViewById(R.id.text_my_part_time_job);
        text_my_experience = (TextView) findViewById(R.id.text_my_experience);
        list_my_favorities = (ListView) findViewById(R.id.list_my_favorities);
        img_is_empty = (ImageView) findViewById(R.id.img_is_empty); // 没有数据时显示
    }

    /**
     * init：加载默认显示界面. <br/>
     */
    @Override
    public void init() {
        // The adapters are built on the activity's own lists rather than on copies, so the
        // activity and the adapters see the same rows.
        mExperienceAdapter = new MyFavoritiesPartTimeJobAdapter(MyFavoritesActivity.this, ExperienceData, true); // 经验表适配器
        mAdapter = new MyFavoritiesPartTimeJobAdapter(MyFavoritesActivity.this, data); // 兼职表适配器
        // The callback must be in place before any response reaches setData or setExpData, which
        // call it without a null check. The request below is asynchronous, so setting it here is
        // early enough.
        mAdapter.setCallBack(this);
        mExperienceAdapter.setCallBack(this);
        doPostGetFavorites(); // 默认加载兼职
        // The request above only starts the load. Attaching the adapter straight after it shows an
        // empty list until the response appends the first page.
        list_my_favorities.setAdapter(mAdapter);
    }

    /**
     * addListeners：添加控件监听器. <br/>
     */
    @Override
    public void addListeners() {
        navbar.setResumeNaviButtons(this);
        navbar.setTitle("我的收藏");
        navbar.setRightCharText("编辑");
        list_my_favorities.setOnItemClickListener(this);
        text_my_part_time_job.setOnClickListener(this);
        text_my_experience.setOnClickListener(this);
        mAdapter.setCheckLister(this);
        mExperienceAdapter.setCheckLister(this);
        list_my_favorities.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_operate: // 返回键
                finish();
                break;
            case R.id.text_my_part_time_job: // 我的兼职
                // Empties the shared data list in place, so rows from an earlier visit to this tab
                // are not appended to twice.
                mAdapter.clear();
                Currentpage = new Page(0, 1, 10, 0); // 分页请求参数初始化
                // Must be set before doPostGetFavorites, which reads it to choose the request type.
                is_experience_table = false;
                doPostGetFavorites();
                text_my_part_time_job.setTextColor(getResources().getColor(R.color.black));
                text_my_experience.setTextColor(getResources().getColor(R.color.general_dividing_line_color));
                view_divide_left.setVisibility(View.VISIBLE);
                view_divide_right.setVisibility(View.INVISIBLE);
                list_my_favorities.setAdapter(mAdapter);

                break;
            case R.id.text_my_experience: // 我的经验
                mExperienceAdapter.clearExp(); // 防止请求数据重复
                Currentpage = new Page(0, 1, 10, 0); // 重置分页请求参数
                loadingDialog.show(); // 弹出提示框，然后再显示
                is_experience_table = true;
                doPostGetFavorites();
                text_my_experience.setTextColor(getResources().getColor(R.color.black));
                text_my_part_time_job.setTextColor(getResources().getColor(R.color.general_dividing_line_color));
                view_divide_right.setVisibility(View.VISIBLE);
                view_divide_left.setVisibility(View.INVISIBLE);
                list_my_favorities.setAdapter(mExperienceAdapter);
                break;
            // The right navbar text, set to "编辑" in addListeners, toggles edit mode.
            case R.id.tv_setting_text:
                // Entering edit mode shows checkboxes on both tabs and drops any earlier
                // selection, beans and ids.
                if (!edit_is_click) {
                    navbar.setRightCharText("删除");
                    edit_is_click = true;
                    if (null != mAdapter) { // 防止空指针异常
                        mAdapter.setChbsVisivity(true);
                    }
                    if (null != mExperienceAdapter) {
                        mExperienceAdapter.setChbsVisivity(true);
                    }
                    if (null != delData) {
                        delData.clear();
                        delDataStr.clear();
                    }
                    if (null != delExperienceData) {
                        delExperienceData.clear();
                        delEXPs.clear();
                    }
                } else {
                    navbar.setRightCharText("编辑");
                    edit_is_click = false;
                    if (null != mAdapter && null != data && null != delData) {
                        mAdapter.setChbsVisivity(false);
                        if ((delData.size() != 0) && !is_experience_table) {
                        	Log.i("devuser",""+data.size());
                            loadingDialog.show();
                            doPostDelFavorites();
                            // The ids can be cleared straight away because doPostDelFavorites has
                            // already joined them into the request parameters. delData is kept so
                            // the delete response can remove those rows.
                            delDataStr.clear();
                        }
                    }
                    if (null != mExperienceAdapter && null != ExperienceData && null != delExperienceData) {
                        mExperienceAdapter.setChbsVisivity(false);
                        if (is_experience_table && (delExperienceData.size() != 0)) {
                            loadingDialog.show();
                            doPostDelFavorites();
                            delEXPs.clear();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendCheckedMessageToActivity(int checkBoxNum, boolean checkBoxState, String dataFrom) {
        if ("experience".equals(dataFrom)) { // 说明要删除经验表数据
            if (checkBoxState) {
                delExperienceData.add(ExperienceData.get(checkBoxNum));
                delEXPs.add(ExperienceData.get(checkBoxNum).id + "");
            } else {
                delExperienceData.remove(ExperienceData.get(checkBoxNum));
                delEXPs.remove(ExperienceData.get(checkBoxNum).id + "");
            }
        } else if ("part_time_job".equals(dataFrom)) {
            if (checkBoxState) {
                delData.add(data.get(checkBoxNum));
                delDataStr.add(data.get(checkBoxNum).id + "");
            } else {
                delData.remove(data.get(checkBoxNum));
                delDataStr.remove(data.get(checkBoxNum).id + "");
            }
        }
    }

    /**
     * doPostGetFavorites：获取收藏信息. <br/>
     */
    private void doPostGetFavorites() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the stored user ID as memberId, so the list belongs to the signed-in member.
        params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
        if (is_experience_table) {
            params.put("type", "1"); // 经验
        } else {
            params.put("type", "0"); // 兼职
        }
        params.put("pageNo", Currentpage.pageNo + "");
        params.put("pageSize", Currentpage.pageSize + "");
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getMyAllStore.htm", params, BaseData.class, PartTimeListBean.class, successListener(Currentpage), errorListener());
    }

    /**
     * errorListener:请求失败返回. <br/>
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("devuser", "VolleyError");
                loadingDialog.dismiss(); // 关闭加载提示对话框
            }

        };
    }

    /**
     * successListener:请求成功返回数据. <br/>
     */
    private Response.Listener<BaseData> successListener(final Page requested) {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // Any status other than "1", or a page asked for before a tab switch replaced
                // Currentpage, leaves the lists and paging unchanged, but the dialog is still
                // dismissed.
                if (response.status.equals("1") && requested == Currentpage) { // 返回数据成功
                    // Keeps the server's paging info, which onScrollStateChanged compares against
                    // to stop loading.
                    page = response.page;
                    if (is_experience_table) { // 经验数据
                        // setExpData appends this page to ExperienceData, the list the adapter
                        // shows, and shows the empty image only when that list is empty.
                        mExperienceAdapter.setExpData(response.data.resultList);
                        // pageNo advances only after a page has been accepted. For example, after
                        // pages 1 and 2 load, the next bottom scroll requests page 3.
                        Currentpage.pageNo++;
                    } else { // 兼职数据
                        mAdapter.setData(response.data.resultList);
                        Currentpage.pageNo++;
                    }
                }
                loadingDialog.dismiss(); // 关闭加载提示对话框
            }
        };
    }

    /**
     * doPostDelFavorites：根据CheckBox选择的状态删除收藏信息. <br/>
     */
    private void doPostDelFavorites() {
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer();
        if (is_experience_table) { // 删除经验表
            for (int i = 0; i < delEXPs.size(); i++) {
                sb.append(delEXPs.get(i)).append(",");
            }
        } else { // 删除兼职表
            for (int i = 0; i < delDataStr.size(); i++) {
                sb.append(delDataStr.get(i)).append(",");
            }
        }
        // An empty selection sends no request and only closes the dialog that the caller opened.
        if (sb.length() == 0) { // 没有要删除的收藏
            loadingDialog.dismiss(); // 关闭加载提示对话框
        } else {
            // Drops the trailing comma left by the loop, for example "12,15," becomes "12,15".
            String storeIds = sb.deleteCharAt(sb.length() - 1).toString();
            params.put("storeIds", storeIds);
            Log.i("devuser", "storeIds" + storeIds);
            HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
            request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/deleteStore.htm", params, BaseData.class, null, successListenerDel(), errorListenerDel());
        }
    }

    /**
     * errorListenerDel:删除请求失败返回. <br/>
     */
    private Response.ErrorListener errorListenerDel() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("devuser", "VolleyError");
                loadingDialog.dismiss(); // 关闭加载提示对话框
            }

        };
    }

    /**
     * successListenerDel:删除请求返回数据. <br/>
     */
    private Response.Listener<BaseData> successListenerDel() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // The selected rows leave the local list, and the adapter is refreshed from it,
                // only when the server reports status "1". removeAll matches rows through
                // PartTimeListBean.equals.
                if (response.status.equals("1")) { // 返回数据成功
                    ToastMgr.display("删除成功！", 2);
                    if (!is_experience_table) {
                        data.removeAll(delData);
                        // The adapter already holds this same list, so resetData mainly refreshes
                        // the empty image and redraws the rows.
                        mAdapter.resetData(data); // 删除兼职
                        Log.i("devuser", "is_experience_table");
                    } else {
                        ExperienceData.removeAll(delExperienceData);
                        mExperienceAdapter.resetExpData(ExperienceData); // 删除经验
                    }
                } else {
                    ToastMgr.display("删除失败！", 2);
                }
                loadingDialog.dismiss(); // 关闭加载提示对话框
            }
        };
    }

    @Override
    public void setVisiable(boolean flag) {
        if (flag) {
            img_is_empty.setVisibility(View.VISIBLE);
        } else {
            img_is_empty.setVisibility(View.GONE);
        }
    }

    // ***************************listview滑动触发下载函数**********************
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 滑动停止、空闲
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // pageNo has gone past pageCount once every page has been accepted. For
                    // example, with pageCount 3, pageNo is 4 after page 3 loads, so the toast
                    // shows and no request is sent. While page is null, loading goes on.
                    if (page != null && Currentpage.pageNo > page.pageCount) {
                        ToastMgr.display("已经是全部信息了", 2);
                        return;
                    }
                    doPostGetFavorites(); // 加载下一页
                }
                break;
            default:
                break;
        }
    }

    // ***************************listview滑动触发下载函数**********************

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
        Intent it = null;
        if (!is_experience_table) { // 点击兼职条目
            if (mAdapter.getCount() >= 0) {
                it = new Intent(MyFavoritesActivity.this, PartTimeDetailActivity.class);
                it.putExtra("id", mAdapter.getItem(location).parttimeId);
            }
        } else { // 点击经验条目
            if (mExperienceAdapter.getCount() >= 0) {
                it = new Intent(MyFavoritesActivity.this, ExperienceDetailsActivity.class);
                it.putExtra("innerwordId", mExperienceAdapter.getItem(location).innerwordId);
            }
        }
        if (null != it) {
            startActivity(it);
        }
    }
}
