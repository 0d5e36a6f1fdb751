/*
 * Small formatting helpers: masking an 11-character phone number, parsing yyyy-MM-dd to epoch
 * milliseconds, mapping a month and day to a star-sign index through a table of start days,
 * pulling the day out of a date string, shortening large counts to units of 万, and creating a
 * directory.
 */
package com.ixdera.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BirthdayUtils {

	/** 各星座开始的日子（1月起：水瓶座从1月20日开始） */
	private static final int[] STAR_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 手机号中间四位显示为*，长度不变
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		// For example, 13812345678 becomes 138****5678.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/**
	 * "yyyy-MM-dd"格式的生日转成毫秒，格式不对时为0
	 */
	public static long parseBirthday(String birthday) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 星座序号0-11（0 水瓶座 ... 11 摩羯座），month为1-12
	 */
	public static int getStarIndex(int month, int day) {
		// A day before the month's start day belongs to the previous sign: Jan 5 gives 0, 5 < 20
		// drops it to -1, and that wraps to 11. month must be 1 to 12 or the table lookup goes out
		// of range.
		int index = month - 1;
		if (day < STAR_START_DAYS[index]) {
			index = index - 1;
		}
		return index < 0 ? 11 : index;
	}

	/**
	 * 日期里的日（最后两位数字，去掉前导0）
	 */
	public static String formatDay(String date) {
		if (date == null) {
			return "";
		}
		String digits = date.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return date;
		}
		// For example, "2014-07-08" becomes "20140708", then "08", then 8.
		String day = digits.length() > 2 ? digits.substring(digits.length() - 2) : digits;
		return String.valueOf(Integer.parseInt(day));
	}

	/**
	 * 数字的显示：一万以上显示为"x.x万"
	 */
	public static String format(int value) {
		if (value >= 10000) {
			// One decimal, rounded: 12345 gives "1.2万".
			return String.format(Locale.CHINA, "%.1f万", value / 10000f);
		}
		return String.valueOf(value);
	}

	public static boolean mkdirs(String dir) {
		File file = new File(dir);
		// Returns true when anything already exists at the path.
		return file.exists() || file.mkdirs();
	}
}
