/*
 * Forwards a click on any view to RefereesActivity.triggerSubmit for the activity given at
 * construction, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.RefereesActivity;

public class ConfirmClickListener implements View.OnClickListener {
	final RefereesActivity activity;

	public ConfirmClickListener(RefereesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		RefereesActivity.triggerSubmit(activity);
	}
}
