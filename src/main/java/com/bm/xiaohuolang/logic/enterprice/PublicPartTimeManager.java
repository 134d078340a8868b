/*
 * Supplies the fixed option lists for the drop-downs of the part-time job posting form, one getter
 * per field. Each getter builds and returns a new ArrayList on every call, so a caller can change
 * its copy without affecting other calls. The entries are the Chinese labels shown to the user, in
 * display order.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Context;
import android.test.AndroidTestCase;

import java.util.ArrayList;

/**
 * 发布兼职的下拉框的数据
 *
 */
public class PublicPartTimeManager extends AndroidTestCase {
	private Context context;

	public PublicPartTimeManager(Context context) {
		this.context = context;
	}

	// 工作类型
	public ArrayList<String> getWorkType() {
		// A new list per call means callers never share state; the entries below are the whole
		// option set for work type.
		ArrayList<String> worklist = new ArrayList<String>();
		worklist.clear();
		// The first entry is the no-preference option; several other getters in this class begin
		// the same way.
		worklist.add("不限");
		worklist.add("临促");
		worklist.add("客服");
		worklist.add("发单员");
		return worklist;
	}

	// 工作性质
	public ArrayList<String> getWorkProperty() {
		ArrayList<String> worklist = new ArrayList<String>();
		worklist.clear();
		worklist.add("不限");
		worklist.add("小时工");
		worklist.add("寒假工");
		worklist.add("暑假工");
		return worklist;
	}
	// 性别
		public ArrayList<String> getSex() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("不限");
			worklist.add("男");
			worklist.add("女");
			return worklist;
		}	
		//学历
		public ArrayList<String> getStudy() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("不限");
			worklist.add("小学");
			worklist.add("初中");
			worklist.add("高中（中专）");
			worklist.add("大专（高职）");
			worklist.add("本科");
			worklist.add("硕士研究生");
			worklist.add("博士研究生");
			return worklist;
		}
		//年龄
		public ArrayList<String> getAge() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			// Unlike most lists here, age has no no-preference entry; its first option is "18 and
			// over".
			worklist.add("18岁以上");
			worklist.add("18-25");
			worklist.add("25-35");
			worklist.add("35-45");
			worklist.add("45岁以上");
			return worklist;
		}
		//工作地点，场内，场外
		public ArrayList<String> getOutside() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			// Only two choices, on-site and off-site, and there is no no-preference entry.
			worklist.add("场内");
			worklist.add("场外");
			return worklist;
		}
		//身高
		public ArrayList<String> getHeight() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("不限");
			worklist.add("160以上");
			worklist.add("165以上");
			worklist.add("170以上");
			worklist.add("175以上");
			return worklist;
		}
		//薪资单位
		public ArrayList<String> getWorkSalay() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			// Salary unit is either per day or per month; nothing else is offered.
			worklist.add("元/天");
			worklist.add("元/月");
			return worklist;
		}
		//结算方式
		public ArrayList<String> getSettlementMode() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("不限");
			worklist.add("日结");
			worklist.add("半月结");
			worklist.add("月结");
			worklist.add("完工结");
			worklist.add("周结");
			return worklist;
	}
		//是否面试
		public ArrayList<String> getIsInterview() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			// Yes comes first and no second, with no no-preference entry.
			worklist.add("是");
			worklist.add("否");
			return worklist;
	}
		//省
		public ArrayList<String> getProvince() {
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("湖北");
			worklist.add("河南");
			worklist.add("山东");
			worklist.add("湖南");
			worklist.add("江苏");
			worklist.add("广东");
			return worklist;
	}
		//市
		public ArrayList<String> getCity() {
			// The list is the same whatever province was chosen, because the method takes no
			// parameter.
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("武汉");
			worklist.add("荆州");
			worklist.add("荆门");
			worklist.add("孝感");
			worklist.add("汉川");
			worklist.add("十堰");
			return worklist;
	}
		//区
		public ArrayList<String> getArea() {
			// These districts are fixed and do not depend on the chosen city, because the method
			// takes no argument.
			ArrayList<String> worklist = new ArrayList<String>();
			worklist.clear();
			worklist.add("洪山");
			worklist.add("江夏");
			worklist.add("硚口");
			worklist.add("江汉");
			worklist.add("江岸");
			worklist.add("武昌");
			return worklist;
	}
}
