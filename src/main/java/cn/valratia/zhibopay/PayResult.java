package cn.valratia.zhibopay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={value} 中的 value；值里可能带有 "}"，所以取到 "};" 或整串最后一个 "}" 为止
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start;
		if (content.startsWith(prefix)) {
			start = prefix.length();
		} else {
			int idx = content.indexOf(";" + prefix);
			if (idx < 0) {
				return null;
			}
			start = idx + 1 + prefix.length();
		}
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		if (end < start) {
			return null;
		}
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
