/*
 * Robolectric tests of the dial tab against a StubServer and the content providers TestSupport
 * registers. setUp seeds four call-log rows aged one hour, three, nine and twenty days, and twelve
 * contacts, ten of them sharing one sort key. It then signs in, opens MainActivity on tab 0 and
 * waits until the call log shows its two recent rows. Helpers tap pad keys by tag, send raw
 * touches, press rows, read row text through the adapter and count call-log rows. Each test drives
 * one area: typing and delete, search, call and add-contact, hiding the pad, paging, deletion,
 * contacts and HistoryView.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.ipcallsc.telephony.AutoAnswerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import server.StubServer;
import unnamed.TableProvider;
import unnamed.TestSupport;

/** Tab 0 of MainActivity (dial pad, call log, contacts) and the call-log HistoryView. */
@RunWith(RobolectricTestRunner.class)
public class DialTabTest {
	/**
	 * One day in milliseconds, used to back-date call-log rows.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Taken once per test instance, so seeded dates and expected date text agree.
	 */
	private final long now = System.currentTimeMillis();
	private StubServer server;
	private MainActivity activity;
	private View dial;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.registerProviders();
		// Only the first two rows show at start; the nine-day row arrives with one press of more,
		// and the twenty-day row appears only in HistoryView.
		call("张三", "13811112222", Calls.OUTGOING_TYPE, now - 3600000);
		// A null name makes this row display as 未知号码.
		call(null, "02088889999", Calls.MISSED_TYPE, now - 3 * DAY);
		call("李四", "13933334444", Calls.INCOMING_TYPE, now - 9 * DAY);
		call("王五", "13755556666", Calls.INCOMING_TYPE, now - 20 * DAY);
		// The contact's number has spaces, unlike its call-log row, and calls from search keep the
		// spaced form.
		contact("张三", "138 1111 2222", "zhang san");
		contact("李四", "13933334444", "li si");
		// The ten contacts sharing the sort key tong shi sort between li si and zhang san.
		for (int i = 0; i < 10; i++) {
			contact("同事" + i, "862000000" + i, "tong shi");
		}
		TestSupport.signIn();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.selectTab(activity, 0);
		findDial();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void call(String name, String number, int type, long date) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("number", number);
		v.put("type", type);
		v.put("date", date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, v);
	}

	private static void contact(String name, String number, String sortKey) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		// contact_id comes from the name's hash, so equal names would share one id.
		v.put("contact_id", name.hashCode());
		v.put("sort_key", sortKey);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.android.contacts/data/phones"), v);
	}

	private void findDial() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// The dial view is the first child of rl_content; it is looked up again whenever the pad
		// is rebuilt.
		dial = ((ViewGroup) activity.findViewById(R.id.rl_content)).getChildAt(0);
		// Checking adapter and count covers the asynchronous load from the test providers.
		TestSupport.waitFor(() -> list().getAdapter() != null && list().getCount() == 2);
	}

	private ListView list() {
		return (ListView) dial.findViewById(R.id.lst_contacts);
	}

	private String number() {
		return ((EditText) dial.findViewById(R.id.text_phone_number)).getText().toString();
	}

	private void click(View parent, int id) {
		parent.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the pad keys (0..8 are 1..9, 9 is *, 10 is 0, 11 is #). */
	private void keys(int... keys) {
		for (int k : keys) {
			// Keys are found by their integer tags; the looper is not idled between taps.
			dial.findViewWithTag(k).performClick();
		}
	}

	private static void touch(View v, int action, float y) {
		// One event at x 1 and the given y, with both event times zero.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
	}

	/** A finger down on the list at the row's title, held for holdMillis, then lifted. */
	private static void press(ListView l, int pos, long holdMillis) {
		View row = row(l, pos), title = row.findViewById(R.id.label_title);
		// Row and title offsets put the touch at the title's centre in list coordinates.
		float x = row.getLeft() + title.getLeft() + title.getWidth() / 2f;
		float y = row.getTop() + title.getTop() + title.getHeight() / 2f;
		tap(l, x, y, holdMillis);
	}

	private static void tap(View v, float x, float y, long holdMillis) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for holdMillis lets the view's long-press check run: the 1000 ms presses become
		// long clicks, a 0 ms press stays a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The extra 500 ms lets click handlers posted at the lift run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** One row's text (label_title, or label_subtitle), as the list shows it. */
	private static String text(ListView l, int pos, int id) {
		// getView without a convert view builds a fresh row, so text is read even for rows not
		// laid out.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	private static String column(ListView l, int id) {
		StringBuilder b = new StringBuilder();
		// Starts at the header count to skip headers and joins the field with commas, for example
		// 张三,未知号码.
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount(); i++) {
			b.append(b.length() > 0 ? "," : "").append(text(l, i, id));
		}
		return b.toString();
	}

	private static View row(ListView l, int pos) {
		// getChildAt counts only laid-out rows, so the position is shifted by the first visible
		// one; an off-screen row gives null.
		return l.getChildAt(pos - l.getFirstVisiblePosition());
	}

	/** The activity started last, as "Class:number:name" for the in-call screen. */
	private static String started() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// After checking that the in-call screen opened, it joins the number and name
		// AutoAnswerReceiver kept, so a call without a name ends in a colon, as in 139:.
		assertEquals(WaitingActivity.class.getName(), next.getComponent().getClassName());
		return AutoAnswerReceiver.pendingNumber + ":" + AutoAnswerReceiver.pendingName;
	}

	private static void confirm() {
		// Presses the positive button of the latest alert, such as a delete or clear confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static int calls(String number) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Calls.CONTENT_URI, null,
				number == null ? null : "number=?", number == null ? null : new String[] { number }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void padKeysTypeDeleteRemovesLastAndHoldingDeleteRepeats() throws Exception {
		keys(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertEquals("123456789*0#", number());
		click(dial, R.id.button_delete);
		assertEquals("123456789*0", number());
		View delete = dial.findViewById(R.id.button_delete);
		// Holding delete repeats removal; the test waits until at most eight characters remain,
		// then lifts.
		touch(delete, MotionEvent.ACTION_DOWN, 1);
		TestSupport.waitFor(() -> number().length() <= 8);
		touch(delete, MotionEvent.ACTION_UP, 1);
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		// At least five characters must remain and still be a prefix of the typed number, which
		// shows the repeat stopped after the lift.
		assertTrue(number().length() >= 5 && "123456789*0".startsWith(number()));
	}

	@Test
	public void t9SearchListsNumberNameOrInitialsMatchesAndCallsThem() throws Exception {
		keys(8, 3); // 9 4: the letters "zh" of zhang san
		TestSupport.waitFor(() -> column(list(), R.id.label_title).equals("张三"));
		// Clicking the only result calls the contact with its spaced number.
		list().performItemClick(row(list(), 0), 0, 0);
		assertEquals("138 1111 2222:张三", started());
		// Two deletes empty the field, bringing back the two call-log rows.
		click(dial, R.id.button_delete);
		click(dial, R.id.button_delete);
		TestSupport.waitFor(() -> column(list(), R.id.label_title).equals("张三,未知号码"));
		keys(0, 2, 8); // 139: digits of 李四's number
		TestSupport.waitFor(() -> column(list(), R.id.label_title).equals("李四"));
		// The row's more button also places the call, and the field is cleared afterwards.
		row(list(), 0).findViewById(R.id.button_more).performClick();
		assertEquals("13933334444:李四", started());
		assertEquals("", number());
	}

	@Test
	public void callButtonCallsTypedNumberAndAddContactInsertsIt() throws Exception {
		// With an empty field, neither call nor add-contact starts an activity.
		click(dial, R.id.button_call);
		click(dial, R.id.button_add_contact);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		keys(0, 2, 8);
		click(dial, R.id.button_add_contact);
		// With 139 typed, add-contact sends ACTION_INSERT carrying the number in the phone extra.
		Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("139", insert.getStringExtra("phone"));
		click(dial, R.id.button_call);
		assertEquals("139:", started());
		assertEquals("", number());
	}

	@Test
	public void hideButtonAndListTouchHidePadAndDialIconShowsIt() throws Exception {
		View pad = dial.findViewById(R.id.dial_placeholder);
		keys(0);
		touch(list(), MotionEvent.ACTION_DOWN, 5); // searching: the touch goes to the results
		assertEquals(View.VISIBLE, pad.getVisibility());
		// Hiding the pad also clears the field and shows btn_more.
		click(dial, R.id.button_hide_panel);
		assertEquals(View.GONE, pad.getVisibility());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.btn_more).getVisibility());
		assertEquals("", number());
		// img_dial sits in the activity's decor view, outside the dial view, so the dial view is
		// found again afterwards.
		click(activity.getWindow().getDecorView(), R.id.img_dial);
		findDial();
		assertEquals(View.VISIBLE, dial.findViewById(R.id.dial_placeholder).getVisibility());
		// With an empty field, a touch on the list hides the pad.
		touch(list(), MotionEvent.ACTION_DOWN, 5);
		assertEquals(View.GONE, dial.findViewById(R.id.dial_placeholder).getVisibility());
	}

	@Test
	public void callLogShowsLastWeekNewestFirstAndMoreLoadsTheWeekBefore() throws Exception {
		// Newest first; the missed call has no name.
		assertEquals("张三,未知号码", column(list(), R.id.label_title));
		assertEquals("13811112222,02088889999", column(list(), R.id.label_subtitle));
		// The date label uses yy-MM-dd HH:mm:ss.
		assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(now - 3600000)),
				text(list(), 0, R.id.label_date));
		View first = list().getAdapter().getView(0, null, list()), second = list().getAdapter().getView(1, null, list());
		// Icons are checked by the resource they were made from: outgoing, then missed.
		assertEquals(R.drawable.dial_outgoing, shadowOf(((ImageView) first.findViewById(R.id.image_type)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dial_miss, shadowOf(((ImageView) second.findViewById(R.id.image_type)).getDrawable()).getCreatedFromResId());
		// btn_more is only shown with the pad hidden, so the pad is hidden first.
		click(dial, R.id.button_hide_panel);
		click(dial, R.id.btn_more);
		// One more page adds the nine-day call but not the twenty-day one.
		TestSupport.waitFor(() -> list().getCount() == 3);
		assertEquals("13811112222,02088889999,13933334444", column(list(), R.id.label_subtitle));
		row(list(), 2).findViewById(R.id.button_more).performClick();
		assertEquals("13933334444:李四", started());
	}

	@Test
	public void keyMatchingNoContactEmptiesTheListAndATapWhereARowWasThrowsNothing() throws Exception {
		int[] at = new int[2];
		// The button's window position is taken while the first row still exists.
		row(list(), 0).findViewById(R.id.button_more).getLocationInWindow(at);
		// Key index 9 types *, which matches nothing, so no rows are laid out.
		keys(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, list().getChildCount());
		// Tapping where the row was must not throw, and the field stays *.
		tap(activity.getWindow().getDecorView(), at[0] + 10, at[1] + 10, 0);
		assertEquals("*", number());
	}

	@Test
	public void longPressDeletesRecordAndCleanClearsAll() throws Exception {
		// A one-second press on row 1 long-clicks the missed call and asks for confirmation.
		press(list(), 1, 1000);
		confirm();
		TestSupport.waitFor(() -> column(list(), R.id.label_title).equals("张三"));
		// The row is gone from the provider too: none for that number, three left.
		assertEquals(0, calls("02088889999"));
		assertEquals(3, calls(null));
		// btn_clean removes every call-log row once confirmed.
		click(activity.getWindow().getDecorView(), R.id.btn_clean);
		confirm();
		TestSupport.waitFor(() -> list().getCount() == 0);
		assertEquals(0, calls(null));
	}

	/** A call log that refuses deletes, as one without the permission does. */
	public static class RefusingCallLog extends TableProvider.CallLog {
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new SecurityException("no WRITE_CALL_LOG");
		}
	}

	@Test
	public void failedDeleteKeepsTheRecordShown() throws Exception {
		String shown = column(list(), R.id.label_title);
		// Swapping the call_log authority after setUp makes only this delete fail.
		Robolectric.setupContentProvider(RefusingCallLog.class, "call_log");
		press(list(), 1, 1000);
		confirm();
		// The test waits for the list to be enabled again, then checks the titles are unchanged.
		TestSupport.waitFor(() -> list().isEnabled());
		assertEquals(shown, column(list(), R.id.label_title));
	}

	@Test
	public void letterBarPassesOverContactWithoutSortKey() throws Exception {
		// Added after setUp and followed by resetConfig before the contacts tab opens; the tab
		// then lists 14 rows.
		contact("赵六", "13600001111", null);
		TestSupport.resetConfig();
		click(activity.getWindow().getDecorView(), R.id.img_contact);
		ListView l = (ListView) activity.findViewById(R.id.lst_contacts);
		TestSupport.waitFor(() -> l.getCount() == 14);
		View bar = activity.findViewById(R.id.alphabet_bar);
		// A touch near the bar's top must still show the letter overlay.
		touch(bar, MotionEvent.ACTION_DOWN, 2);
		touch(bar, MotionEvent.ACTION_UP, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLetter).getVisibility());
	}

	@Test
	public void contactsTabListsSortedFiltersJumpsAndCalls() throws Exception {
		click(activity.getWindow().getDecorView(), R.id.img_contact);
		ListView l = (ListView) activity.findViewById(R.id.lst_contacts);
		// Thirteen rows: the service row first, then the twelve contacts by sort key.
		TestSupport.waitFor(() -> l.getCount() == 13);
		assertEquals("李四", text(l, 1, R.id.label_title));
		assertEquals("张三", text(l, 12, R.id.label_title));
		EditText search = activity.findViewById(R.id.text_search);
		// The text search zh leaves only 张三.
		search.setText("zh");
		TestSupport.waitFor(() -> column(l, R.id.label_title).equals("张三"));
		search.setText("");
		TestSupport.waitFor(() -> l.getCount() == 13);
		l.setSelection(12);
		TestSupport.waitFor(() -> l.getFirstVisiblePosition() > 0);
		View bar = activity.findViewById(R.id.alphabet_bar);
		// Touching two pixels above the bar's bottom shows the overlay and scrolls the list back
		// to the top.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() - 2);
		touch(bar, MotionEvent.ACTION_UP, bar.getHeight() - 2);
		View letter = activity.findViewById(R.id.tvLetter);
		assertEquals(View.VISIBLE, letter.getVisibility());
		TestSupport.waitFor(() -> l.getFirstVisiblePosition() == 0);
		// The overlay is gone after one more second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, letter.getVisibility());
		// A plain press on row 1 calls 李四; row 0 calls the service number under the service_no
		// string.
		press(l, 1, 0);
		assertEquals("13933334444:李四", started());
		row(l, 2).findViewById(R.id.button_more).performClick();
		assertEquals("8620000000:同事0", started());
		row(l, 0).findViewById(R.id.button_more).performClick();
		assertEquals("4008001234:" + activity.getString(R.string.service_no), started());
	}

	@Test
	public void historyViewListsCallLogAndCallsDeletesAndClears() throws Exception {
		// HistoryView inflated alone lists all four calls, newest first.
		View history = LayoutInflater.from(activity).inflate(R.layout.view_history, null);
		ListView l = (ListView) history.findViewById(R.id.lst_history);
		TestSupport.waitFor(() -> column(l, R.id.label_subtitle)
				.equals("13811112222,02088889999,13933334444,13755556666"));
		// performItemClick at position 2 calls 李四.
		l.performItemClick(null, 2, 0);
		assertEquals("13933334444:李四", started());
		// The long-click listener is called directly; confirming deletes the newest row.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		confirm();
		TestSupport.waitFor(() -> l.getCount() == 3);
		assertEquals(0, calls("13811112222"));
		click(history, R.id.btn_clean);
		confirm();
		TestSupport.waitFor(() -> l.getCount() == 0);
		assertEquals(0, calls(null));
	}
}
