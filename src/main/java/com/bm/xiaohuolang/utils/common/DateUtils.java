/*
 * Counts the whole days between two yyyy-MM-dd strings.
 */
package com.bm.xiaohuolang.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述: 日期工具
 */
public class DateUtils {

	/**
	 * 两个"yyyy-MM-dd"日期相隔的天数（endDate - startDate）；日期无法解析时返回0
	 */
	public static int getGapCount(String startDate, String endDate) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; an end
		// date before the start date gives a negative count.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date start = format.parse(startDate);
			Date end = format.parse(endDate);
			// 按毫秒差四舍五入到天，跨夏令时也不会差一天
			return (int) Math.round((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000d));
		} catch (ParseException e) {
			return 0;
		}
	}
}
