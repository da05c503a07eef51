/*
 * Parses the raw payment result text once, in the constructor, into three strings, so the getters
 * never parse and never return null.
 */
package com.zenbeno.lvka.entity;

/**
 * 支付宝 PayTask.pay() 返回的结果串，形如
 * resultStatus={9000};memo={…};result={…}。缺少的项读作空串。
 */
public class PayResult {
	private String resultStatus;

	private String result;

	private String memo;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
		result = valueOf(rawResult, "result");
	}

	/**
	 * 取 key={…} 花括号中的内容；值中可以含有 ; 或花括号，以 "};" 或串尾的 "}" 结束。
	 */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return "";
		}
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		while (true) {
			int i = raw.indexOf(prefix, from);
			if (i < 0) {
				return "";
			}
			// Accept a match only at the start or right after ';', so a key that ends another
			// key's name is skipped.
			if (i == 0 || raw.charAt(i - 1) == ';') {
				start = i + prefix.length();
				break;
			}
			from = i + 1;
		}
		// For raw memo={};..., start points at the closing brace, so end equals start and the
		// value is empty.
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		if (end < start) {
			return "";
		}
		return raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
