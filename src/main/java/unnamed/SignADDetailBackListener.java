/*
 * Click handler that sets result code 1, with an intent naming SignADActivity, for the activity
 * that started this one, then finishes the ad detail activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignADActivity;
import com.fenriro.ipcallsc.SignADDetailActivity;

public class SignADDetailBackListener implements View.OnClickListener {

	final SignADDetailActivity activity;

	public SignADDetailBackListener(SignADDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SignADActivity.class);
		activity.setResult(1, intent);
		activity.finish();
	}

}
