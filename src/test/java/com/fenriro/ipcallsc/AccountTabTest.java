/*
 * Robolectric tests against a StubServer started before each test and stopped after it, with an
 * account signed in. The first drives MainActivity's account tab: the account label, both setting
 * check boxes, the two entry buttons, then the partner page built from the recorded intent. The
 * second submits a referee code twice, first empty and then REF42, and reopens the page to find
 * the code locked.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import unnamed.AppConfig;
import unnamed.TestSupport;

/** Issue 6: the account tab, the partner page and the referees page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Drains the main looper after the click so posted work and started activities are visible
	 * before asserting.
	 */
	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountTabShowsAccountSavesSettingsAndOpensEntries() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child 3 of the tab bar is the account tab.
		click(((ViewGroup) activity.findViewById(R.id.tabControl)).getChildAt(3));
		assertEquals("账号：" + TestSupport.ACCOUNT, ((TextView) activity.findViewById(R.id.txt_account)).getText().toString());
		click(activity.findViewById(R.id.chk_auto_answer));
		// The auto-answer flag reaches the account preferences file at once.
		assertTrue(activity.getSharedPreferences("account", 0).getBoolean("autoAnswer", false));
		// dialChooser must still read false before its own box is clicked.
		assertFalse(TestSupport.resetConfig().dialChooser);
		click(activity.findViewById(R.id.chk_dial_chooser));
		AppConfig saved = TestSupport.resetConfig();
		assertTrue(saved.autoAnswer && saved.dialChooser);

		// getNextStartedActivity pops the recorded intent, so each entry click is checked in turn.
		click(activity.findViewById(R.id.btn_partner));
		Intent partner = shadowOf(activity).getNextStartedActivity();
		assertEquals(PartnerActivity.class.getName(), partner.getComponent().getClassName());
		click(activity.findViewById(R.id.btn_referees));
		assertEquals(RefereesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		PartnerActivity page = Robolectric.buildActivity(PartnerActivity.class, partner).setup().get();
		TextView current = (TextView) page.findViewById(R.id.txt_cur_amount);
		// The amounts load in the background from the stub server, so the test polls for them.
		TestSupport.waitFor(() -> current.getText().toString().equals("20.50"));
		assertEquals("100.00", ((TextView) page.findViewById(R.id.txt_total_amount)).getText().toString());
		click(page.findViewById(R.id.btn_back));
		assertTrue(page.isFinishing());
	}

	@Test
	public void refereesSubmitsCodeOnceThenShowsItLocked() throws Exception {
		RefereesActivity page = Robolectric.buildActivity(RefereesActivity.class).setup().get();
		View confirm = page.findViewById(R.id.btn_comfirm);
		// The test waits for the confirm button to become visible before using it.
		TestSupport.waitFor(() -> confirm.getVisibility() == View.VISIBLE);
		TextView info = (TextView) page.findViewById(R.id.txt_info);
		click(confirm);
		// An empty code produces a prompt in txt_info.
		TestSupport.waitFor(() -> info.getText().toString().equals("请输入推荐码"));
		EditText input = (EditText) page.findViewById(R.id.txt_refereens);
		input.setText("REF42");
		click(confirm);
		// After a successful submit the field is disabled, the button gone and the info text
		// empty.
		TestSupport.waitFor(() -> !input.isEnabled());
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals("", info.getText().toString());
		click(page.findViewById(R.id.btn_back));
		assertTrue(page.isFinishing());

		// A new page instance shows REF42 again, loaded asynchronously, with the field disabled
		// and no confirm button.
		RefereesActivity again = Robolectric.buildActivity(RefereesActivity.class).setup().get();
		EditText shown = (EditText) again.findViewById(R.id.txt_refereens);
		TestSupport.waitFor(() -> shown.getText().toString().equals("REF42"));
		assertFalse(shown.isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.btn_comfirm).getVisibility());
	}
}
