/*
 * Trims and uppercases the typed code and stores it, like the claim listener. It requests a query
 * only when the code is exactly 8 characters; otherwise the info text reports a length error.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignCodeActivity;

public class SignCodeQueryListener implements View.OnClickListener {

	final SignCodeActivity activity;

	public SignCodeQueryListener(SignCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String code = SignCodeActivity.getCodeInput(activity).getText()
				.toString().trim().toUpperCase();
		// The code is stored even when its length is wrong, so the activity holds the last typed
		// value.
		SignCodeActivity.setCode(activity, code);
		if (SignCodeActivity.getCode(activity).length() == 8) {
			SignCodeActivity.requestQueryCode(activity);
		} else {
			SignCodeActivity.getInfoText(activity).setText("领取码长度错误！");
		}
	}

}
