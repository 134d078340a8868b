/*
 * Collects one or more work locations for a part-time job posting and sends them, together with
 * job details received from the previous screen, to the server as a new posting or as an edit of
 * an existing one. After the area tree loads, each location is an inflated row with province, city
 * and area pickers, a head count and a detail address. The newest row keeps its values in the
 * areaId, count and Addr fields. A row is committed into listMulPart under the key innerIndex + 1
 * when another row is added or when publishing starts. showSet merges the committed rows into
 * delimited strings, and publishPartTimeJob posts them.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.Area;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.City;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.MultiPartConditionBean;
import com.bm.xiaohuolang.bean.Province;
import com.bm.xiaohuolang.bean.ReleaseJobBean;
import com.bm.xiaohuolang.interfaces.ICallBack;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CustomDialog;
import com.bm.xiaohuolang.views.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own ICallBack so that a row's delete button can drop that row's committed entry
 * through getMsg.
 */
public class SubmitPartTimeActivity extends BaseActivity implements OnClickListener, ICallBack {
	NavigationBar navbar;
	private List<Province> listProvince = new ArrayList<Province>();
	private List<City> listCity = new ArrayList<City>();
	private List<Area> listArea = new ArrayList<Area>();
	private TextView tv_q_parttime_worktime;
	private LayoutInflater inflater;
	private LinearLayout add_child, child;
	private CustomDialog dialog;

	/**
	 * areaId, count and Addr belong only to the newest, uncommitted row; -1 and "" mean nothing
	 * has been picked or typed yet.
	 */
	private long areaId = -1;
	/**
	 * Holds the innerIndex of the newest row; it starts at -1, so the first row gets 0.
	 */
	private int index = -1;
	private ReleaseJobBean conditionBean;
	/**
	 * 1 selects edit mode, read from the "isChange" intent extra; any other value publishes a new
	 * job.
	 */
	private int isChange = 0; // 是否修改
	private List<MultiPartConditionBean> listMulPartBean = new ArrayList<MultiPartConditionBean>();
	/**
	 * Committed rows keyed by innerIndex + 1, so the row with innerIndex 0 is stored under key 1;
	 * removing an entry through getMsg uses the same offset.
	 */
	private Map<Integer, MultiPartConditionBean> listMulPart = new HashMap<Integer, MultiPartConditionBean>();
	private String count = "";
	private String Addr = "";
	private int lastIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_submit_parttime);
		super.onCreate(savedInstanceState);
		findViews();
		init();
		addListeners();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void findViews() {
		inflater = LayoutInflater.from(this);
		// Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
		// as the activity.
		EventBus.getDefault().register(this);
		navbar = (NavigationBar) findViewById(R.id.navbar);
		navbar.setTitle("发布兼职");
		navbar.setBackListener(this);
		navbar.setRightTextButtonListener("确定发布兼职", this);
		add_child = (LinearLayout) findViewById(R.id.add_child);
		tv_q_parttime_worktime = (TextView) findViewById(R.id.tv_q_parttime_worktime);
	}

	@Override
	public void init() {
		// conditionBean carries the job details that publishPartTimeJob sends; every later call
		// reads it without a null check.
		if (getIntent().getSerializableExtra("cBean") != null) {
			conditionBean = (ReleaseJobBean) getIntent().getSerializableExtra("cBean");
			if (conditionBean == null) {
				ToastMgr.display("加载失败", 2);
				return;
			} else {
				Log.i("submitlog", conditionBean.toString());
			}
		}
		// In edit mode the add-row button is hidden, so the form stays at the single row that
		// addChild pre-fills from conditionBean.
		isChange = getIntent().getIntExtra("isChange", 0);
		if (isChange == 1) {
			tv_q_parttime_worktime.setVisibility(View.GONE);
			navbar.setRightTextButtonListener("确定修改", this);
		}
		// No row is created here; the first row appears only after the area tree has loaded
		// successfully.
		doPostGetCities();
	}

	@Override
	public void addListeners() {
		tv_q_parttime_worktime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.tv_setting_text:
			showSet();
			break;
		case R.id.tv_q_parttime_worktime:
			// If the newest row was deleted there is nothing to commit, so a fresh row is added
			// and the field state is cleared.
			if (getTagView(index) == null) {
				addChild(this);
				areaId = -1;
				count = "";
				Addr = "";
			} else {
				// The newest row must have a count, an address and an area before it is committed;
				// otherwise a toast explains what is missing.
				if (check()) {
					if (areaId != -1) {
						addChild(this);
						// addChild has already advanced index, so this stores the previous row
						// under its innerIndex + 1, for example key 1 for row 0.
						listMulPart.put(index, new MultiPartConditionBean(count, areaId, Addr));
						areaId = -1;
						count = "";
						Addr = "";
					} else {
						ToastMgr.display("请选择区域", 2);
					}

				} else {
					ToastMgr.display("请填写招聘人数和详细地址", 2);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when both the head count and the address of the newest row are non-empty.
	 */
	private boolean check() {
		return (count != null && count.length() > 0) & (Addr != null && Addr.length() > 0);
	}

	/**
	 * 获取地区
	 */
	private void doPostGetCities() {
		// On a network error the dialog is dismissed and no row is added, so the form stays empty.
		loadingDialog.show();
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>(this, false);
		String address = "http://203.0.113.10:8080/xhl/app/loadAreaList.htm";
		request.HttpVolleyRequestPost(address, null, BaseData.class, null, successListenerCity(),
				errorListenerCity());
	}

	private ErrorListener errorListenerCity() {
		return new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError erorr) {
				loadingDialog.dismiss();
			}
		};
	}

	private Listener<BaseData> successListenerCity() {
		return new Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Only status "1" with a non-null leverArea replaces listProvince; any other
				// response leaves it empty and silent.
				if (response.status.equals("1")) {
					if (response.data.leverArea != null) {
						listProvince = response.data.leverArea;
						if (listProvince == null) {
							ToastMgr.display("加载数据出错", 2);
						} else {
							// Queued on add_child's handler, so the first row is inflated in a
							// later main-thread message after the response is handled.
							add_child.post(new Runnable() {

								@Override
								public void run() {
									addChild(SubmitPartTimeActivity.this);
								}
							});
						}
					}
				}
			}
		};
	}

	/**
	 * Inflates a location row, gives it the next innerIndex, records it in tagView and wires its
	 * pickers, text fields and delete button; every listener captures innerIndex so it keeps
	 * acting on its own row.
	 */
	private void addChild(ICallBack callback) {
		child = (LinearLayout) inflater.inflate(R.layout.child_add_submitparttime, null);
		final ICallBack innerCallback = callback;
		final int innerIndex = ++index;
		setTagView(innerIndex, child);
		final TextView tv_q_parttime_province, tv_q_parttime_city, tv_q_parttime_area, tv_q_parttime_delete;
		tv_q_parttime_province = (TextView) child.findViewById(R.id.tv_q_parttime_province);
		tv_q_parttime_city = (TextView) child.findViewById(R.id.tv_q_parttime_city);
		tv_q_parttime_area = (TextView) child.findViewById(R.id.tv_q_parttime_area);
		tv_q_parttime_delete = (TextView) child.findViewById(R.id.tv_q_parttime_delete);
		EditText et_q_parttime_peoplecount = (EditText) child.findViewById(R.id.et_q_parttime_peoplecount);
		et_q_parttime_peoplecount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The row's committed bean sits at innerIndex + 1. While the row is uncommitted
				// the lookup misses and the text goes into the count field; once the row is
				// committed, edits update the bean.
				MultiPartConditionBean temBean = listMulPart.get(innerIndex + 1);
				Log.i("submitlog", "innerIndex:" + innerIndex + "|count:" + s);
				if (temBean != null) {
					temBean.Count = s.toString();
					listMulPart.put(innerIndex + 1, temBean);
				} else {
					count = s.toString();
				}
			}
		});
		EditText et_q_parttime_detailaddress = (EditText) child.findViewById(R.id.et_q_parttime_detailaddress);
		et_q_parttime_detailaddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				MultiPartConditionBean temBean = listMulPart.get(innerIndex + 1);
				Log.i("submitlog", "innerIndex:" + innerIndex + "|Addr:" + s);
				if (temBean != null) {
					temBean.Addr = s.toString();
					listMulPart.put(innerIndex + 1, temBean);
				} else {
					Addr = s.toString();
				}
			}
		});
		tv_q_parttime_province.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setProvinces(tv_q_parttime_province, tv_q_parttime_city, tv_q_parttime_area, innerIndex);
			}
		});
		tv_q_parttime_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCitys(tv_q_parttime_city, tv_q_parttime_area, innerIndex);
			}
		});
		tv_q_parttime_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAreas(tv_q_parttime_area, innerIndex);
			}
		});
		tv_q_parttime_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int childcount = add_child.getChildCount();
				if (childcount - 1 >= 0) {
					// The view and its tagView entry are removed together, so getTagView(index)
					// returns null when the newest row is gone.
					add_child.removeView(getTagView(innerIndex));
					tagView.remove(innerIndex);
					// Deleting the newest row also clears its uncommitted values so they cannot be
					// committed later.
					if (innerIndex == index) {
						areaId = -1;
						count = "";
						Addr = "";
					}
					// Goes to getMsg, which removes key innerIndex + 1; for an uncommitted row
					// that key is absent and nothing changes.
					if (innerCallback != null) {
						innerCallback.getMsg(innerIndex);
					}
				}

			}
		});
		// setText fires the text watchers above, so the prefilled count and address also reach the
		// count and Addr fields.
		if (isChange == 1) {	
			et_q_parttime_peoplecount.setText(conditionBean.recruitmentNum + "");
			et_q_parttime_detailaddress.setText(conditionBean.address + "");
			tv_q_parttime_delete.setVisibility(View.GONE);
		}
		add_child.addView(child);
	}

	/**
	 * listCity is shared by the whole activity, so the city dialog of every row offers the cities
	 * of the province picked most recently in any row.
	 */
	private void setProvinces(final TextView tv_q_parttime_province, final TextView tv_q_parttime_city,
			final TextView tv_q_parttime_area, final int innerIndex) {
		ArrayList<String> strProvinces = new ArrayList<String>();
		for (int i = 0; i < listProvince.size(); i++) {
			strProvinces.add(listProvince.get(i).name);
		}
		dialog = new CustomDialog(this, "请选择省", strProvinces);
		dialog.show();
		dialog.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_q_parttime_province.setText(dialog.getDialogSelected());
				tv_q_parttime_city.setText("选择城市");
				tv_q_parttime_area.setText("选择地区");
				// Changing the province invalidates the area only for an uncommitted row; a
				// committed row keeps its old areaID until a new area is picked.
				if (listMulPart.get(innerIndex + 1) == null) {
					areaId = -1;
				}
				// The city list is matched by display name; if two provinces share a name, the
				// first one wins.
				for (int i = 0; i < listProvince.size(); i++) {
					if (dialog.getDialogSelected().equals(listProvince.get(i).name)) {
						listCity = listProvince.get(i).nextArea;
						break;
					}
				}
				dialog.dismiss();
			}
		});
	}

	private void setCitys(final TextView tv_q_parttime_city, final TextView tv_q_parttime_area, final int innerIndex) {
		// An empty or null list means no province with cities has been picked yet, so the dialog
		// is not opened.
		if (listCity != null && listCity.size() > 0) {
			ArrayList<String> strCitys = new ArrayList<String>();
			for (int i = 0; i < listCity.size(); i++) {
				strCitys.add(listCity.get(i).name);
			}
			dialog = new CustomDialog(this, "请选择市", strCitys);
			dialog.show();
			dialog.setPositiveListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_q_parttime_city.setText(dialog.getDialogSelected());
					tv_q_parttime_area.setText("选择地区");
					if (listMulPart.get(innerIndex + 1) == null) {
						areaId = -1;
					}
					for (int i = 0; i < listCity.size(); i++) {
						if (dialog.getDialogSelected().equals(listCity.get(i).name)) {
							listArea = listCity.get(i).nextArea;
							break;
						}
					}
					dialog.dismiss();
				}
			});
		} else {
			ToastMgr.display("请选择省份", 2);
		}
	}

	/**
	 * Offers listArea, which holds the areas of the city picked most recently in any row.
	 */
	private void setAreas(final TextView tv_q_parttime_area, final int innerIndex) {
		if (listArea != null && listArea.size() > 0) {
			ArrayList<String> strAreas = new ArrayList<String>();
			for (int i = 0; i < listArea.size(); i++) {
				strAreas.add(listArea.get(i).name);
			}
			dialog = new CustomDialog(this, "请选择区", strAreas);
			dialog.show();
			dialog.setPositiveListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_q_parttime_area.setText(dialog.getDialogSelected());
					for (int i = 0; i < listArea.size(); i++) {
						if (dialog.getDialogSelected().equals(listArea.get(i).name)) {
							// A committed row stores the chosen id in its bean; an uncommitted row
							// stores it in areaId, which the commit checks require to differ from
							// -1.
							MultiPartConditionBean temBean = listMulPart.get(innerIndex + 1);
							if (temBean != null) {
								temBean.areaID = listArea.get(i).id;
								listMulPart.put(innerIndex + 1, temBean);
							} else {
								areaId = listArea.get(i).id;
							}
							break;
						}
					}
					dialog.dismiss();
				}
			});
		} else {
			ToastMgr.display("请选择城市", 2);
		}
	}

	/**
	 * Gives the registered subscriber an event method; the received bean is ignored.
	 */
	public void onEvent(EventBusBean bean) {
	}

	/**
	 * Maps innerIndex to the row view so that rows can be found and removed by index; deleted
	 * indices leave gaps.
	 */
	private SparseArray<View> tagView = new SparseArray<View>();

	private void setTagView(int index, View view) {
		this.tagView.put(index, view);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T getTagView(int index) {
		return (T) this.tagView.get(index);
	}

	@Override
	public void getMsg(int position) {
		listMulPart.remove(position + 1);
	}

	private int parttimeCount = 0;
	private List<Integer> payMoneysList = new ArrayList<Integer>();
	private String areaIds = "";
	private String addresss = "";
	private String recruitmentNums = "";
	private int personCount = 0;
	private int type = 0;

	/**
	 * 汇总各地区的招聘人数和地址并发布
	 */
	private void showSet() {
		// With no committed rows, the newest row must be complete; ++index gives it the key
		// innerIndex + 1, which matches the other commits.
		if (listMulPart.size() == 0) {
			if (!check()) {
				ToastMgr.display("请填写招聘人数或详细地址", 2);
				return;
			} else {
				if (areaId != -1) {
					listMulPart.put(++index, new MultiPartConditionBean(count, areaId, Addr));
					areaId = -1;
					count = "";
					Addr = "";
				} else {
					ToastMgr.display("请选择地区", 2);
					return;
				}
			}
		} else if (listMulPart.size() > 0 && check() && areaId != -1) {
			listMulPart.put(++index, new MultiPartConditionBean(count, areaId, Addr));
			areaId = -1;
			count = "";
			Addr = "";
		}
		parttimeCount = listMulPart.size();
		StringBuilder builderA = new StringBuilder();
		StringBuilder builderB = new StringBuilder();
		StringBuilder builderC = new StringBuilder();
		if (listMulPart.size() > 0) {
			Set<Integer> keySet = listMulPart.keySet();
			// Keys are visited in HashMap order, and the three builders grow in step, so the nth
			// area id, count and address describe the same row.
			for (Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext();) {
				Integer key = iterator.next();
				Log.i("submitlog", "key:" + key + "  value:" + listMulPart.get(key).toString());
				builderA.append(listMulPart.get(key).areaID).append(",");
				builderB.append(listMulPart.get(key).Count).append(",");
				// An empty count in any committed row stops publishing before parseInt is reached,
				// and the partial total is reset.
				if (listMulPart.get(key).Count.length() == 0) {
					ToastMgr.display("请填写招聘人数和详细地址", 2);
					personCount = 0;
					return;
				}
				// The total across rows: counts "3" and "5" give personCount 8.
				personCount += Integer.parseInt(listMulPart.get(key).Count);
				payMoneysList.add(Integer.parseInt(listMulPart.get(key).Count));
				builderC.append(listMulPart.get(key).Addr).append("|");
			}

			// Each builder ends with one trailing separator, which substring drops, so "12,15,"
			// becomes "12,15".
			if (builderA.length() > 0 && builderB.length() > 0 && builderC.length() > 0) {
				areaIds = builderA.substring(0, builderA.length() - 1);
				// Commas inside addresses become full-width commas and the row separator becomes
				// "∯", so the joined address string is split by a different separator from the id
				// and count strings.
				addresss = builderC.substring(0, builderC.length() - 1).replace(",", "，").replace("|", "∯");
				recruitmentNums = builderB.substring(0, builderB.length() - 1);
			}
		}

		Log.i("submitlog", "areaIds:" + areaIds + "  addresss:" + addresss + "  recruitmentNums:" + recruitmentNums
				+ " personCount:" + personCount);
		publishPartTimeJob();
	}

	/**
	 * 发布兼职
	 */
	private void publishPartTimeJob() {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		// Edit mode sends the same joined values under singular keys, and a new posting uses the
		// plural keys.
		params.put((isChange == 1) ? "areaId" : "areaIds", areaIds + "");
		params.put((isChange == 1) ? "address" : "addresses", addresss + "");
		params.put((isChange == 1) ? "recruitmentNum" : "recruitmentNums", recruitmentNums);
		Log.i("submitlog", "parames: areaIds:" + areaIds + "   addresss:" + addresss + "   recruitmentNums: "
				+ recruitmentNums);
		params.put("enterpriseId", SharedPreferencesHelper.getInstance(this).getEnterpriseID());
		params.put("name", conditionBean.name + "");
		params.put("parttimeTypeId", conditionBean.parttimeTypeId + "");
		params.put("workTypeId", conditionBean.workTypeId + "");
		params.put("workTime", conditionBean.workTime);
		params.put("validityDate", conditionBean.validityDate + "");
		params.put("sex", conditionBean.sex);
		params.put("age", conditionBean.age + "");
		params.put("high", conditionBean.high + "");
		params.put("education", conditionBean.education + "");
		params.put("settlementType", conditionBean.settlementType + "");
		params.put("isInterview", conditionBean.isInterview + "");
		params.put("isOut", conditionBean.IsOut + "");
		params.put("workContent", conditionBean.workContent + "");
		params.put("otherDescription", conditionBean.otherDescription + "");
		params.put("money", conditionBean.money);
		params.put("workTreatment", conditionBean.workTreatment);
		// The daily-hours value is added only when workTreatment is "0".
		if (conditionBean.workTreatment.equals("0")) {
			params.put("workingHoursEveryDay", conditionBean.workingHoursEveryDay);
		}
		// Edit mode also sends the posting's id and posts to the update endpoint; both branches
		// share the same response listeners.
		if (isChange == 1) {
			params.put("id", conditionBean.parttimeId);
			Log.i("submitlog", params.toString());
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			String address = "http://203.0.113.10:8080/xhl/app/updateParttime.htm";
			request.HttpVolleyRequestPost(address, params, BaseData.class, null, successListenerChange(),
					errorListenerChange());
		} else {
			HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
			String address = "http://203.0.113.10:8080/xhl/app/addParttime.htm";
			request.HttpVolleyRequestPost(address, params, BaseData.class, null, successListenerChange(),
					errorListenerChange());
		}

	}

	private ErrorListener errorListenerChange() {
		return new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMgr.display("请检查网络", 2);
				personCount = 0;
				loadingDialog.dismiss();
			}
		};
	}

	private Listener<BaseData> successListenerChange() {
		return new Listener<BaseData>() {

			@Override
			@SuppressLint("NewApi")
			public void onResponse(BaseData response) {
				// On status "1", the earlier publish screen is closed if it still exists, and then
				// this screen closes; any other status shows the server's message.
				if (response.status.equals("1")) {
					if (isChange == 1) {
						ToastMgr.display("修改兼职成功，请等待审核！", 2);
						if (!AppManager.getAppManager().getActivity(PublishPartTimeActivity.class).isDestroyed()) {
							AppManager.getAppManager().finishActivity(PublishPartTimeActivity.class);
						}
						finish();
					} else {
						ToastMgr.display("发布兼职成功，请等待审核！", 2);
						if (!AppManager.getAppManager().getActivity(PublishPartTimeActivity.class).isDestroyed()) {
							AppManager.getAppManager().finishActivity(PublishPartTimeActivity.class);
						}
						finish();
					}
				} else {
					ToastMgr.display(response.msg, 2);
				}
				// Runs for every parsed response, so the loading dialog closes and the head-count
				// total restarts at 0 for the next attempt.
				loadingDialog.dismiss();
				personCount = 0;
			}
		};
	}
}
