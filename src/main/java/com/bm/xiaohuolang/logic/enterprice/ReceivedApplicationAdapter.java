/*
 * Binds received job applications to list rows for an enterprise screen, with a tab value
 * (ST1–ST4) that the host sets through refreshListView. The tab decides which rows of interview
 * time and place are visible, the label of each row's action button, and what a tap on that button
 * does. A tap either opens the interview notice screen with different extras, calls doConfirm on
 * the host, or opens the comment screen. isItemSelected controls per row whether the bulk-hire
 * checkbox is visible. OneKeyDirect posts a bulk request and, on success, calls the host's
 * ClickStatus1.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.common.ViewHolder;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.LoadingDialog;
import com.bm.xiaohuolang.views.NoTitleDialog;

import java.util.HashMap;
import java.util.List;

public class ReceivedApplicationAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * These values serve both as tab types and as request codes for startActivityForResult (ST1
	 * and ST4).
	 */
	public static final int ST1=1;
	public static final int ST2=2;
	public static final int ST3=3;
	public static final int ST4=4;
	private List<ReceivedApplicationBean> list;
	private ReceivedApplicationActivity context;
	/**
	 * Keys are row positions; the constructor seeds false for every item present at creation, and
	 * refreshListView does not reset the array.
	 */
	public SparseBooleanArray isItemSelected=new SparseBooleanArray();//记录选中或者非选中的状态
	private LoadingDialog loadingDialog;
	private NoTitleDialog dialog;
	/**
	 * The value stays 0 until refreshListView runs. With 0, no switch branch in getView matches,
	 * so the action button keeps its existing state.
	 */
	private int type;
	public int getType() {
		return type;
	}

	public ReceivedApplicationAdapter(ReceivedApplicationActivity context,List<ReceivedApplicationBean> list) {
		this.context = context;
		this.list=list;
		// list must be non-null here, because getCount dereferences it.
		if(getCount()>0){
			for(int i=0;i<getCount();i++){
				isItemSelected.put(i, false);
			}
		}
		loadingDialog = new LoadingDialog(this.context);
	}
	/**
	 * 刷新listview
	 */
	public void refreshListView(ReceivedApplicationActivity context,List<ReceivedApplicationBean> list,int type) {
		// Replaces the data and tab, then redraws; the checkbox selections stay keyed to the old
		// positions.
		this.type=type;
		this.context = context;
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		// Rows are recycled, so every view whose visibility depends on the bean has to be set
		// again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_receivedapplication, null);
		}
		TextView tv_ra_title=ViewHolder.get(convertView, R.id.tv_ra_title);//兼职标题
		TextView tv_ra_name=ViewHolder.get(convertView, R.id.tv_ra_name);//姓名
		ImageView iv_ra_sex=ViewHolder.get(convertView, R.id.iv_ra_sex);//性别
		LinearLayout ll_common_nointerview=ViewHolder.get(convertView, R.id.ll_common_nointerview);//无需面试
		LinearLayout ll_ra_time=ViewHolder.get(convertView, R.id.ll_ra_time);//时间的行
		TextView tv_ra_time=ViewHolder.get(convertView, R.id.tv_ra_time);//时间	
		LinearLayout ll_ra_location=ViewHolder.get(convertView, R.id.ll_ra_location);//地址的行
		TextView tv_ra_location=ViewHolder.get(convertView, R.id.tv_ra_location);//面试地点
		Button btn_ra_broad=ViewHolder.get(convertView, R.id.btn_ra_broad);//操作按钮
		CheckBox cb_ra_currentstatus=ViewHolder.get(convertView, R.id.cb_ra_currentstatus);//一键录用的checkbox
		//根据isItemSelected的值来判断是否显示CheckBox
		Boolean isChecked=isItemSelected.get(position);
		if(isChecked){
			cb_ra_currentstatus.setVisibility(View.VISIBLE);
		}else{
			cb_ra_currentstatus.setVisibility(View.GONE);
		}
		cb_ra_currentstatus.setChecked(isChecked == null ? false : isChecked);
		//设置显示内容
		ReceivedApplicationBean bean=list.get(position);
		// This is reset to hidden first, because only the ST3 branch can show it for a recycled
		// row.
		ll_common_nointerview.setVisibility(View.GONE);
		if(bean!=null){
		tv_ra_title.setText(bean.partTitle);
		tv_ra_name.setText(bean.memberName);
		// sex 0 selects the female icon and 1 the male icon. Any other value leaves whatever
		// background the recycled row already had.
		if(bean.sex==0){
			iv_ra_sex.setBackgroundResource(R.drawable.iv_female);
		}else if(bean.sex==1){
			iv_ra_sex.setBackgroundResource(R.drawable.iv_male);
		}
		if(type==ST1){
			ll_ra_location.setVisibility(View.GONE);
			ll_ra_time.setVisibility(View.GONE);
		}else{
			ll_ra_location.setVisibility(View.VISIBLE);
			ll_ra_time.setVisibility(View.VISIBLE);
		}			
		// Date and time are joined with no separator between them.
		tv_ra_time.setText(bean.interviewDate+bean.interviewTime);
		tv_ra_location.setText(bean.interviewAddress);
		System.out.println("position:"+position+" type:"+bean.type);
		switch (type) {
		case ST1://待初选
			btn_ra_broad.setVisibility(View.VISIBLE);
			// isInterview 0 labels the button as direct hire and 1 as interview notice; the bean
			// is stored as the tag for onClick to read back.
			if(bean.isInterview==0){
				btn_ra_broad.setText("直接录用");
				btn_ra_broad.setTag(bean);
			}else if(bean.isInterview==1){
				btn_ra_broad.setText("面试通知");
				btn_ra_broad.setTag(bean);
			}
			btn_ra_broad.setOnClickListener(this);
			break;
		case ST2://面试中
			btn_ra_broad.setVisibility(View.VISIBLE);
			btn_ra_broad.setText("面试通过");
			btn_ra_broad.setTag(bean);
			btn_ra_broad.setOnClickListener(this);
			break;
		case ST3://待确认上岗
			btn_ra_broad.setVisibility(View.VISIBLE);
			btn_ra_broad.setText("确认上岗");
			btn_ra_broad.setTag(bean);
			btn_ra_broad.setOnClickListener(this);
			// statusId 6 hides time and place and shows the no-interview line; statusId 10 shows
			// time and place instead.
			if(bean.statusId==6){//不面试
				ll_ra_location.setVisibility(View.GONE);
				ll_ra_time.setVisibility(View.GONE);
				ll_common_nointerview.setVisibility(View.VISIBLE);
		}else if(bean.statusId==10){//需待面试

			ll_ra_location.setVisibility(View.VISIBLE);
			ll_ra_time.setVisibility(View.VISIBLE);
			ll_common_nointerview.setVisibility(View.GONE);
		}
		
			break;
		case ST4://已完工
			
			// Rows not yet rated (hasApraised 0) get a rate button, and already rated rows
			// (hasApraised 1) hide it.
			if(bean.hasApraised==0){
				btn_ra_broad.setText("评价");
				btn_ra_broad.setTag(bean);
				btn_ra_broad.setVisibility(View.VISIBLE);
				btn_ra_broad.setOnClickListener(this);
			}else if(bean.hasApraised==1){
				btn_ra_broad.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}
		return convertView;
}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ra_broad:
			// The bean comes from the tag that getView set, so the button must have been bound
			// before it can be clicked.
			ReceivedApplicationBean bean=(ReceivedApplicationBean) view.getTag();
			final String memberId=bean.memberId+"";
			final String partTimeId=bean.partTimeId+"";
			final String statusId=bean.statusId+"";
			Log.i("apptrace", "statusId:"+statusId);
			switch (type) {
			case ST1:	//待初选	
				if(bean.isInterview==1){//面试通知
					Intent intent = new Intent(context,InterViewNoticeActivity.class);
					intent.putExtra("memberIds", bean.memberId+"");
					intent.putExtra("partTimeIds", bean.partTimeId+"");
					// Request code ST1 lets the host tell this result apart from the ST4 comment
					// result.
					context.startActivityForResult(intent, ST1);
				}else if(bean.isInterview==0){//直接录用
					// 确认后跳转到面试通知界面
					final String mIds = bean.memberId+"";
					final String fIds = bean.partTimeId+"";
					// Asks for confirmation first; only the positive button opens the notice
					// screen, with flag 9 and without waiting for a result.
					dialog = new NoTitleDialog(context, "确定直接录用?",NoTitleDialog.DIALOG_OK_CANCEL);
					dialog.show();
					dialog.setPositiveListener(new View.OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(context, InterViewNoticeActivity.class);//一键录用，跳到兼职单位面试通知
							intent.putExtra("memberIds",mIds);
							intent.putExtra("partTimeIds", fIds);
							intent.putExtra("flag", 9);
							context.startActivity(intent);
							dialog.dismiss();
						}
					});
				}
				break;
			case ST2://面试中
				Intent it=new Intent(context, InterViewNoticeActivity.class);
				// Flag 8 with YesOrNo 1 opens the notice screen in its pass-the-interview form.
				it.putExtra("flag", 8);
				it.putExtra("YesOrNo", 1);
				it.putExtra("memberIds", memberId);
				it.putExtra("partTimeIds",partTimeId);
				context.startActivity(it);
				break;
			case ST3://待确认上岗
				// The host activity sends the confirmation itself, passing 1 as its last argument.
				context.doConfirm(memberId,partTimeId,statusId,1);	
				break;
			case ST4://已完工
				Intent intent = new Intent(context,EnterpriceCommentActivity.class);//评价的
				// The whole bean is passed as an extra, so it travels as a Serializable or
				// Parcelable.
				intent.putExtra("RecevicedBean", bean);
				context.startActivityForResult(intent, ST4);
				break;
			}
		break;
	default:
		break;
	}
	}
	//一键提交的方法
		private void OneKeyDirect(String memberIds,String partTimeIds) {
			// The IDs are sent as received; each can hold one or several IDs, depending on how the
			// caller builds them.
			loadingDialog.setTitle("加载数据中...");
			loadingDialog.show();
			// post请求的集合
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberIds", memberIds);
			params.put("partTimeIds", partTimeIds);
			System.out.println(params.toString());
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/justPassWork.htm",
					params, BaseData.class, null,
					successListener_Onekey(), errorListener());
		}
		private Response.ErrorListener errorListener() {
			return new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failure only closes the loading dialog; no message is shown.
					loadingDialog.dismiss();
				}
			};
		}

		private Response.Listener<BaseData> successListener_Onekey() {
			return new Response.Listener<BaseData>() {

				@Override
				public void onResponse(BaseData baseData) {
					// The dialog closes before the status check, so it is dismissed on failure
					// statuses too. Only status "1" shows the server message and tells the host to
					// refresh.
					loadingDialog.dismiss();
					if (baseData.status.equals("1")) {
						ToastMgr.display(baseData.msg, 2);
						context.ClickStatus1();
					}

				}
			};
		}
	
	
}
