/*
 * Runs the app from its launcher intent against the server that TestSupport starts, printing the
 * visible text of each activity that comes to the front and saving a PNG of the last one. next
 * follows whatever intent the current activity started by building that class through Robolectric.
 * show walks the decor view tree for its text. screenshot measures, lays out and draws the decor
 * at a fixed size. The account and password come from system properties, falling back to
 * TestSupport's values, and the server is stopped in finally even if a step throws.
 */
package com.fenriro.ipcallsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;
import unnamed.TestSupport;

/**
 * Starts the app the way its host does: the server stand-in with the shipped data, MainActivity
 * from the launcher, then a login as a user would type it. Prints each screen in front and saves
 * the last one to target/screen.png. Runs only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = TestSupport.startServer();
		try {
			TestSupport.resetConfig();
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity front = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			// MainActivity may start another screen while it is set up; if it started none, next
			// returns MainActivity itself.
			front = show(next(front));
			// The login is only typed when the screen reached is LoginActivity; otherwise the
			// current screen is saved as it is.
			if (front instanceof LoginActivity) {
				((EditText) front.findViewById(R.id.edit_account)).setText(System.getProperty("account", TestSupport.ACCOUNT));
				((EditText) front.findViewById(R.id.edit_password)).setText(System.getProperty("password", TestSupport.PASSWORD));
				front.findViewById(R.id.btn_login).performClick();
				final Activity login = front;
				final TextView info = (TextView) login.findViewById(R.id.txt_info);
				// The wait ends once the login has started an activity or the info label no longer
				// begins with the prefix checked. peek leaves the intent queued so that next can
				// still take it.
				TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
						|| !info.getText().toString().startsWith("正在"));
				front = show(next(front));
			}
			screenshot(front, new File(System.getProperty("basedir", "."), "target/screen.png"));
		} finally {
			server.stop();
		}
	}

	/** The activity the given one started, or the given one when it started none. */
	private static Activity next(Activity activity) {
		// getNextStartedActivity removes the intent, so a second call on the same activity returns
		// the following one or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return activity;
		}
		try {
			// The class is resolved by name; asSubclass throws ClassCastException if the named
			// class is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity show(Activity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), text);
		System.out.println("In front: " + activity.getClass().getSimpleName() + " | shows:" + text);
		return activity;
	}

	private static void collectText(View view, StringBuilder text) {
		// Hidden and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing; each non-empty one adds " [text]" in tree order, depth
		// first.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void screenshot(Activity activity, File out) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The picture is always 480 by 800 pixels, whatever the configured screen size.
		int w = 480, h = 800;
		// Exact measure specs followed by layout give every view a size, so draw has something to
		// paint.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates target/ when it is missing; the boolean result is not checked, and the stream
		// then fails if the folder cannot be made.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		try {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
		System.out.println("Screenshot: " + out.getPath());
	}
}
