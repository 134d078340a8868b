/*
 * Shows the user's invite code as text and as a QR code that encodes a download link carrying the
 * code. It also lists the members the user invited and the members those invited in turn, and
 * offers sharing the link or copying the code. init fills the code and the QR bitmap from
 * SharedPreferencesHelper, binds InvitationAdapter to the two list fields, then posts the member
 * request. The success listener appends sonMembers into parentMemberBeans and grandSonMembers into
 * sonMemberBeans in place, then notifies the adapter.
 */
package com.bm.xiaohuolang.logic.mine;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.ThreePartLogin.ThirdShareView;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.adapter.InvitationAdapter;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.InvitationMemberBean;
import com.bm.xiaohuolang.utils.common.DisplayUtil;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.constant.URLS;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的邀请码
 */
public class InvitationCodeActivity extends BaseActivity {
	private NavigationBar navi;
	// 我的邀请码
	private TextView tv_invite_mynum,tv_invitation_share;
	//邀请码图片
	private ImageView im_invite_numpic,iv_invitation_copy;
	private ExpandableListView expandableListView;
	/**
	 * Filled from the response's sonMembers, the directly invited members; shown as the expandable
	 * list's groups.
	 */
	private List<InvitationMemberBean> parentMemberBeans = new ArrayList<InvitationMemberBean>();
	/**
	 * Filled from the response's grandSonMembers, the members invited by those above.
	 */
	private List<InvitationMemberBean> sonMemberBeans = new ArrayList<InvitationMemberBean>();
	private InvitationAdapter invitationAdapter;
	private LinearLayout ll_invitationcode_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitationcode);
		findViews();
		init();
		addListeners();
	}
  
	@Override
	public void findViews() {
		navi = (NavigationBar) findViewById(R.id.navi);		
		navi.setTitle("我的邀请码");
		tv_invite_mynum=(TextView) findViewById(R.id.tv_invite_mynum);
		im_invite_numpic=(ImageView) findViewById(R.id.im_invite_numpic);
		expandableListView=(ExpandableListView) findViewById(R.id.ls_invitation);
		ll_invitationcode_layout=(LinearLayout) findViewById(R.id.ll_invitationcode_layout);
		tv_invitation_share=(TextView) findViewById(R.id.tv_invitation_share);//share的点击文字
		iv_invitation_copy=(ImageView) findViewById(R.id.iv_invitation_copy);//复制的图片
	   
	}

	@Override
	public void init() {
		// The stored invite code is used four times: as this text, in the QR link, in the share
		// link, and (read back from this TextView) for the copy.
		tv_invite_mynum.setText(SharedPreferencesHelper.getInstance(this).getInviteNum());
		// The QR content is the download link with "?inviteCode=" and the code appended. If
		// encoding fails, createQRCodeBitmap returns null and the view is given no bitmap.
		im_invite_numpic.setImageBitmap(createQRCodeBitmap("http://203.0.113.10:8080/xhl/app/download.jsp"+"?inviteCode="+SharedPreferencesHelper.getInstance(this).getInviteNum()));
		System.out.println("Num"+"http://203.0.113.10:8080/xhl/app/download.jsp"+"?inviteCode="+SharedPreferencesHelper.getInstance(this).getInviteNum());
		// The adapter is built over the two list objects that the success listener later appends
		// to, so these fields are never replaced.
		invitationAdapter = new InvitationAdapter(this, parentMemberBeans, sonMemberBeans);
		expandableListView.setAdapter(invitationAdapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(this).getUserID());
		// The stored member id is the only parameter; the reply carries both levels of invited
		// members.
		new HttpVolleyRequest<BaseData>().HttpVolleyRequestPost(URLS.INVITATION_MEMBER, params, BaseData.class, null, successListener(), errorListener());
	}
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadingDialog.dismiss();
			}
		};
	}
	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData baseData) {
				// Dismissed before the status is checked, so it closes on both outcomes.
				loadingDialog.dismiss();
				if (baseData.status.equals("1")) {
					// Each level is checked for null separately; a missing level leaves its list
					// as it was, and the other level is still shown.
					if (baseData.data.sonMembers!=null) {
						parentMemberBeans.addAll(baseData.data.sonMembers);
					}
					if (baseData.data.grandSonMembers!=null) {
						sonMemberBeans.addAll(baseData.data.grandSonMembers);
					}
					invitationAdapter.notifyDataSetChanged();
				}
				else {
					// On a non-"1" status, the server's message is shown and the lists stay empty.
					showToast(baseData.msg);
				}
			}
			
		};
	}
	@Override
	public void addListeners() {
		//分享邀请链接
		tv_invitation_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constructing ThirdShareView is the whole action. It gets the layout, the handler
				// and the same download link as the QR code, and the instance is not kept.
				new ThirdShareView(InvitationCodeActivity.this,ll_invitationcode_layout,mHandler,"http://203.0.113.10:8080/xhl/app/download.jsp"+"?inviteCode=" + SharedPreferencesHelper.getInstance(InvitationCodeActivity.this).getInviteNum());
			}
		});
		//复制
		iv_invitation_copy.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies what tv_invite_mynum currently shows, under the clip label "str".
				ClipData data=ClipData.newPlainText("str", tv_invite_mynum.getText().toString()); 
				cmb.setPrimaryClip(data); 
				ToastMgr.display("邀请码已经复制到剪贴板",2);
			}
		});
	}
	/**
	 * Encodes content as a square QR code 150dp on a side, with error correction level H and UTF-8
	 * text. Each module becomes an opaque black or white pixel. Returns null if ZXing throws
	 * WriterException.
	 */
	private Bitmap createQRCodeBitmap(String content) {
		// 容错级别H，UTF-8编码
		Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
		qrParam.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
		qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		try {
			// 在ZXing中通过MultiFormatWriter写出二维码,其中设置的长宽是生成图片的长宽
			BitMatrix matrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE,
					DisplayUtil.dip2px(InvitationCodeActivity.this, 150),
					DisplayUtil.dip2px(InvitationCodeActivity.this, 150), qrParam);

			int width_matrix = matrix.getWidth(); // 二维矩阵的宽度
			int height_matrix = matrix.getHeight(); // 二维矩阵的高度
			// Row-major layout: the pixel at column x, row y goes to y * width + x. For example,
			// with a 300-wide matrix, (2, 1) is stored at index 302.
			int[] pixels = new int[width_matrix * height_matrix]; // 通过像素数组生成bitmap
			for (int y = 0; y < height_matrix; y++) {
				for (int x = 0; x < width_matrix; x++) {
					if (matrix.get(x, y))
						pixels[y * width_matrix + x] = Color.BLACK;
					else
						pixels[y * width_matrix + x] = Color.WHITE;
				}
			}

			// ARGB_8888 keeps the opaque BLACK and WHITE values exact. setPixels then copies the
			// array using the matrix width as the row stride.
			Bitmap bitmap = Bitmap.createBitmap(width_matrix, height_matrix,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width_matrix, 0, 0, width_matrix,
					height_matrix);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		
	}
  
}
