/*
 * Click handler that resets the card screen and starts the scanner with request code 1. The scan
 * result comes back to the card activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.CaptureActivity;
import com.fenriro.ipcallsc.SignCardActivity;

public class SignCardScanListener implements View.OnClickListener {

	final SignCardActivity activity;

	public SignCardScanListener(SignCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SignCardActivity.triggerReset(activity);
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
