/*
 * Holds the app's settings as a lazily created singleton: the constructor loads them from the
 * private "account" preferences, and save writes the same keys back. setApp must run first,
 * because the constructor reads resources and preferences through the stored MainApp. Account and
 * password are kept in preferences only after passing through TimeFormatter with a fixed key.
 * Creating the instance also starts a background contacts load, whose result ContactsLoadTask
 * writes into contacts and announces to the registered ContactsListeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenriro.ipcallsc.MainApp;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    static MainApp app;
    static AppConfig instance;

    public static MainApp getApp() {
        return app;
    }

    public static void setApp(MainApp mainApp) {
        app = mainApp;
        getInstance();
    }

    /**
     * Multiplies by the display's scaled density, e.g. 16 at density 2.0 gives 32; before the
     * instance exists it returns 1 whatever the size.
     */
    public static int scale(int size) {
        int scaled = 1;
        if (instance != null)
            scaled = (int)(size * instance.scaledDensity);

        return scaled;
    }

    /**
     * Creates the instance on the first call; the constructor reads app, so setApp should come
     * first.
     */
    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    public String account;
    public boolean autoAnswer;
    public int callMode;
    /**
     * Refilled in place by ContactsLoadTask after each load, so getContacts callers and listeners
     * keep seeing the same list object.
     */
    List<ContactEntry> contacts = new ArrayList<ContactEntry>();
    List<ContactsListener> contactsListeners = new ArrayList<ContactsListener>();
    public String areaCode;
    public boolean dialChooser;
    public boolean isShop = false;
    /**
     * Stops a second load from starting while one runs; ContactsLoadTask clears it when done.
     */
    boolean loadingContacts;
    public String msgDate;
    public String password;
    public float scaledDensity;
    public boolean smartCall;
    public String servicePhone;
    public String sipName;
    public String sipPwd;
    public String sipServer;
    public int sipPort;
    public String token;

    /**
     * An exception while reading prints its trace and leaves any field not yet read at its Java
     * default; the contacts load starts regardless.
     */
    private AppConfig() {
        try {
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            this.scaledDensity = metrics.scaledDensity;
            SharedPreferences loginPrf = app.getSharedPreferences("account", Context.MODE_PRIVATE);

            // Defaults for missing keys: area code 010, smart call on, call mode and port 0, other
            // strings empty.
            String encryptAccount = loginPrf.getString("account", "");
            String encryptPwd = loginPrf.getString("password", "");
            this.areaCode = loginPrf.getString("areaCode", "010");
            this.isShop = loginPrf.getBoolean("isShop", false);
            this.autoAnswer = loginPrf.getBoolean("autoAnswer", false);
            this.dialChooser = loginPrf.getBoolean("dialChooser", false);
            this.smartCall = loginPrf.getBoolean("smart_call", true);
            this.callMode = loginPrf.getInt("call_mode", 0);
            this.sipName = loginPrf.getString("sip_name", "");
            this.sipPwd = loginPrf.getString("sip_pwd", "");
            this.sipServer = loginPrf.getString("sip_server", "");
            this.sipPort = loginPrf.getInt("sip_srvport", 0);
            this.servicePhone = loginPrf.getString("service_phone", "");
            this.msgDate = loginPrf.getString("msgdt", "");
            this.token = loginPrf.getString("token", "");

            // 解密
            if (!TextUtils.isEmpty(encryptAccount) && !TextUtils.isEmpty(encryptPwd)) {
                // Both values are decoded only when both stored strings are non-empty; otherwise
                // account and password stay null.
                this.account = TimeFormatter.decrypt("ui45as5o20askx;./,", encryptAccount);
                this.password = TimeFormatter.decrypt("ui45as5o20askx;./,", encryptPwd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadContacts();
    }

    /**
     * Writes every setting the constructor reads and uses commit, so the write has finished on
     * return; errors are logged, not thrown.
     */
    public void save() {
        try {
            String account = this.account;
            String pwd = this.password;
            SharedPreferences settings = app.getSharedPreferences("account", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("autoAnswer", this.autoAnswer);
            editor.putBoolean("dialChooser", this.dialChooser);
            editor.putString("areaCode", this.areaCode);
            editor.putBoolean("smart_call", this.smartCall);
            editor.putInt("call_mode", this.callMode);
            editor.putString("sip_name", this.sipName);
            editor.putString("sip_pwd", this.sipPwd);
            editor.putString("sip_server", this.sipServer);
            editor.putInt("sip_srvport", this.sipPort);
            editor.putString("service_phone", this.servicePhone);
            editor.putString("msgdt", this.msgDate);
            editor.putString("token", this.token);
            editor.putBoolean("isShop", this.isShop);

            // 加密后保存
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                // Credentials are stored only as a pair: if either is empty, both keys are cleared
                // to empty strings.
                String encryptAccount = TimeFormatter.encrypt("ui45as5o20askx;./,", account);
                String encryptPassword = TimeFormatter.encrypt("ui45as5o20askx;./,", pwd);
                editor.putString("account", encryptAccount);
                editor.putString("password", encryptPassword);
            } else {
                editor.putString("account", "");
                editor.putString("password", "");
            }

            editor.commit();
        } catch (Exception e) {
            Log.e("zjt", "====setting保存异常;" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a load is running, so repeated calls during one load start no extra task.
     */
    public void loadContacts() {
        if (!this.loadingContacts) {
            this.loadingContacts = true;
            ContactsLoadTask contactsLoadTask = new ContactsLoadTask(this);
            contactsLoadTask.execute();
        }
    }

    public List<ContactEntry> getContacts() {
        return contacts;
    }

    /**
     * Adding the same listener twice keeps one entry. This uses the same lock deliverContacts
     * holds while notifying, so an add never overlaps a notification. A new listener is first
     * called when the next load finishes.
     */
    public void addContactsListener(ContactsListener contactsListener) {
        synchronized (contactsListeners) {
            if(!contactsListeners.contains(contactsListener))
                contactsListeners.add(contactsListener);
        }
    }
}
