/*
 * Shows one experience entry loaded from the server by the id in the launching Intent, lets a
 * logged-in user collect it, and offers sharing to WeChat Moments or QZone. onCreate runs
 * findViews, init and addListeners in that order. init reads the innerwordId extra and posts the
 * detail request; its success listener stores the returned bean and fills the views through
 * setData. The is_collect flag is seeded from the bean and set by the collect request's success
 * listener, and onClick checks it before sending another collect request. Clicks on the collect
 * icon, the navigation bar and the share dialog's buttons all go through the one onClick switch.
 */
package com.bm.xiaohuolang.logic.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.ThreePartLogin.OneKeyShareUtils;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.utils.common.InvokeCameraUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CanAdapterImageView;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Also supplies the content view for the login prompt built in showLoginDialog.
 */
public class ExperienceDetailsActivity extends BaseActivity implements
        View.OnClickListener, CommonPickerDialog.InitContentChildren {
    private NavigationBar navbar;

    private ImageView img_collect;
    private CanAdapterImageView img_experience_picture;
    private TextView text_experence_title, text_content, text_my_experience_time,text_user_name;
    private CircleImageView cicle_img_face;

    /**
     * Must match the collect icon. setData and the collect success listener always change both
     * together, so the icon and this guard never disagree.
     */
    private boolean is_collect = false;

    /**
     * Stays null until the detail request returns status "1" with an entry, so setData may only
     * run from that listener.
     */
    private MyExperienceBean ExperienceBean;
    private OneKeyShareUtils share;
    private Dialog shareDialog;
    /**
     * Read once in init and sent as a decimal string by both requests; for example, 42 becomes
     * "42".
     */
    private int innerwordId;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * OneKeyShareUtils receives it.
     */
    private Handler handler = new Handler();

    SharedPreferencesHelper spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_details);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        img_experience_picture = (CanAdapterImageView) findViewById(R.id.img_experience_picture);
        text_experence_title = (TextView) findViewById(R.id.text_experence_title);
        text_my_experience_time = (TextView) findViewById(R.id.text_my_experience_time);
        text_content = (TextView) findViewById(R.id.text_content);
        text_user_name = (TextView) findViewById(R.id.text_user_name);
        cicle_img_face = (CircleImageView) findViewById(R.id.cicle_img_face);
    }

    @Override
    public void init() {
        spf = SharedPreferencesHelper.getInstance(this);
        Intent it = getIntent();
        // The launching Intent must carry extras. If the key is absent, getInt returns 0 and that
        // id is requested.
        innerwordId = it.getExtras().getInt("innerwordId");
        doPostGetInnerword();
    }

    @Override
    protected void onResume() {
        spf = SharedPreferencesHelper.getInstance(this);
        super.onResume();
    }

    private void setData() {
        // Seeds the collected state from the server's isStore flag, so an already collected entry
        // shows the selected icon and a tap only shows a toast.
        if (ExperienceBean.isStore) {
            img_collect.setImageResource(R.drawable.comment_selected);
            is_collect = true;
        } else {
            img_collect.setImageResource(R.drawable.comment_unselected);
            is_collect = false;
        }
        text_experence_title.setText(ExperienceBean.getTitle());
        text_content.setText(ExperienceBean.getDescription());
        text_my_experience_time.setText(ExperienceBean.getPublishDate());
        // Picasso loads both images asynchronously. Only the avatar has an error drawable
        // (user_icon); a failed entry picture leaves the view empty.
        Picasso.with(ExperienceDetailsActivity.this)
        .load(ExperienceBean.image)
        .into(img_experience_picture);
        
        text_user_name.setText(ExperienceBean.getMemberName());
        Picasso.with(ExperienceDetailsActivity.this)
        .load(ExperienceBean.memberIcon)
        .error(R.drawable.user_icon)
        .into(cicle_img_face);
    }

    @Override
    public void addListeners() {
        // The share helper and its callback are created here. The two share buttons in onClick
        // call share.showShare, so they rely on this having run.
        share = new OneKeyShareUtils(this,handler);
        share.setCallBack(new MyShareCallBack());
        // This activity is passed as the click listener, which is why the back and right-text ids
        // are handled in onClick.
        navbar.setResumeNaviButtons(this);
        navbar.setTitle("心得详情");
        navbar.setRightCharText("分享");

        img_collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 收藏心得
            case R.id.img_collect:
                // A non-empty stored user id counts as logged in. With an empty id, both
                // collecting and sharing open the login prompt instead.
                if (SharedPreferencesHelper.getInstance(this).getUserID()
                        .length() > 0) {
                    if (is_collect) {
                        ToastMgr.display("已经收藏！", 2);
                    } else {
                        doPostAddInnerword();
                    }
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.ll_back_operate:
                finish();
                break;
            case R.id.tv_setting_text:
                if (SharedPreferencesHelper.getInstance(this).getUserID()
                        .length() > 0) {
                    // The returned dialog is kept in shareDialog so that the three button cases
                    // below can dismiss it after acting.
                    InvokeCameraUtils shareView = new InvokeCameraUtils(this,
                            ExperienceDetailsActivity.this, shareDialog, this, true);
                    shareView.setBtnText("分享到朋友圈", "分享到QQ空间", "取消");
                    shareDialog = shareView.DisplayShare();
                }else{
                    showLoginDialog();
                }
                break;
            case R.id.btn_takephoto1:
                // Shares to WeChat Moments, then closes the chooser dialog; the QZone case below
                // does the same for QZone.
                share.showShare(true,WechatMoments.NAME,false);
                shareDialog.dismiss();
                break;
            case R.id.btn_takephoto2:
                share.showShare(true,QZone.NAME,false);
                shareDialog.dismiss();
                break;
            case R.id.btn_takephoto_cancel:
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    // 添加收藏请求
    private void doPostAddInnerword() {
        // The loading dialog shown here is dismissed in both the success listener and the error
        // listener.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", SharedPreferencesHelper.getInstance(this)
                .getUserID());
        // Uses the innerwordId extra, so collecting does not depend on the detail having loaded.
        params.put("innerwordId", innerwordId + "");
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<>();
        httpVolleyRequest.HttpVolleyRequestPost(
                "http://203.0.113.10:8080/xhl/app/addStoreInnerword.htm", params,
                BaseData.class, null, successListener(), errorListener());
    }

    /**
     * A network failure on the collect request shows the same failure toast as a non-"1" status
     * and leaves is_collect unchanged, so the user can tap again.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("chenyu", "VolleyError");
                ToastMgr.display("收藏失败！", 2);
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
			@Override
            public void onResponse(BaseData baseData) {
                // Only status "1" marks the entry as collected; any other status keeps the
                // unselected icon and the flag false.
                if (baseData.status.equals("1")) {
                    img_collect.setImageResource(R.drawable.comment_selected);
                    is_collect = true;
                    ToastMgr.display("收藏成功！", 2);
                } else {
                	ToastMgr.display("收藏失败！", 2);
                }
                loadingDialog.dismiss();
            }

        };
    }

    /**
     * Runs from init as soon as the activity is created and sends the stored member id along with
     * the entry id.
     */
    private void doPostGetInnerword() {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", SharedPreferencesHelper.getInstance(this)
                .getUserID());
        params.put("innerwordId", innerwordId + "");
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<>();
        httpVolleyRequest.HttpVolleyRequestPost(
                "http://203.0.113.10:8080/xhl/app/getInnerword.htm", params,
                BaseData.class, null, successListenerGet(),
                errorListenerGet());
    }

    /**
     * A failed detail request only hides the loading dialog. The views stay blank and
     * ExperienceBean stays null.
     */
    private Response.ErrorListener errorListenerGet() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("chenyu", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerGet() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData baseData) {
                // On status "1" with no entry, the activity closes itself. On any other status it
                // shows a toast and hands closing to AppManager.
                if (baseData.status.equals("1")) {
                    ExperienceBean = baseData.data.innerword;
                    if (null != ExperienceBean) {
                        setData();
                    } else {
                        finish();
                    }
                } else {
                	ToastMgr.display("获取详情失败！", 2);
                    AppManager.getAppManager().finishActivity();
                }
                // Runs even after finish has been requested, so the loading dialog does not
                // outlive the activity.
                loadingDialog.dismiss();
            }

        };
    }

    /**
     * Sets the login type to "User" before offering login. The dialog's text comes from
     * initContentView, because this activity is registered as its content source.
     */
    private void showLoginDialog() {
        SharedPreferencesHelper.getInstance(this).setLoginType("User");
        final CommonPickerDialog cd_login = new CommonPickerDialog(this, "",2,true,-1);
        cd_login.setInitContentLister(this);
        cd_login.setTag("Login");
        cd_login.show();
        cd_login.SetConfirmBtnSize(14);
        // Confirming opens LoginActivity and closes the prompt. The detail activity itself stays
        // open underneath.
        cd_login.setPositiveListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ExperienceDetailsActivity.this,LoginActivity.class);
                startActivity(it);
                cd_login.dismiss();
            }});
    }
    

	/**
	 * Ignores the tag and always returns the "please log in first" text, 18sp, centred, 200px
	 * tall.
	 */
	@Override
	public View initContentView(Context context, String Tag) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,200));
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setText("请先登录！");
		return textView;
	}

	/**
	 * The picker callbacks below have no work to do for a plain text prompt, so they are empty.
	 */
	@Override
	public void changeData(int changeID) {}

	@Override
	public void getChildenInfo(String string, String tag) {}
	
	
    /**
     * Only logs the share result; cancel, complete and error leave the UI unchanged.
     */
    private class MyShareCallBack implements PlatformActionListener {
    	
        
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.i("chenyu","cancel");
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Log.i("chenyu","complete");
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Log.i("chenyu","error");
		}
    	
    }
    
}
