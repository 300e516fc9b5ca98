/*
 * Click handler that finishes the ad list activity when the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignADActivity;

public class SignADCloseListener implements View.OnClickListener {

	final SignADActivity activity;

	public SignADCloseListener(SignADActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
