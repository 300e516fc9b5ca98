/*
 * Sends the entered referral code in the background. On the UI thread it either locks the form and
 * shows a toast, or shows the server's error in the info text.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.fenriro.ipcallsc.RefereesActivity;

public class RefereesSubmitTask extends AsyncTask<String, Integer, ApiResult> {

	final RefereesActivity activity;

	public RefereesSubmitTask(RefereesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return submitReferees(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showSubmitResult(result);
	}

	protected ApiResult submitReferees(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			// The input text was read on the UI thread when the task was started.
			result = client.submitReferees(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showSubmitResult(ApiResult result) {
		super.onPostExecute(result);
		// On success the button is hidden and the input disabled, so this screen offers no second
		// submission.
		if (result != null && result.success) {
			CommonUtil.showToast("提交成功",
					activity.getApplicationContext());
			RefereesActivity.getConfirmButton(activity).setVisibility(
					View.GONE);
			RefereesActivity.getReferralInput(activity).setEnabled(false);
			RefereesActivity.getInfoText(activity).setText("");
		} else if (result != null) {
			Log.e("AppLog", "======= " + result.error);
			RefereesActivity.getInfoText(activity).setText(
					result.error);
		}
	}
}
