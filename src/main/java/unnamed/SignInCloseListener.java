/*
 * Click handler that finishes the sign-in activity when the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignInActivity;

public class SignInCloseListener implements View.OnClickListener {

	final SignInActivity activity;

	public SignInCloseListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
