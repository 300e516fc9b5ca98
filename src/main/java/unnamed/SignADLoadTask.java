/*
 * Loads the first page of ads when the ad screen opens, then sets up the pull-to-refresh list. It
 * stores the items and builds the adapter. It enables pulling at both ends with their own labels
 * and registers a listener that starts later refresh and load-more tasks. The progress dialog is
 * dismissed once the result arrives.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.fenriro.ipcallsc.SignADActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class SignADLoadTask extends AsyncTask<String, Integer, ApiResult> {

	final SignADActivity activity;

	public SignADLoadTask(SignADActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return fetchAds(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showAds(result);
	}

	protected ApiResult fetchAds(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			// Offset 0 fetches from the start of the list.
			result = client.getAds(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showAds(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			// A missing or empty list returns early, so the adapter and refresh listener are never
			// set; the progress dialog still closes.
			if (result.adList == null || result.adList.size() == 0) {
				SignADActivity.getProgressDialog(activity).dismiss();
				return;
			}
			SignADActivity.setAdItems(activity, result.adList);
			try {
				// Adapter and listener setup sits in a try, so a failure is only logged and the
				// dialog below still closes.
				SignADActivity.setAdAdapter(activity,
						new SignAdAdapter(activity, SignADActivity
								.getAdItems(activity), activity));
				SignADActivity.getAdList(activity).setAdapter(
						SignADActivity.getAdAdapter(activity));

				// Mode.BOTH enables pull-down to refresh and pull-up to load more.
				SignADActivity.getAdList(activity).setMode(Mode.BOTH);
				// 下拉
				ILoadingLayout downLabels = SignADActivity.getAdList(activity)
						.getLoadingLayoutProxy(true, false);
				downLabels.setPullLabel("下拉刷新...");
				downLabels.setRefreshingLabel("正在载入...");
				downLabels.setReleaseLabel("释放刷新...");
				// 上推
				ILoadingLayout upLabels = SignADActivity.getAdList(activity)
						.getLoadingLayoutProxy(false, true);
				upLabels.setPullLabel("加载更多...");
				upLabels.setRefreshingLabel("正在载入...");
				upLabels.setReleaseLabel("释放加载...");

				// The listener keeps this task so that it can reach the activity on later pulls.
				SignADActivity.getAdList(activity).setOnRefreshListener(
						new SignADRefreshListener(this));

			} catch (Exception e) {
				Log.e("AppLog", "======= " + e.toString());
			}
		} else if (result != null) {
			Log.e("AppLog", "======= " + result.error);
		}
		// 关闭进度条
		SignADActivity.getProgressDialog(activity).dismiss();
	}

}
