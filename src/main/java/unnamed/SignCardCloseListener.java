/*
 * Click handler that finishes the card activity when the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignCardActivity;

public class SignCardCloseListener implements View.OnClickListener {

	final SignCardActivity activity;

	public SignCardCloseListener(SignCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
