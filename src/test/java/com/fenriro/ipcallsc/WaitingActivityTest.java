/*
 * Exercises WaitingActivity, the in-call screen. setUp starts the server, makes every MediaPlayer
 * report a 3000 ms duration with no preparation delay, and registers TestSupport's content
 * providers. Screens are opened by setting AutoAnswerReceiver's static pending number and name and
 * building the activity with a null intent. Each controller is kept in started and torn down after
 * the test. Phone states are set on the TelephonyManager shadow and then broadcast, and time moves
 * with idleFor on the main looper. The call log is read back as "number/type/duration;" rows so
 * that a whole log compares as one string.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import unnamed.TestSupport;

/**
 * The in-call screen: placing the call, call states, its buttons and timer, auto-answer. Its
 * clock readings follow Robolectric's clock, so minutes pass at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.fenriro.ipcallsc.WaitingActivity", "unnamed.CallStateHandler", "unnamed.RingTimeoutTask"})
public class WaitingActivityTest {
	private StubServer server;
	private Application app;
	// Every controller built through start is added here, so tearDown can pause, stop and destroy
	// all of them.
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// MediaInfo takes the duration and the preparation delay, here 3000 ms and 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		TestSupport.registerProviders();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : started) {
			screen.pause().stop().destroy(); // stops each screen's timer
		}
		server.stop();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		started.add(screen);
		return screen.get();
	}

	private WaitingActivity open(String number, String name) {
		// These statics must be set before the activity is created, since the intent it gets
		// carries nothing.
		AutoAnswerReceiver.pendingNumber = number;
		AutoAnswerReceiver.pendingName = name;
		return start(WaitingActivity.class, null);
	}

	private static String text(WaitingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void phoneState(int state) {
		// The state is set before the broadcast so that receivers read the new state; the looper
		// is then drained so they have run.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
	}

	private List<View> windows() {
		// The window manager's shadow lists the views added as windows, which is how the
		// auto-answer overlay is found.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String callLog() {
		// Sorting by _id keeps rows in insertion order; one outgoing call of 65 s reads
		// "02087654321/2/65;".
		Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] {"number", "type", "duration"}, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getString(0)).append('/').append(c.getInt(1)).append('/').append(c.getInt(2)).append(';');
		}
		c.close();
		return rows.toString();
	}

	@Test
	public void callThroughAppOpensScreenWithNumberAndNamePlaysToneAndPlacesCall() throws Exception {
		ContentValues contact = new ContentValues();
		contact.put(Phone.DISPLAY_NAME, "张三");
		contact.put(Phone.NUMBER, "02087654321");
		app.getContentResolver().insert(Phone.CONTENT_URI, contact);
		// signIn returns the session object, and dialChooser set to true makes
		// PhoneSelectorActivity show its choice dialog.
		TestSupport.signIn().dialChooser = true;
		PhoneSelectorActivity chooser = Robolectric.buildActivity(PhoneSelectorActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zjt:02087654321"))).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(chooser.isFinishing());
		// The chain follows each started intent: the chooser starts MainActivity, which starts
		// WaitingActivity.
		MainActivity main = start(MainActivity.class, shadowOf(chooser).getNextStartedActivity());
		WaitingActivity screen = start(WaitingActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("02087654321", text(screen, R.id.text_phone_number));
		assertEquals("张三", text(screen, R.id.text_name));
		assertTrue(screen.ringPlayer.isPlaying());
		TestSupport.waitFor(() -> screen.messageLabel.getText().length() > 0);
		assertEquals("呼叫已发出，请等待来电接听...", screen.messageLabel.getText().toString());
		// Exactly one call must reach the server, in the server's "caller:callee" record form.
		assertEquals(Arrays.asList("13800000000:02087654321"), server.calls());
	}

	@Test
	public void callErrorsShowOnScreen() throws Exception {
		// A token the server refuses must put its error text on the screen and reach no call
		// record.
		TestSupport.signIn().token = "stale";
		WaitingActivity refused = open("02087654321", "");
		TestSupport.waitFor(() -> refused.messageLabel.getText().length() > 0);
		assertEquals("登录已失效，请重新登录", refused.messageLabel.getText().toString());
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void phoneStatesStopToneAnswerAndCloseWithCallLog() throws Exception {
		TestSupport.signIn();
		WaitingActivity screen = open("02087654321", "张三");
		assertEquals("张三", text(screen, R.id.text_name));
		MediaPlayer tone = screen.ringPlayer;
		// Ringing must stop the tone and clear the ringPlayer field.
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(tone.isPlaying());
		assertNull(screen.ringPlayer);
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
		// 65.5 s off the hook: an answered call stays open past the one-minute limit.
		later(65500);
		assertFalse(screen.isFinishing());
		phoneState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(screen.isFinishing());
		// The 65500 ms of talk is logged as a duration of 65 seconds.
		assertEquals("02087654321/" + CallLog.Calls.OUTGOING_TYPE + "/65;", callLog());
	}

	@Test
	public void answeredAndClosedBroadcastsWork_unansweredCallIsNotLogged() throws Exception {
		TestSupport.signIn();
		WaitingActivity unanswered = open("02087654321", "");
		// Closing before any answer finishes the screen but writes no call-log row.
		app.sendBroadcast(new Intent("com.fenriro.phone.closed"));
		idle();
		assertTrue(unanswered.isFinishing());
		assertEquals("", callLog());
		WaitingActivity screen = open("02011112222", "");
		app.sendBroadcast(new Intent("com.fenriro.phone.answered"));
		idle();
		// Three seconds between answered and closed give the duration of 3 logged below.
		later(3000);
		app.sendBroadcast(new Intent("com.fenriro.phone.closed"));
		idle();
		assertTrue(screen.isFinishing());
		assertEquals("02011112222/" + CallLog.Calls.OUTGOING_TYPE + "/3;", callLog());
	}

	@Test
	public void muteHandsFreeAndHangUpButtons() throws Exception {
		TestSupport.signIn();
		WaitingActivity screen = open("02087654321", "");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		screen.findViewById(R.id.button_mute).performClick();
		assertTrue(screen.findViewById(R.id.button_mute).isSelected());
		assertTrue(audio.isMicrophoneMute());
		screen.findViewById(R.id.button_mute).performClick();
		assertFalse(audio.isMicrophoneMute());
		screen.findViewById(R.id.button_hands_free).performClick();
		assertTrue(screen.findViewById(R.id.button_hands_free).isSelected());
		assertTrue(audio.isSpeakerphoneOn());
		screen.findViewById(R.id.button_hands_free).performClick();
		assertFalse(audio.isSpeakerphoneOn());
		assertFalse(screen.findViewById(R.id.button_hands_free).isSelected());
		screen.findViewById(R.id.button_end_call).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void timerShowsMinutesSecondsAndEndsUnansweredCallAfterOneMinute() throws Exception {
		TestSupport.signIn();
		WaitingActivity waiting = open("02087654321", "");
		WaitingActivity talking = open("02011112222", "");
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK); // reaches the newest screen only
		later(65000);
		// 65 s shows as 01:05; the screen that never went off the hook is closed by then, while
		// the answered one stays.
		TestSupport.waitFor(() -> waiting.timeLabel.getText().toString().equals("01:05"));
		assertTrue(waiting.isFinishing());
		TestSupport.waitFor(() -> talking.timeLabel.getText().toString().equals("01:05"));
		assertFalse(talking.isFinishing());
	}

	@Test
	public void autoAnswerShowsOverlayAnswersOncePerRingAndRemovesIt() throws Exception {
		TestSupport.signIn().autoAnswer = true;
		WaitingActivity screen = open("02087654321", "");
		// With auto-answer on, the screen's views live in an overlay window, so label_time is not
		// found through the activity.
		View overlay = screen.timeLabel.getRootView();
		assertTrue(windows().contains(overlay));
		assertNull(screen.findViewById(R.id.label_time));
		// Two ringing broadcasts in a row must send the media-button press only once.
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		long presses = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).count();
		assertEquals(1, presses);
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
		// The static flag is set when off-hook follows an auto-answered ring.
		assertTrue(AutoAnswerReceiver.answeredOffhook);
		overlay.findViewById(R.id.button_end_call).performClick();
		assertTrue(screen.isFinishing());
		// Ending the call must remove the overlay window too.
		assertFalse(windows().contains(overlay));
	}
}
