package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * Turns the speaker on and off; the button shows the state as selected.
 */
public class HandsFreeClickListener implements View.OnClickListener {
	final WaitingActivity activity;

	public HandsFreeClickListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The value setSpeakerOn returns, not the requested one, drives both the audio route and
		// the button, so the two stay in step.
		boolean on = WaitingActivity.setSpeakerOn(activity, !WaitingActivity.isSpeakerOn(activity));
		WaitingActivity.setSpeakerphoneFrom(activity, on);
		WaitingActivity.getHandsFreeButton(activity).setSelected(on);
	}
}
