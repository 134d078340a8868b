/*
 * Collects a part-time user's resume details, pre-fills them from a passed ResumeBean when
 * editing, and posts them to the server. It also handles avatar capture and phone-number
 * verification. Name, phone, height, weight and major come from text fields. The other values
 * arrive through CommonPickerDialog callbacks into getChildenInfo, which stores them in fields and
 * copies them into the labels. Confirm runs setData, which checks the phone, parses the numbers,
 * runs IsNotEmpty and then calls submit. An avatar goes from camera or gallery (plus crop) through
 * onActivityResult, ImageUploader and doPostUpdateIcon; its URL is cached in preferences and
 * reused by onResume and submit.
 */
package com.bm.xiaohuolang.logic.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.ImageUrls;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;
import com.bm.xiaohuolang.utils.common.ImageUploader;
import com.bm.xiaohuolang.utils.common.InvokeCameraUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.CityPicker;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 兼职用户填写简历
 */
public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener, CommonPickerDialog.InitContentChildren {

    /**
     * Photo-source dialog returned by InvokeCameraUtils.DisplayPhoto. The take-photo, pick and
     * cancel branches of onClick dismiss it, so they depend on it having been created by an
     * earlier face or upload click.
     */
    private Dialog dialog;
    private NavigationBar navbar;
    private CircleImageView img_acti_detail_face;
    private RelativeLayout rl_detail_sex, rl_detail_birthday, rl_detail_is_have_health_card, rl_detail_live_where, rl_detail_educational, rl_detail_is_working, rl_info_contact;
    private Button btn_acti_detail_upload_img, btn_acti_detail_confirm;
    private EditText edit_acti_detail_input_name, edit_acti_detail_height, edit_acti_detail_weight, edit_acti_detail_Professional, edit_acti_detail_change_phone;
    private TextView text_info_sex, text_info_birth, text_info_contact, text_info_health_card, text_info_live_where, text_info_educational, text_info_is_working;
    private ImageUploader uploader;
    /**
     * Upload payload for ImageUploader. Every image is stored under the key "img1", so a newer
     * photo replaces the older entry instead of adding a second file.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    /**
     * Created in init and started by the contact dialog's get-code button to run the 60-second
     * lockout before a new code can be requested.
     */
    private DownTimer downTimer;
    /**
     * Set only when the activity is opened with type 1 and a serialized resume; setResumeData then
     * copies it into the widgets and fields.
     */
    private ResumeBean resumeBean;

    /**
     * Values sent by submit. setData re-reads name and phone from the edit fields, but the rest
     * are set only by setResumeData or the picker callbacks, so they stay null until chosen.
     */
    private String name, phone, education, workStatus, birth, nowAddress, areaId;
    /**
     * -10 marks "not set yet" for IsNotEmpty. Any real value, including 0 for female or for no
     * health card, counts as filled.
     */
    private int sex = -10, height = -10, weight = -10, isHaveHealthCard = -10;
    /**
     * After setData this always ends with a space, so an empty major is still sent as " " rather
     * than an empty string.
     */
    private String majorName = " ";
    /**
     * currentImageUrl holds the URL returned by the uploader and is later sent as "photo" by
     * submit. currentUrl keeps the value given to doPostUpdateIcon so that its success listener
     * can store it.
     */
    private String currentImageUrl, currentUrl;
    /**
     * Labels of the missing fields. IsNotEmpty rebuilds it on every call, and setData shows it in
     * the error toast.
     */
    private Set<String> emptyStrSet = new HashSet<String>();
    ImageUrls urls = new ImageUrls();
    /**
     * Instance used by onResume, submit and its success listener. init looks up its own local
     * copy.
     */
    SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(this);

    /**
     * Province tree filled by doPostGetCities and handed to CityPicker when the city dialog opens.
     * It stays null until that request succeeds.
     */
    private List<Province> leverArea;
    /**
     * setResumeData indexes this directly with resumeBean.sex, so the stored sex must be 0, 1 or
     * 2. Index 0 shows 女 and 1 shows 男, matching the values getChildenInfo assigns.
     */
    private String[] SexRes = {"女", "男", "保密"};

    /**
     * TemPhone is the number typed in the contact dialog and sent by doPostGetVCode. phoneCode is
     * the code entered there and sent by doPostCheckVCode.
     */
    private String TemPhone, phoneCode;
    /**
     * Reassigned each time the contact dialog content is inflated, so DownTimer always updates the
     * most recently created button.
     */
    private Button btn_dialog_get_message = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail_layout);
        // Views must be looked up before init, because init writes into them and pre-fills them
        // from the resume.
        findViews();
        init();
        setClickListener();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_detail_info);
        rl_detail_sex = (RelativeLayout) findViewById(R.id.rl_detail_sex);
        img_acti_detail_face = (CircleImageView) findViewById(R.id.img_acti_detail_face);
        rl_detail_is_working = (RelativeLayout) findViewById(R.id.rl_detail_is_working);
        rl_detail_educational = (RelativeLayout) findViewById(R.id.rl_detail_educational);
        rl_detail_live_where = (RelativeLayout) findViewById(R.id.rl_detail_live_where);
        rl_detail_is_have_health_card = (RelativeLayout) findViewById(R.id.rl_detail_is_have_health_card);
        rl_info_contact = (RelativeLayout) findViewById(R.id.rl_info_contact);
        rl_detail_birthday = (RelativeLayout) findViewById(R.id.rl_detail_birthday);
        btn_acti_detail_upload_img = (Button) findViewById(R.id.btn_acti_detail_upload_img);
        btn_acti_detail_confirm = (Button) findViewById(R.id.btn_acti_detail_confirm);
        edit_acti_detail_input_name = (EditText) findViewById(R.id.edit_acti_detail_input_name);
        edit_acti_detail_height = (EditText) findViewById(R.id.edit_acti_detail_height);
        edit_acti_detail_weight = (EditText) findViewById(R.id.edit_acti_detail_weight);
        edit_acti_detail_Professional = (EditText) findViewById(R.id.edit_acti_detail_Professional);
        edit_acti_detail_change_phone = (EditText) findViewById(R.id.edit_acti_detail_change_phone);
        text_info_sex = (TextView) findViewById(R.id.text_info_sex);
        text_info_birth = (TextView) findViewById(R.id.text_info_birth);
        text_info_contact = (TextView) findViewById(R.id.text_info_contact);
        text_info_health_card = (TextView) findViewById(R.id.text_info_health_card);
        text_info_live_where = (TextView) findViewById(R.id.text_info_live_where);
        text_info_educational = (TextView) findViewById(R.id.text_info_educational);
        text_info_is_working = (TextView) findViewById(R.id.text_info_is_working);
    }


    @Override
    public void init() {
        // Shown on every open, reminding the user that the details must be real because they
        // affect hiring.
        ToastMgr.display("您所填写的个人信息需要真实有效，将直接影响企业的录用，请您认真填写.", 2);
        SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(this);
        // The stored login phone is filled in first; setResumeData may then overwrite it with the
        // resume's contact.
        edit_acti_detail_change_phone.setText(spf.getUserPhone());
        // Only type 1 means editing an existing resume. A missing extra reads as 0 and leaves the
        // form blank apart from the phone.
        if (getIntent().getIntExtra("type", 0) == 1) {
            resumeBean = (ResumeBean) getIntent().getExtras().getSerializable("resumeBean");
            if (resumeBean != null) {
                setResumeData();
            }
        }
        this.uploader = new ImageUploader(this);
        uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {
            @Override
            public void onResultOk(int key, int resultCode, String data) {
                // Only result code 200 counts as success. The first returned URL becomes the
                // avatar and is sent to the server at once, separate from the later resume submit.
                if (resultCode == 200) {
                    currentImageUrl = uploader.dataToUrls(data).img1;
                    loadingDialog.dismiss();
                    //修改图标接口，SharedPreferencesHelper保持local缓存
                    doPostUpdateIcon(currentImageUrl);
                }
                // The uploader cache is cleared after every result, successful or not.
                uploader.clearCache();
            }
        });
        uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {
            @Override
            public void onResultErr(int key, int resultCode, String data) {
                // A failed upload keeps the locally shown bitmap but leaves currentImageUrl
                // unchanged, so submit does not send it.
                ToastMgr.display("图片上传失败", 2);
                loadingDialog.dismiss();
                uploader.clearCache();
            }
        });
        // 60 000 ms with one tick per second; onTick writes the remaining seconds onto the
        // get-code button.
        downTimer = new DownTimer(60 * 1000, 1000);
        // The city list is fetched once at startup, so the live-where picker has data only after
        // this request returns.
        doPostGetCities();
    }

    /**
     * Copies the resume into both the visible widgets and the fields that submit reads, so an
     * unchanged resume passes IsNotEmpty without reopening any picker.
     */
    private void setResumeData() {
        edit_acti_detail_input_name.setText(resumeBean.name);
        text_info_sex.setText(SexRes[resumeBean.sex]);
        text_info_birth.setText(resumeBean.birthDay);
        edit_acti_detail_change_phone.setText(resumeBean.contact);
        edit_acti_detail_height.setText(resumeBean.high + "");
        edit_acti_detail_weight.setText(resumeBean.weigth + "");
        text_info_health_card.setText(resumeBean.healthy == 1 ? "有" : "无");
        text_info_live_where.setText(resumeBean.fullName);
        // A null major leaves the field empty with a hint; setData later turns that empty text
        // into " ".
        if (resumeBean.majorName == null) {
            edit_acti_detail_Professional.setHint("请输入");
        } else {
            edit_acti_detail_Professional.setText(resumeBean.majorName);
        }
        text_info_educational.setText(resumeBean.education);
        text_info_is_working.setText(resumeBean.workStatus);
        // The photo is loaded only when non-empty. A failed load falls back to the user_icon
        // drawable.
        if (resumeBean.photo != null && resumeBean.photo.length() > 0) {
            Picasso.with(this).load(resumeBean.photo).error(R.drawable.user_icon).into(img_acti_detail_face);
        }
        name = resumeBean.name;
        sex = resumeBean.sex;
        // areaId is kept as text because getChildenInfo also takes it from split text, and submit
        // posts it unchanged.
        areaId = resumeBean.areaId + "";
        phone = resumeBean.contact;
        height = resumeBean.high;
        weight = resumeBean.weigth;
        // This may be null here, but setData always replaces it from the edit field before submit.
        majorName = resumeBean.majorName;
        education = resumeBean.education;
        workStatus = resumeBean.workStatus;
        isHaveHealthCard = resumeBean.healthy;
        birth = resumeBean.birthDay;
        nowAddress = resumeBean.nowAddress;
    }

    private void setClickListener() {
        // All views registered here share onClick, which dispatches on the view id.
        navbar.setMyBaseInfoDetailButtons(this);
        rl_detail_sex.setOnClickListener(this);
        rl_detail_birthday.setOnClickListener(this);
        rl_info_contact.setOnClickListener(this);
        rl_detail_is_have_health_card.setOnClickListener(this);
        rl_detail_live_where.setOnClickListener(this);
        rl_detail_educational.setOnClickListener(this);
        rl_detail_is_working.setOnClickListener(this);
        btn_acti_detail_upload_img.setOnClickListener(this);
        img_acti_detail_face.setOnClickListener(this);
        btn_acti_detail_confirm.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so after UpdatesuccessListener stores a new icon URL
        // the face image reloads it. An empty stored URL keeps whatever is shown.
        if (spf.getUserIcon().length() > 0) {
            Picasso.with(this).load(spf.getUserIcon()).error(R.drawable.user_icon).into(img_acti_detail_face);
        }
        super.onResume();
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_acti_detail_face:
                // The face image and the upload button open the same photo-source dialog. The
                // previous dialog is passed in, and the returned one replaces it.
                dialog = new InvokeCameraUtils(UserInfoDetailActivity.this, this, dialog, this).DisplayPhoto();
                break;
            case R.id.btn_acti_detail_upload_img:
                dialog = new InvokeCameraUtils(UserInfoDetailActivity.this, this, dialog, this).DisplayPhoto();
                break;
            case R.id.btn_acti_detail_confirm:
                // Shown before validation. Every failing branch of setData dismisses it, and
                // otherwise the submit listeners do.
                loadingDialog.show();
                setData();
                break;
            case R.id.rl_detail_sex: {
                // The tag decides which branch of getChildenInfo receives the chosen text. The
                // integers in the map are not stored: getChildenInfo maps the text itself, so 男
                // becomes sex 1 even though its entry here is 0.
                CommonPickerDialog cd_sex = new CommonPickerDialog(this, "性别", 2, false);
                LinkedHashMap<String, Integer> list_sex = new LinkedHashMap<String, Integer>();
                cd_sex.setTag("sex");
                list_sex.put("男", 0);
                list_sex.put("女", 1);
                cd_sex.setData1(list_sex, 0);
                cd_sex.setInitContentLister(this);
                cd_sex.show();
                break;
            }/*sex*/
            case R.id.rl_detail_birthday: {
                CommonPickerDialog cd_birth = new CommonPickerDialog(this, "出生年月", 2, true);
                LinkedHashMap<String, Integer> list_birth_year = new LinkedHashMap<String, Integer>();
                LinkedHashMap<String, Integer> list_birth_month = new LinkedHashMap<String, Integer>();
                cd_birth.setTag("birth");
                // Years 1970 to 1999 map to indices 0 to 29, and default index 20 preselects 1990.
                // Months 1 to 12 map to 0 to 11, and default index 3 preselects month 4.
                for (int i = 1970; i < 2000; i++) {
                    list_birth_year.put(String.valueOf(i), i - 1970);
                }
                for (int j = 1; j < 13; j++) {
                    list_birth_month.put(String.valueOf(j), j - 1);
                }
                cd_birth.setData1(list_birth_year, 20);
                cd_birth.setData2(list_birth_month, 3);
                cd_birth.setInitContentLister(this);
                cd_birth.show();
                break;
            }/*birth*/
            case R.id.rl_info_contact: {
                // The contact and city dialogs get their body from initContentView through the tag
                // given to the constructor, instead of from a data map.
                CommonPickerDialog cd_contact = new CommonPickerDialog(this, "联系方式", 2, true, -1, "contact");
                cd_contact.setInitContentLister(this);
                cd_contact.show();
                break;
            }/*contact*/
            case R.id.rl_detail_is_have_health_card: {
                CommonPickerDialog cd_health_card = new CommonPickerDialog(this, "有无健康证", 2, false);
                LinkedHashMap<String, Integer> list_health_card = new LinkedHashMap<String, Integer>();
                cd_health_card.setTag("health_card");
                list_health_card.put("有", 0);
                list_health_card.put("无", 1);
                cd_health_card.setData1(list_health_card, 0);
                cd_health_card.setInitContentLister(this);
                cd_health_card.show();
                break;
            }/*health_card*/
            case R.id.rl_detail_live_where: {
                CommonPickerDialog cd_live_where = new CommonPickerDialog(this, "现居住城市", 2, true, -1, "live_where");
                cd_live_where.setInitContentLister(this);
                cd_live_where.show();
                break;
            }/*live_where*/
            case R.id.rl_detail_educational: {
                CommonPickerDialog cd_educational = new CommonPickerDialog(this, "学历", 2, false);
                LinkedHashMap<String, Integer> list_educational = new LinkedHashMap<String, Integer>();
                cd_educational.setTag("educational");
                list_educational.put("小学", 0);
                list_educational.put("初中", 1);
                list_educational.put("高中（中专）", 2);
                list_educational.put("高职（大专）", 3);
                list_educational.put("本科", 4);
                list_educational.put("硕士研究生", 5);
                list_educational.put("博士研究生", 6);
                list_educational.put("不限", 7);
                // Default index 4 preselects 本科. The chosen label text itself becomes education.
                cd_educational.setData1(list_educational, 4);
                cd_educational.setInitContentLister(this);
                cd_educational.show();
                break;
            }/*educational*/
            case R.id.rl_detail_is_working: {
                CommonPickerDialog cd_is_working = new CommonPickerDialog(this, "工作状态", 2, false);
                LinkedHashMap<String, Integer> list_is_working = new LinkedHashMap<String, Integer>();
                cd_is_working.setTag("workStatus");
                list_is_working.put("待业", 0);
                list_is_working.put("上学", 1);
                list_is_working.put("已上班", 2);
                // Default index 1 preselects 上学. The chosen label text is stored as workStatus.
                cd_is_working.setData1(list_is_working, 1);
                cd_is_working.setInitContentLister(this);
                cd_is_working.show();
                break;
            }/*workStatus*/
            // Finishing here discards anything entered but not yet submitted.
            case R.id.ll_back_operate:
                this.finish();
                break;
            case R.id.btn_takephoto1:
                // Request code 1 opens the camera, and onActivityResult reads the returned bitmap
                // from the "data" extra.
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(photoIntent, 1);
                dialog.dismiss();
                break;
            case R.id.btn_takephoto2:
                // Request code 2 opens the gallery. Its result goes through startPhotoZoom and
                // comes back as request code 3.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                dialog.dismiss();
                break;
            case R.id.btn_takephoto_cancel:
                dialog.dismiss();
                break;
        }

    }

    /**
     * Checks every required field instead of stopping at the first gap, so the toast can list all
     * missing labels. Returns true only when none is missing; the major and the photo are
     * optional.
     */
    private boolean IsNotEmpty() {
        boolean flag = true;
        emptyStrSet.clear();
        if (Tools.isNull(phone)) {
            emptyStrSet.add("电话号码");
            flag = false;
        }
        if (Tools.isNull(name)) {
            emptyStrSet.add("姓名");
            flag = false;
        }
        if (Tools.isNull(birth)) {
            emptyStrSet.add("生日");
            flag = false;
        }
        if (Tools.isNull(nowAddress)) {
            emptyStrSet.add("现居住地址");
            flag = false;
        }
        if (Tools.isNull(education)) {
            emptyStrSet.add("学历");
            flag = false;
        }
        if (Tools.isNull(workStatus)) {
            emptyStrSet.add("工作状态");
            flag = false;
        }
        if (sex == -10) {
            emptyStrSet.add("性别");
            flag = false;
        }
        // For example, a blank height field with no resume leaves height at -10, which adds 身高 to
        // the set.
        if (height == -10) {
            emptyStrSet.add("身高");
            flag = false;
        }
        if (weight == -10) {
            emptyStrSet.add("体重");
            flag = false;
        }
        if (isHaveHealthCard == -10) {
            emptyStrSet.add("是否有健康证");
            flag = false;
        }
        return flag;
    }

    //先看手机号码，再做数据校验，要用到的数据转化一下
    private void setData() {
        // Name and phone are always re-read from the text fields. A phone verified in the contact
        // dialog counts only because ChecksuccessListener also writes it into
        // edit_acti_detail_change_phone.
        name = edit_acti_detail_input_name.getText().toString().trim();
        phone = edit_acti_detail_change_phone.getText().toString().trim();
        // An invalid phone stops here, so other missing fields are reported only after the phone
        // passes.
        if (!Tools.validatePhone(phone)) {
            ToastMgr.display("请填写正确的手机号", 2);
            loadingDialog.dismiss();
        } else {
            if (edit_acti_detail_height.getText().toString().trim().length() > 0) {
                // Parsed as a double and then truncated, so "172.8" becomes 172. An empty field
                // keeps the previous value, which is the resume's value or -10.
                height = (int) Double.parseDouble(edit_acti_detail_height.getText().toString().trim());
            }
            if (edit_acti_detail_weight.getText().toString().trim().length() > 0) {
                weight = (int) Double.parseDouble(edit_acti_detail_weight.getText().toString().trim());
            }
            // The trailing space is added even when the field is empty, so majorName is never null
            // when submit runs.
            majorName = edit_acti_detail_Professional.getText().toString().trim() + " ";
            if (IsNotEmpty()) {
                submit();
            } else {
                ToastMgr.display("请填写完整信息:" + emptyStrSet.toString(), 2);
                loadingDialog.dismiss();
            }
        }
    }

    //CommonPickerDialog回调
    @Override
    public void getChildenInfo(String data, String Tag) {
        if ("live_where".equals(Tag)) {
            // The city data is colon-separated. Index 0 becomes areaId, index 2 becomes
            // nowAddress, and index 1 is only shown in the label.
            String[] strs = data.split(":");
            areaId = strs[0];
            nowAddress = strs[2];
            text_info_live_where.setText(strs[1]);
        }
        if ("contact".equals(Tag)) {
            // The contact data is "phone|code". The -1 limit keeps a trailing empty part, so "a|"
            // still yields an empty code at index 1 instead of a one-element array. Verification
            // starts at once, and phone is replaced by the server's number only on success.
            phone = data.split("\\|", -1)[0];
            phoneCode = data.split("\\|", -1)[1];
            doPostCheckVCode();
        }
        if ("sex".equals(Tag)) {
            // Any text other than 男 or 女 becomes 2, the index SexRes shows as 保密.
            if (data.equals("男")) {
                sex = 1;
            } else if (data.equals("女")) {
                sex = 0;
            } else
                sex = 2;
            text_info_sex.setText(data);
        }
        if ("birth".equals(Tag)) {
            birth = data;
            text_info_birth.setText(data);
        }
        if ("health_card".equals(Tag)) {
            // Any text other than 有 becomes 0, matching setResumeData, which shows 有 only for 1.
            isHaveHealthCard = data.equals("有") ? 1 : 0;
            text_info_health_card.setText(data);
        }

        if ("educational".equals(Tag)) {
            education = data;
            text_info_educational.setText(data);
        }
        if ("workStatus".equals(Tag)) {
            workStatus = data;
            text_info_is_working.setText(data);
        }
    }

    /**
     * Builds a dialog body only for the city and contact tags; every other tag gets null.
     */
    @Override
    public View initContentView(Context mContext, String Tag) {
        View child = null;
        if ("live_where".equals(Tag)) {
            child = LayoutInflater.from(mContext).inflate(R.layout.layout_list_city, null);
            CityPicker city = (CityPicker) child.findViewById(R.id.cp_city);
            // Passes whatever leverArea holds at this moment, which is null if the city request
            // has not succeeded yet.
            city.setData(leverArea);
        } else if ("contact".equals(Tag)) {
            child = LayoutInflater.from(mContext).inflate(R.layout.dialog_contact_layout, null);
            final EditText edit_dialog_phonenum = (EditText) child.findViewById(R.id.edit_dialog_phonenum);
            final EditText text = (EditText) child.findViewById(R.id.edit_dialog_code);
            btn_dialog_get_message = (Button) child.findViewById(R.id.btn_dialog_get_message);
            btn_dialog_get_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TemPhone = edit_dialog_phonenum.getText().toString().trim();
                    if (!Tools.validatePhone(TemPhone)) {
                        ToastMgr.display("请输入正确的手机号码", 2);
                    } else {
                        // The typed number is copied to phone before the code request is sent, so
                        // setData's phone field is still the value submitted.
                        phone = TemPhone;
                        // The label is set to 59 seconds right away, so a count shows before the
                        // first tick. The button becomes clickable again only in
                        // DownTimer.onFinish.
                        btn_dialog_get_message.setText("59 秒");
                        downTimer.start();
                        doPostGetVCode();
                        btn_dialog_get_message.setClickable(false);
                        ToastMgr.display("正在获取验证码", 2);
                    }
                }
            });
        }

        return child;
    }

    @Override
    public void changeData(int key) {

    }

    /**
     * Handles the three request codes started here: 1 is a camera picture, 2 is a gallery pick
     * passed on to cropping, and 3 is the crop result. Both image paths compress the bitmap, show
     * it, store it under "img1" and post it through the uploader, whose init callbacks finish the
     * flow.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The camera result needs RESULT_OK and a bitmap in the extras; otherwise nothing
                // is uploaded.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
                    if (cameraBitmap == null) {
                        break;
                    }
                    cameraBitmap = uploader.compressBitmap(cameraBitmap);
                    img_acti_detail_face.setImageBitmap(cameraBitmap);
                    try {
                        files.put("img1", uploader.bitmapTofile(cameraBitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The loading dialog opened here is dismissed by the uploader's error callback
                    // or by the success path.
                    loadingDialog.show();
                    uploader.post(files);
                }
                break;
            case 2:
                // A cancelled pick arrives with null data and returns early, skipping
                // super.onActivityResult.
                if (data != null) {
                    startPhotoZoom(data.getData());
                } else {
                    Log.e("devlog", "CHOOSE_SMALL_PICTURE: data = " + data);
                    return;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Bitmap photo = null;
                    if (data != null) {
                        photo = getImageToView(data);
                    }
                    // No bitmap in the crop result means no upload and no change to the shown
                    // image.
                    if (photo == null) {
                        break;
                    }
                    photo = uploader.compressBitmap(photo);
                    img_acti_detail_face.setImageBitmap(photo);
                    try {
                        files.put("img1", uploader.bitmapTofile(photo));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingDialog.show();
                    uploader.post(files);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        // Every value is sent as a string; the ints go through + "", so height 172 becomes "172".
        // The keys "high" and "weigth" match the ResumeBean fields read in setResumeData.
        HashMap<String, String> params = new HashMap<String, String>();
        // 请求参数
        params.put("memberId", spf.getUserID());
        params.put("name", name);
        params.put("sex", sex + "");
        params.put("areaId", areaId);
        params.put("contact", phone);
        params.put("high", height + "");
        params.put("weigth", weight + "");
        params.put("nowAddress", nowAddress);
        params.put("majorName", majorName);
        params.put("education", education);
        params.put("workStatus", workStatus);
        params.put("healthy", isHaveHealthCard + "");
        params.put("birthDay", birth);
        // healthyCondition is always sent as a single space.
        params.put("healthyCondition", " ");
        // The photo key is added only when an avatar URL was received during this session;
        // otherwise it is left out.
        if (!urls.isUrlEmpty(currentImageUrl)) {
            params.put("photo", currentImageUrl);
        }
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(this, false);
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateMember.htm", params, BaseData.class,
                null, successListener(), errorListener());
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(final BaseData response) {
                // Only status "1" counts as saved. The preferences then take the submitted name
                // and phone, and the push tags are replaced by one tag derived from sex.
                if (response.status.equals("1")) {
                    spf.setUserNickName(name);
                    spf.setUserPhone(phone);

                    Set<String> set = new HashSet<String>();
                    // 0 maps to woman, 1 to man and 2 to secret; any other value sends an empty
                    // tag set.
                    if (sex == 0) {
                        set.add("woman");
                    } else if (sex == 1) {
                        set.add("man");
                    } else if (sex == 2) {
                        set.add("secret");
                    }
                    JPushInterface.setTags(UserInfoDetailActivity.this, set, null);
                    //保存用户头像
                    if (!urls.isUrlEmpty(currentImageUrl)) {
                        spf.setUserIcon(currentImageUrl);
                    }
                    // After a successful save the resume view opens and this form closes. On other
                    // statuses the user stays on the form with its data intact.
                    Intent it = new Intent(UserInfoDetailActivity.this, LookOverResumeActivity.class);
                    startActivity(it);
                    finish();
                }
                loadingDialog.dismiss();
            }
        };
    }

    //加载所有城市数据
    private void doPostGetCities() {
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(this, false);
        // No parameters are sent; the response carries the whole area tree in data.leverArea.
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadAreaList.htm", null, BaseData.class,
                null, successListenerCity(), errorListenerCity());
    }

    private Response.ErrorListener errorListenerCity() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerCity() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(final BaseData response) {
                loadingDialog.dismiss();
                // leverArea is replaced only on status "1" with a non-null list, so a failed load
                // keeps the previous value.
                if (response.status.equals("1")) {
                    if (response.data.leverArea != null) {
                        leverArea = response.data.leverArea;
                        if (leverArea == null)
                            ToastMgr.display("加载数据出错", 2);
                    }
                }
            }
        };
    }


    //获取电话号码验证码
    private void doPostGetVCode() {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", TemPhone);
        params.put("type", "contact");
        // role is "1" when the stored login type is "User", otherwise "0".
        params.put("role", "User".equals(SharedPreferencesHelper.getInstance(this).getLoginType()) ? "1" : "0");
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/obtainVCode.htm", params, BaseData.class,
                null, successListenerGetVCode(), errorListenerGetVCode());
    }

    private Response.ErrorListener errorListenerGetVCode() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("devlog", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListenerGetVCode() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(final BaseData response) {
                // The toast appears only on status "1", but the loading dialog is dismissed either
                // way.
                if (response.status.equals("1")) {
                    ToastMgr.display("获取成功，请等待！", 2);
                }
                loadingDialog.dismiss();
            }
        };
    }

    //校验电话号码验证码
    private void doPostCheckVCode() {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the phone and code parsed from the contact dialog's result string.
        params.put("phone", phone);
        params.put("vCode", phoneCode);
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/checkVCode.htm", params, BaseData.class,
                null, ChecksuccessListener(), CheckerrorListener());
    }

    private Response.ErrorListener CheckerrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("devlog", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> ChecksuccessListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(final BaseData response) {
                if (response.status.equals("1")) {
                    ToastMgr.display("验证成功！", 2);
                    // The verified number from the server is written into both the label and the
                    // edit field, because setData reads the phone only from the edit field.
                    phone = response.data.phone;
                    text_info_contact.setText(phone);
                    edit_acti_detail_change_phone.setText(phone);
                }
                loadingDialog.dismiss();
            }
        };
    }


    //图片上传成功后，调用接口更新头像
    private void doPostUpdateIcon(String img) {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // role is always "1" here, unlike doPostGetVCode, which derives it from the login type.
        params.put("id", SharedPreferencesHelper.getInstance(this).getUserID());
        params.put("role", "1");
        params.put("icon", img);
        // Remembered so the success listener can store exactly the URL that was sent.
        currentUrl = img;
        HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
        request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateIcon.htm", params, BaseData.class,
                null, UpdatesuccessListener(), UpdateerrorListener());
    }

    private Response.ErrorListener UpdateerrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("devlog", "VolleyError");
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> UpdatesuccessListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(final BaseData response) {
                if (response.status.equals("1")) {
                    ToastMgr.display("上传成功", 2);
                    // Saving the URL lets onResume and later screens show the new avatar. The
                    // broadcast notifies any registered receiver of the change.
                    SharedPreferencesHelper.getInstance(UserInfoDetailActivity.this).setUserIcon(currentUrl);
                    Intent it = new Intent("com.bm.jpush.refresh.icon");
                    sendBroadcast(it);
                }
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri) {
        // Requests a square 340 by 340 crop with return-data set, so the cropped bitmap comes back
        // in the "data" extra under request code 3, where getImageToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 取出裁剪之后的图片数据
     */
    private Bitmap getImageToView(Intent data) {
        // Returns null when there are no extras or no "data" entry, and onActivityResult then
        // skips the upload.
        Bundle extras = data.getExtras();
        Bitmap photo = null;
        if (extras != null) {
            photo = extras.getParcelable("data");
        }
        return photo;
    }

    /**
     * Countdown for the get-code button. It writes to btn_dialog_get_message, so it assumes the
     * contact dialog has been inflated before start is called.
     */
    private final class DownTimer extends CountDownTimer {

        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds reduced to 0 to 59. For example, 45300 ms gives 45 and "45
            // 秒", while 7800 ms gives 7, padded to "07 秒".
            String ss = String.valueOf(millisUntilFinished / 1000 % 3600 % 60);
            ss = twoLength(ss);
            btn_dialog_get_message.setText(ss + " 秒");
        }

        private String twoLength(String str) {
            // Only single-digit values are padded, so the label always shows two digits.
            if (str.length() == 1)
                str = "0" + str;
            return str;
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label, allowing another code request once the
            // 60 seconds have passed.
            btn_dialog_get_message.setClickable(true);
            btn_dialog_get_message.setText("获取验证码");
        }
    }

}
