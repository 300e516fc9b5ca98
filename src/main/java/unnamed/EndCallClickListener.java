/*
 * Forwards a click on any view to WaitingActivity.requestEndCall for the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.WaitingActivity;

public class EndCallClickListener implements View.OnClickListener {
	final WaitingActivity activity;

	public EndCallClickListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WaitingActivity.requestEndCall(activity);
	}
}
