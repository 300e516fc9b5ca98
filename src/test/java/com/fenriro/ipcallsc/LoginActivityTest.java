/*
 * Drives the login screen under Robolectric against a local stub server. Each test types into the
 * account and password boxes through login, clicks the button and drains the main looper. It then
 * checks the info text, whether the activity finished and which activity it started. setUp starts
 * the server, registers providers and resets the shared AppConfig before building the activity, so
 * every test begins with no stored account; tearDown stops the server. The success case also
 * checks what survives a config reset, which stands for the next app start.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StubServer server;
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.registerProviders();
		// resetConfig runs before the activity is built, so the activity starts from an empty
		// AppConfig; the wrong-password test relies on account still being null afterwards.
		TestSupport.resetConfig();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types the account and password and taps the login button; returns the info text. */
	private TextView login(String account, String password) {
		((EditText) activity.findViewById(R.id.edit_account)).setText(account);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		// performClick runs the click handler synchronously and idling the main looper runs what
		// it posted, so an immediate refusal is already on screen when login returns; a server
		// reply may come later and needs waitFor.
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (TextView) activity.findViewById(R.id.txt_info);
	}

	@Test
	public void rightPasswordStoresAccountAndOpensMain() throws Exception {
		login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		// A successful login ends asynchronously after the reply, so the test polls until the
		// activity finishes before reading the started intent.
		TestSupport.waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		AppConfig config = AppConfig.getInstance();
		// servicePhone is filled in from the stub server's login reply.
		assertEquals("4008001234", config.servicePhone);
		assertTrue(new ApiClient().getAmount().success); // the server holds the stored token

		// Preferences file "account" opened in private mode (0); the stored password must be
		// present but must not equal the plain text.
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("account", 0)
				.getString("password", "");
		assertFalse(stored.isEmpty());
		assertNotEquals(TestSupport.PASSWORD, stored);
		// The token is captured before the reset so the reloaded value can be compared with it.
		String token = config.token;
		config = TestSupport.resetConfig(); // the next start reads them back
		assertEquals(TestSupport.ACCOUNT, config.account);
		// The reloaded password equals the plain text although the stored string does not, so
		// loading turns the stored form back into the password.
		assertEquals(TestSupport.PASSWORD, config.password);
		assertEquals(token, config.token);
		assertEquals("4008001234", config.servicePhone);
	}

	@Test
	public void wrongPasswordShowsServerErrorAndStays() throws Exception {
		TextView info = login(TestSupport.ACCOUNT, "000000");
		// Polls on the info text because the server's error answer arrives asynchronously.
		TestSupport.waitFor(() -> info.getText().toString().equals("密码错误"));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A failed login leaves no account in AppConfig.
		assertNull(AppConfig.getInstance().account);
	}

	@Test
	public void emptyFieldRefusedBeforeAnyRequest() throws Exception {
		// A request would answer 账号不存在 / 密码错误; the refusal comes before any.
		for (String[] fields : new String[][] {{"  ", TestSupport.PASSWORD}, {TestSupport.ACCOUNT, ""}}) {
			// Two cases: an account of only spaces, which must count as empty, and an empty
			// password.
			TextView info = login(fields[0], fields[1]);
			// The refusal is on screen right after the click and looper idle, with no waiting.
			assertEquals("请输入账号和密码！", info.getText().toString());
			// Sleeping and then idling again gives any request time to come back; the unchanged
			// text shows that none was sent.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请输入账号和密码！", info.getText().toString());
		}
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
