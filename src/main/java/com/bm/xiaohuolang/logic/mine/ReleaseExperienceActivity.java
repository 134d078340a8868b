/*
 * Lets the member publish a post with a title, a body and an optional image. Tapping the image
 * slot opens a chooser whose camera and gallery buttons come back into onClick. Gallery picks pass
 * through a square crop, and both the camera thumbnail and the cropped bitmap are compressed,
 * written to a file and uploaded straight away. A successful upload stores its URL in
 * currentImageUrl, which the publish button later sends with the text. On a publish status of "1"
 * the screen opens MyExperienceActivity, posts an EventBus event, shows the server message and
 * closes.
 */
package com.bm.xiaohuolang.logic.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.utils.common.ImageUploader;
import com.bm.xiaohuolang.utils.common.InvokeCameraUtils;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.Tools;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/***
 * 发布心得
 *
 */
public class ReleaseExperienceActivity extends BaseActivity implements View.OnClickListener{

	private NavigationBar navbar;
	private LinearLayout ll_release_content;
	private EditText edit_release_content;
	private ImageView img_my_experience_upload;
	private ImageView img_upload_delete;
	private EditText edit_release_title;

	private String title;
	private String description;
	private ImageUploader uploader;
	/**
	 * Declared here and created in init. It is shown while an image uploads and dismissed by the
	 * upload and publish callbacks.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Holds the chooser returned by InvokeCameraUtils. The btn_takephoto cases dismiss it, so they
	 * rely on the chooser having been opened first.
	 */
	private Dialog dialog;
	/**
	 * Only ever holds the key "img1", so each new picture replaces the previous file in the map.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	/**
	 * Null until an upload succeeds, and set back to null by the delete button.
	 */
	private String currentImageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_experience);
		findViews();
		init();
		addListeners();
	}
	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_my_release_experience);
		ll_release_content = (LinearLayout) findViewById(R.id.ll_release_content);
		edit_release_content = (EditText) findViewById(R.id.edit_release_content);
		edit_release_title = (EditText) findViewById(R.id.edit_release_title);
		img_my_experience_upload = (ImageView) findViewById(R.id.img_my_experience_upload);
		img_upload_delete = (ImageView) findViewById(R.id.img_upload_delete);
	}

	@Override
	public void init() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在加载中···");
		/***
		 * uploader 一个在上传是对ImageUploader 提供了回调接口使用者可以完成自己想要的操作
		 */
		uploader = new ImageUploader(this);
		uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {

			@Override
			public void onResultOk(int key, int resultCode, String data) {
				// Code 201 shows a failure toast and keeps any earlier URL. Code 200 stores the
				// img1 URL parsed from the response. In every case the dialog closes and the
				// uploader cache is cleared.
				if (resultCode == 201) {
					ToastMgr.display("图片上传失败", 2);
				} else if (resultCode == 200) {
					currentImageUrl = uploader.dataToUrls(data).img1;
				}
				loadingDialog.dismiss();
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
	}

	@Override
	public void addListeners() {
		navbar.setResumeNaviButtons(this);
		navbar.setTitle("发布心得");
		navbar.setRightCharText("发布");
		ll_release_content.setOnClickListener(this);
		img_my_experience_upload.setOnClickListener(this);
		img_upload_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_setting_text:
			title = edit_release_title.getText().toString();
			description = edit_release_content.getText().toString();
			// Publishing goes ahead only when Tools.isNull returns false for the body and title.
			// Otherwise a toast asks the user to fill them in.
			if(!Tools.isNull(description, title)){
				// Sends whatever URL the last successful upload stored. If no upload has finished,
				// this is null.
				submit(currentImageUrl);
			}else{
				ToastMgr.display("请填写标题或者内容", 2);
			}
			break;
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.ll_release_content:
			if (!edit_release_content.isFocused()) {
				edit_release_content.setFocusable(true);
			}
			break;
		case R.id.img_my_experience_upload:
			InvokeCameraUtils camera = new InvokeCameraUtils(this,
					ReleaseExperienceActivity.this, dialog,this);
			// This activity is passed in as a listener, and the chooser is kept so the
			// btn_takephoto cases below can dismiss it.
			dialog =camera.DisplayPhoto();
			break;
		case R.id.img_upload_delete:
			img_upload_delete.setVisibility(View.INVISIBLE);
			img_my_experience_upload.setImageResource(R.drawable.img_release_experience_upload);
			// Clearing the URL means the next publish is sent without an image parameter.
			currentImageUrl = null;
			break;
		case R.id.btn_takephoto1:
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 marks a camera capture in onActivityResult.
			startActivityForResult(photoIntent, 1);
			dialog.dismiss();
			break;
		case R.id.btn_takephoto2:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery
					.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 2 marks a gallery pick, which onActivityResult then sends to cropping.
			startActivityForResult(intentFromGallery, 2);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case 2:
			// A pick with no result data returns early and skips the super call at the end.
			if (data != null) {
				startPhotoZoom(data.getData());
			} else {
				Log.e("wanglei", "CHOOSE_SMALL_PICTURE: data = " + data);
				return;
			}
			break;
		// 如果是调用相机拍照时
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// With no output URI set, the camera puts only a small thumbnail in the "data"
				// extra, and that bitmap is what gets uploaded.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap = uploader.compressBitmap(bitmap);
				img_my_experience_upload.setImageBitmap(bitmap);
				img_upload_delete.setVisibility(View.VISIBLE);
				try {
					files.put("img1", uploader.bitmapTofile(bitmap));
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadingDialog.show();
				// The upload starts as soon as a picture is taken, not when the post is published.
				uploader.post(files);
			}

			break;

		// 取得裁剪后的图片
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				if (data != null) {
					// getImageToView gives null when the crop result carries no extras.
					bitmap = getImageToView(data);
				}
				// Unlike the camera path, the cropped image is compressed with an extra argument
				// of 240.
				bitmap = uploader.compressBitmap(bitmap, 240);
				img_my_experience_upload.setImageBitmap(bitmap);
				img_upload_delete.setVisibility(View.VISIBLE);
				try {
					files.put("img1", uploader.bitmapTofile(bitmap));
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadingDialog.show();
				uploader.post(files);
			}
			break;
		default:
			break;
		}

		// Reached on every path except the early return for a gallery pick with no data.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastMgr.display("发布失败", 2);
				loadingDialog.dismiss();
			}
		};
	}
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>(){

			@Override
			public void onResponse(BaseData response) {
				// Only status "1" is acted on. The list screen opens with type "public" before
				// this one finishes, and the event publish_my_favover is posted with value 0.
				if(response.status.equals("1")){
					Intent it = new Intent(ReleaseExperienceActivity.this,MyExperienceActivity.class);
					it.putExtra("type", "public");
					startActivity(it);
					EventBus.getDefault().post(
							new EventBusBean("publish_my_favover",0));
					ToastMgr.display(response.msg, 2);
					loadingDialog.dismiss();
					finish();
				}
			}
		};
	}
	private void submit(String image) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		params.put("title", title);
		params.put("description", description);
		// The image parameter is added only when Tools.isNull rejects the URL, so a post without a
		// picture omits the key altogether.
		if(!Tools.isNull(image)){
			params.put("image", image);
		}
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(this, false);
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/addInnerword.htm", params, BaseData.class,null, successListener(),errorListener()); 
	}
	
	private void startPhotoZoom(Uri uri) {

		// Sends the picked URI to the system crop action. Its result comes back under request code
		// 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// Together with aspectX this asks for a 1:1 crop, so the output is square.
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		// With outputX this fixes the cropped image at 340 by 340 pixels.
		intent.putExtra("outputY", 340);
		// Asks the crop action to put the bitmap in the result's "data" extra, which
		// getImageToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	// 调用裁剪后的图片可以转换成bitmap
	private Bitmap getImageToView(Intent data) {
		// Returns the "data" parcelable requested by return-data, or null when the result has no
		// extras.
		Bundle extras = data.getExtras();
		if (extras != null) {
			return extras.getParcelable("data");
		}
		return null;
	}
}
