/*
 * Finishes the given activity whenever the dialog it listens to is cancelled instead of answered.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public class ChoiceCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	public ChoiceCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
