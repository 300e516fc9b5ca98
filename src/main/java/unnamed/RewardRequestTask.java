/*
 * Claims the reward for the ad shown in the detail activity, which is identified by its id. It
 * reports the outcome in the activity's info text.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.SignADDetailActivity;

public class RewardRequestTask extends AsyncTask<String, Integer, ApiResult> {

	final SignADDetailActivity activity;

	public RewardRequestTask(SignADDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return requestReward(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showRewardResult(result);
	}

	protected ApiResult requestReward(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			result = client.claimReward(activity.adView.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showRewardResult(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			activity.actInfoView.setText("恭喜您，领取成功！");
			// The ad is marked as claimed only after the server reports success.
			SignADDetailActivity.triggerMarkClaimed(activity);
		} else if (result != null) {
			activity.actInfoView.setText(result.error);
		} else {
			// Reached when requestReward threw and the result is null; a fixed message is shown
			// instead of a server error.
			activity.actInfoView.setText("领取码错误！");
		}
	}

}
