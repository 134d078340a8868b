/*
 * Supplies the progress steps of a job application. One overload asks the server for the logged-in
 * user's detail of a part-time job; the other builds fixed sample Enroll records without any
 * request. The network overload sends memberId, taken from SharedPreferencesHelper, together with
 * the given partTimeId. It hands the reply straight to the caller's listeners, so the caller owns
 * all response handling. The int overload returns one of thirteen preset step sequences, each
 * starting with the first application step.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.test.AndroidTestCase;

import com.android.volley.Response;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Enroll;
import com.bm.xiaohuolang.bean.JobApplicationBean;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 工作进度管理对象
 */
public class JobFlowManager extends AndroidTestCase {
	/**
	 * Used only to reach SharedPreferencesHelper for the current user id.
	 */
	private Context context;
	public List<JobApplicationBean> mlist = new ArrayList<JobApplicationBean>();
	
	public JobFlowManager(Context context) {
		this.context = context;
	}
	public void getData(String partTimeId,Response.Listener<BaseData> successListener,Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", SharedPreferencesHelper.getInstance(context).getUserID());
		// Appending "" leaves a String unchanged, except that a null id becomes the text "null".
		params.put("partTimeId", partTimeId+"");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/findMyPartDetail.htm";
		// Passes Enroll.class alongside BaseData.class; the parsed BaseData goes directly to the
		// caller's listeners, and nothing is stored in this object.
		request.HttpVolleyRequestPost(url, params, BaseData.class, Enroll.class, successListener, errorListener);
	}
	
	public List<Enroll> getData(int i) {
		
		// A new list is built on every call, so callers may change the result without affecting
		// later calls.
		List<Enroll> par = new ArrayList<Enroll>();
		
		// Every sequence begins with this step (statusCode A, 投递成功). Along a path, later steps
		// usually extend the previous statusCode by one letter, e.g. A, AA, AAA, AAAA, AAAAA on
		// the interview path.
		Enroll enroll = new Enroll();
		enroll.id=1;
		enroll.statusCode="A";
		enroll.enrollDate = "2014-12-30 16:20:22";
		enroll.status="投递成功";
		enroll.message="成功投递简历";
		
		Enroll enroll02 = new Enroll();
		enroll02.id=2;
		enroll02.statusCode="AA";
		enroll02.status="通过筛选";
		enroll02.message="通过了筛选";
		enroll02.enrollDate = "2014-12-30 16:20:29";
		
		Enroll enroll03 = new Enroll();
		enroll03.id=3;
		enroll03.statusCode="AB";
		enroll03.status="通过筛选";
		enroll03.message="通过了筛选";
		enroll03.enrollDate = "2014-12-30 16:22:12";
		// attendMsg is set only on steps that carry a note for the applicant; the other records
		// leave it unset.
		enroll03.attendMsg="该兼职不需要面试，您可以直接上岗";
		
		Enroll enroll04 = new Enroll();
		enroll04.id=4;
		enroll04.statusCode="AC";
		enroll04.status="失败";
		enroll04.message="招聘结束";
		enroll04.enrollDate = "2014-12-30 16:22:29";
		enroll04.attendMsg="人员已招满，未通过录用，祝下次再接再厉哦！";
		
		Enroll enroll05 = new Enroll();
		enroll05.id=5;
		enroll05.statusCode="AAA";
		enroll05.status="安排面试";
		enroll05.message="企业通知面试";
		enroll05.enrollDate = "2014-12-30 16:23:22";
		
		Enroll enroll06 = new Enroll();
		enroll06.id=6;
		enroll06.statusCode="ABA";
		enroll06.status="成功上岗";
		enroll06.message="确认成功上岗";
		enroll06.enrollDate = "2014-12-30 16:24:22";
		
		Enroll enroll07 = new Enroll();
		enroll07.id=7;
		enroll07.statusCode="ABB";
		enroll07.status="失败";
		enroll07.message="未上岗";
		enroll07.enrollDate = "2014-12-30 16:25:22";
		enroll07.attendMsg="若三次面试通过不上岗，账户将会被冻结";
		
		Enroll enroll08 = new Enroll();
		enroll08.id=8;
		enroll08.statusCode="AAAA";
		enroll08.status="安排面试";
		enroll08.message="接受了面试邀请";
		enroll08.enrollDate = "2014-12-30 16:32:22";
		
		Enroll enroll09 = new Enroll();
		enroll09.id=9;
		enroll09.statusCode="AAAB";
		enroll09.status="失败";
		enroll09.message="拒绝了面试邀请";
		enroll09.enrollDate = "2014-12-30 16:42:22";
		
		Enroll enroll10 = new Enroll();
		enroll10.id=10;
		enroll10.statusCode="AAAAA";
		enroll10.status="等待上岗";
		enroll10.message="面试成功,等待上岗";
		enroll10.enrollDate = "2014-12-30 16:52:22";
		
		Enroll enroll11 = new Enroll();
		enroll11.id=11;
		enroll11.statusCode="AAAAB";
		enroll11.status="失败";
		enroll11.message="面试失败"; 
		enroll11.enrollDate = "2014-12-30 17:00:22";
		
		Enroll enroll12 = new Enroll();
		enroll12.id=12;
		enroll12.statusCode="AAAAAA";
		enroll12.status="成功上岗";
		enroll12.message="确认成功上岗";
		enroll12.enrollDate = "2014-12-30 18:52:22";
		
		Enroll enroll13 = new Enroll();
		enroll13.id=10;
		enroll13.statusCode="AAAAAB";
		enroll13.status="失败";
		enroll13.message="未上岗";
		enroll13.enrollDate = "2014-12-30 19:52:22";
		enroll13.attendMsg="若三次面试通过不上岗，账户将会被冻结";
		
		// Each case picks one path through the steps; any i outside 1 to 13 matches no case and
		// returns an empty list. Example: i = 4 gives A (投递成功), AB (通过筛选, no interview needed) and
		// ABB (失败, 未上岗).
		switch(i) {
		case 1:
			par.add(enroll);
			break;
		case 2:
			par.add(enroll);
			par.add(enroll04);
			break;
		case 3:
			par.add(enroll);
			par.add(enroll03);
			break;
		case 4:
			par.add(enroll);
			par.add(enroll03);
			par.add(enroll07);
			break;
		case 5:
			par.add(enroll);
			par.add(enroll03);
			par.add(enroll12);
			break;
		case 6:
			par.add(enroll);
			par.add(enroll02);
			break;
		case 7:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			break;
		case 8:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll08);
			break;
		case 9:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll09);		
			break;
			
		// Cases 10 to 13 share the interview path A, AA, AAA, AAAA and differ only in how it ends:
		// 10 stops at waiting to start work, 11 fails the interview, and 12 and 13 add a started
		// or a not-started step after waiting.
		case 10:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll08);
			par.add(enroll10);
			break;
		case 11:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll08);
			par.add(enroll11);
			break;
		case 12:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll08);
			par.add(enroll10);
			par.add(enroll12);
			break;
		case 13:
			par.add(enroll);
			par.add(enroll02);
			par.add(enroll05);
			par.add(enroll08);
			par.add(enroll10);
			par.add(enroll13);
			break;
		}
		return par;
	}

}
