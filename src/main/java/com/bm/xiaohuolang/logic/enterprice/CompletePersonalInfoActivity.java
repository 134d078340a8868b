/*
 * Lets an enterprise account fill in, view or edit its company profile: logo, company type,
 * province and city, address, name, description and two certificate images. The integer extra
 * TypeIn picks the mode. Mode 1 fetches the saved profile and shows it read-only. Mode 100 fetches
 * it and sends changes to the update endpoint. Any other value registers a new account with the
 * phone and password passed in the intent. Image picks go from onClick through a camera or gallery
 * intent to onActivityResult, which shows a preview and hands the file to an ImageUploader; its
 * callback stores the returned URL in the field chosen by type, while picker dialogs report back
 * through getChildenInfo.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.LoginEnterpriseBean;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.loadingData.IndustryBean;
import com.bm.xiaohuolang.utils.common.ImageUploader;
import com.bm.xiaohuolang.utils.common.InvokeCameraUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CircleImageView;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能： 完善信息界面<br>
 */
public class CompletePersonalInfoActivity extends BaseActivity implements
		View.OnClickListener, CommonPickerDialog.InitContentChildren {

	private Dialog dialog;
	private NavigationBar navbar;
	private Button btn_acti_detail_upload_img, btn_acti_detail_confirm;
	private EditText edit_company_description, edit_acti_detail_input_name,
			edit_acti_detail_input_address;
	private ImageView img_upload_delete_business, img_upload_delete_tax,
			img_business_license_upload, img_tax_registration_certificate_upload;
	private TextView text_input_province, text_right_city, text_company_type,
			text_acti_detail_input_address, text_acti_detail_input_name,
			text_company_description;
	private RelativeLayout rl_detail_type, rl_detail_city, rl_detail_province;
	private CircleImageView img_acti_detail_face;
	/**
	 * province and city hold the chosen names, and an empty string means nothing is chosen; the
	 * city picker will not open while province is empty. UploadFaceImageUrl is the logo URL,
	 * either returned by the uploader or loaded from the server, and it is sent as icon only when
	 * non-empty.
	 */
	private String province = "", city = "", UploadFaceImageUrl = "";
	/**
	 * Labels of missing fields, collected by isEmpty for one confirm tap and cleared right after
	 * the toast so the next tap starts fresh. Because this is a HashSet, the labels can appear in
	 * the message in any order.
	 */
	private Set<String> emptySet = new HashSet<String>();
	/**
	 * Province list from doPostGetCities; each entry's nextArea becomes leverCity when that
	 * province is picked.
	 */
	private List<Province> leverArea = new ArrayList<Province>();
	private List<City> leverCity = new ArrayList<City>();
	private String phone;
	private String password;
	private String IconStr = "", address, description, companyType,
			businessLicenseImageUrl, taxRegistrationImageUrl, companyName,
			cityId;
	/**
	 * Upload payload. Every pick is stored under the same key img1, so the map holds at most one
	 * file and each pick replaces the last.
	 */
	private Map<String, File> files = new LinkedHashMap<>();
	/**
	 * Industry list from loadingData, used to map a picked name to industryId and a saved id back
	 * to a name.
	 */
	private List<IndustryBean> listIndustryBean = new ArrayList<IndustryBean>();
	private LoginEnterpriseBean enterprise;
	private ImageUploader uploader;
	/**
	 * Stays 0 until a type is picked or the saved profile supplies one, and it is always sent as
	 * text.
	 */
	private long industryId;
	/**
	 * Profile fetched by doPostGetInfo. It is null in registration mode, where phone and password
	 * come from the intent instead.
	 */
	private LoginEnterpriseBean bean;
	/**
	 * Image slot for the current pick: 0 logo, 1 business licence, 2 tax certificate. It is set on
	 * the tap that opens the photo dialog, then read in onActivityResult and again in the upload
	 * callback, so it must not change between those steps.
	 */
	private int type = 0;
	/**
	 * Screen mode from the intent extras; getInt yields 0 when the key is absent.
	 */
	private int TypeIn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_personal_info);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_complete_info);
		btn_acti_detail_upload_img = (Button) findViewById(R.id.btn_acti_detail_upload_img);
		img_acti_detail_face = (CircleImageView) findViewById(R.id.img_acti_detail_face);
		btn_acti_detail_confirm = (Button) findViewById(R.id.btn_acti_detail_confirm);
		img_business_license_upload = (ImageView) findViewById(R.id.img_business_license_upload);
		img_upload_delete_business = (ImageView) findViewById(R.id.img_upload_delete_business);
		img_tax_registration_certificate_upload = (ImageView) findViewById(R.id.img_tax_registration_certificate_upload);
		img_upload_delete_tax = (ImageView) findViewById(R.id.img_upload_delete_tax);
		text_company_type = (TextView) findViewById(R.id.text_company_type);
		text_acti_detail_input_name = (TextView) findViewById(R.id.text_acti_detail_input_name);
		text_company_description = (TextView) findViewById(R.id.text_company_description);
		text_input_province = (TextView) findViewById(R.id.text_input_province);
		text_right_city = (TextView) findViewById(R.id.text_right_city);
		text_acti_detail_input_address = (TextView) findViewById(R.id.text_acti_detail_input_address);
		rl_detail_type = (RelativeLayout) findViewById(R.id.rl_detail_type);
		rl_detail_province = (RelativeLayout) findViewById(R.id.rl_detail_province);
		rl_detail_city = (RelativeLayout) findViewById(R.id.rl_detail_city);
		edit_acti_detail_input_address = (EditText) findViewById(R.id.edit_acti_detail_input_address);
		edit_acti_detail_input_name = (EditText) findViewById(R.id.edit_acti_detail_input_name);
		edit_company_description = (EditText) findViewById(R.id.edit_company_description);
	}

	@Override
	public void init() {

		// The area list is requested first so the province picker has data. Until the reply
		// arrives, leverArea is empty and the picker shows no entries.
		doPostGetCities();
		uploader = new ImageUploader(this);
		uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {

			@Override
			public void onResultOk(int key, int resultCode, String data) {
				// Only a 200 result stores a URL and dismisses the loading dialog that
				// onActivityResult showed before uploading.
				if (resultCode == 201) {

				} else if (resultCode == 200) {
					switch (type) {
					case 0:
						// The img1 URL from the reply goes to the slot named by type. Outside mode
						// 0 a new logo is saved at once through doPostUpdateIcon; in mode 0 it
						// waits and is sent with the register request.
						UploadFaceImageUrl = uploader.dataToUrls(data).img1;
						if (TypeIn != 0 && UploadFaceImageUrl.length() > 0) {
							doPostUpdateIcon(UploadFaceImageUrl);//修改图片调用
						}
						break;
					case 1:
						businessLicenseImageUrl = uploader.dataToUrls(data).img1;
						break;
					case 2:
						taxRegistrationImageUrl = uploader.dataToUrls(data).img1;
						break;
					}
					loadingDialog.dismiss();
				}
				// The cache is cleared after every result, whatever its code.
				uploader.clearCache();
			}
		});

		uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {

			@Override
			public void onResultErr(int key, int resultCode, String data) {
				ToastMgr.display("图片上传失败", 2);
				loadingDialog.dismiss();
				uploader.clearCache();
			}
		});
		// getExtras() must be non-null here. The mode is read before addListeners runs, because
		// addListeners depends on it.
		TypeIn = getIntent().getExtras().getInt("TypeIn");
		// Mode 1 is display only: the profile is loaded, the submit button is hidden and
		// addListeners skips the picker rows.
		if (TypeIn == 1) {
			doPostGetInfo();
			btn_acti_detail_confirm.setVisibility(View.GONE);
		} else {
			// Mode 100 also loads the profile to prefill the form. Phone and password are still
			// read from extras and may be null, in which case doPostUpdate falls back to the
			// fetched bean.
			if (TypeIn == 100) {
				doPostGetInfo();
			}
			phone = getIntent().getExtras().getString("phone");
			password = getIntent().getExtras().getString("password");
		}
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("完善信息");
		btn_acti_detail_upload_img.setOnClickListener(this);
		btn_acti_detail_confirm.setOnClickListener(this);
		// In read-only mode the type, area and certificate rows get no listener, so only the logo
		// can be changed.
		if (TypeIn != 1) {
			rl_detail_type.setOnClickListener(this);
			rl_detail_province.setOnClickListener(this);
			rl_detail_city.setOnClickListener(this);
			img_tax_registration_certificate_upload.setOnClickListener(this);
			img_business_license_upload.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_acti_detail_upload_img:
			// Each image button sets type before opening the photo dialog. The dialog's buttons
			// call back into this same onClick, and the takephoto cases dismiss the dialog stored
			// in the field here.
			type = 0;
			InvokeCameraUtils camera = new InvokeCameraUtils(this, this,
					dialog, this);
			dialog = camera.DisplayPhoto();
			break;

		case R.id.btn_acti_detail_confirm:// 提交
			// The text fields are copied into fields first because isEmpty checks the fields, not
			// the views.
			address = edit_acti_detail_input_address.getText().toString();
			companyName = edit_acti_detail_input_name.getText().toString();
			description = edit_company_description.getText().toString();
			if (isEmpty()) {
				ToastMgr.display("请输入：" + emptySet.toString(), 2);
			} else if (TypeIn == 100) {
				doPostUpdate();
			} else {
				doPostSetEnterPricePassword();
			}
			emptySet.clear();
			break;
		case R.id.rl_detail_type:
			// In mode 100 the industry list was already loaded by setViewData if the profile had
			// an industry, so the picker opens directly. Otherwise each tap fetches the list, and
			// successListenerLoading opens the picker.
			if (TypeIn == 100) {
				showCompanyTypeDialog();
			} else {
				doPostLoadingData();
			}
			break;
		case R.id.rl_detail_province:
			CommonPickerDialog cd_province = new CommonPickerDialog(this,
					"省份", 2, false);
			// Picker entries map each name to its list index. A repeated name keeps a single entry
			// holding the later index. The chosen name comes back through getChildenInfo with the
			// tag company_province.
			LinkedHashMap<String, Integer> list_province = new LinkedHashMap<String, Integer>();
			cd_province.setTag("company_province");
			for (int i = 0; i < leverArea.size(); i++) {
				list_province.put(leverArea.get(i).name, i);
			}
			cd_province.setData1(list_province, 0);
			cd_province.setInitContentLister(this);

			cd_province.show();
			break;
		case R.id.rl_detail_city:
			// A city can only be chosen after a province, since the city list is the chosen
			// province's nextArea.
			if (!"".equals(province)) {
				CommonPickerDialog cd_city = new CommonPickerDialog(this, "城市",
						2, false);
				LinkedHashMap<String, Integer> list_city = new LinkedHashMap<String, Integer>();
				cd_city.setTag("company_city");
				for (int i = 0; i < leverCity.size(); i++) {
					list_city.put(leverCity.get(i).name, i);
				}
				cd_city.setData1(list_city, 0);
				cd_city.setInitContentLister(this);
				cd_city.show();
			} else {
				ToastMgr.display("请选择省份", 2);
			}
			break;
		case R.id.img_business_license_upload:
			type = 1;
			InvokeCameraUtils camera_license = new InvokeCameraUtils(this,
					this, dialog, this);
			dialog = camera_license.DisplayPhoto();
			break;
		case R.id.img_tax_registration_certificate_upload:
			type = 2;
			InvokeCameraUtils camera_tax = new InvokeCameraUtils(this, this,
					dialog, this);
			dialog = camera_tax.DisplayPhoto();
			break;
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.btn_takephoto1: // 拍照上传
			// Request code 1 opens the camera with no output Uri, so the result carries a small
			// bitmap in its extras.
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(photoIntent, 1);
			dialog.dismiss();
			break;
		case R.id.btn_takephoto2: // 从相册上传
			// Request code 2 picks from the gallery, and the result carries a content Uri.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);

			dialog.dismiss();
			break;
		case R.id.btn_takephoto_cancel: // 取消
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Checks every required field without stopping at the first miss, so one toast names all the
	 * gaps. For example, with only name and description typed on a fresh registration, six labels
	 * are added and true is returned. Tools.isNull decides what counts as empty.
	 */
	private boolean isEmpty() {
		boolean flag = false;
		if (Tools.isNull(companyType)) {
			emptySet.add("公司性质");
			flag = true;
		}
		if (Tools.isNull(province)) {
			emptySet.add("省");
			flag = true;
		}
		if (Tools.isNull(city)) {
			emptySet.add("城市");
			flag = true;
		}
		if (Tools.isNull(businessLicenseImageUrl)) {
			emptySet.add("营业执照");
			flag = true;
		}
		if (Tools.isNull(taxRegistrationImageUrl)) {
			emptySet.add("税务登记证");
			flag = true;
		}
		if (Tools.isNull(address)) {
			emptySet.add("详细地址");
			flag = true;
		}
		if (Tools.isNull(companyName)) {
			emptySet.add("公司名称");
			flag = true;
		}
		if (Tools.isNull(description)) {
			emptySet.add("公司描述");
			flag = true;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		switch (requestCode) {
		case 1:// 拍照
		case 2:// 相册
			// A cancelled pick falls through and changes nothing.
			if (resultCode == RESULT_OK) {
				uri = data.getData();
				// Camera results are read from the extras and gallery results by loading the Uri;
				// either one may give null.
				Bitmap bitmap = requestCode == 1 ? getImageToView(data) : getBitmapFromUri(uri);// 生成bitmap
				File file = null;
				try {
					// The bitmap is written to a file used for both the preview and the upload.
					// The preview goes to the view that matches type, scaled to 320 by 320.
					file = uploader.bitmapTofile(bitmap);
					switch (type) {
					case 0:
						Picasso.with(this).load(file).resize(320, 320)
								.into(img_acti_detail_face);
						break;
					case 1:
						Picasso.with(this).load(file).resize(320, 320)
								.into(img_business_license_upload);
						break;
					case 2:
						Picasso.with(this).load(file).resize(320, 320)
								.into(img_tax_registration_certificate_upload);
						break;
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Upload happens only when the file was written. The loading dialog stays up until
				// the uploader reports back.
				if (file != null) {
					files.put("img1", file);
					loadingDialog.show();
					uploader.post(files);
				}
			}
			break;
		}
		// super is called for every request code, including those not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View initContentView(Context context, String Tag) {
		return null;
	}

	@Override
	public void getChildenInfo(String value, String tag) {
		// Company type maps the picked name to industryId, stopping at the first entry with that
		// name.
		if ("company_type".equals(tag)) {
			companyType = value;
			text_company_type.setText(value);
			for (int i = 0; i < listIndustryBean.size(); i++) {
				if (companyType.equals(listIndustryBean.get(i).name)) {
					industryId = listIndustryBean.get(i).id;
					break;
				}
			}
		}
		// A new province swaps in its city list and clears city and cityId, so a city from the old
		// province cannot be submitted. If several provinces share the name, the last one's cities
		// win.
		if ("company_province".equals(tag)) {
			text_input_province.setText(value);
			province = value;
			for (int j = 0; j < leverArea.size(); j++) {
				if (province.equals(leverArea.get(j).name)) {
					leverCity = leverArea.get(j).nextArea;
				}
			}
			text_right_city.setText("");
			city = "";
			cityId = null;
		}
		// cityId becomes the matching city's id as text; for example, id 12 gives "12". With
		// duplicate names, the last match wins.
		if ("company_city".equals(tag)) {
			city = value;
			text_right_city.setText(value);
			for (int i = 0; i < leverCity.size(); i++) {
				if (city.equals(leverCity.get(i).name)) {
					cityId = leverCity.get(i).id + "";
				}

			}

		}
	}

	@Override
	public void changeData(int changeID) {

	}

	// 注册
	private void doPostSetEnterPricePassword() {
		// Registration request. The city goes under the key cityId here but under areaId in
		// doPostUpdate. If phone was not in the extras, it falls back to bean.account, which needs
		// bean from doPostGetInfo.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone == null ? bean.account : phone);
		params.put("password", password);
		params.put("role", "0");
		if (!Tools.isNull(UploadFaceImageUrl)) {
			params.put("icon", UploadFaceImageUrl);
		}
		params.put("cityId", cityId);
		params.put("address", address);
		params.put("companyName", companyName);
		params.put("description", description);
		params.put("licenceImage", businessLicenseImageUrl);
		params.put("taxImage", taxRegistrationImageUrl);
		params.put("industryId", industryId + "");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/register.htm",
				params, BaseData.class, null, ChecksuccessListener(),
				CheckerrorListener());
	}

	private Response.ErrorListener CheckerrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdev", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> ChecksuccessListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Status "1" means success. Only then is the returned enterprise saved and the
				// main screen opened.
				if (response.status.equals("1")) {
					ToastMgr.display("注册成功", 2);
					enterprise = response.data.enterprise;
					if (enterprise != null) {
						setEnterpriseData();
					}
				} else {
					ToastMgr.display("注册失败", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Copies the returned enterprise into SharedPreferences for later screens. industryId and
	 * password come from this screen's own fields, not from the response. The submit button is
	 * hidden and EnterpriceMainActivity is started without finishing this activity.
	 */
	private void setEnterpriseData() {
		SharedPreferencesHelper spf = SharedPreferencesHelper
				.getInstance(this);
		spf.setEnterpriseAccount(enterprise.account);
		spf.setEnterpriseAddress(enterprise.address);
		spf.setEnterpriseAreaId(enterprise.areaId + "");
		spf.setEnterpriseCompanyName(enterprise.companyName);
		spf.setEnterpriseDescription(enterprise.description);
		spf.setEnterpriseIcon(enterprise.icon);
		spf.setEnterpriseID(enterprise.id + "");
		spf.setEnterpriseLicenceImage(enterprise.licenceImage);
		spf.setEnterpriseTaxImage(enterprise.taxImage);
		spf.setEnterpriseIndustryID(industryId + "");
		spf.setEnterprisePassword(password);
		btn_acti_detail_confirm.setVisibility(View.GONE);
		Intent it = new Intent(this, EnterpriceMainActivity.class);
		startActivity(it);
	}

	/**
	 * Copies the fetched profile into fields and views. Each part is applied only when present, so
	 * missing values leave the fields as they were and isEmpty will flag them. Mode 100 fills the
	 * editable fields; other modes hide them and show read-only text views.
	 */
	private void setViewData() {
		if (bean.icon != null && bean.icon.length() > 0) {
			Picasso.with(this).load(bean.icon)
					.into(img_acti_detail_face);
			UploadFaceImageUrl = bean.icon;
		}
		if (bean.companyName != null && bean.companyName.length() > 0) {
			companyName = bean.companyName;
			if (TypeIn == 100) {
				edit_acti_detail_input_name.setText(bean.companyName);
			} else {
				edit_acti_detail_input_name.setVisibility(View.GONE);
				text_acti_detail_input_name.setVisibility(View.VISIBLE);
				text_acti_detail_input_name.setText(bean.companyName);
			}
		}
		if (bean.industryId > 0) {
			// companyType gets a non-empty placeholder so that isEmpty passes. The visible label
			// is set once doPostLoadingData resolves the id to a name.
			companyType = "公司性质";
			industryId = bean.industryId;
			doPostLoadingData();
		}
		// The saved area comes with both ids and names, so the selection fields are filled without
		// the area list, and cityId takes the saved areaId.
		if (bean.areaId > 0) {
			cityId = bean.areaId + "";
			province = bean.provinceName;
			city = bean.cityName;
			text_input_province.setText(bean.provinceName + "");
			text_right_city.setText(bean.cityName + "");
		}
		if (bean.address != null && bean.address.length() > 0) {
			address = bean.address;
			if (TypeIn == 100) {
				edit_acti_detail_input_address.setText(bean.address);
			} else {
				edit_acti_detail_input_address.setVisibility(View.GONE);
				text_acti_detail_input_address.setText(bean.address);
				text_acti_detail_input_address.setVisibility(View.VISIBLE);
			}
		}
		// The description field is not set here. In mode 100, confirm reads it back from the edit
		// text, which this step fills.
		if (bean.description != null && bean.description.length() > 0) {
			if (TypeIn == 100) {
				edit_company_description.setText(bean.description);
			} else {
				edit_company_description.setVisibility(View.GONE);
				text_company_description.setText(bean.description);
				text_company_description.setVisibility(View.VISIBLE);
			}
		}
		if (bean.licenceImage != null && bean.licenceImage.length() > 0) {
			businessLicenseImageUrl = bean.licenceImage;
			Picasso.with(this).load(bean.licenceImage).error(R.drawable.img_load_fail)
					.into(img_business_license_upload);
		}
		if (bean.taxImage != null && bean.taxImage.length() > 0) {
			taxRegistrationImageUrl = bean.taxImage;
			Picasso.with(this).load(bean.taxImage).error(R.drawable.img_load_fail)
					.into(img_tax_registration_certificate_upload);
		}

	}

	//获取省、市、区
	private void doPostGetCities() {
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(
				this, false);
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadAreaList.htm", null,
				BaseData.class, null, successListenerCity(), errorListenerCity());
	}

	private Response.ErrorListener errorListenerCity() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError erorr) {
				loadingDialog.dismiss();

			}
		};
	}

	private Response.Listener<BaseData> successListenerCity() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// A status other than "1", or a null list, leaves leverArea unchanged.
				loadingDialog.dismiss();
				if (response.status.equals("1")) {
					if (response.data.leverArea != null) {
						leverArea = response.data.leverArea;
						if (leverArea != null) {
						} else {
							ToastMgr.display("加载数据出错", 2);
						}
					}
				}

			}
		};
	}

	// 加载公司性质
	private void doPostLoadingData() {
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/loadingData.htm", null,
				BaseData.class, null, successListenerLoading(),
				errorListenerLoading());
	}

	private Response.ErrorListener errorListenerLoading() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdev", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListenerLoading() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					listIndustryBean = response.data.industryList;
					if (listIndustryBean != null) {
						// In modes 1 and 100 the list is used only to show the saved industry's
						// name; in registration mode it opens the picker right away.
						if (TypeIn == 1 || TypeIn == 100) {
							if (bean != null) {
								for (int i = 0; i < listIndustryBean.size(); i++) {
									if (listIndustryBean.get(i).id == bean.industryId) {
										text_company_type
												.setText(listIndustryBean
														.get(i).name);
										break;
									}
								}

							}
						} else {
							showCompanyTypeDialog();
						}
					} else {
						ToastMgr.display("加载出错", 2);
					}
				} else {
					ToastMgr.display("加载出错", 2);

				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Builds the picker from the current listIndustryBean, which is empty if the list was never
	 * loaded. The choice comes back through getChildenInfo with the tag company_type.
	 */
	private void showCompanyTypeDialog() {
		CommonPickerDialog cd_type = new CommonPickerDialog(this, "公司性质", 2,
				false);
		LinkedHashMap<String, Integer> list_type = new LinkedHashMap<String, Integer>();
		cd_type.setTag("company_type");
		for (int i = 0; i < listIndustryBean.size(); i++) {
			list_type.put(listIndustryBean.get(i).name, i);
		}
		cd_type.setData1(list_type, 0);
		cd_type.setInitContentLister(this);
		cd_type.show();
	}

	/**
	 * Fetches the profile for the enterprise id saved in SharedPreferences. On success,
	 * successListener fills bean and the form through setViewData; on failure, it shows the
	 * server's msg.
	 */
	private void doPostGetInfo() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		params.put("enterpriseId",SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getEnterpriseInfo.htm", params,
				BaseData.class, null, successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdev", "VolleyError");
				ToastMgr.display("加载出错", 2);
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					bean = response.data.enterprise;
					if (bean != null) {
						setViewData();
					}
				} else {
					ToastMgr.display("" + response.msg, 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Full profile update. Phone and password default to the fetched bean when they are absent
	 * from the extras, and icon is sent only when a logo URL exists.
	 */
	private void doPostUpdate() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("phone", phone == null ? bean.account : phone);
		params.put("password", password == null ? bean.password : password);
		params.put("role", "0");
		if (!Tools.isNull(UploadFaceImageUrl)) {
			params.put("icon", UploadFaceImageUrl);
		}
		params.put("areaId", cityId);
		params.put("address", address);
		params.put("companyName", companyName);
		params.put("description", description);
		params.put("licenceImage", businessLicenseImageUrl);
		params.put("taxImage", taxRegistrationImageUrl);
		params.put("industryId", industryId + "");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateEnterprise.htm", params,
				BaseData.class, null, ChecksuccessListenerUpdate(),
				CheckerrorListenerUpdate());
	}

	private Response.ErrorListener CheckerrorListenerUpdate() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdev", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> ChecksuccessListenerUpdate() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// On success the new company name and account are stored locally before the screen
				// closes; on failure the screen stays open.
				if (response.status.equals("1")) {
					SharedPreferencesHelper.getInstance(CompletePersonalInfoActivity.this).setEnterpriseCompanyName(companyName);
					SharedPreferencesHelper.getInstance(CompletePersonalInfoActivity.this).setEnterpriseAccount(phone == null ? bean.account	: phone);
					ToastMgr.display("修改成功", 2);
					finish();
				} else {
					ToastMgr.display("修改失败", 2);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Saves a newly uploaded logo on its own. IconStr keeps the URL so that UpdatesuccessListener
	 * can store it in SharedPreferences. This request sends the id under the key id, not
	 * enterpriseId.
	 */
	private void doPostUpdateIcon(String imgUrl) {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("role", "0");
		params.put("icon", imgUrl);
		IconStr = imgUrl;
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/updateIcon.htm", params,
				BaseData.class, null, UpdatesuccessListener(),
				UpdateerrorListener());
	}

	private Response.ErrorListener UpdateerrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("appdev", "VolleyError");
				ToastMgr.display("上传失败", 2);
				loadingDialog.dismiss();
			}
		};
	}

	private Response.Listener<BaseData> UpdatesuccessListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					ToastMgr.display("上传成功", 2);
					SharedPreferencesHelper.getInstance(CompletePersonalInfoActivity.this).setEnterpriseIcon(IconStr);
				}
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * Builds a square crop request for the given image with a 340 by 340 output, asking for the
	 * bitmap in the result data, under request code 3.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 是否裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Reads the camera bitmap from the data extra, and returns null when the result has no extras.
	 */
	private Bitmap getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			return extras.getParcelable("data");
		}
		return null;
	}

	/**
	 * Any exception while loading the gallery image is printed and turned into a null result.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
}
