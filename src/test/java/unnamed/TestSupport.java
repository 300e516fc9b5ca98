package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Shared by the tests: a fresh AppConfig for each test's application, a signed-in account, the
 * server stand-in on the port api_url names, and waiting for background work.
 */
public class TestSupport {
	public static final String ACCOUNT = "13800000000";
	public static final String PASSWORD = "123456";

	/** AppConfig is a static singleton; each test's application gets a new one. */
	public static AppConfig resetConfig() {
		AppConfig.instance = null;
		return AppConfig.getInstance();
	}

	/** The call log and contacts providers; register them before AppConfig loads contacts. */
	public static void registerProviders() {
		Robolectric.setupContentProvider(TableProvider.CallLog.class, "call_log");
		Robolectric.setupContentProvider(TableProvider.Contacts.class, "com.android.contacts");
	}

	public static StubServer startServer() throws Exception {
		return startServer(new File("stubs/server/data.properties"));
	}

	/** Waits up to 5 minutes while another run on this machine holds the port. */
	public static StubServer startServer(File data) throws Exception {
		long end = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				return StubServer.start(data, 8086);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/** Logs the test account in through the server, as LoginActivity does, and stores it. */
	public static AppConfig signIn() throws Exception {
		AppConfig config = resetConfig();
		config.account = ACCOUNT;
		ApiResult result = new ApiClient().login(ACCOUNT, PASSWORD);
		config.password = PASSWORD;
		config.token = result.token;
		config.servicePhone = result.servicePhone;
		config.save();
		return config;
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
