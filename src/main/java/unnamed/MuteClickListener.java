package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * Turns the microphone off and on; the button shows the state as selected.
 */
public class MuteClickListener implements View.OnClickListener {
	final WaitingActivity activity;

	public MuteClickListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The button's selected state is the only record of mute. A mute changed elsewhere is not
		// reflected here.
		boolean mute = !WaitingActivity.getMuteButton(activity).isSelected();
		WaitingActivity.getMuteButton(activity).setSelected(mute);
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(mute);
	}
}
