/*
 * Stateless helpers that add day keys to a caller's set and never remove any. collect tries the
 * 0/1 string first, then a JSON array, and finally scans any other text for dates.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析签到记录文本, 得到已签到的日期(yyMMdd). 支持两种形式:
 * 按日的 "0/1" 串(第 1 个字符为 1 号), 或包含日期(yyyy-MM-dd / yyyyMMdd / 日号)的 JSON 数组.
 */
final class SignRecords {

	/**
	 * Eight digits with optional dashes, so both yyyy-MM-dd and yyyyMMdd match. The groups are
	 * year, month and day.
	 */
	private static final Pattern DATE = Pattern.compile("(\\d{4})-?(\\d{2})-?(\\d{2})");

	private SignRecords() {
	}

	static String dayKey(Calendar calendar) {
		return new SimpleDateFormat("yyMMdd", Locale.US).format(calendar.getTime());
	}

	static void collect(Calendar month, String text, Set<String> out) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		String trimmed = text.trim();
		if (trimmed.matches("[01]+")) {
			// Characters past the month's length are ignored, so a 31-character string in a 30-day
			// month adds at most 30 days.
			int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < trimmed.length() && i < max; i++) {
				if (trimmed.charAt(i) == '1') {
					out.add(dayKey(dayOf(month, i + 1)));
				}
			}
			return;
		}
		if (trimmed.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(trimmed);
				for (int i = 0; i < array.length(); i++) {
					Object value = array.get(i);
					if (value instanceof Number) {
						// Bare numbers are days of the given month, and values below 1 or above 31
						// are skipped.
						int day = ((Number) value).intValue();
						if (day >= 1 && day <= 31) {
							out.add(dayKey(dayOf(month, day)));
						}
					} else if (value instanceof JSONObject) {
						addDates(((JSONObject) value).optString("date"), out);
					} else {
						// Strings and any other values are scanned for date patterns.
						addDates(String.valueOf(value), out);
					}
				}
				return;
			} catch (Exception ignored) {
				// not a JSON array, fall through to plain text
			}
		}
		addDates(trimmed, out);
	}

	private static void addDates(String text, Set<String> out) {
		if (text == null) {
			return;
		}
		Matcher m = DATE.matcher(text);
		while (m.find()) {
			// Only the last two digits of the year are kept. A match of 1234-05-06 becomes 340506.
			out.add(m.group(1).substring(2) + m.group(2) + m.group(3));
		}
	}

	private static Calendar dayOf(Calendar month, int day) {
		// The month is cloned, so the caller's Calendar is never changed.
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;
	}
}
