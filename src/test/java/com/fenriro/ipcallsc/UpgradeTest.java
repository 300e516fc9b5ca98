/*
 * Checks the update check that MainActivity runs after it resumes. Each test writes the shipped
 * server data into a new temp folder with the version code and apk URL replaced, starts the server
 * on that copy, signs in, builds MainActivity and advances the main looper by 500 ms. A newer
 * version must show the progress dialog, download the apk in full and start the installer on a
 * file with the same bytes. That holds even when a bare HttpServer sends the apk chunked.
 * Cancelling the dialog while the download is held on AsyncTask's serial executor must start
 * nothing, and the same version must show no dialog.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import server.StubServer;
import unnamed.TestSupport;

/** Issue 6: the version check after resume and the upgrade download. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	/**
	 * Assigned only in resumeWithServerVersion; tearDown stops it, so every test must go through
	 * that helper or tearDown throws.
	 */
	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Serves the shipped data with the given version code; signs in and resumes MainActivity. */
	private MainActivity resumeWithServerVersion(String versionCode) throws Exception {
		// Passing the placeholder as its own replacement leaves the apk URL in the data unchanged.
		return resumeWithServerVersion(versionCode, "{base}files/app.apk");
	}

	private MainActivity resumeWithServerVersion(String versionCode, String apkUrl) throws Exception {
		Path dir = Files.createTempDirectory("upgrade");
		Files.createDirectory(dir.resolve("files"));
		Path shipped = Paths.get("stubs/server");
		// Relative paths resolve against the working directory; the apk is copied so the server
		// can serve it from the temp folder.
		Files.copy(shipped.resolve("files/app.apk"), dir.resolve("files/app.apk"));
		String data = new String(Files.readAllBytes(shipped.resolve("data.properties")), StandardCharsets.UTF_8);
		// A plain text replace: it only takes effect when the data holds the literal text
		// "version_code=1", e.g. "2" turns that into "version_code=2".
		Files.write(dir.resolve("data.properties"),
				data.replace("version_code=1", "version_code=" + versionCode)
						.replace("{base}files/app.apk", apkUrl).getBytes(StandardCharsets.UTF_8));
		server = TestSupport.startServer(dir.resolve("data.properties").toFile());
		TestSupport.signIn();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the clock by 500 ms so that work MainActivity posts with a delay up to that
		// long has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	@Test
	public void newerVersionDownloadsApkWithProgressAndOpensInstaller() throws Exception {
		MainActivity activity = resumeWithServerVersion("2");
		// peek leaves the install intent queued for getNextStartedActivity below.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		// The bar is expected at 1000 once the whole file has been read, and the dialog closed.
		assertEquals(1000, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void apkServedWithoutLengthDownloadsWhole() throws Exception {
		byte[] apk = Files.readAllBytes(Paths.get("stubs/server/files/app.apk"));
		// Port 0 lets the system pick a free port, which is read back below to build the apk URL.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0); // 0: chunked, no Content-Length
			ex.getResponseBody().write(apk);
			// Closing the exchange ends the chunked body, which is the only end-of-file signal the
			// client gets.
			ex.close();
		});
		chunked.start();
		try {
			MainActivity activity = resumeWithServerVersion("2",
					"http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk");
			TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		// Released in finally below, so the serial executor is never left blocked for later tests
		// even if an assertion fails.
		CountDownLatch gate = new CountDownLatch(1);
		// holds the download task back until cancel has been clicked
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				// The serial executor runs its tasks one at a time in order, so the download task
				// queued after this one cannot start until gate is released.
				gate.await();
			} catch (InterruptedException ignored) {
			}
		});
		MainActivity activity;
		try {
			activity = resumeWithServerVersion("2");
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The negative button is the one that cancels the download.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		} finally {
			gate.countDown();
		}
		CountDownLatch done = new CountDownLatch(1);
		// Queued behind the download task on the serial executor, so once done is counted down the
		// download task has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
		// After the cancel, no installer may have been started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		resumeWithServerVersion("1");
		// A real sleep gives the background version check time to finish; the idle that follows
		// runs whatever it posted back to the main thread.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
