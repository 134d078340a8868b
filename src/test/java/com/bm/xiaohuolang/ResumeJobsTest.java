/*
 * Drives the member's resume screens under Robolectric: viewing the resume, filling in and
 * checking the personal form, changing the avatar by camera or gallery, editing salary, work
 * types, occupations, industries and work place, the work experience list, and the wheel dialogs
 * on their own. The helpers pick, row, ticked and check work on whatever is on screen: pick turns
 * up to two wheels of the newest dialog, and check clicks the check box of a row found by its
 * visible text, which toggles it. Each test logs in, changes the store where needed, starts a
 * screen and waits for the store's answer before asserting on both the views and the store.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.logic.mine.BaseDetailJobIntentActivity;
import com.bm.xiaohuolang.logic.mine.JobHuntIntentActivity;
import com.bm.xiaohuolang.logic.mine.LookOverResumeActivity;
import com.bm.xiaohuolang.logic.mine.MyWorkExpActivity;
import com.bm.xiaohuolang.logic.mine.UserInfoDetailActivity;
import com.bm.xiaohuolang.logic.mine.WorkPlaceSelectActivity;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.DialogPicker;
import com.bm.xiaohuolang.views.ScrollerNumberPicker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** [resume] J22–J28 with the wheel pickers J61, J62. */
public class ResumeJobsTest extends AppTestBase {

	/** Opens the wheel dialog of a row (CommonPickerDialog), turns its one or two wheels and confirms. */
	private static void pick(Activity a, int row, int... turns) {
		click(a, row);
		Dialog dlg = dialog();
		// turns[0] goes to the first wheel and turns[1] to the second, so at most two turns can be
		// given.
		int[] wheels = { R.id.dialogpicker_first, R.id.dialogpicker_second };
		for (int i = 0; i < turns.length; i++) {
			// For example, pick(d, R.id.rl_detail_birthday, 2, 7) moves the year wheel two items
			// and the month wheel seven, taking 1990-4 to 1992-11; a negative turn such as -2
			// moves back.
			spin(dlg.findViewById(wheels[i]).findViewById(R.id.picker), turns[i]);
		}
		tap(dlg, R.id.btn_dialog_confir);
	}

	/** The row of a list or grid of check boxes (txt_item_job_intent) that reads name. */
	private static View row(ViewGroup list, String name) {
		// Only the children laid out now are searched, and the text must match exactly, so a row
		// scrolled off screen counts as missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			if (name.equals(text(r, R.id.txt_item_job_intent))) {
				return r;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static boolean ticked(ViewGroup list, String name) {
		return ((CheckBox) row(list, name).findViewById(R.id.chk_item_job_intent)).isChecked();
	}

	private static void check(ViewGroup list, String... names) {
		for (String n : names) {
			// performClick toggles the box, so calling check on a ticked row unticks it, as j26
			// and j27 need.
			row(list, n).findViewById(R.id.chk_item_job_intent).performClick();
			// The 50 ms idle lets each click's handlers run before the next click, because one
			// tick can change other rows; ticking a province in j27 clears its cities.
			idleFor(50);
		}
	}

	@Test
	public void j22ViewMyResumeThenEdit() {
		loginMember(MEMBER);
		LookOverResumeActivity a = start(LookOverResumeActivity.class);
		awaitShown(a, R.id.txt_resume_user_name);
		assertEquals("李小明", text(a, R.id.txt_resume_user_name));
		assertEquals("13800138001", text(a, R.id.txt_resume_phone_num));
		assertEquals("1995-6", text(a, R.id.text_resume_user_birthday));
		assertEquals("持有健康证", text(a, R.id.text_resume_health_state));
		assertEquals("湖南省长沙市 岳麓区桃子湖路1号", text(a, R.id.text_resume_address));
		assertEquals("小时工 , 日结工 ", text(a, R.id.text_resume_property));
		assertEquals("长沙市 , 场内", text(a, R.id.text_resume_work_place));
		assertEquals("零售 ", text(a, R.id.text_resume_industry));
		assertEquals("120元/天,15元/小时", text(a, R.id.text_resume_expected_salary));
		// Only the end is compared because the preference holds a longer string that ends in the
		// stored photo path.
		assertTrue(prefs().getUserIcon().endsWith((String) store.member(MEMBER).get("photo")));

		click(a, R.id.tv_setting_text);
		UserInfoDetailActivity d = follow(a, UserInfoDetailActivity.class);
		assertEquals("李小明", text(d, R.id.edit_acti_detail_input_name));
		assertEquals("男", text(d, R.id.text_info_sex));
		assertEquals("本科", text(d, R.id.text_info_educational));
		assertEquals("湖南省长沙市", text(d, R.id.text_info_live_where));
	}

	@Test
	public void j23FillInMyResumeWithWheelsAndCityPicker() throws Exception {
		loginMember(MEMBER);
		final UserInfoDetailActivity d = start(UserInfoDetailActivity.class);
		// The phone field starts out holding the login phone.
		assertEquals(MEMBER, text(d, R.id.edit_acti_detail_change_phone));
		type(d, R.id.edit_acti_detail_input_name, "王小红");
		type(d, R.id.edit_acti_detail_height, "162");
		type(d, R.id.edit_acti_detail_weight, "48");
		type(d, R.id.edit_acti_detail_Professional, "湖南大学");
		pick(d, R.id.rl_detail_sex, 1); // 男 → 女
		pick(d, R.id.rl_detail_birthday, 2, 7); // 1990-4 → 1992-11
		pick(d, R.id.rl_detail_is_have_health_card, 1); // 有 → 无
		pick(d, R.id.rl_detail_educational, -2); // 本科 → 高中（中专）
		pick(d, R.id.rl_detail_is_working, 1); // 上学 → 已上班
		// All five wheel choices are read back from the form's text views at once.
		assertEquals("女 1992-11 无 高中（中专） 已上班", text(d, R.id.text_info_sex) + " " + text(d, R.id.text_info_birth) + " "
				+ text(d, R.id.text_info_health_card) + " " + text(d, R.id.text_info_educational) + " "
				+ text(d, R.id.text_info_is_working));

		// leverArea is read by reflection because no view shows when the area list has arrived,
		// and the city dialog is opened only after the field is non-null.
		final Field cities = UserInfoDetailActivity.class.getDeclaredField("leverArea");
		cities.setAccessible(true);
		idleUntil(() -> {
			try {
				return cities.get(d) != null; // loadAreaList answered
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		click(d, R.id.rl_detail_live_where);
		Dialog city = dialog();
		spin(city.findViewById(R.id.first_picker), 1); // 湖南省 → 广东省: its cities come in
		spin(city.findViewById(R.id.second_picker), 1); // 广州市 → 深圳市
		((TextView) city.findViewById(R.id.edit_detail_address_input)).setText("南山区科技园");
		tap(city, R.id.btn_dialog_confir);
		// Only the province and the city appear in this text view; the typed address is saved
		// apart as nowAddress.
		assertEquals("广东省深圳市", text(d, R.id.text_info_live_where));

		click(d, R.id.btn_acti_detail_confirm);
		// Saving succeeds when the form starts the next screen, and that is what awaitStarted
		// waits for.
		awaitStarted(d);
		Map<String, Object> m = store.member(MEMBER);
		// The fields are joined with "|": sex 0 after picking 女, healthy 0 after 无, areaId 440300
		// for the city picked, and nowAddress stored with a leading space while majorName is
		// stored with a trailing one.
		assertEquals("王小红|0|1992-11|0|440300| 南山区科技园|162|48|湖南大学 ", m.get("name") + "|" + m.get("sex") + "|"
				+ m.get("birthDay") + "|" + m.get("healthy") + "|" + m.get("areaId") + "|" + m.get("nowAddress") + "|"
				+ m.get("high") + "|" + m.get("weigth") + "|" + m.get("majorName"));
		// A successful save also updates the nickname held in preferences.
		assertEquals("王小红", prefs().getUserNickName());
		LookOverResumeActivity r = follow(d, LookOverResumeActivity.class);
		awaitShown(r, R.id.txt_resume_user_name);
		assertEquals("王小红", text(r, R.id.txt_resume_user_name));
		// The resume joins the province-and-city text and the address with a single space.
		assertEquals("广东省深圳市 南山区科技园", text(r, R.id.text_resume_address));
		assertEquals("没有健康证", text(r, R.id.text_resume_health_state));
		assertEquals("高中（中专）", text(r, R.id.text_resume_edu_name));
		assertEquals("已上班", text(r, R.id.text_resume_work_state));
	}

	@Test
	public void j23SavingWithoutANewPhotoKeepsTheAvatar() {
		loginMember(MEMBER);
		LookOverResumeActivity a = start(LookOverResumeActivity.class);
		awaitShown(a, R.id.txt_resume_user_name);
		// The icon is captured before saving so it can be compared with the preference afterwards.
		String icon = prefs().getUserIcon();
		assertTrue(icon.endsWith((String) store.member(MEMBER).get("photo")));
		click(a, R.id.tv_setting_text);
		UserInfoDetailActivity d = follow(a, UserInfoDetailActivity.class);
		click(d, R.id.btn_acti_detail_confirm);
		awaitStarted(d);
		assertEquals(icon, prefs().getUserIcon());
	}

	@Test
	public void j23FormChecksPhoneThenListsMissingFields() {
		loginMember(MEMBER);
		UserInfoDetailActivity d = start(UserInfoDetailActivity.class);
		// A ten-digit phone, one short of eleven, is rejected before any missing-field check runs.
		type(d, R.id.edit_acti_detail_change_phone, "1380013800");
		click(d, R.id.btn_acti_detail_confirm);
		awaitToast("请填写正确的手机号");
		type(d, R.id.edit_acti_detail_change_phone, MEMBER);
		type(d, R.id.edit_acti_detail_input_name, "王小红");
		click(d, R.id.btn_acti_detail_confirm);
		// The latest toast is read directly, because its text is checked piece by piece rather
		// than matched whole.
		idleFor(50);
		String t = ShadowToast.getTextOfLatestToast();
		assertTrue(t, t.startsWith("请填写完整信息:[") && !t.contains("姓名") && !t.contains("电话号码"));
		// Every field still empty must be named in the list.
		for (String f : "生日,现居住地址,学历,工作状态,性别,身高,体重,是否有健康证".split(",")) {
			assertTrue(t, t.contains(f));
		}
		// a field filled since is no longer listed
		pick(d, R.id.rl_detail_birthday, 2, 7);
		click(d, R.id.btn_acti_detail_confirm);
		idleFor(50);
		t = ShadowToast.getTextOfLatestToast();
		assertTrue(t, t.contains("学历") && !t.contains("生日"));
		// A failed check saves nothing, so the store keeps the old name.
		assertEquals("李小明", store.member(MEMBER).get("name"));
	}

	@Test
	public void j23ContactPhoneIsCheckedWithItsCode() {
		loginMember(MEMBER);
		UserInfoDetailActivity d = start(UserInfoDetailActivity.class);
		click(d, R.id.rl_info_contact);
		Dialog c = dialog();
		((TextView) c.findViewById(R.id.edit_dialog_phonenum)).setText("13900139000");
		tap(c, R.id.btn_dialog_get_message);
		awaitToast("获取成功，请等待！");
		((TextView) c.findViewById(R.id.edit_dialog_code)).setText(store.lastCode("13900139000"));
		tap(c, R.id.btn_dialog_confir);
		awaitToast("验证成功！");
		assertEquals("13900139000", text(d, R.id.text_info_contact));
		// saving reads the phone from the form's phone field
		assertEquals("13900139000", text(d, R.id.edit_acti_detail_change_phone));
	}

	@Test
	public void j24ChangeMyAvatarFromCameraAndGallery() throws Exception {
		loginMember(MEMBER);
		UserInfoDetailActivity d = start(UserInfoDetailActivity.class);
		click(d, R.id.img_acti_detail_face);
		tap(dialog(), R.id.btn_takephoto1);
		Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// receiveResult delivers a 60x60 bitmap under "data", the way a camera result carries a
		// thumbnail.
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
		awaitToast("上传成功");
		String photo = (String) store.member(MEMBER).get("photo");
		// The photo URL's path must name a file the store received as an upload.
		assertNotNull(store.upload(new URL(photo).getPath()));
		assertEquals(photo, prefs().getUserIcon());
		// The first broadcast the app sends after the upload carries this action.
		assertEquals("com.bm.jpush.refresh.icon",
				shadowOf(app()).getBroadcastIntents().get(0).getAction());

		// The reset makes the awaitToast below match the second upload rather than the first
		// "上传成功".
		ShadowToast.reset();
		click(d, R.id.btn_acti_detail_upload_img);
		tap(dialog(), R.id.btn_takephoto2);
		Intent gallery = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery returns a content URI, and the screen then asks for a crop; the crop's
		// result carries the 340x340 bitmap that gets uploaded.
		shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(d).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
		awaitToast("上传成功");
		String second = (String) store.member(MEMBER).get("photo");
		assertTrue(!second.equals(photo) && store.upload(new URL(second).getPath()) != null);
		assertEquals(second, prefs().getUserIcon());
	}

	@Test
	public void j24APhotoResultWithoutAPictureUploadsNothing() {
		// loginMember returns the member row, so the photo is remembered before anything happens.
		Object photo = loginMember(MEMBER).get("photo");
		UserInfoDetailActivity d = start(UserInfoDetailActivity.class);
		click(d, R.id.img_acti_detail_face);
		tap(dialog(), R.id.btn_takephoto1);
		// This camera result carries no "data" extra.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		click(d, R.id.btn_acti_detail_upload_img);
		tap(dialog(), R.id.btn_takephoto2);
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// This crop result also carries no bitmap.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		idleFor(500);
		// After both empty results the newest dialog is not showing and the stored photo is
		// unchanged, so nothing was uploaded.
		assertFalse(dialog().isShowing());
		assertEquals(photo, store.member(MEMBER).get("photo"));
	}

	@Test
	public void j25ExpectedSalary() {
		loginMember(MEMBER);
		JobHuntIntentActivity j = start(JobHuntIntentActivity.class);
		awaitShown(j, R.id.edit_job_intent_expect_salary1);
		assertEquals("15", text(j, R.id.edit_job_intent_expect_salary));
		assertEquals("120", text(j, R.id.edit_job_intent_expect_salary1));
		// Emptying the hourly field blocks the save.
		type(j, R.id.edit_job_intent_expect_salary, "");
		click(j, R.id.btn_job_intent_confirm);
		awaitToast("请填写期望薪资。");
		type(j, R.id.edit_job_intent_expect_salary, "20");
		type(j, R.id.edit_job_intent_expect_salary1, "150");
		click(j, R.id.btn_job_intent_confirm);
		awaitToast("期望薪资已保存");
		assertEquals(20L, store.member(MEMBER).get("hopeSalaryHour"));
		LookOverResumeActivity r = follow(j, LookOverResumeActivity.class);
		awaitShown(r, R.id.text_resume_expected_salary);
		// The resume shows the daily rate first, then the hourly rate.
		assertEquals("150元/天,20元/小时", text(r, R.id.text_resume_expected_salary));
	}

	@Test
	public void j26WorkTypesOccupationsIndustries() {
		loginMember(MEMBER);
		JobHuntIntentActivity j = start(JobHuntIntentActivity.class);
		awaitShown(j, R.id.edit_job_intent_expect_salary1);
		// Rows 0, 2 and 3 of the intent list open the work type, occupation and industry grids;
		// row 1 is the work place screen tested in j27.
		int[] rows = { 0, 2, 3 };
		String[][] picks = { { "小时工", "寒假工" }, { "临促", "家教" }, { "零售", "物流" } };
		for (int i = 0; i < rows.length; i++) {
			clickRow(j.findViewById(R.id.list_job_intent), rows[i]);
			BaseDetailJobIntentActivity b = follow(j, BaseDetailJobIntentActivity.class);
			final ViewGroup grid = (ViewGroup) b.findViewById(R.id.mGridView_job_intent);
			idleUntil(() -> grid.getChildCount() > 0);
			// Each grid's first pick starts ticked, so check unticks it, and the second pick then
			// ticks a new entry.
			assertTrue(ticked(grid, picks[i][0]));
			check(grid, picks[i][0]);
			if (i == 2) { // the only industry unchecked: nothing chosen
				click(b, R.id.btn_base_job_intent_confirm);
				awaitToast("请选择");
			}
			check(grid, picks[i][1]);
			click(b, R.id.btn_base_job_intent_confirm);
			awaitToast("修改成功");
			assertTrue(b.isFinishing());
			// The reset stops this round's "修改成功" toast from satisfying the next round's wait.
			ShadowToast.reset();
		}
		Map<String, Object> m = store.member(MEMBER);
		// Each list is stored as ids in order, and the resume turns them back into names.
		assertEquals(Arrays.asList(2L, 3L), m.get("workTypeIds"));
		assertEquals(Arrays.asList(2L, 5L), m.get("parttimeTypeIds"));
		assertEquals(Arrays.asList(6L), m.get("industryIds"));
		LookOverResumeActivity r = start(LookOverResumeActivity.class);
		awaitShown(r, R.id.txt_resume_user_name);
		// The resume joins the names with " , ", and each part ends in a space.
		assertEquals("日结工 , 寒假工 |客服 , 家教 |物流 ", text(r, R.id.text_resume_property) + "|"
				+ text(r, R.id.text_resume_occupation) + "|" + text(r, R.id.text_resume_industry));
	}

	@Test
	public void j27WorkPlace() {
		loginMember(MEMBER);
		JobHuntIntentActivity j = start(JobHuntIntentActivity.class);
		awaitShown(j, R.id.edit_job_intent_expect_salary1);
		clickRow(j.findViewById(R.id.list_job_intent), 1);
		WorkPlaceSelectActivity w = follow(j, WorkPlaceSelectActivity.class);
		ViewGroup place = (ViewGroup) w.findViewById(R.id.list_place_outside_or_inside);
		ViewGroup province = (ViewGroup) w.findViewById(R.id.list_work_province);
		final ViewGroup city = (ViewGroup) w.findViewById(R.id.list_work_city);
		// The city list fills last, so once it has rows every list is ready.
		idleUntil(() -> city.getChildCount() > 0);
		assertTrue(ticked(place, "场内"));
		// Unticking the only ticked place leaves nothing chosen, which the confirm button rejects.
		check(place, "场内");
		click(w, R.id.btn_base_job_intent_confirm);
		awaitToast("请选择");
		check(province, "广东省");
		check(city, "深圳市");
		check(place, "场外");
		click(w, R.id.btn_base_job_intent_confirm);
		awaitToast("修改成功");
		// The city id is saved together with the place now ticked.
		assertEquals(440300L, store.member(MEMBER).get("workAreaId"));
		assertEquals("场外", store.member(MEMBER).get("isOut"));
	}

	/** Member 1 applied to the job, was hired and started work there. */
	private static void worked(int job) throws Exception {
		call("doRegistration", "memberId=1&partTimeId=" + job);
		call("justPassWork", "memberIds=1&partTimeIds=" + job);
		call("sureWorkOn", "memberIds=1&partTimeIds=" + job + "&statusIds=6&YESNO=1");
	}

	@Test
	public void j27ACityOfTheFirstListIsSaved() {
		// Setting workAreaId on the returned member row changes the stored area before the screen
		// opens, and the intent carries the same id as an int.
		loginMember(MEMBER).put("workAreaId", 440300L); // 深圳市
		WorkPlaceSelectActivity w = start(WorkPlaceSelectActivity.class, new Intent(app(), WorkPlaceSelectActivity.class)
				.putExtra("isOut", "场内").putExtra("workAreaId", 440300));
		final ViewGroup city = (ViewGroup) w.findViewById(R.id.list_work_city);
		idleUntil(() -> city.getChildCount() > 0);
		// a city of the list first shown (湖南省's), its province not tapped
		check(city, "株洲市");
		click(w, R.id.btn_base_job_intent_confirm);
		awaitToast("修改成功");
		// The ticked city's id is saved even though its province was never tapped.
		assertEquals(430200L, store.member(MEMBER).get("workAreaId"));
	}

	@Test
	public void j27AnotherProvinceSavesOnlyACityTickedUnderIt() {
		loginMember(MEMBER); // work area 430100 长沙市
		WorkPlaceSelectActivity w = start(WorkPlaceSelectActivity.class, new Intent(app(), WorkPlaceSelectActivity.class)
				.putExtra("isOut", "场内").putExtra("workAreaId", 430100));
		ViewGroup province = (ViewGroup) w.findViewById(R.id.list_work_province);
		final ViewGroup city = (ViewGroup) w.findViewById(R.id.list_work_city);
		idleUntil(() -> city.getChildCount() > 0);
		// The stored area 430100 opens with its province and city ticked.
		assertTrue(ticked(province, "湖南省") && ticked(city, "长沙市"));
		check(province, "广东省");
		// Ticking another province unticks the old one and leaves none of its cities ticked.
		assertFalse(ticked(province, "湖南省") || ticked(city, "广州市") || ticked(city, "深圳市"));
		click(w, R.id.btn_base_job_intent_confirm);
		awaitToast("请选择城市");
		ShadowToast.reset();
		check(city, "深圳市");
		// Going back to 湖南省 drops the 深圳市 tick, so the confirm still asks for a city.
		check(province, "湖南省");
		click(w, R.id.btn_base_job_intent_confirm);
		awaitToast("请选择城市");
		// The extra idle shows that the screen does not finish later, and the stored area stays
		// 430100.
		idleFor(300);
		assertFalse(w.isFinishing());
		assertEquals(430100L, store.member(MEMBER).get("workAreaId"));
	}

	@Test
	public void j28MyWorkExperience() throws Exception {
		loginMember(MEMBER);
		worked(2);
		MyWorkExpActivity a = start(MyWorkExpActivity.class);
		final ViewGroup list = ((PullToRefreshListView) a.findViewById(R.id.lv_show_work_exp)).getRefreshableView();
		idleUntil(() -> list.findViewById(R.id.name) != null);
		assertEquals("会展中心客服", text(list, R.id.name));
		Map<String, Object> started = store.application(1, 2);
		// The time shown equals the enrollDate of the third history row of member 1's application
		// to job 2.
		assertEquals(((Map<?, ?>) ((java.util.List<?>) started.get("rows")).get(2)).get("enrollDate"), text(list, R.id.time));
	}

	@Test
	public void j28MyWorkExperienceReloadsWhenPulledDown() throws Exception {
		loginMember(MEMBER);
		worked(2);
		MyWorkExpActivity a = start(MyWorkExpActivity.class);
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lv_show_work_exp);
		final ListView list = pull.getRefreshableView();
		awaitRows(list, 1);
		// The second job's experience exists only in the store until the list reloads.
		worked(4);
		// a pull down as the framework hands it over: the list takes the press, the pull view intercepts the move
		float dp = a.getResources().getDisplayMetrics().density;
		// A DOWN followed by a 20 dp MOVE is what makes the pull view take the gesture from the
		// list.
		pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + 20 * dp, 0));
		// The moves reach 40 dp and then 500 dp, and the UP at 500 dp releases the pull into a
		// refresh.
		for (int y : new int[] { 40, 500 }) {
			pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 10 + y * dp, 0));
		}
		pull.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10 + 500 * dp, 0));
		awaitRows(list, 2);
		// Waiting until refreshing ends leaves the view idle once the reload has finished.
		idleUntil(() -> !pull.isRefreshing());
	}

	// ---- J61: CommonPickerDialog and its wheel ----

	@Test
	public void j61APromptWithItsOwnView() {
		TextView own = new TextView(app());
		own.setText("是否确定抢单?");
		CommonPickerDialog d = new CommonPickerDialog(start(Activity.class), "提示", null, 2, own);
		d.show();
		// message reads the prompt from the view passed in, not from the dialog's own message
		// text.
		assertEquals("是否确定抢单?", message(d));
	}

	@Test
	public void j61APromptsMessage() {
		CommonPickerDialog d = new CommonPickerDialog(start(Activity.class), "提示", 2, false);
		d.setMsg("请先登录");
		d.show();
		assertEquals("请先登录", text(d, R.id.tv_dialog_msg));
		// setMsg after show still updates the visible message.
		d.setMsg("登录已过期");
		assertEquals("登录已过期", text(d, R.id.tv_dialog_msg));
	}

	@Test
	public void j61AWheelGivenItsItemsAgain() {
		DialogPicker p = (DialogPicker) LayoutInflater.from(app()).inflate(R.layout.picker_layout, null).findViewById(R.id.dialogpicker_first);
		LinkedHashMap<String, Integer> sex = new LinkedHashMap<String, Integer>();
		sex.put("男", 1);
		sex.put("女", 0);
		p.setData(sex, 0);
		p.setData(sex, 1);
		// Giving the same items a second time replaces the wheel's data rather than adding to it.
		assertEquals(Arrays.asList("男", "女"), ((ScrollerNumberPicker) p.findViewById(R.id.picker)).getData());
		// Index 1 selects "女", and getSelectedId returns that entry's map value, 0.
		assertEquals(0, p.getSelectedId());
	}
}
