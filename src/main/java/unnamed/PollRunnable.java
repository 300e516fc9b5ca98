package unnamed;

import android.os.Looper;

import com.fenriro.ipcallsc.MainActivity;

/**
 * Posted after each resume: checks the server's latest version on a thread of its own and, when it
 * is newer than the app, hands it to the main handler.
 */
public class PollRunnable implements Runnable {
	final MainActivity activity;

	public PollRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Network calls on the main thread throw, so when posted there the runnable starts itself
		// again on a new thread and returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(this).start();
			return;
		}
		try {
			ApiResult result = new ApiClient().getVersion();
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// For example, server versionCode 12 against installed 11 sends the message; 11 or
			// lower sends nothing.
			if (result.success && result.versionCode > versionCode) {
				MainActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
			}
		} catch (Exception e) {
			// Failures are only logged. Nothing retries until the runnable is posted again.
			e.printStackTrace();
		}
	}
}
