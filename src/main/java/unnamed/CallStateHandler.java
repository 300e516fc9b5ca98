package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * Runs the in-call screen's call states on the UI thread: 400 ringing (the callback is coming in,
 * the dial tone stops), 300 off-hook (answered), 200 idle (the call ends), 100 the timer's tick.
 */
public class CallStateHandler extends Handler {
	final WaitingActivity activity;

	public CallStateHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 400:
			WaitingActivity.requestStopRingtone(activity);
			break;
		case 300:
			WaitingActivity.setAnswered(activity, true);
			// The answer time is recorded only here, from the off-hook message.
			WaitingActivity.setAnswerTime(activity, System.currentTimeMillis());
			break;
		case 200:
			WaitingActivity.requestEndCall(activity);
			break;
		case 100:
			long seconds = WaitingActivity.getElapsedSeconds(activity);
			// For example, 125 seconds shows as 02:05. Minutes are not capped at 59, so 3725
			// seconds shows as 62:05.
			activity.timeLabel.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			// no answer within a minute ends the call
			if (!WaitingActivity.isAnswered(activity) && seconds >= 60) {
				WaitingActivity.requestEndCall(activity);
			}
			break;
		}
	}
}
