package unnamed;

import android.util.Log;

import org.json.JSONObject;

public class JsonParser {
	public static String parseData(String paramJsonData) {
		String result = "";
		if ((paramJsonData != null) && (!paramJsonData.equals(""))) {
            try {
                JSONObject localJSONObject = new JSONObject(paramJsonData);
                String str = localJSONObject.getString("type");
                if (str.equals("exch"))
                    result = localJSONObject.getString("data");
                else if (str.equals("sign"))
                    result = localJSONObject.getString("data");
            } catch (Exception e) {
                Log.e("zjt", "====" + e.toString());
                result = "";
            }
		}
		return result;
	}
}
