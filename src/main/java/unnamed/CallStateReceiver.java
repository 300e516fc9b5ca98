/*
 * Maps two broadcast actions onto the in-call screen's handler: "answered" becomes message 300 and
 * "closed" becomes 200. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * The call's answered and closed broadcasts, turned into the off-hook and idle messages.
 */
public class CallStateReceiver extends BroadcastReceiver {
	final WaitingActivity activity;

	public CallStateReceiver(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.fenriro.phone.answered".equals(intent.getAction())) {
			// Sending to the handler queues the change behind any messages already pending on that
			// handler's thread.
			WaitingActivity.getHandler(activity).sendEmptyMessage(300);
		} else if ("com.fenriro.phone.closed".equals(intent.getAction())) {
			WaitingActivity.getHandler(activity).sendEmptyMessage(200);
		}
	}
}
