/*
 * Runs the main screen: a four-tab bar whose content area shows one cached view at a time, plus
 * the entry point for dialing from an incoming "itel" URI. onCreate builds the tabs, sends the
 * user to LoginActivity when the network check fails or no account or password is stored, and
 * registers a phone-state receiver and a network receiver that onDestroy unregisters. Tab changes
 * go to a TabChangeHandler, and showTab, which other classes reach through the static selectTab,
 * swaps lazily inflated views into contentLayout. A dial is handed to WaitingActivity through
 * AutoAnswerReceiver's static pendingNumber and pendingName fields, not through intent extras.
 */
package com.fenriro.ipcallsc;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;
import com.fenriro.ipcallsc.views.DialContactView;
import com.fenriro.ipcallsc.views.DialView;
import com.fenriro.ipcallsc.views.DiscountView;
import com.fenriro.ipcallsc.views.SettingView;
import com.fenriro.ipcallsc.views.TabControl;

import java.net.URLDecoder;

import unnamed.AppConfig;
import unnamed.NetworkTypeHelper;
import unnamed.TabChangeListener;
import unnamed.MainHandler;
import unnamed.PollRunnable;
import unnamed.TabChangeHandler;
import unnamed.NetworkChangeReceiver;

/**
 * 功能说明：主窗口
 */
public class MainActivity extends ActionBarActivity {
	/**
	 * Tab views are inflated on first use by showTab and then kept, so each keeps its state while
	 * another tab is shown.
	 */
	private DialContactView dialContactView;
	private DialView dialView;
	private DiscountView discountView;
	private SettingView settingView;
	private RelativeLayout contentLayout;

	/**
	 * Both receivers are created and registered in registerReceivers during onCreate and
	 * unregistered in onDestroy, so the two calls stay paired.
	 */
	private AutoAnswerReceiver autoAnswerReceiver;

	private NetworkChangeReceiver networkReceiver;

	/**
	 * The handler and the polling runnable are both built with this activity; onResume schedules
	 * the runnable on this handler.
	 */
	private Handler handler = new MainHandler(this);

	private Runnable delayedTask = new PollRunnable(this);

	private TabChangeListener tabChangeListener = new TabChangeHandler(this);
	TabControl tabControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means no saved state is restored, so the tabs
		// and views are always rebuilt from scratch.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		contentLayout = (RelativeLayout) findViewById(R.id.contentView);

		tabControl = (TabControl) findViewById(R.id.tabControl);

		tabControl.addTab(R.string.dial, R.drawable.tab_dial, R.drawable.tab_dial_active);
		tabControl.addTab(R.string.sc, R.drawable.tab_sc, R.drawable.tab_sc_active);
		tabControl.addTab(R.string.sign, R.drawable.tab_signin, R.drawable.tab_signin_active);
		tabControl.addTab(R.string.account, R.drawable.tab_account, R.drawable.tab_account_active);
		tabControl.setOnTabItemChangeListener(tabChangeListener);
		// Starts on index 1, which showTab maps to the discount view.
		tabControl.setSelectedIndex(1);

		// Only the network types 1 and 5 from the helper count as connected; any other value shows
		// a toast and opens LoginActivity as a new task.
		if (NetworkTypeHelper.getNetworkType(MainApp.getInstance()) != 1
				&& NetworkTypeHelper.getNetworkType(MainApp.getInstance()) != 5) {
			Toast.makeText(MainApp.getInstance(), "没有网络信号！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_MAIN);
				startActivity(intent);
				finish();
		}
		// 注册广播信息
		registerReceivers();

		// An empty account or password means no usable login, so the user is sent to LoginActivity
		// and this activity finishes.
		if (TextUtils.isEmpty(AppConfig.getInstance().account)
				|| TextUtils.isEmpty(AppConfig.getInstance().password)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			startActivity(intent);
			finish();
		} else {
			Uri uri = getIntent().getData();
			// The data is cleared right after it is read, so a later read of the same intent does
			// not find the URI again.
			getIntent().setData(null);
			String scheme = uri != null ? uri.getScheme() : "";
			// A dial happens only when the scheme is exactly "itel" and
			// AutoAnswerReceiver.pendingNumber is already non-empty; any other URI is dropped
			// without a message.
			if (TextUtils.equals("itel", scheme)
					&& !TextUtils.isEmpty(AutoAnswerReceiver.pendingNumber)) {
				dialFromUri(uri);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Same login check and "itel" handling as onCreate, applied to an intent delivered to the
		// running activity.
		if (TextUtils.isEmpty(AppConfig.getInstance().account)
				|| TextUtils.isEmpty(AppConfig.getInstance().password)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			startActivity(intent);
			finish();
		} else {
			Uri uri = newIntent.getData();
			newIntent.setData(null);
			String scheme = uri != null ? uri.getScheme() : "";
			if (TextUtils.equals("itel", scheme)
					&& !TextUtils.isEmpty(AutoAnswerReceiver.pendingNumber)) {
				dialFromUri(uri);
			}
		}
	}
	/**
	 * The scheme-specific part is URL-decoded as UTF-8, so "%20" becomes a space. The contacts
	 * query then looks for rows whose number equals that text exactly. With results sorted by
	 * display_name descending, the first row's name (column 0, DISPLAY_NAME) is used. If there is
	 * no match or the cursor is null, the name stays empty. Any exception, from decoding or from
	 * the query, is printed and no call starts.
	 */
	private void dialFromUri(Uri uri) {
		try {
			String callString = URLDecoder.decode(uri.getEncodedSchemeSpecificPart(),
					"UTF-8");
			final String[] phonesProjection = new String[] {
				    Phone.DISPLAY_NAME, Phone.NUMBER,  Phone.CONTACT_ID};
			Cursor phoneCursor = getContentResolver().query(
					Phone.CONTENT_URI, 
					phonesProjection,
		            Phone.NUMBER+"=?",
		            new String[] {callString}, 
		            "display_name DESC");
			String contactName="";
			if(null != phoneCursor){
				while(phoneCursor.moveToNext()){
					contactName = phoneCursor.getString(0);
					break;
				}
				phoneCursor.close();
			}
			// An empty decoded number starts no call, even when a contact name was found.
			if(!TextUtils.isEmpty(callString)){
				startWaitingActivity(null,callString, contactName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerReceivers() {
		Log.i("MainActivity", "registerAutoAnswering");
		autoAnswerReceiver = new AutoAnswerReceiver();
		networkReceiver = new NetworkChangeReceiver(this, null);

		IntentFilter autoAnswerFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Integer.MAX_VALUE is the highest filter priority, so for ordered phone-state broadcasts
		// this receiver is placed ahead of lower-priority ones.
		autoAnswerFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(autoAnswerReceiver, autoAnswerFilter);

		IntentFilter networkActionFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The network receiver hears both general connectivity changes and Wi-Fi network state
		// changes through one filter.
		networkActionFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(networkReceiver, networkActionFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing before posting keeps at most one pending run of the polling task; without it,
		// each resume would queue another run.
		handler.removeCallbacks(delayedTask);
		handler.postDelayed(delayedTask, 500);
		// The settings view exists only after tab 3 has been shown once, so it is refreshed only
		// if it was inflated.
		if (null != settingView) {
			settingView.refresh();
		}
	}

	/**
	 * 功能说明：清除广播信息类
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(autoAnswerReceiver);
		unregisterReceiver(networkReceiver);

	}

	private void showTab(int position) {
		switch (position) {
			case 0: {
				// The view is re-attached only when it is new or not already a child of
				// contentLayout; removeAllViews takes out whichever tab view was there. For this
				// tab, setActivity and setFragmentManager run only on attach, while tabs 1 and 3
				// set them on every call.
				if (null == dialContactView || dialContactView.getParent() != contentLayout) {
					contentLayout.removeAllViews();
					if (null == dialContactView) {
						dialContactView = (DialContactView) getLayoutInflater().inflate(R.layout.view_dial_contact, null);
					}
					dialContactView.setActivity(this);
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					contentLayout.addView(dialContactView, params);
					dialContactView.setFragmentManager(getSupportFragmentManager());
				}
				break;
			}
			case 1: {
				if (null == discountView || discountView.getParent() != contentLayout) {
					contentLayout.removeAllViews();
					if (null == discountView) {
						discountView = (DiscountView) getLayoutInflater().inflate(
								R.layout.view_discount, null);
					}
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					contentLayout.addView(discountView, params);
					
				}
				discountView.setActivity(this);
				discountView.setFragmentManager(getSupportFragmentManager());
				break;
			}
			case 2: {
				// Index 2 does not change the content area; it opens SignInActivity on top, so the
				// view shown before stays in place.
				startActivity(new Intent(this, SignInActivity.class));
				break;
			}
			case 3: {
				if (null == settingView || settingView.getParent() != contentLayout) {
					contentLayout.removeAllViews();
					if (null == settingView) {
						settingView = (SettingView) getLayoutInflater().inflate(R.layout.view_settings, null);
					}
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					contentLayout.addView(settingView, params);
				}
				settingView.setActivity(this);
				settingView.setFragmentManager(getSupportFragmentManager());
				break;
			}
		}
	}

	/**
	 * Stores the number and display name in AutoAnswerReceiver's static fields before
	 * WaitingActivity starts; the display name goes into pendingName. A later call overwrites both.
	 */
	public void startWaitingActivity(DialView dialView, String number,
			String displayName) {
		AutoAnswerReceiver.pendingNumber = number;
		AutoAnswerReceiver.pendingName = displayName;

		Intent waiting = new Intent(this, WaitingActivity.class);
		startActivity(waiting); // 呼出等待界面
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back sends the whole task to the background instead of finishing, so this activity
			// and its registered receivers stay alive.
			moveTaskToBack(true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 功能说明：Activity启动时加载联系人
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including each return from another activity, so contacts are
		// reloaded each time.
		AppConfig.getInstance().loadContacts();
	}

	/**
	 * These static helpers take the activity as an argument, so other classes can reach its
	 * private handler, dial view and tab switching.
	 */
	public static Handler getHandler(MainActivity mainActivity) {
		return mainActivity.handler;
	}

	public static DialView getDialView(MainActivity mainActivity) {
		return mainActivity.dialView;
	}

	public static void selectTab(MainActivity mainActivity, int index) {
		mainActivity.showTab(index);
	}
}
