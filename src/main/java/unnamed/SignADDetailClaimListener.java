/*
 * Click handler that passes the claim action to the detail activity's static triggerClaim, so the
 * claim logic lives in that activity.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADDetailClaimListener implements View.OnClickListener {

	final SignADDetailActivity activity;

	public SignADDetailClaimListener(SignADDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SignADDetailActivity.triggerClaim(activity);
	}

}
