package unnamed;

import java.util.TimerTask;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * The in-call screen's timer: counts the seconds since the screen opened and sends the tick.
 */
public class RingTimeoutTask extends TimerTask {
	final WaitingActivity activity;

	public RingTimeoutTask(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// the first tick comes 5 s after the screen opened, at ringDeadline
		long opened = WaitingActivity.getRingDeadline(activity) - 5000;
		// Example: opened at 10 000 ms and now 17 500 ms gives 7, since the integer division
		// rounds down.
		WaitingActivity.setElapsedSeconds(activity, (System.currentTimeMillis() - opened) / 1000);
		// This runs on the Timer's thread, so the screen is updated through the handler's message
		// 100.
		WaitingActivity.getHandler(activity).sendEmptyMessage(100);
	}
}
