/*
 * Reloads the ad list from offset 0 when the user pulls down. It replaces the activity's items in
 * place and notifies the adapter so that the list view redraws.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.fenriro.ipcallsc.SignADActivity;

public class SignADRefreshTask extends AsyncTask<String, Integer, ApiResult> {

	final SignADActivity activity;

	SignADRefreshTask(SignADActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return refreshAds(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showRefreshedAds(result);
	}

	protected ApiResult refreshAds(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			result = client.getAds(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showRefreshedAds(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			// Items are replaced only when adPage is present; otherwise the current list stays as
			// it is.
			if (result.adPage != null) {
				SignADActivity.getAdItems(activity).clear();
				SignADActivity.getAdItems(activity).addAll(result.adList);
				SignADActivity.getAdAdapter(activity).notifyDataSetChanged();
			}
		} else if (result != null) {
			// A null result, from any exception, is not logged here; only a server error is
			// logged.
			Log.e("AppLog", "======= " + result.error);
		}
		// Success or not, the list's refresh spinner stops.
		SignADActivity.getAdList(activity).onRefreshComplete();
	}

}
