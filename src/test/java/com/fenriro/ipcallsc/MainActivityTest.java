/*
 * Checks how MainActivity chooses at start-up between staying and sending the user to login,
 * depending on whether TestSupport put an account into AppConfig. The config is prepared before
 * buildActivity because the choice is made during setup(). The stub server runs around both tests.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenriro.ipcallsc.views.DiscountView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void withoutStoredAccountSendsUserToLogin() {
		// With a cleared config the activity starts LoginActivity and finishes itself during
		// setup.
		TestSupport.resetConfig();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withStoredAccountStaysAndShowsShopTab() throws Exception {
		// signIn stores an account, so the activity stays open.
		TestSupport.signIn();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The first child of contentView is the shown tab, so a DiscountView there means the shop
		// tab is the default; the cast throws if another view is there.
		DiscountView discount = (DiscountView) ((android.view.ViewGroup) activity.findViewById(R.id.contentView)).getChildAt(0);
		assertNotNull(discount);
		// Runs the rest of the lifecycle so the activity is torn down before tearDown stops the
		// server.
		controller.pause().stop().destroy();
	}
}
