/*
 * Forwards a click on any view to LoginActivity.requestLogin for the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.LoginActivity;

public class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LoginActivity.requestLogin(activity);
	}
}
