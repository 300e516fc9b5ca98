/*
 * Submits the activity's stored code in the background and reports the claim outcome in the
 * activity's info text. The input is cleared on success.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.SignCodeActivity;

public class SignCodeClaimTask extends AsyncTask<String, Integer, ApiResult> {

	final SignCodeActivity activity;

	public SignCodeClaimTask(SignCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return claimCode(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showClaimResult(result);
	}

	protected ApiResult claimCode(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			// The code is the value SignCodeActivity holds, which the click listeners normalize
			// and store before they request an action.
			result = client.claimCode(SignCodeActivity.getCode(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showClaimResult(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			SignCodeActivity.getInfoText(activity).setText("恭喜您，领取成功！");
			// The input is cleared only after success, so a rejected code stays in place for
			// editing.
			SignCodeActivity.getCodeInput(activity).setText("");
		} else if (result != null) {
			SignCodeActivity.getInfoText(activity)
					.setText(result.error);
		} else {
			// A null result comes from any exception in claimCode: the request failed.
			SignCodeActivity.getInfoText(activity).setText("领取失败，请检查网络！");
		}
	}

}
