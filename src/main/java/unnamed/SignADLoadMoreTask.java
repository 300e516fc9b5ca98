/*
 * Fetches the next page of ads and appends it to the activity's item list, or shows a toast when
 * the server returns no more. The list's pull-up spinner stops afterwards in every case.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.SignADActivity;

public class SignADLoadMoreTask extends AsyncTask<String, Integer, ApiResult> {

	final SignADActivity activity;

	SignADLoadMoreTask(SignADActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return loadMore(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showMore(result);
	}

	protected ApiResult loadMore(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			// The number of ads already held is the offset: with 20 items loaded, getAds receives
			// 20.
			int skip = SignADActivity.getAdItems(activity).size();
			result = client.getAds(skip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showMore(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			// A missing or empty adPage counts as the end of the list, and nothing is appended.
			if (result.adPage == null || result.adPage.size() == 0) {
				Toast.makeText(activity, R.string.load_full, Toast.LENGTH_LONG)
						.show();
			} else {
				SignADActivity.getAdItems(activity).addAll(result.adList);
			}
			// Both branches notify the adapter.
			SignADActivity.getAdAdapter(activity).notifyDataSetChanged();
		} else if (result != null) {
			Log.e("AppLog", "======= " + result.error);
		}
		// Success or not, the list's load-more spinner stops.
		SignADActivity.getAdList(activity).onRefreshComplete();
	}

}
