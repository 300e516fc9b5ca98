/*
 * Talks to the app's server with form-encoded POSTs over HttpURLConnection. Each public method
 * names an endpoint and lets post build the body, send it and parse the JSON reply. toResult then
 * copies success, error and the whole reply, wrapped as Info, into an ApiResult, and some methods
 * copy extra keys as well. post blocks until the reply is read or a 15 s timeout passes, and
 * network and JSON errors are thrown to the caller. getAds maps each ad onto a ShopAdActView
 * through fill's annotation reflection.
 */
package unnamed;

import com.fenriro.ipcallsc.Model.ShopAdActView;
import com.fenriro.ipcallsc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking client for the app's server; run it off the main thread (the callers are AsyncTasks).
 * Every call POSTs form fields account and token, plus its own, to R.string.api_url + name and
 * reads back {"success":true,...} or {"success":false,"error":"..."}.
 */
public class ApiClient {

    public ApiClient() {
    }

    public ApiResult login(String account, String password) throws Exception {
        // Because account is the first pair, post does not add AppConfig's account and token; this
        // call sends its own account, an empty token and the password.
        JSONObject json = post("login", "account", account, "token", "", "password", password);
        ApiResult result = toResult(json);
        result.token = json.optString("token", "");
        result.servicePhone = json.optString("service_phone", "");
        return result;
    }

    public ApiResult call(String number) throws Exception {
        return toResult(post("call", "number", number));
    }

    public ApiResult getVersion() throws Exception {
        JSONObject json = post("version");
        ApiResult result = toResult(json);
        result.versionCode = json.optInt("version_code", 0);
        result.url = json.optString("url", "");
        result.force = json.optBoolean("force", false);
        return result;
    }

    public ApiResult getAmount() throws Exception {
        JSONObject json = post("amount");
        ApiResult result = toResult(json);
        result.curAmount = json.optString("cur_amount", "");
        result.totalAmount = json.optString("total_amount", "");
        return result;
    }

    public ApiResult getReferees() throws Exception {
        JSONObject json = post("referees");
        ApiResult result = toResult(json);
        result.referralCode = json.optString("referral_code", "");
        return result;
    }

    public ApiResult submitReferees(String code) throws Exception {
        return toResult(post("referees_submit", "code", code));
    }

    /** Fetches one page of ads starting at skip; adPage and adList are the same list. */
    public ApiResult getAds(int skip) throws Exception {
        JSONObject json = post("ads", "skip", String.valueOf(skip));
        ApiResult result = toResult(json);
        JSONArray array = json.optJSONArray("ads");
        // When the reply has no "ads" array, adPage and adList stay null, even if success is true.
        if (array != null) {
            List<ShopAdActView> page = new ArrayList<ShopAdActView>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object, and that aborts the whole
                // call.
                page.add(fill(new ShopAdActView(), array.getJSONObject(i)));
            }
            result.adPage = page;
            result.adList = page;
        }
        return result;
    }

    public ApiResult claimReward(String id) throws Exception {
        return toResult(post("ad_claim", "id", id));
    }

    public ApiResult getCard(String data) throws Exception {
        return toResult(post("card", "data", data));
    }

    public ApiResult queryCode(String code) throws Exception {
        return toResult(post("code", "code", code));
    }

    public ApiResult claimCode(String code) throws Exception {
        return toResult(post("code_claim", "code", code));
    }

    /**
     * Sets every @JsonFieldName field of model from its JSON key, as an int for int fields and a
     * String otherwise; absent keys leave the field unchanged.
     */
    public static <T> T fill(T model, JSONObject json) throws Exception {
        // Only fields declared on the model's own class are seen, not inherited ones.
        for (Field field : model.getClass().getDeclaredFields()) {
            JsonFieldName name = field.getAnnotation(JsonFieldName.class);
            if (name == null || !json.has(name.value())) {
                continue;
            }
            field.setAccessible(true);
            // Only int counts as numeric, and optInt gives 0 for a value that is not a number.
            // Every other field type is set with a String, which throws IllegalArgumentException
            // for a field such as long or boolean.
            if (field.getType() == int.class) {
                field.setInt(model, json.optInt(name.value()));
            } else {
                field.set(model, json.optString(name.value()));
            }
        }
        return model;
    }

    private static ApiResult toResult(JSONObject json) {
        ApiResult result = new ApiResult();
        // A reply without "success" counts as a failure.
        result.success = json.optBoolean("success", false);
        result.error = json.optString("error", "");
        result.info = new ApiResult.Info(json);
        return result;
    }

    /**
     * POSTs the name/value pairs (account and token from AppConfig come first unless given) and
     * parses the answer.
     */
    private static JSONObject post(String name, String... pairs) throws Exception {
        AppConfig config = AppConfig.getInstance();
        StringBuilder body = new StringBuilder();
        // Only an "account" in the first position counts; if it is given later, the stored account
        // and token are still sent first.
        boolean hasAccount = pairs.length > 0 && pairs[0].equals("account");
        if (!hasAccount) {
            append(body, "account", config.account);
            append(body, "token", config.token);
        }
        // Pairs are read two at a time, and a trailing key with no value is dropped; for example,
        // 3 strings send only the first pair.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            append(body, pairs[i], pairs[i + 1]);
        }
        URL url = new URL(AppConfig.getApp().getString(R.string.api_url) + name);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.toString().getBytes("UTF-8");
            // The declared length is the UTF-8 byte count, which is larger than the character
            // count for non-ASCII text.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Status 400 and above reads the error stream, so a failing server's JSON body still
            // becomes a result. If getErrorStream returns null, the buffer stays empty and parsing
            // "" throws.
            InputStream in = conn.getResponseCode() < 400
                    ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while (in != null && (n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            if (in != null) {
                in.close();
            }
            return new JSONObject(buffer.toString("UTF-8"));
        } finally {
            // disconnect runs even when writing, reading or parsing throws.
            conn.disconnect();
        }
    }

    private static void append(StringBuilder body, String key, String value) throws Exception {
        if (body.length() > 0) {
            body.append('&');
        }
        // A null value is sent as an empty string. Keys are not encoded, so they must already be
        // form-safe.
        body.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
