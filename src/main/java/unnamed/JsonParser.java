/*
 * Returns the "data" string of a JSON message whose "type" is "exch" or "sign". Any other type,
 * null or empty input, bad JSON or a missing key yields an empty string, and parse errors are
 * logged.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

public class JsonParser {
	public static String parseData(String jsonData) {
		String result = "";
		if ((jsonData != null) && (!jsonData.equals(""))) {
            try {
                JSONObject json = new JSONObject(jsonData);
                String type = json.getString("type");
                if (type.equals("exch"))
                    result = json.getString("data");
                else if (type.equals("sign"))
                    result = json.getString("data");
            } catch (Exception e) {
                Log.e("zjt", "====" + e.toString());
                result = "";
            }
		}
		return result;
	}
}
