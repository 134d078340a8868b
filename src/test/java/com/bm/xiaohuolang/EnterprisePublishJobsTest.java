/*
 * Robolectric tests that drive the company side of the app through its screens: login,
 * registration with the company form, profile edits, the blacklist and incomplete-profile gates,
 * publishing a job through the form and its locations screen, and the date and work-time pickers.
 * Each test acts on the UI and then checks the fake server's `store` and the saved `prefs`, so
 * both are shared state read after the screens have acted. Most tests must call `loginEnterprise`
 * before starting a screen that needs a logged-in company. The static helpers `galleryPick`,
 * `date`, `range` and `row` act on whichever dialog or row is current, so callers must first open
 * that dialog or add that row.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.bean.ReleaseJobBean;
import com.bm.xiaohuolang.logic.enterprice.CompletePersonalInfoActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceMainActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceRegisterActivity;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.enterprice.PublishPartTimeActivity;
import com.bm.xiaohuolang.logic.enterprice.ResetPasswordActivity;
import com.bm.xiaohuolang.logic.enterprice.SubmitPartTimeActivity;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.DatePicker;
import com.bm.xiaohuolang.views.NoTitleDialog;
import com.bm.xiaohuolang.views.ScrollerNumberPicker;

/** Issue 11 [enterprise-publish]: J46–J50 and the date pickers of J63. */
public class EnterprisePublishJobsTest extends AppTestBase {

	/** Answers the gallery pick that the activity asked for with a small picture. */
	static void galleryPick(Activity a) {
		// An 8×8 bitmap is enough to give the activity real PNG bytes to read and upload.
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The uptime suffix varies the URI between calls, so the several picks in one test can
		// each register their own stream.
		Uri uri = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis());
		// The stream has to be registered before the result is delivered, because the activity
		// reads this URI from its content resolver when it receives the result.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// The caller must already have opened the photo dialog; `btn_takephoto2` is the gallery
		// button in it.
		tap(dialog(), R.id.btn_takephoto2);
		// The gallery intent that the tap just started is answered with RESULT_OK, carrying the
		// registered URI as its data.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	// ---- J46 ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j46EnterpriseLogsIn() {
		// The login type has to be set before the login screen starts, because that screen reads
		// it at start; for "Business" the third-party login row is hidden.
		prefs().setLoginType("Business");
		LoginActivity login = start(LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.ll_third_part_login).getVisibility());
		type(login, R.id.edit_get_count, ENTERPRISE);
		type(login, R.id.edit_get_password, PASSWORD);
		click(login, R.id.btn_login);
		EnterpriceMainActivity main = follow(login, EnterpriceMainActivity.class);
		assertEquals("1", prefs().getEnterpriseID());
		assertEquals("Business", prefs().getLoginType());
		assertEquals(PASSWORD, prefs().getEnterprisePassword());
		// A successful login also sets the push alias under `jpush_sdk` to "enterprise_" plus the
		// company id, here "enterprise_1".
		assertEquals("enterprise_1", prefsOf("jpush_sdk").getString("alias", ""));
		assertEquals("长沙星火会展服务有限公司", text(main, R.id.txt_user_name));
		GridView grid = main.findViewById(R.id.mGridView);
		// NATIVE graphics mode gives real layout bounds, so this overlap check between the reward
		// button and the fifth grid label means something.
		assertFalse(overlap(main.findViewById(R.id.btn_reward), grid.getChildAt(4).findViewById(R.id.text_item)));
	}

	// ---- J48 ----

	@Test
	public void j48MainScreenAndCompanyProfile() {
		loginEnterprise(ENTERPRISE);
		EnterpriceMainActivity main = start(EnterpriceMainActivity.class);
		assertEquals("长沙星火会展服务有限公司", text(main, R.id.txt_user_name));
		assertEquals(ENTERPRISE, text(main, R.id.txt_user_phone_number));
		// The company main screen has exactly five grid entries; `publish` relies on entry 0 being
		// the publish action.
		assertEquals(5, ((GridView) main.findViewById(R.id.mGridView)).getAdapter().getCount());
		click(main, R.id.rl_uer_info_layout);
		CompletePersonalInfoActivity info = follow(main, CompletePersonalInfoActivity.class);
		// The profile loads after the screen opens, so the test waits for the company type before
		// it reads any of the other fields.
		awaitText(info, R.id.text_company_type, "会展活动");
		assertEquals("长沙星火会展服务有限公司", text(info, R.id.text_acti_detail_input_name));
		assertEquals("湖南省", text(info, R.id.text_input_province));
		assertEquals("长沙市", text(info, R.id.text_right_city));
		// For an existing company the confirm button is hidden; it shows only on the registration
		// and completion paths.
		assertEquals(View.GONE, info.findViewById(R.id.btn_acti_detail_confirm).getVisibility());
		click(info, R.id.btn_acti_detail_upload_img);
		galleryPick(info);
		awaitToast("上传成功");
		// After an icon upload, the store's icon holds a server upload path and the saved prefs
		// keep the same string.
		String icon = String.valueOf(store.enterprise(ENTERPRISE).get("icon"));
		assertTrue(icon, icon.contains("/xhl/upload/"));
		assertEquals(icon, prefs().getEnterpriseIcon());
	}

	// ---- J47 ----

	@Test
	public void j47RegisterACompany() {
		prefs().setLoginType("Business");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_register);
		EnterpriceRegisterActivity reg = follow(login, EnterpriceRegisterActivity.class);
		type(reg, R.id.edit_user_phone, "13900139000");
		click(reg, R.id.btn_get_message);
		awaitToast("获取成功，请等待！");
		// The verification code is whatever the fake server last issued for this phone number.
		type(reg, R.id.edit_get_code, store.lastCode("13900139000"));
		((CheckBox) reg.findViewById(R.id.chk_choose_agreement)).setChecked(true);
		click(reg, R.id.btn_next);
		awaitToast("验证成功！");
		ResetPasswordActivity pw = follow(reg, ResetPasswordActivity.class);
		assertEquals("下一步", text(pw, R.id.btn_get));
		type(pw, R.id.edit_input_password, "abc123");
		type(pw, R.id.edit_input_password_again, "abc123");
		click(pw, R.id.btn_get);
		CompletePersonalInfoActivity info = follow(pw, CompletePersonalInfoActivity.class);
		// the company form's checks: a city before its province, every missing field
		click(info, R.id.rl_detail_city);
		// Choosing a city before a province is refused with a toast and opens no list.
		awaitToast("请选择省份");
		click(info, R.id.btn_acti_detail_confirm);
		// An empty form is refused with a single toast that names every missing field after the
		// "请输入：" prefix; the loop checks each field in turn.
		String lack = ShadowToast.getTextOfLatestToast();
		for (String f : "公司性质,省,城市,营业执照,税务登记证,详细地址,公司名称,公司描述".split(",")) {
			assertTrue(lack, lack.startsWith("请输入：") && lack.contains(f));
		}
		click(info, R.id.rl_detail_type);
		// The test waits for the first picker dialog before `choose` acts on it.
		awaitDialog(CommonPickerDialog.class);
		choose("会展活动");
		click(info, R.id.rl_detail_province);
		choose("湖南省");
		click(info, R.id.rl_detail_city);
		choose("长沙市");
		type(info, R.id.edit_acti_detail_input_address, "天心区芙蓉南路1号");
		type(info, R.id.edit_acti_detail_input_name, "长沙晨光活动策划有限公司");
		type(info, R.id.edit_company_description, "策划校园活动。");
		// The logo, licence and tax certificate each go through the photo dialog and
		// `galleryPick`; `settled` lets each upload finish before the next dialog opens.
		for (int id : new int[] { R.id.btn_acti_detail_upload_img, R.id.img_business_license_upload,
				R.id.img_tax_registration_certificate_upload }) {
			click(info, id);
			galleryPick(info);
			settled();
		}
		click(info, R.id.btn_acti_detail_confirm);
		awaitToast("注册成功");
		follow(info, EnterpriceMainActivity.class);
		Map<String, Object> e = store.enterprise("13900139000");
		assertEquals("长沙晨光活动策划有限公司", e.get("companyName"));
		assertEquals("abc123", e.get("password"));
		// The picked city is stored as its area id, so 长沙市 becomes 430100, and the picked company
		// type becomes industry 5.
		assertEquals(430100L, e.get("areaId"));
		assertEquals(5L, e.get("industryId"));
		for (String k : "icon,licenceImage,taxImage".split(",")) {
			assertTrue(k, String.valueOf(e.get(k)).contains("/xhl/upload/"));
		}
		// Registration also logs the new company in: its store id and password end up in prefs.
		assertEquals(String.valueOf(e.get("id")), prefs().getEnterpriseID());
		assertEquals("abc123", prefs().getEnterprisePassword());
	}

	// ---- J49 ----

	/** Turns the date wheels of the latest dialog to "y-M-d". */
	static void date(String ymd) {
		// Only the wheels under `dp_start_picker` are used, and `range` relies on this even after
		// it switches to the end tab; wheels 0, 1 and 2 are taken as year, month and day.
		List<ScrollerNumberPicker> ws = wheels(dialog().findViewById(R.id.dp_start_picker), new ArrayList<ScrollerNumberPicker>());
		for (int i = 0; i < 3; i++) {
			// "2030-3-1" is split into "2030", "3" and "1", so each part must be written the way
			// the wheel lists it, without zero padding.
			spin(ws.get(i), ymd.split("-")[i]);
		}
	}

	/** Adds a work-time range through the 工作时间 dialog: start tab, end tab, OK. */
	static void range(Activity a, String from, String to) {
		// The work-time dialog opens from `tv_q_parttime_worktime`; the start tab is tapped first
		// so each date lands on its own side.
		click(a, R.id.tv_q_parttime_worktime);
		tap(dialog(), R.id.ll_dg_starttime);
		date(from);
		tap(dialog(), R.id.ll_dg_endtime);
		date(to);
		// OK can be refused, for example when the end comes before the start; the dialog then
		// stays open, and callers cancel it.
		tap(dialog(), R.id.btn_dialog_confir);
	}

	/** Opens the publish form from the main screen's grid (checkEnterprise first). */
	PublishPartTimeActivity publish(EnterpriceMainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.mGridView);
		// Grid entry 0 first runs the company check; `settled` lets that finish before the started
		// form is collected.
		clickRow(grid, 0);
		settled();
		final PublishPartTimeActivity pub = follow(main, PublishPartTimeActivity.class);
		// The work-type lists arrive after the form opens; choosing a type before they arrive
		// shows a network toast instead (see j49WorkTypeTappedBeforeTheTypesCame).
		idleUntil(() -> pub.workTypeList != null);
		return pub;
	}

	/** Fills a location row of the submit screen. */
	static void row(SubmitPartTimeActivity sub, int i, String district, String people, String address) {
		View row = ((ViewGroup) sub.findViewById(R.id.add_child)).getChildAt(i);
		// Province, city and district are chosen in that order, because each list depends on the
		// choice before it.
		row.findViewById(R.id.tv_q_parttime_province).performClick();
		choose("湖南省");
		row.findViewById(R.id.tv_q_parttime_city).performClick();
		choose("长沙市");
		row.findViewById(R.id.tv_q_parttime_area).performClick();
		choose(district);
		((TextView) row.findViewById(R.id.et_q_parttime_peoplecount)).setText(people);
		((TextView) row.findViewById(R.id.et_q_parttime_detailaddress)).setText(address);
	}

	@Test
	public void j49PublishAJob() {
		loginEnterprise(ENTERPRISE);
		PublishPartTimeActivity pub = publish(start(EnterpriceMainActivity.class));
		type(pub, R.id.et_q_parttime_title, "展会引导员");
		click(pub, R.id.rl_q_parttime_type);
		choose("客服");
		click(pub, R.id.rl_q_parttime_workproperty);
		choose("小时工");
		// Choosing 小时工 switches the pay unit to 元/小时.
		assertEquals("元/小时", text(pub, R.id.tv_q_parttime_moneytype));
		range(pub, "2030-3-10", "2030-3-12");
		click(pub, R.id.rl_q_parttime_validtime);
		date("2030-3-1");
		tap(dialog(), R.id.btn_dialog_confir);
		// The validity date is shown zero-padded: the wheels turned to 2030-3-1 give "2030-03-01".
		assertEquals("2030-03-01", text(pub, R.id.tv_q_parttime_validtime));
		String[][] lists = { { "rl_q_parttime_sex", "女" }, { "rl_q_parttime_age", "18-25" }, { "rl_q_parttime_height", "160以上" },
				{ "rl_q_parttime_study", "本科" }, { "rl_q_parttime_settlementmode", "周结" }, { "rl_q_parttime_outside", "场外" },
				{ "rl_q_parttime_isinterview", "否" } };
		for (String[] l : lists) {
			// The row ids are looked up by name at run time, so a typo in `lists` fails only when
			// this test runs.
			click(pub, pub.getResources().getIdentifier(l[0], "id", pub.getPackageName()));
			choose(l[1]);
		}
		type(pub, R.id.et_q_parttime_peoplecount, "3");
		type(pub, R.id.et_q_parttime_salay, "20");
		// Once headcount and pay are in, the form fills in the match line; the expected count
		// comes from the seeded data.
		awaitText(pub, R.id.tv_q_parttime_meetdemand, "1人满足需求");
		type(pub, R.id.et_q_parttime_workcontent, "引导观众入场。");
		type(pub, R.id.et_work_per_hour, "6");
		click(pub, R.id.btn_q_parttime_commit);
		SubmitPartTimeActivity sub = follow(pub, SubmitPartTimeActivity.class);
		// The locations screen opens with one row; tapping `tv_q_parttime_worktime` on it adds
		// another row, as the next steps do.
		awaitCount(sub.findViewById(R.id.add_child), 1);
		row(sub, 0, "岳麓区", "2", "麓谷大道1号");
		click(sub, R.id.tv_q_parttime_worktime);
		// This address has an ASCII comma; the stored job has the full-width "，" instead, as the
		// final assertion shows.
		row(sub, 1, "天心区", "1", "湘府路,2号");
		click(sub, R.id.tv_setting_text);
		awaitToast("发布兼职成功，请等待审核！");
		assertTrue(pub.isFinishing() && sub.isFinishing());
		// Each location row becomes its own job; the store seeds six, so the two new ones get ids
		// 7 and 8 and share the form's fields.
		Map<String, Object> a = store.job(7), b = store.job(8);
		assertEquals("展会引导员", b.get("name"));
		assertEquals(0L, a.get("status"));
		assertEquals("2030-03-10/2030-03-12", a.get("workTime"));
		assertEquals("2030-03-01", a.get("validityDate"));
		// These are the stored values for the choices above: pay 20, treatment 0 for hourly, 6
		// hours a day, sex 0 for 女, headcounts 2 and 1, 岳麓区 430104 and 天心区 430103, and isInterview
		// 0 for 否, while settlement and 场外 are stored as text.
		assertEquals(Arrays.asList(20L, 0L, 6L, 0L, 2L, 1L, 430104L, 430103L, "湘府路，2号", "周结", 0L, "场外"),
				Arrays.asList(a.get("money"), a.get("workTreatment"), a.get("workingHoursEveryDay"), a.get("sex"),
						a.get("recruitmentNum"), b.get("recruitmentNum"), a.get("areaId"), b.get("areaId"), b.get("address"),
						a.get("settlementType"), a.get("isInterview"), a.get("isOut")));
	}

	@Test
	public void j49PublishChecks() {
		loginEnterprise(ENTERPRISE);
		PublishPartTimeActivity pub = publish(start(EnterpriceMainActivity.class));
		click(pub, R.id.btn_q_parttime_commit);
		String lack = ShadowToast.getTextOfLatestToast();
		// An empty form is refused with a single toast that lists each missing field after "请填写[".
		for (String f : "兼职类型,工作性质,是否面试,标题,工作时间,性别,年龄,学历,结算方式,工作内容,待遇".split(",")) {
			assertTrue(lack, lack.startsWith("请填写[") && lack.contains(f));
		}
		click(pub, R.id.rl_q_parttime_workproperty);
		choose("小时工");
		click(pub, R.id.btn_q_parttime_commit);
		// Once 小时工 is chosen, hours per day becomes required, and the form starts nothing while it
		// is empty.
		awaitToast("请填写每天工作小时数");
		assertNull(shadowOf(pub).getNextStartedActivity());
		SubmitPartTimeActivity sub = submitScreen();
		click(sub, R.id.tv_setting_text);
		// Publishing an empty row and adding a row after an empty one give two different toasts,
		// "或" and "和".
		awaitToast("请填写招聘人数或详细地址");
		click(sub, R.id.tv_q_parttime_worktime);
		awaitToast("请填写招聘人数和详细地址");
		View row = ((ViewGroup) sub.findViewById(R.id.add_child)).getChildAt(0);
		((TextView) row.findViewById(R.id.et_q_parttime_peoplecount)).setText("2");
		((TextView) row.findViewById(R.id.et_q_parttime_detailaddress)).setText("麓谷大道1号");
		click(sub, R.id.tv_q_parttime_worktime);
		// Once the row has a headcount and address, adding another row still needs a district, and
		// publishing needs a region.
		awaitToast("请选择区域");
		click(sub, R.id.tv_setting_text);
		awaitToast("请选择地区");
		// Nothing was published: the table still holds only the six seeded jobs.
		assertEquals(6, store.table("parttimes").size());
	}

	@Test
	public void j49PickingAnotherProvinceOrCityKeepsTheFirstOnesLists() {
		loginEnterprise(ENTERPRISE);
		PublishPartTimeActivity pub = publish(start(EnterpriceMainActivity.class));
		int province = R.id.tv_q_parttime_province, city = R.id.tv_q_parttime_city;
		// the areas come in a request of their own, which may answer after the work types
		idleUntil(() -> {
			// The province dialog is opened and dismissed until its first wheel lists 湖南省, so the
			// loop below starts with the area lists present.
			click(pub, province);
			boolean listed = wheels(dialog().getWindow().getDecorView(), new ArrayList<ScrollerNumberPicker>()).get(0)
					.getData().contains("湖南省");
			dialog().dismiss();
			return listed;
		});
		// The sequence chooses a city twice, changes the province, goes back to it, and then
		// chooses a city and a district; each click must open a list and not a "choose
		// province/city first" toast.
		int[] ids = { province, city, city, province, province, city, R.id.tv_q_parttime_area };
		String[] picks = { "湖南省", "长沙市", "株洲市", "广东省", "湖南省", "长沙市", "岳麓区" };
		for (int i = 0; i < ids.length; i++) {
			click(pub, ids[i]);
			assertTrue(picks[i], dialog().isShowing()); // a list to pick from, not "请选择省份"/"请选择城市"
			choose(picks[i]);
		}
		assertEquals("湖南省 长沙市 岳麓区", text(pub, R.id.tv_q_parttime_province) + " " + text(pub, R.id.tv_q_parttime_city) + " "
				+ text(pub, R.id.tv_q_parttime_area));
	}

	@Test
	public void j49WorkTypeTappedBeforeTheTypesCame() {
		loginEnterprise(ENTERPRISE);
		// `idleFor` lets the type request fail against the closed port before the tap.
		System.setProperty("xhl.server", "http://127.0.0.1:1"); // nothing answers
		PublishPartTimeActivity pub = start(PublishPartTimeActivity.class);
		idleFor(500);
		click(pub, R.id.rl_q_parttime_workproperty);
		awaitToast("请检查网络");
	}

	/** The locations screen, as the form opens it for a new job, with its first location row. */
	SubmitPartTimeActivity submitScreen() {
		// The bean carries only the fields these checks need, under the extra "cBean", as the form
		// would send them.
		ReleaseJobBean job = new ReleaseJobBean();
		job.name = "展会引导员";
		job.workTime = "2030-03-10/2030-03-12";
		job.money = "100";
		job.workTreatment = "1";
		job.sex = "1";
		SubmitPartTimeActivity sub = start(SubmitPartTimeActivity.class,
				new Intent(app(), SubmitPartTimeActivity.class).putExtra("cBean", job));
		awaitCount(sub.findViewById(R.id.add_child), 1);
		return sub;
	}

	/** The locations screen over the form, with two locations filled in. */
	SubmitPartTimeActivity locations() {
		// The form is started under the locations screen, as it is when a real user reaches it.
		loginEnterprise(ENTERPRISE);
		start(PublishPartTimeActivity.class);
		SubmitPartTimeActivity sub = submitScreen();
		row(sub, 0, "岳麓区", "2", "麓谷大道1号");
		// Tapping `tv_q_parttime_worktime` adds the second row that `row(sub, 1, …)` then fills.
		click(sub, R.id.tv_q_parttime_worktime);
		row(sub, 1, "天心区", "1", "湘府路2号");
		return sub;
	}

	static View locationRow(SubmitPartTimeActivity sub, int i) {
		return ((ViewGroup) sub.findViewById(R.id.add_child)).getChildAt(i);
	}

	/** area id and headcount of each job published since the seed. */
	String published() {
		String s = "";
		// `subList(6, …)` skips the six seeded jobs; each job that follows adds
		// "areaId:recruitmentNum ", giving for example "430104:2 430103:1".
		for (Map<String, Object> j : store.table("parttimes").subList(6, store.table("parttimes").size())) {
			s += j.get("areaId") + ":" + j.get("recruitmentNum") + " ";
		}
		// `trim` drops the last space; when nothing was published the result is "".
		return s.trim();
	}

	@Test
	public void j49DeletedLocationIsNotPublished() {
		SubmitPartTimeActivity sub = locations();
		// After the second row is deleted, a new row is added, takes index 1, and is filled with
		// 芙蓉区 (430102); only it and the first row are published.
		locationRow(sub, 1).findViewById(R.id.tv_q_parttime_delete).performClick();
		click(sub, R.id.tv_q_parttime_worktime);
		row(sub, 1, "芙蓉区", "3", "五一大道3号");
		click(sub, R.id.tv_setting_text);
		awaitToast("发布兼职成功，请等待审核！");
		assertEquals("430104:2 430102:3", published());
	}

	/** Sets the first location's headcount to count, publishes, awaits toast; the jobs published. */
	String publishWithFirstHeadcount(String count, String toast) {
		SubmitPartTimeActivity sub = locations();
		((TextView) locationRow(sub, 0).findViewById(R.id.et_q_parttime_peoplecount)).setText(count);
		click(sub, R.id.tv_setting_text);
		awaitToast(toast);
		return published();
	}

	@Test
	public void j49EditingAnEarlierLocationLeavesTheLastOne() {
		// The new headcount 5 reaches the first job and the second stays at 1.
		assertEquals("430104:5 430103:1", publishWithFirstHeadcount("5", "发布兼职成功，请等待审核！"));
	}

	@Test
	public void j49AnotherDistrictForAnEarlierLocationLeavesTheLastOne() {
		SubmitPartTimeActivity sub = locations();
		// Choosing 芙蓉区 again for row 0 changes the first job to 430102 and leaves the second at
		// 天心区 430103.
		row(sub, 0, "芙蓉区", "2", "麓谷大道1号");
		click(sub, R.id.tv_setting_text);
		awaitToast("发布兼职成功，请等待审核！");
		assertEquals("430102:2 430103:1", published());
	}

	@Test
	public void j49ClearedHeadcountOfASavedLocation() {
		// A cleared headcount in the saved first row blocks publishing entirely, so no jobs are
		// added.
		assertEquals("", publishWithFirstHeadcount("", "请填写招聘人数和详细地址"));
	}

	// ---- J50 ----

	@Test
	public void j50CompleteTheCompanyInformation() {
		// Removing the licence image from the store makes the company incomplete, so the publish
		// entry shows a dialog instead of the form.
		store.enterprise(ENTERPRISE).remove("licenceImage");
		loginEnterprise(ENTERPRISE);
		EnterpriceMainActivity main = start(EnterpriceMainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.mGridView);
		clickRow(grid, 0);
		awaitDialog(NoTitleDialog.class);
		assertEquals("请先完善信息后再发布兼职", text(dialog(), R.id.tv_notitle_msg));
		tap(dialog(), R.id.btn_notitle_confir);
		CompletePersonalInfoActivity info = follow(main, CompletePersonalInfoActivity.class);
		awaitText(info, R.id.text_company_type, "会展活动");
		// On this path the company name is an editable field, where j48 reads it from a text view.
		assertEquals("长沙星火会展服务有限公司", text(info, R.id.edit_acti_detail_input_name));
		click(info, R.id.btn_acti_detail_confirm);
		awaitToast("请输入：[营业执照]");
		click(info, R.id.img_business_license_upload);
		// This is the camera path: the result carries a bitmap in the "data" extra instead of a
		// URI.
		tap(dialog(), R.id.btn_takephoto1);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		settled();
		// another province clears the city, which the form then asks for
		click(info, R.id.rl_detail_province);
		choose("广东省");
		click(info, R.id.btn_acti_detail_confirm);
		// The province change clears the city, so confirming now asks only for the city.
		awaitToast("请输入：[城市]");
		click(info, R.id.rl_detail_city);
		choose("广州市");
		type(info, R.id.edit_acti_detail_input_name, "长沙星火会展有限公司");
		click(info, R.id.btn_acti_detail_confirm);
		awaitToast("修改成功");
		assertTrue(info.isFinishing());
		Map<String, Object> e = store.enterprise(ENTERPRISE);
		assertEquals("长沙星火会展有限公司", e.get("companyName"));
		// 广州市 is stored as 440100, and the new name also reaches prefs.
		assertEquals(440100L, e.get("areaId"));
		assertTrue(String.valueOf(e.get("licenceImage")).contains("/xhl/upload/"));
		assertEquals("长沙星火会展有限公司", prefs().getEnterpriseCompanyName());
		// With the profile complete, grid entry 0 now opens the form.
		publish(main);
		// a blacklisted company only sees the dialog
		e.put("blacklisted", true);
		// The started-activity queue is emptied, so the final null check sees only what the
		// blacklisted tap starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the camera above
		}
		clickRow(grid, 0);
		awaitDialog(NoTitleDialog.class);
		assertEquals("您的企业已被列入黑名单，不能发布兼职", text(dialog(), R.id.tv_notitle_msg));
		tap(dialog(), R.id.btn_notitle_confir);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---- J63 ----

	@Test
	public void j63ADatePickerSetToFebruaryOffersItsDays() {
		DatePicker picker = new DatePicker(app());
		// With 2026 - 2015 as the first argument and 1 as the second, the test name ties this to
		// February 2026; that is not a leap year, so the third wheel has 28 days.
		picker.setData(2026 - 2015, 1, 0);
		assertEquals(28, wheels(picker, new ArrayList<ScrollerNumberPicker>()).get(2).getData().size());
	}

	@Test
	public void j63DatePickers() {
		loginEnterprise(ENTERPRISE);
		PublishPartTimeActivity pub = publish(start(EnterpriceMainActivity.class));
		click(pub, R.id.rl_q_parttime_validtime);
		tap(dialog(), R.id.btn_dialog_confir);
		// Confirming without turning the wheels gives today's date in yyyy-MM-dd, so the picker
		// opens on today.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(pub, R.id.tv_q_parttime_validtime));
		click(pub, R.id.rl_q_parttime_validtime);
		List<ScrollerNumberPicker> ws = wheels(dialog().findViewById(R.id.dp_start_picker), new ArrayList<ScrollerNumberPicker>());
		date("2028-2-1");
		// The day wheel follows year and month: February 2028 has 29 days, February 2027 has 28,
		// and April has 30.
		assertEquals(29, ws.get(2).getData().size());
		spin(ws.get(0), "2027");
		assertEquals(28, ws.get(2).getData().size());
		spin(ws.get(1), "4");
		assertEquals(30, ws.get(2).getData().size());
		tap(dialog(), R.id.btn_dialog_cancel);
		// work-time ranges: the end before the start, a range overlapping another; tapping a range removes it
		range(pub, "2030-3-12", "2030-3-10");
		// An end before the start is refused with a toast, and the dialog stays open until it is
		// cancelled.
		awaitToast("开始时间必须早于结束时间");
		tap(dialog(), R.id.btn_dialog_cancel);
		range(pub, "2030-3-10", "2030-3-12");
		range(pub, "2030-3-20", "2030-3-20");
		// 3-12 to 3-15 shares the day 3-12 with the first range, and that shared day already
		// counts as overlap.
		range(pub, "2030-3-12", "2030-3-15");
		awaitToast("选择的时间存在重复时段");
		ListView times = (ListView) pub.findViewById(R.id.ls_publishparttime_worktime);
		assertEquals(2, times.getAdapter().getCount());
		// Tapping a range row removes it, which leaves only 3-20.
		clickRow(times, 0);
		assertEquals(1, times.getAdapter().getCount());
		// Rows show both ends zero-padded with an en dash between them.
		assertEquals("2030-03-20 – 2030-03-20", ((TextView) times.getAdapter().getView(0, null, times)).getText().toString());
		// the dialog opens on the end tab: the end date set there stays when the start tab is chosen next
		click(pub, R.id.tv_q_parttime_worktime);
		date("2030-4-12");
		tap(dialog(), R.id.ll_dg_starttime);
		date("2030-4-10");
		tap(dialog(), R.id.btn_dialog_confir);
		assertEquals(2, times.getAdapter().getCount());
		// The new range is added after the existing one, so it sits in row 1.
		assertEquals("2030-04-10 – 2030-04-12", ((TextView) times.getAdapter().getView(1, null, times)).getText().toString());
	}
}
