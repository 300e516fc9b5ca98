/*
 * Drives the sign-in hub under Robolectric: each of six tiles is clicked in turn and the intent it
 * starts is checked against the expected activity class. Three of those recorded intents then
 * build their target screens, whose shared title label and back button are checked. A second test
 * builds WebActivity from an intent that carries a Uri and a title extra, then checks the title
 * and the URL its WebView loaded. Both tests reset config through TestSupport first, and both rely
 * on the title and closesWithBack helpers.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TestSupport;

/** Issue 6: the sign-in hub's tiles, the pages they open and their back buttons; WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInHubTest {
	/**
	 * Reads the window_title label that each checked screen carries; a screen without that id
	 * makes findViewById return null and this throws.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.window_title)).getText().toString();
	}

	/**
	 * The main looper is drained after the click so that anything the back button posts has run
	 * before isFinishing is checked.
	 */
	private static void closesWithBack(Activity activity) {
		activity.findViewById(R.id.btn_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachTileOpensItsScreenAndBackClosesIt() {
		TestSupport.resetConfig();
		SignInActivity hub = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// tiles and screens are parallel arrays, so index i of one must match index i of the
		// other; reordering only one breaks the class check.
		int[] tiles = { R.id.img_sign_reg, R.id.img_sign_ad, R.id.img_sign_focus, R.id.img_sign_card,
				R.id.img_sign_inv, R.id.img_sign_sec_code };
		Class<?>[] screens = { MapActivity.class, SignADActivity.class, SignCodeActivity.class,
				SignCardActivity.class, SignInvActivity.class, SignSecCodeActivity.class };
		Intent[] opened = new Intent[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click's intent is
			// read once, right after its own click.
			opened[i] = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// opened[0], opened[4] and opened[5] follow the array order above: the map, invitation and
		// security-code screens.
		Activity map = Robolectric.buildActivity(MapActivity.class, opened[0]).setup().get();
		assertEquals("微信领云通币", title(map));
		closesWithBack(map);
		Activity inv = Robolectric.buildActivity(SignInvActivity.class, opened[4]).setup().get();
		assertEquals(hub.getString(R.string.title_activity_sign_inv), title(inv));
		closesWithBack(inv);
		Activity secCode = Robolectric.buildActivity(SignSecCodeActivity.class, opened[5]).setup().get();
		assertEquals(hub.getString(R.string.title_activity_sign_sec_code), title(secCode));
		closesWithBack(secCode);
		// The hub is closed last, with the same back-button check as the screens it opened.
		closesWithBack(hub);
	}

	@Test
	public void webActivityShowsGivenPageAndTitle() {
		TestSupport.resetConfig();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("uri", Uri.parse("http://127.0.0.1:8086/files/ad1.html")).putExtra("title", "广告详情");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("广告详情", title(web));
		// The shadow WebView records the last URL passed to it, which must be exactly the one in
		// the extra.
		assertEquals("http://127.0.0.1:8086/files/ad1.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		closesWithBack(web);
	}
}
