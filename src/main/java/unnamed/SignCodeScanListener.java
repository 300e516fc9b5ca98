/*
 * Click handler that resets the code screen and starts the scanner with request code 1. The
 * scanned code comes back to the code activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.CaptureActivity;
import com.fenriro.ipcallsc.SignCodeActivity;

public class SignCodeScanListener implements View.OnClickListener {

	final SignCodeActivity activity;

	public SignCodeScanListener(SignCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SignCodeActivity.requestReset(activity);
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
