package cn.valratia.zhiboyuyin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of one speech recognition result: the JSON holds a "ws" array of words,
 * each with a "cw" array of candidates; the first candidate's "w" of every word is joined.
 */
public class JsonParser {

	public static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			// A missing "ws" gives "". Malformed JSON is logged, and the text gathered up to that
			// point is returned.
			JSONArray words = new JSONObject(json).optJSONArray("ws");
			if (words != null) {
				for (int i = 0; i < words.length(); i++) {
					JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
					// A word with no candidates adds nothing.
					if (candidates != null && candidates.length() > 0) {
						text.append(candidates.getJSONObject(0).optString("w"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
