/*
 * Tests the coin-earning screens (ads list and detail, code query, QR scanning and cards) against
 * a StubServer that each test starts itself. The server reads either the shipped data file or a
 * temporary one built from Properties. Tests sign in through TestSupport before building an
 * activity and mostly poll with waitFor, because replies and image downloads arrive
 * asynchronously. Helpers collect all text under a view, simulate pull gestures, feed camera
 * frames into CaptureActivity to scan a QR code and open the first ad row. The 3000dp screen
 * height gives the list room to lay out rows, since text() reads only existing child views.
 */
package com.fenriro.ipcallsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

import server.StubServer;
import unnamed.AppConfig;
import unnamed.TestSupport;

/** Earning coins: the ads list and detail, codes, QR scanning and cards, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h3000dp")
public class SignCoinsTest {
	/**
	 * Each test gets its own folder for data files, removed afterwards.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * Assigned inside each test, because tests choose different data files; tearDown stops
	 * whichever was started.
	 */
	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void adsListLoadsPullsDownToReloadAndUpToAppend() throws Exception {
		Properties data = new Properties();
		// This data file defines one account with its password and eleven ads.
		data.setProperty("account.13800000000.password", "123456");
		StringBuilder ids = new StringBuilder();
		// Builds ids as "1,2,...,11"; for i = 1 the ad gets shop name 店01, remark 备注1 and minutes
		// "101".
		for (int i = 1; i <= 11; i++) {
			ids.append(i == 1 ? "" : ",").append(i);
			data.setProperty("ad." + i + ".shop_name", String.format("店%02d", i));
			data.setProperty("ad." + i + ".act_remark", "备注" + i);
			// Minutes are i + 100 so every row's text differs; the first row reads 店01备注1101
			// followed by its claim status.
			data.setProperty("ad." + i + ".act_mins_per", "" + (i + 100));
		}
		data.setProperty("ads", ids.toString());
		File file = temp.newFile("data.properties");
		try (FileWriter out = new FileWriter(file)) {
			data.store(out, null);
		}
		server = TestSupport.startServer(file);
		TestSupport.signIn();
		SignADActivity activity = Robolectric.buildActivity(SignADActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.sign_ad_list);
		// The first load stops after 店10, so 店11 is not shown yet.
		TestSupport.waitFor(() -> text(list).contains("店10"));
		String shown = text(list);
		assertTrue(shown, shown.contains("店01备注1101今日未领取"));
		assertFalse(shown.contains("店11"));

		// Pulling up from the bottom (-1) appends the next page, which holds only 店11; a second
		// pull finds nothing more and shows a toast.
		pull(list, -1);
		TestSupport.waitFor(() -> text(list).contains("店11"));
		pull(list, -1);
		TestSupport.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// Pulling down from the top reloads the first page in place of the list, so 店11 disappears
		// again.
		pull(list, 1);
		TestSupport.waitFor(() -> !text(list).contains("店11"));
		assertTrue(text(list).contains("店10"));
	}

	@Test
	public void emptyAdListClosesTheLoadingDialog() throws Exception {
		// "ads=" appended after the shipped data empties the ad list, because Properties keeps the
		// last value of a repeated key.
		server = TestSupport.startServer(shippedDataWith("ads="));
		TestSupport.signIn();
		SignADActivity activity = Robolectric.buildActivity(SignADActivity.class).setup().get();
		TestSupport.waitFor(() -> !SignADActivity.getProgressDialog(activity).isShowing());
	}

	@Test
	public void refusedPullsStopTheirSpinners() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		SignADActivity activity = Robolectric.buildActivity(SignADActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.sign_ad_list);
		TestSupport.waitFor(() -> text(list).contains("阳光水果店"));
		// An unknown token makes the server refuse both pulls; each must still end its refreshing
		// state.
		AppConfig.getInstance().token = "expired";
		for (int dir : new int[] {-1, 1}) {
			pull(list, dir);
			// The pull enters the refreshing state at once, before any reply.
			assertTrue(list.isRefreshing());
			TestSupport.waitFor(() -> !list.isRefreshing());
		}
	}

	@Test
	public void adDetailCountsDownClaimsOpensLinkAndReturnsToReloadedList() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		SignADActivity list = Robolectric.buildActivity(SignADActivity.class).setup().get();
		View listView = list.findViewById(R.id.sign_ad_list);
		TestSupport.waitFor(() -> text(listView).contains("阳光水果店"));

		SignADDetailActivity detail = openFirstAd(list);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		assertEquals(url("ad1.html"), shadowOf(web).getLastLoadedUrl());
		Button done = (Button) detail.findViewById(R.id.btn_act_done);
		// The shadow WebView does not call its client, so the test reports the page as finished
		// itself; the countdown starts from there.
		shadowOf(web).getWebViewClient().onPageFinished(web, url("ad1.html"));
		// idleFor advances the looper clock and runs the countdown's delayed posts: after 2500 ms
		// the button reads 3秒 and cannot be clicked, and after 5500 ms in all it offers the claim.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("3秒", done.getText().toString());
		assertFalse(done.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("领  取", done.getText().toString());
		assertTrue(done.isClickable());
		done.performClick();
		TextView info = (TextView) detail.findViewById(R.id.txt_act_info);
		// The claim reply arrives asynchronously; afterwards the button shows the claimed label
		// and stays unclickable.
		TestSupport.waitFor(() -> info.getText().toString().equals("恭喜您，领取成功！"));
		assertEquals("已领取", done.getText().toString());
		assertFalse(done.isClickable());

		// The more-info link opens the shop page with ACTION_VIEW.
		detail.findViewById(R.id.txt_act_more).performClick();
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(url("shop1.html"), link.getDataString());

		// Back finishes the detail; receiveResult hands its result to the list as the platform
		// would for startActivityForResult.
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());
		// The awaited text appears only in the list as reloaded from the server after the result.
		TestSupport.waitFor(() -> text(listView).contains("幸福面包房浏览广告送通话分钟5今日已经领取"));
		// Opening the first row again shows the claim as already made.
		Button again = (Button) openFirstAd(list).findViewById(R.id.btn_act_done);
		assertEquals("已领取", again.getText().toString());
		assertFalse(again.isClickable());
	}

	@Test
	public void codeQueryShowsGifEnablesDoneAndClaims() throws Exception {
		SignCodeActivity activity = startCodeScreen();
		EditText box = (EditText) activity.findViewById(R.id.act_code);
		Button done = (Button) activity.findViewById(R.id.act_done);
		// The code is padded with spaces and still finds its entry.
		box.setText(" signgif1 ");
		activity.findViewById(R.id.act_get).performClick();
		TestSupport.waitFor(done::isEnabled);
		View gif = activity.findViewById(R.id.gifView_act_img);
		// A GIF result shows in the GIF view and hides the plain image view.
		assertEquals(View.VISIBLE, gif.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.act_img).getVisibility());

		done.performClick();
		TextView info = (TextView) activity.findViewById(R.id.act_info);
		TestSupport.waitFor(() -> info.getText().toString().equals("恭喜您，领取成功！"));
		// A successful claim empties the code box.
		assertEquals("", box.getText().toString());
	}

	@Test
	public void codeOfWrongLengthUnknownOrPngShowsItsOwnResult() throws Exception {
		SignCodeActivity activity = startCodeScreen();
		EditText box = (EditText) activity.findViewById(R.id.act_code);
		TextView info = (TextView) activity.findViewById(R.id.act_info);
		ImageView image = (ImageView) activity.findViewById(R.id.act_img);
		// SIGNPNG has seven characters and is refused locally with no wait, while eight-character
		// codes such as NOSUCH01 are sent to the server.
		box.setText("SIGNPNG");
		activity.findViewById(R.id.act_get).performClick();
		assertEquals("领取码长度错误！", info.getText().toString());

		box.setText("NOSUCH01");
		activity.findViewById(R.id.act_get).performClick();
		// An unknown code shows the sign_no_exist drawable; the null check covers the time before
		// any drawable is set.
		TestSupport.waitFor(() -> image.getDrawable() != null
				&& shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.sign_no_exist);

		box.setText("signpng2");
		activity.findViewById(R.id.act_get).performClick();
		TestSupport.waitFor(() -> downloaded(image));
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(activity.findViewById(R.id.act_done).isEnabled());
	}

	@Test
	public void unclaimedCodeWithoutImageStillEnablesDone() throws Exception {
		// Appends an empty image field for code NOIMAGE1.
		server = TestSupport.startServer(shippedDataWith("code.NOIMAGE1.image="));
		TestSupport.signIn();
		SignCodeActivity activity = Robolectric.buildActivity(SignCodeActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.act_code)).setText("NOIMAGE1");
		activity.findViewById(R.id.act_get).performClick();
		TestSupport.waitFor(activity.findViewById(R.id.act_done)::isEnabled);
	}

	@Test
	public void claimedCodeQueriedAgainKeepsClaimedPictureAfterItsDownload() throws Exception {
		SignCodeActivity activity = startCodeScreen();
		EditText box = (EditText) activity.findViewById(R.id.act_code);
		Button done = (Button) activity.findViewById(R.id.act_done);
		ImageView image = (ImageView) activity.findViewById(R.id.act_img);
		box.setText("signpng2");
		activity.findViewById(R.id.act_get).performClick();
		TestSupport.waitFor(done::isEnabled);
		done.performClick();
		// The box emptying marks the end of the claim.
		TestSupport.waitFor(() -> box.getText().toString().isEmpty());

		box.setText("signpng2");
		activity.findViewById(R.id.act_get).performClick();
		// Querying an already claimed code sets the sign_got drawable, while the picture download
		// for the code still runs on AsyncTask's pool.
		TestSupport.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.sign_got);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waiting until the pool is idle and then draining the looper lets that download's result
		// be applied; the drawable must still be sign_got afterwards.
		TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.sign_got, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertFalse(done.isEnabled());
	}

	@Test
	public void scannedSignQrCodeFillsCodeBoxAndQueriesItOtherTextIsIgnored() throws Exception {
		SignCodeActivity activity = startCodeScreen();
		EditText box = (EditText) activity.findViewById(R.id.act_code);
		// Text that is not the sign JSON leaves the box empty; JSON of type sign puts its data
		// into the box and queries it.
		scan(activity, "http://127.0.0.1/");
		assertEquals("", box.getText().toString());
		scan(activity, "{\"type\":\"sign\",\"data\":\"SIGNPNG2\"}");
		assertEquals("SIGNPNG2", box.getText().toString());
		TestSupport.waitFor(() -> activity.findViewById(R.id.act_done).isEnabled());
	}

	@Test
	public void scannedCardClaimsOnceThenShowsServerError() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		SignCardActivity activity = Robolectric.buildActivity(SignCardActivity.class).setup().get();
		TextView info = (TextView) activity.findViewById(R.id.act_info);
		ImageView image = (ImageView) activity.findViewById(R.id.act_img);
		// The same card is scanned twice: the first scan claims and shows the info text in the
		// theme colour, and the second shows the server's refusal in red.
		String card = "{\"type\":\"sign\",\"data\":\"CARD0001\"}";
		scan(activity, card);
		TestSupport.waitFor(() -> info.getText().toString().equals("恭喜您，成功领取云通币！"));
		assertEquals("商家：幸福面包房", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
		assertEquals(activity.getResources().getColor(R.color.color_theme), info.getCurrentTextColor());
		TestSupport.waitFor(() -> downloaded(image));

		scan(activity, card);
		TestSupport.waitFor(() -> info.getText().toString().equals("您已领取过该会员卡的云通币"));
		assertEquals(activity.getResources().getColor(R.color.color_red), info.getCurrentTextColor());
	}

	/**
	 * Shared setup for the code tests; it assigns server so tearDown can stop it.
	 */
	private SignCodeActivity startCodeScreen() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		return Robolectric.buildActivity(SignCodeActivity.class).setup().get();
	}

	/** The shipped data file with one more line, in a temporary folder. */
	private File shippedDataWith(String line) throws Exception {
		File file = temp.newFile("data.properties");
		// Path is relative to the working directory; REPLACE_EXISTING is needed because newFile
		// has already created an empty file.
		Files.copy(Paths.get("stubs/server/data.properties"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The leading newline keeps the extra line from joining the file's last line.
		Files.write(file.toPath(), ("\n" + line + "\n").getBytes(), StandardOpenOption.APPEND);
		return file;
	}

	private static String url(String file) {
		return "http://127.0.0.1:8086/files/" + file;
	}

	/** Whether image shows a downloaded picture (the served ones are 8 px wide). */
	private static boolean downloaded(ImageView image) {
		// instanceof also rejects a null drawable, so a missing picture counts as not downloaded.
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
	}

	/** Taps the first ad row and opens the detail screen it asks for. */
	private static SignADDetailActivity openFirstAd(SignADActivity list) {
		// Looks up ly_root inside the refreshable ListView, so the click lands on the first row
		// that has that id.
		ViewGroup rows = ((PullToRefreshListView) list.findViewById(R.id.sign_ad_list)).getRefreshableView();
		rows.findViewById(R.id.ly_root).performClick();
		// The row starts the detail for a result, so the test builds the detail from the recorded
		// intent.
		ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(SignADDetailActivity.class.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(SignADDetailActivity.class, next.intent).setup().get();
	}

	/** Taps the scan button, shows the camera an empty frame and then a QR code of text, hands the result back. */
	private static void scan(Activity activity, String text) throws Exception {
		// The scan button starts CaptureActivity for a result with request code 1.
		activity.findViewById(R.id.act_qrcode).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, next.intent).setup().get();
		// Reads the activity's private camera field by reflection so the test can drive its
		// preview callback.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Parameters parameters = camera.getParameters();
		// A 120 x 120 preview matches the frame of one byte per pixel, 14400 bytes, filled white
		// (255) first.
		parameters.setPreviewSize(120, 120);
		camera.setParameters(parameters);
		byte[] frame = new byte[120 * 120];
		java.util.Arrays.fill(frame, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame);
		// A frame without a code must not end the capture.
		assertFalse(capture.isFinishing());
		// Writes the QR matrix row by row at index y * 120 + x, black (0) for set modules and
		// white (255) otherwise; pixel x 5, y 2 goes to byte 245.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				frame[y * 120 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding finishes the capture with RESULT_OK, and that result intent is handed back to
		// the scanning activity.
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	/** Pulls the list with a finger: dir 1 down from the top, -1 up from the bottom. */
	private static void pull(View list, int dir) {
		// All events share time t and start at x 50 and half the list height; for a 600 px list
		// the finger goes down at 300.
		float x = 50, y = list.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dir 1 and y 300 the finger moves to 330, 332 and 700; with dir -1 it moves to 270,
		// 268 and -100.
		for (int d : new int[] {30, 32, 400}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dir * d, 0));
		}
		// Lifting at the last point ends the gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dir * 400, 0));
	}

	/** The text of every TextView under view, in order. */
	private static String text(View view) {
		// A TextView returns its text even when hidden, and buttons count too, as they are
		// TextViews.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// Hidden groups add nothing; children are joined with no separator, so a row's texts run
		// together, as in 店01备注1101今日未领取.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
