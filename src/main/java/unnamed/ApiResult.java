package unnamed;

import com.fenriro.ipcallsc.Model.ShopAdActView;

import org.json.JSONObject;

import java.util.List;

/**
 * One server answer. success and error come with every call; the other fields are set only by
 * the calls that return them (see ApiClient). error and referralCode are never null.
 */
public class ApiResult {
    /**
     * false unless the answer's "success" is true.
     */
    public boolean success;
    /** The server's message when success is false, "" otherwise. */
    public String error = "";
    public String referralCode = "";
    /** Both set to the page of ads that came back. */
    public List<ShopAdActView> adPage;
    public List<ShopAdActView> adList;
    /** Never null; reads the keys of the whole answer. */
    public Info info = new Info(new JSONObject());
    /**
     * login sets token and servicePhone, getVersion sets versionCode, url and force, and getAmount
     * sets both amounts; otherwise they stay null, 0 or false.
     */
    public String token;
    public String servicePhone;
    public int versionCode;
    public String url;
    public boolean force;
    public String curAmount;
    public String totalAmount;

    /**
     * Card and code details read straight from the answer JSON; "" when a key is absent.
     */
    public static class Info {
        /**
         * Each accessor reads the JSON when called; the default Info wraps an empty object, so it
         * returns "" for every key.
         */
        private final JSONObject json;

        public Info(JSONObject json) {
            this.json = json;
        }

        public String cardImageUrl() {
            return json.optString("card_image_url", "");
        }

        public String shopName() {
            return json.optString("shop_name", "");
        }

        public String codeImageUrl() {
            return json.optString("code_image_url", "");
        }

        public String status() {
            return json.optString("status", "");
        }
    }
}
