/*
 * Exercises the main screen after signIn. Tab clicks swap the single child of contentView and
 * change each tab's top drawable, a lost or missing network shows a toast, and the shop tab's
 * WebView loads one URL per sub-tab. The helpers click a child of a ViewGroup and idle the main
 * looper, read a tab's icon by the resource id Robolectric recorded, and fetch the current content
 * view. Each test builds its own MainActivity, with the stub server started and stopped around it.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenriro.ipcallsc.views.DialContactView;
import com.fenriro.ipcallsc.views.SettingView;
import com.fenriro.ipcallsc.views.TabControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.TestSupport;

/** Issue 6: the main tabs, the network warnings and the shop tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.registerProviders();
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks the child at index tab, which works for both the main tab bar and the shop's sub-tab
	 * row; the idle runs anything the click posted.
	 */
	private static void click(MainActivity activity, int id, int tab) {
		((ViewGroup) activity.findViewById(id)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int iconOf(MainActivity activity, int tab) {
		TextView view = (TextView) ((TabControl) activity.findViewById(R.id.tabControl)).getChildAt(tab);
		// Index 1 of getCompoundDrawables is the top drawable; getCreatedFromResId gives the
		// resource it came from, so icons are compared by resource id.
		return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static Object content(MainActivity activity) {
		return ((ViewGroup) activity.findViewById(R.id.contentView)).getChildAt(0);
	}

	@Test
	public void tabsSwitchContentAndShowActiveIcon() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.tabControl, 0);
		assertTrue(content(activity) instanceof DialContactView);
		// Only the chosen tab shows its active icon; the others keep their plain one.
		assertEquals(R.drawable.tab_dial_active, iconOf(activity, 0));
		assertEquals(R.drawable.tab_sc, iconOf(activity, 1));
		click(activity, R.id.tabControl, 3);
		assertTrue(content(activity) instanceof SettingView);
		assertEquals(R.drawable.tab_account_active, iconOf(activity, 3));
		assertEquals(R.drawable.tab_dial, iconOf(activity, 0));
		// Tab 2 swaps no content: it starts SignInActivity, and the SettingView from tab 3 stays
		// in place.
		click(activity, R.id.tabControl, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(content(activity) instanceof SettingView);
	}

	@Test
	public void missingNetworkWarnsAtStartAndWhenLost() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clearing the active network and sending the connectivity broadcast simulates losing
		// signal while the activity runs; the running activity only warns and stays open.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有网络信号！", ShadowToast.getTextOfLatestToast());
		assertFalse(online.isFinishing());

		// Clears the toast record so the next assertion can only pass on a toast from the second
		// activity.
		ShadowToast.reset();
		// The network is still cleared, so this activity starts offline: it warns, starts
		// LoginActivity and finishes.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("没有网络信号！", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(offline).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(offline.isFinishing());
	}

	@Test
	public void shopTabsLoadTheirPagesAndBackAndReloadWork() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.discount_webview);
		// The first sub-tab's URL is loaded as the screen opens.
		assertEquals(activity.getString(R.string.shop_url_1), shadowOf(web).getLastLoadedUrl());
		click(activity, R.id.discount_tabs, 1);
		assertEquals(activity.getString(R.string.shop_url_2), shadowOf(web).getLastLoadedUrl());
		// the shadow WebView keeps no history of its own: the two pages were visited
		shadowOf(web).pushEntryToHistory(activity.getString(R.string.shop_url_1));
		shadowOf(web).pushEntryToHistory(activity.getString(R.string.shop_url_2));
		// With two history entries pushed, going back is possible, so the back button's single
		// goBack call is counted.
		activity.findViewById(R.id.btn_discount_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		activity.findViewById(R.id.btn_discount_reload).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}
}
