/*
 * Collects a date, a time, an address, a contact person and a phone number, then posts them to the
 * server as an interview notice or as a job-start notice for the given members and part-time jobs.
 * The "flag" intent extra, read in init into noticeType, decides which labels are shown and which
 * request the confirm button sends. Each request shows loadingDialog, and each success listener or
 * the shared errorListener dismisses it. On success, the interview path returns RESULT_OK to the
 * caller, while the two job-start paths post an EventBus event and close the screen.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CustomDialog;
import com.bm.xiaohuolang.views.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 面试通知页面
 *
 */
public class InterViewNoticeActivity extends BaseActivity implements
        View.OnClickListener {
    private NavigationBar navbar; // 导航栏
    private TextView tv_notice_ymd; // 选择时间
    private TextView tv_notice_time; // 上岗时间
    private TextView tv_jobaddress; // 上岗地点
    private ImageView iv_notice_ymd; // 选择时间按钮
    private EditText et_notice_detail_time; // 请输详细面试时间
    private EditText et_notice_address; // 面试地点
    private EditText et_notice_detail_contact; // 请输入联系方式
    private EditText et_notice_detail_contact_person; // 请输入联系人
    private String memberIds;
    private String partTimeIds;
    /**
     * Only doGetRemoteURL sends this value; the job-start path hardcodes "8" instead, and
     * OneKeyDirect sends no status at all.
     */
    private String statusId = "2"; // 面试
    private CustomDialog dialog;// 弹出日期选择
    /**
     * Taken from the "flag" extra: 8 selects doGetWaitInterview, 9 selects OneKeyDirect, and any
     * other value, including the default 0, sends an interview notice.
     */
    private int noticeType = 0;
    /**
     * Read from the "YesOrNo" extra with default 0; it is sent as the YESNO parameter, and only on
     * the noticeType 8 path.
     */
    private int YesOrNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviewnotice);
        findViews();
        init();
        addListeners();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notice_ymd:
                // A new dialog is built on every tap; its positive button copies the chosen date
                // into tv_notice_ymd, which checkInput requires and every request sends.
                dialog = new CustomDialog(this, "选择当前时间", CustomDialog.FinishTime);
                dialog.show();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        tv_notice_ymd.setText(dialog.getSelectedDate());
                        dialog.dismiss();
                    }
                });

                break;

            // Nothing is sent unless checkInput accepts every field; the request is then picked
            // from noticeType, in the same 8/9/other split used for the labels.
            case R.id.tv_setting_text:
                if (checkInput()) {
                    if (noticeType == 8) {
                        doGetWaitInterview(memberIds, partTimeIds, YesOrNo);
                    } else if (noticeType == 9) {
                        OneKeyDirect(memberIds, partTimeIds);
                    } else {
                        doGetRemoteURL();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar);
        tv_notice_ymd = (TextView) findViewById(R.id.tv_notice_ymd);
        tv_notice_time = (TextView) findViewById(R.id.tv_notice_time);
        tv_jobaddress = (TextView) findViewById(R.id.tv_jobaddress);
        iv_notice_ymd = (ImageView) findViewById(R.id.iv_notice_ymd);
        et_notice_detail_time = (EditText) findViewById(R.id.et_notice_detail_time);
        et_notice_address = (EditText) findViewById(R.id.et_notice_address);
        et_notice_detail_contact = (EditText) findViewById(R.id.et_notice_detail_contact);
        et_notice_detail_contact_person = (EditText) findViewById(R.id.et_notice_detail_contact_person);
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        // This activity is the listener, so taps on the right button arrive in onClick.
        navbar.setRightTextButtonListener("确定", this);

        Intent intent = getIntent();
        memberIds = intent.getStringExtra("memberIds");
        partTimeIds = intent.getStringExtra("partTimeIds");
        noticeType = getIntent().getIntExtra("flag", 0);
        YesOrNo = getIntent().getIntExtra("YesOrNo", 0);
        System.out.println("memberIds:" + memberIds + "partTimeIds:"
                + partTimeIds);
        // Types 8 and 9 are job-start notices, so the time and place labels are relabelled to
        // match; checkInput changes its messages on the same condition.
        if (noticeType == 8 || noticeType == 9) {
            tv_notice_time.setText("上岗时间");
            tv_jobaddress.setText("上岗地点");
        }
    }

    @Override
    public void addListeners() {
        iv_notice_ymd.setOnClickListener(this);
    }

    /**
     * 判断输入
     */
    private boolean checkInput() {
        // Fields are checked in a fixed order, and only the first empty one produces a toast; for
        // example, with both the date and the contact person empty, only the date message appears,
        // and the method returns false.
        boolean flag = false;
        if (Tools.isNull(tv_notice_ymd.getText().toString())) {
            if (noticeType == 8 || noticeType == 9) {
                showToast("上岗时间不能为空");
            } else {
                showToast("面试时间不能为空");
            }
        } else if (Tools.isNull(et_notice_detail_time.getText().toString())) {
            showToast("具体时间不能为空");
        } else if (Tools.isNull(et_notice_detail_contact_person.getText()
                .toString())) {
            showToast("联系人不能为空");
        } else if (Tools.isNull(et_notice_address.getText().toString())) {
            if (noticeType == 8 || noticeType == 9) {
                showToast("上岗地点不能为空");
            } else {
                showToast("面试地点不能为空");
            }

        } else if (Tools.isNull(et_notice_detail_contact.getText().toString())) {
            showToast("联系方式不能为空");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 请求面试
     */
    private void doGetRemoteURL() {
        // The success and error listeners both dismiss this dialog, so every request path must
        // pass one of them.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberIds", memberIds);
        params.put("partTimeIds", partTimeIds);
        // The interview request sends the date and the detailed time as separate fields, while the
        // job-start requests join them into one workDate.
        params.put("interviewDate", tv_notice_ymd.getText().toString());
        params.put("addTime", et_notice_detail_time.getText().toString());
        params.put("address", et_notice_address.getText().toString());
        params.put("interviewPerson", et_notice_detail_contact_person.getText()
                .toString());
        params.put("statusId", statusId);
        params.put("interviewPH", et_notice_detail_contact.getText().toString()
                .trim());
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.1:8080/xhl/app/callInterview.htm", params,
                BaseData.class, null, successListener(), errorListener());
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData baseData) {
                loadingDialog.dismiss();
                // Only status "1" closes the screen and reports RESULT_OK; any other status leaves
                // the form open with no message, though the dialog is already dismissed.
                if (baseData.status.equals("1")) {
                    ToastMgr.display(baseData.msg, 2);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The failure is only logged; the form stays open with its inputs intact, so the
                // user can press confirm again.
                Log.i("xhl_dev", "VolleyError:" + volleyError.toString());
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * 直接上岗
     */
    public void doGetWaitInterview(String memberIds, String partTimeIds,
                                   int yesorno) {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberIds", memberIds);
        params.put("partTimeIds", partTimeIds);
        params.put("statusId", "8");
        // The int is turned into a string by concatenation, so the default 0 is sent as "0".
        params.put("YESNO", yesorno + "");
        // Date and time are joined with one space, so a date text D and a time text T become "D
        // T"; the time is not trimmed here, unlike in OneKeyDirect.
        params.put("workDate", tv_notice_ymd.getText().toString() + " "
                + et_notice_detail_time.getText().toString());
        params.put("workAddress", et_notice_address.getText().toString()
                .trim());
        params.put("workPerson", et_notice_detail_contact_person.getText()
                .toString().trim());
        params.put("workPH", et_notice_detail_contact.getText().toString()
                .trim());
        Log.i("xhl_dev", "params2:" + params.toString());
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        // This posts to the same endpoint as the interview request; the statusId of "8" and the
        // work fields set this request apart.
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.1:8080/xhl/app/callInterview.htm", params,
                BaseData.class, null, successListener2(), errorListener());
    }

    private Response.Listener<BaseData> successListener2() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData baseData) {
                loadingDialog.dismiss();
                Log.i("xhl_dev",
                        "status:" + baseData.status + "msg:" + baseData.msg);
                if (baseData.status.equals("1")) {
                    // Subscribers receive EventBusBean("0", 2), while the one-key path posts ("0",
                    // 1), so a receiver can tell which job-start path finished; no activity result
                    // is set here.
                    EventBus.getDefault().post(new EventBusBean("0", 2));
                    finishActivity();
                }
            }
        };
    }

    /**
     * All job-start success paths close the screen through this protected method, so a subclass
     * can change what happens after success.
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * 直接上岗，且全部通过
     */
    private void OneKeyDirect(String memberIds, String partTimeIds) {
        // This one-key variant posts to its own endpoint and sends neither statusId nor YESNO,
        // only the work details and the ids from the intent.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberIds", memberIds);
        params.put("partTimeIds", partTimeIds);
        params.put("workPH", et_notice_detail_contact.getText().toString()
                .trim());
        params.put("workDate", tv_notice_ymd.getText().toString() + " "
                + et_notice_detail_time.getText().toString().trim());
        params.put("workAddress", et_notice_address.getText().toString()
                .trim());
        params.put("workPerson", et_notice_detail_contact_person.getText()
                .toString().trim());
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        httpVolleyRequest.HttpVolleyRequestPost(
                "http://203.0.113.1:8080/xhl/app/justPassWork.htm", params,
                BaseData.class, null, successListener_Onekey(),
                errorListener());
    }

    private Response.Listener<BaseData> successListener_Onekey() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData baseData) {
                loadingDialog.dismiss();
                if (baseData.status.equals("1")) {
                    EventBus.getDefault().post(new EventBusBean("0", 1));
                    finishActivity();
                } else {
                    // This is the only success listener that shows the server message when the
                    // status is not "1"; the screen stays open so the user can retry.
                    ToastMgr.display(baseData.msg, 2);
                }
            }
        };
    }

}
