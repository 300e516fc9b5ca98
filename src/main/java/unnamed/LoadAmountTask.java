/*
 * Runs one ApiClient.getAmount request off the main thread, then fills PartnerActivity's two
 * amount views on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.PartnerActivity;

/**
 * Loads the account's current and total amounts from the server.
 */
public class LoadAmountTask extends AsyncTask<Void, Void, ApiResult> {
	final PartnerActivity activity;

	public LoadAmountTask(PartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		try {
			return new ApiClient().getAmount();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes null, which onPostExecute treats as nothing to show: no toast,
			// views unchanged.
			return null;
		}
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		if (result != null && result.success) {
			PartnerActivity.getCurrentAmountView(activity).setText(result.curAmount);
			PartnerActivity.getTotalAmountView(activity).setText(result.totalAmount);
		} else if (result != null) {
			// A reply with success false shows its error text as a toast.
			CommonUtil.showToast(result.error, activity);
		}
	}
}
