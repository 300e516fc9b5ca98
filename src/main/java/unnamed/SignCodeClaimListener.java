/*
 * Trims and uppercases the typed code, stores it on the activity, and asks the activity to submit
 * it only when exactly 8 characters remain.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignCodeActivity;

public class SignCodeClaimListener implements View.OnClickListener {

	final SignCodeActivity activity;

	public SignCodeClaimListener(SignCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Example: " ab12cd34 " becomes "AB12CD34", whose length is 8, so it is submitted.
		String code = SignCodeActivity.getCodeInput(activity).getText()
				.toString().trim().toUpperCase();
		SignCodeActivity.setCode(activity, code);
		if (SignCodeActivity.getCode(activity).length() == 8) {
			SignCodeActivity.requestSubmit(activity);
		} else {
			SignCodeActivity.getInfoText(activity).setText("领取码长度错误！");
		}
	}

}
