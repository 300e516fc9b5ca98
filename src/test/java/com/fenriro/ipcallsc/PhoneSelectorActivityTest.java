/*
 * Tests how calls dialed in the phone's own dialer are intercepted. dial sends the
 * new-outgoing-call broadcast in order, with the number as the initial result data. A final
 * receiver then records the result data left after every other receiver ran: the same number means
 * the call went on, null means it was held back. chooser opens PhoneSelectorActivity on a "zjt:"
 * URI. AppConfig.dialChooser switches the interception, and each test resets the config first.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.TestSupport;

/** The outgoing-call chooser: a number dialed in the phone's own dialer is held back and offered. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSelectorActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Dials the number as the phone's dialer does; returns the number the call goes on with. */
	private String dial(String number) {
		// One-element array so the anonymous receiver can hand its result out of the callback.
		String[] placed = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// After the final receiver come no scheduler, RESULT_OK as the initial code, the number as
		// initial data and no extras; a receiver that sets the data to null stops the call.
		app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				placed[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		// The ordered broadcast is delivered on the main looper, so idling it runs every receiver
		// before placed is read.
		shadowOf(Looper.getMainLooper()).idle();
		return placed[0];
	}

	private PhoneSelectorActivity chooser(String number) {
		return Robolectric.buildActivity(PhoneSelectorActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zjt:" + number))).setup().get();
	}

	@Test
	public void dialedNumberIsHeldBackAndOfferedInChooserOnlyWhenChooserIsOn() throws Exception {
		AppConfig config = TestSupport.resetConfig();
		// With the chooser off the number passes unchanged, no activity is started, and a chooser
		// opened directly just finishes.
		assertEquals("02087654321", dial("02087654321"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(chooser("02087654321").isFinishing());
		config.dialChooser = true;
		// Even with the chooser on, a tel: URI is not shown as a choice; the activity finishes.
		assertTrue(Robolectric.buildActivity(PhoneSelectorActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("tel:02087654321"))).setup().get().isFinishing());
		// Now the result data is cleared, so the call is held back, and the chooser is started for
		// the same number in a zjt: URI; waitFor polls for that start.
		assertNull(dial("02087654321"));
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneSelectorActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("zjt:02087654321", opened.getDataString());
		Robolectric.buildActivity(PhoneSelectorActivity.class, opened).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists two choices, in this order.
		assertEquals(app.getString(R.string.bohao_title_sel), dialog.getListView().getAdapter().getItem(0));
		assertEquals(app.getString(R.string.bohao_title_photo), dialog.getListView().getAdapter().getItem(1));
	}

	@Test
	public void ordinaryCallIsLetThroughWithoutSuffix_cancelCloses() throws Exception {
		TestSupport.resetConfig().dialChooser = true;
		PhoneSelectorActivity chooser = chooser("02087654321");
		// Item 1 places an ordinary call: the chooser finishes and starts ACTION_CALL with a tel:
		// URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(chooser.isFinishing());
		Intent call = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		// Dialing that number again with the chooser still on passes it unchanged, so the
		// chooser's own call is not held back a second time.
		assertEquals("02087654321", dial(call.getData().getSchemeSpecificPart()));
		PhoneSelectorActivity cancelled = chooser("02087654321");
		// Cancelling the dialog finishes the chooser; the sleep gives a late start time to appear,
		// and none must.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
		Thread.sleep(200);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
