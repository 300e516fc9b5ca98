/*
 * Fetches the user's referral state in the background. On the UI thread it updates the activity's
 * confirm button, referral input and info text.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.fenriro.ipcallsc.RefereesActivity;

public class RefereesLoadTask extends AsyncTask<String, Integer, ApiResult> {

	final RefereesActivity activity;

	public RefereesLoadTask(RefereesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return fetchReferees(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showReferees(result);
	}

	protected ApiResult fetchReferees(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			result = client.getReferees();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showReferees(ApiResult result) {
		super.onPostExecute(result);
		// A null result comes from any exception in fetchReferees and changes nothing on screen.
		if (result != null && result.success) {
			// An empty code means none is recorded yet, so the confirm button is shown. Otherwise
			// the stored code is shown read-only and the button is hidden.
			if (result.referralCode.equals("")) {
				RefereesActivity.getConfirmButton(activity).setVisibility(
						View.VISIBLE);
			} else {
				RefereesActivity.getConfirmButton(activity).setVisibility(
						View.GONE);
				RefereesActivity.getReferralInput(activity).setText(
						result.referralCode);
				RefereesActivity.getReferralInput(activity).setEnabled(false);
			}
			RefereesActivity.getInfoText(activity).setText("");
		} else if (result != null) {
			Log.e("AppLog", "======= " + result.error);
			RefereesActivity.getInfoText(activity).setText(
					result.error);
		}
	}
}
