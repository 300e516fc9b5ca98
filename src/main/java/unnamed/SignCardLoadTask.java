/*
 * Looks up a scanned card in the background using the activity's scan result, then shows the card
 * image. It also shows either the shop name with a success message in the theme color, or the
 * server's error in red.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.SignCardActivity;

public class SignCardLoadTask extends AsyncTask<String, Integer, ApiResult> {

	final SignCardActivity activity;

	public SignCardLoadTask(SignCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return fetchCard(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showCard(result);
	}

	protected ApiResult fetchCard(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			result = client.getCard(SignCardActivity.getScanResult(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showCard(ApiResult result) {
		super.onPostExecute(result);
		if (result != null) {
			// The image is shown whether or not the claim succeeded. Any exception while reading
			// info or its URL is only logged, so the status text below is still set.
			try {
				String cardImageUrl = result.info.cardImageUrl();
				// An empty URL leaves the image view as it was.
				if (!cardImageUrl.equals("")) {
					ImageLoader.display(SignCardActivity
							.getImageView(activity), cardImageUrl);
				}
			} catch (Exception e) {
				Log.e("AppLog", "======= " + e.toString());
			}

			if (result.success) {
				SignCardActivity.getShopNameView(activity).setText(
						"商家：" + result.info.shopName());
				SignCardActivity
						.getInfoView(activity)
						.setText("恭喜您，成功领取云通币！");
				SignCardActivity.getInfoView(activity).setTextColor(
						activity.getResources().getColor(R.color.color_theme));
			} else {
				SignCardActivity.getInfoView(activity).setText(
						result.error);
				SignCardActivity.getInfoView(activity).setTextColor(
						activity.getResources().getColor(R.color.color_red));
			}
		} else {
			// A null result comes from an exception in fetchCard: the request failed.
			SignCardActivity.getInfoView(activity).setText("查询失败，请检查网络！");
			SignCardActivity.getInfoView(activity).setTextColor(
					activity.getResources().getColor(R.color.color_red));
		}
	}
}
