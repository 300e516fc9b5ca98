/*
 * Click handler that finishes the code activity when the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignCodeActivity;

public class SignCodeCloseListener implements View.OnClickListener {

	final SignCodeActivity activity;

	public SignCodeCloseListener(SignCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
