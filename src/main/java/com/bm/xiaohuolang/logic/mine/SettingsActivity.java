/*
 * Drives the settings screen. The menu rows come from parallel title and icon arrays, and the
 * intent extra "type" trims rows from the end. Row taps open other screens or start a version
 * check. The version reply fills dialogContent, canUpdate and updateUrl before the update dialog
 * reads them. The inviter flow shows a text-entry dialog and posts the entered ID. A successful
 * post stores "1" under the IS_FIRST_invite preference, which hides the navbar's inviter button on
 * later visits. Logging out clears the stored profile and push alias, closes every activity and
 * returns to WelcomeActivity.
 */
package com.bm.xiaohuolang.logic.mine;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.GridBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.SharedPreferencesUtil;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.UpdateVersionBroadCast;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.NavigationBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CommonPickerDialog.InitContentChildren {
    private ListView list_settings_layout;
    private SettingsListViewAdapter mListAdapter;
    private List<GridBean> data = new ArrayList<GridBean>();
    private Button btn_quit_current_account;
    private NavigationBar navbar;
    /**
     * Text for the update dialog, set by the version-check reply and read when the dialog builds
     * its content.
     */
    private String dialogContent;
    private String updateUrl;
    /**
     * True only after a reply reports a newer version; getChildenInfo starts the download only
     * when this is set.
     */
    private boolean canUpdate = false;
    /**
     * Number of menu rows to drop from the end of titles; 0 shows all six.
     */
    private int type = 0;
    /**
     * Assigned only when the inviter dialog's content is built, so getChildenInfo can read it only
     * for the "invite_person" tag.
     */
    EditText edit_report;
    private String CanInvite = "1";
    SharedPreferencesUtil spu;

    /**
     * titles and resIDs are parallel arrays of equal length, so index i pairs a label with its
     * icon.
     */
    private String[] titles = new String[]{"修改密码", "客服咨询", "新版本检测", "关于平台", "功能设置", "我的邀请码"}; // listview项目名字
    private int[] resIDs = new int[]{ // 图片在资源文件中的id
            R.drawable.img_item_change_password, R.drawable.img_item_consult, R.drawable.img_item_check_update,
            R.drawable.img_item_about_plat, R.drawable.img_item_function, R.drawable.img_item_function};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        spu=new SharedPreferencesUtil(this, "IS_FIRST_invite");
        navbar = (NavigationBar) findViewById(R.id.navbar_settings_acti);
        // The inviter button appears unless a successful invite has stored "1" under this key.
        if (!spu.getStringByKey("IS_FIRST_invite").equals("1")){
            navbar.setRightTextButtonListener("邀请人", this);
        }
        list_settings_layout = (ListView) findViewById(R.id.list_settings_layout);
        btn_quit_current_account = (Button) findViewById(R.id.btn_quit_current_account);
    }

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 0);
        // Rows are always a prefix of titles, so a list position equals its title index and
        // onItemClick can switch on it directly. For example, type 1 builds five rows and drops
        // "我的邀请码"; type 6 builds none.
        for (int i = 0; i < titles.length - type; i++) {
            data.add(new GridBean(titles[i], resIDs[i]));
        }
        mListAdapter = new SettingsListViewAdapter(this, data);
        list_settings_layout.setAdapter(mListAdapter);
    }

    @Override
    public void addListeners() {
        // 设置NavigationBar监听
        navbar.setMyBaseInfoDetailButtons(this);
        navbar.setTitle("设置");
        // 设置ListView监听器
        list_settings_layout.setOnItemClickListener(this);
        // 为按钮设置监听器
        btn_quit_current_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_quit_current_account:
                // 退出当前账号
                Intent it = new Intent(this, WelcomeActivity.class);
                // Sets an empty alias so pushes aimed at this account stop reaching the device
                // once it logs out.
                JPushInterface.setAlias(SettingsActivity.this, "", null);
                SharedPreferencesHelper.getInstance(this).deletePersonalInfo();
                // Every open activity is finished before WelcomeActivity starts, so back
                // navigation cannot return to screens of the logged-out account.
                AppManager.getAppManager().finishAllActivity();
                startActivity(it);
                break;
            case R.id.ll_back_operate:
                this.finish();
                break;
            case R.id.tv_setting_text:
                CommonPickerDialog cd_contact = new CommonPickerDialog(SettingsActivity.this, "请填写邀请人", 2,
                        true, -1, "invite_person");
                cd_contact.setInitContentLister(this);
                cd_contact.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        Intent it = null;
        switch (position) {
            case 0:
                // 修改密码
                it = new Intent(this, ChangePasswordActivity.class);
                break;
            case 1:
                // 客服咨询
                it = new Intent(this, CustomerConsultActivity.class);
                break;
            case 2:
                // 新版本检测
                loadingDialog.show();
                doPostCheckVersion();
                break;
            case 3:
                // 关于平台
                it = new Intent(this, AboutPlatformActivity.class);
                break;
            case 4:
                // 功能设置
                it = new Intent(this, FunctionSettingActivity.class);
                break;
            case 5:
                //邀请码
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getUserNickName())) {
                    showToast("请完善资料后再来邀请好友");
                    return;
                }
                it = new Intent(this, InvitationCodeActivity.class);
                break;
            default:
                break;
        }
        // Position 2 and a refused position 5 leave it null, so nothing starts for them.
        if (it != null) {
            startActivity(it);
        }
    }

    @Override
    public View initContentView(Context context, String tag) {
        View view = null;
        if ("update".equals(tag)) {
            TextView textView = new TextView(context);
            view = textView;
            // The height of 200 is in pixels, and the text is whatever the last version reply put
            // in dialogContent.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setText(dialogContent);
        } else if ("invite_person".equals(tag)) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.report_dialog_content, null);
            view = ll;
            edit_report = (EditText) ll.findViewById(R.id.edit_content);

        }
        return view;
    }

    @Override
    public void getChildenInfo(String text, String tag) {
        if ("update".equals(tag)) {// 检测版本号
            if (canUpdate) {// 有新版本，下载最新版本
                startAppUpdate(updateUrl);
            }
        }
        if ("invite_person".equals(tag)) {
            if (edit_report.getText().toString().trim().length() == 0) {
                ToastMgr.display("请填写邀请人ID", 2);
            } else {
                doPostInvite(edit_report.getText().toString().trim());
            }
        }
    }

    @Override
    public void changeData(int changeID) {
    }

    public void showUpdateDialog() {
        // Unlike the inviter dialog, the tag here is set after construction, and initContentView
        // uses it to build the message text.
        CommonPickerDialog cd_update = new CommonPickerDialog(SettingsActivity.this, "", 1, true, -1);
        cd_update.setInitContentLister(this);
        cd_update.setTag("update");
        cd_update.show();
        cd_update.SetConfirmBtnSize(18);
    }

    // Post请求检测新版本
    private void doPostCheckVersion() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The value sent is the versionName string from getVersion, not the numeric version code.
        params.put("versionCode", getVersion());
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/checkVersion.htm", params,
                BaseData.class, null, successListener(), errorListener());
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("appdev", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // A status of "1" with a msg means the app is current, and a status of "1" without
                // a msg means a newer build at data.versionUrl. The dialog is shown for every
                // successful reply, and when status isn't "1" the text and canUpdate keep their
                // values from the previous check.
                if (response.status.equals("1")) {
                    //已是最新版本
                    if (response.msg != null) {
                        dialogContent = "当前版本已是最新版本";
                        canUpdate = false;
                    } else {
                        // 非最新版本
                        updateUrl = response.data.versionUrl;
                        dialogContent = "检测到有新版本，立即更新";
                        canUpdate = true;
                    }
                }
                showUpdateDialog();
                loadingDialog.dismiss();
            }
        };
    }

    @SuppressLint("NewApi")
    public void startAppUpdate(String appLoaderUrl) {
        //先创建文件夹
        File pathFile = new File(Environment.getExternalStorageDirectory().getPath() + "/XiaoHuoLang/download");
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        //检查文件夹内文件，删除旧版本
        File[] files = pathFile.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }

        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            System.out.println(appLoaderUrl);
            Uri uri = Uri.parse(appLoaderUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle("兼差");
            // Saves into the same folder that was emptied above, under the fixed name
            // xiaohuolang.apk.
            request.setDestinationInExternalPublicDir("/XiaoHuoLang/download/", "xiaohuolang.apk");
            request.setDescription("全新版本,重磅归来");
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.allowScanningByMediaScanner();
            downloadManager.enqueue(request);
            registerReceiver(new UpdateVersionBroadCast(this),
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed versionName, or "" if the package lookup throws. Because the value is
     * concatenated onto "", a null versionName becomes the text "null".
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version += info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    private void doPostInvite(String id) {
        // This loading dialog is dismissed by whichever listener answers the post.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        HttpVolleyRequest<BaseData> httpVolleyRequest = new HttpVolleyRequest<BaseData>();
        httpVolleyRequest.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateStatisticCount.htm", params,
                BaseData.class, null, successListenerInvite(), errorListenerInvite());
    }

    private Response.ErrorListener errorListenerInvite() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("appdev", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerInvite() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // Only status "1" stores the flag and hides the navbar button, so after a failed
                // invite the button stays for another try.
                if (response.status.equals("1")) {
                    //邀请成功
                    spu.saveString("IS_FIRST_invite","1");
                    navbar.setRightCharTextDismiss();
                    ToastMgr.display("邀请成功",2);
                } else {
                    //邀请失败
                    ToastMgr.display("邀请失败",2);
                }
                loadingDialog.dismiss();
            }
        };
    }
}
