/*
 * Shows the signed-in user's profile page, with name, phone and avatar read from shared
 * preferences and a grid of six shortcuts built from two parallel arrays. onViewCreated runs
 * findViews, then init, then addListeners, because the other two use the views that findViews
 * looks up. onResume refreshes the header from stored values each time the page returns. A
 * broadcast receiver registered in init reloads only the avatar and is unregistered in onDestroy.
 * Clicks on the header, the reward button or settings, and taps on grid cells, each start a
 * different activity.
 */
package com.bm.xiaohuolang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.adapter.GridViewAdapter;
import com.bm.xiaohuolang.bean.GridBean;
import com.bm.xiaohuolang.logic.mine.InvitationCodeActivity;
import com.bm.xiaohuolang.logic.mine.JobApplicationActivty;
import com.bm.xiaohuolang.logic.mine.JobHuntIntentActivity;
import com.bm.xiaohuolang.logic.mine.LookOverResumeActivity;
import com.bm.xiaohuolang.logic.mine.MyExperienceActivity;
import com.bm.xiaohuolang.logic.mine.MyFavoritesActivity;
import com.bm.xiaohuolang.logic.mine.MyWorkExpActivity;
import com.bm.xiaohuolang.logic.mine.RewardPlatformActivity;
import com.bm.xiaohuolang.logic.mine.SettingsActivity;
import com.bm.xiaohuolang.logic.mine.UserInfoDetailActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.NavigationBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的详情页面
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mActivity;
    private NavigationBar navbar;

    private TextView txt_user_name, txt_user_phone_number;

    private CircleImageView cicle_img_face;

    private GridView mGridView;

    private RelativeLayout rl_uer_info_layout;

    //  打赏平台
    private Button btn_reward;

    //  	图标资源文件
    private int[] resIDs = {
            R.drawable.img_job_intent, R.drawable.img_job_apply,
            R.drawable.img_my_collect, R.drawable.img_my_reviews,
            R.drawable.img_invite_friends, R.drawable.img_work_exp
    };
    private String[] titles = {
            "求职意向", "工作申请", "我的收藏", "我的心得", "我的邀请码", "工作经历"
    };
    private GridViewAdapter mAdapter = null;
    private List<GridBean> data = new ArrayList<GridBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Caches the host activity for later use in intents, receiver registration and image
        // loading.
        mActivity = getActivity();
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        init();
        addListeners();
        super.onViewCreated(view, savedInstanceState);

    }

    private void findViews(View view) {
        navbar = (NavigationBar) view.findViewById(R.id.navbar);
        rl_uer_info_layout = (RelativeLayout) view.findViewById(R.id.rl_uer_info_layout);
        rl_uer_info_layout.setOnClickListener(this);
        mGridView = (GridView) view.findViewById(R.id.mGridView);

        btn_reward = (Button) view.findViewById(R.id.btn_reward);
        txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
        txt_user_phone_number = (TextView) view.findViewById(R.id.txt_user_phone_number);
        cicle_img_face = (CircleImageView) view.findViewById(R.id.cicle_img_face);
    }

    private void init() {

        navbar.setMyInfoPageButtons(this);
        navbar.setTitle("个人信息");

        // Clearing first keeps the list at six entries if init runs again for a recreated view;
        // without it the grid would show duplicates.
        data.clear();
        // The loop runs over resIDs.length and indexes titles with the same i, so a shorter titles
        // array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < resIDs.length; i++) {
            GridBean mGridBean = new GridBean();
            mGridBean.setResID(resIDs[i]);
            mGridBean.setTitle(titles[i]);
            data.add(mGridBean);
        }
        mAdapter = new GridViewAdapter(getActivity().getApplicationContext(), data);
        mGridView.setAdapter(mAdapter);

        // The receiver is kept in iconReceiver so that onDestroy can unregister the same instance;
        // it listens only for the action named in the filter.
        iconReceiver = new MyRefreshIconReceiver();
        mActivity.registerReceiver(iconReceiver, new IntentFilter("com.bm.jpush.refresh.icon"));
    }

    private void addListeners() {
        mGridView.setOnItemClickListener(this);

        btn_reward.setOnClickListener(this);

    }

    SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(mActivity);


    @Override
    public void onResume() {
        // The checks run in this order, so a non-empty nickname overwrites the third-party account
        // name: with account A and nickname B, the header shows B. An empty value leaves the
        // previous text in place.
        if (spf.getThirdAccount().length() > 0) {
            txt_user_name.setText(spf.getThirdAccount());
        }
        if (spf.getUserNickName().length() > 0) {
            txt_user_name.setText(spf.getUserNickName());
        }
        if (spf.getUserPhone().length() > 0) {
            txt_user_phone_number.setText(spf.getUserPhone());
        }
        // Picasso loads the stored icon address into the round image and falls back to user_icon
        // if loading fails; an empty address leaves the current image.
        if (spf.getUserIcon().length() > 0) {
            Picasso.with(mActivity).load(spf.getUserIcon()).error(R.drawable.user_icon).into(cicle_img_face);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.rl_uer_info_layout:
                // A non-empty stored phone number opens the resume view; a null or empty one opens
                // the detail screen with type 0 instead.
                if (SharedPreferencesHelper.getInstance(mActivity).getUserPhone() != null && SharedPreferencesHelper.getInstance(mActivity).getUserPhone().length() > 0) {
                    it = new Intent(getActivity().getApplicationContext(), LookOverResumeActivity.class);
                    startActivity(it);
                } else {
                    it = new Intent(getActivity().getApplicationContext(), UserInfoDetailActivity.class);
                    it.putExtra("type", 0);
                    startActivity(it);
                }

                break;
            // findViews and addListeners set no listener for this id; navbar.setMyInfoPageButtons
            // is the call that receives this fragment as a listener.
            case R.id.tv_setting_text:
                it = new Intent(getActivity().getApplicationContext(), SettingsActivity.class);
                startActivity(it);
                break;
            case R.id.btn_reward:
                it = new Intent(getActivity().getApplicationContext(), RewardPlatformActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Created in init and released in onDestroy; both calls use this same instance.
     */
    private MyRefreshIconReceiver iconReceiver;

    @Override
    public void onDestroy() {
        // This call must match the registerReceiver call made in init on the same activity.
        mActivity.unregisterReceiver(iconReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Stays null for positions outside 0 to 5, so the final check skips startActivity.
        Intent it = null;
        switch (position) {
            case 0://求职意向
                it = new Intent(getActivity().getApplicationContext(), JobHuntIntentActivity.class);
                break;
            case 1://工作申请
                it = new Intent(mActivity, JobApplicationActivty.class);
                break;
            case 2://我的收藏
                it = new Intent(getActivity().getApplicationContext(), MyFavoritesActivity.class);
                break;
            case 3://我的心得
                it = new Intent(mActivity, MyExperienceActivity.class);
                it.putExtra("type", "private");
                break;
            case 4://邀请码
                // 未填写昵称时提示完善资料，不进入邀请页
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getActivity()).getUserNickName())) {
                    ToastMgr.display("请完善资料后再来邀请好友", 2);
                    return;
                } else {
                    it = new Intent(mActivity, InvitationCodeActivity.class);
                }
                break;
            case 5://工作经历
                it = new Intent(mActivity, MyWorkExpActivity.class);
                break;

            default:
                break;
        }
        // Guards against the default branch; case 4 returns early instead, after showing its
        // toast.
        if (it != null)
            startActivity(it);
    }

    /**
     * Reacts to the refresh broadcast by reloading only the avatar from shared preferences, with
     * the same fallback image as onResume; name and phone stay as they are until the next
     * onResume.
     */
    private class MyRefreshIconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (spf.getUserIcon().length() > 0) {
                Picasso.with(mActivity).load(spf.getUserIcon()).error(R.drawable.user_icon).into(cicle_img_face);
            }
        }
    }
}
