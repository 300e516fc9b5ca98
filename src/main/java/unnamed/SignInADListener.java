/*
 * Click handler on the sign-in screen that opens the ad list activity, leaving the sign-in
 * activity on the back stack beneath it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignADActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class SignInADListener implements View.OnClickListener {

	final SignInActivity activity;

	public SignInADListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SignADActivity.class);
		activity.startActivity(intent);
	}

}
