/*
 * Opens SignInvActivity on any click; the sign-in activity is not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignInvActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class InvClickListener implements View.OnClickListener {
	final SignInActivity activity;

	public InvClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, SignInvActivity.class));
	}
}
