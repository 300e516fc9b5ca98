/*
 * Counts down before an ad's reward can be claimed. While it runs, the detail activity's done
 * button stays gray and unclickable and shows the remaining seconds; at the end it becomes
 * clickable in the theme color.
 */
package unnamed;

import android.os.CountDownTimer;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADCountDownTimer extends CountDownTimer {

	final SignADDetailActivity activity;

	public SignADCountDownTimer(SignADDetailActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.doneButton.setText("领  取");
		activity.doneButton.setClickable(true);
		activity.doneButton.setBackgroundColor(activity.getResources()
				.getColor(R.color.color_theme));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.doneButton.setClickable(false);
		// Integer division truncates, so 14600 ms left shows as 14.
		activity.doneButton.setText("" + millisUntilFinished / 1000 + "秒");
		activity.doneButton.setBackgroundColor(activity.getResources()
				.getColor(R.color.color_gray));
	}

}
