package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.SignCodeActivity;

/**
 * Queries a code and shows its image. A GIF URL switches to the GIF view, and only unclaimed codes
 * enable the done button.
 */
public class SignCodeLoadTask extends AsyncTask<String, Integer, ApiResult> {

	final SignCodeActivity activity;

	public SignCodeLoadTask(SignCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		return fetchCode(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		showCode(result);
	}

	/**
	 * Exceptions are printed and dropped, so a failed request reaches showCode as null.
	 */
	protected ApiResult fetchCode(String... params) {
		ApiResult result = null;
		try {
			ApiClient client = new ApiClient();
			result = client.queryCode(SignCodeActivity.getCode(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showCode(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.success) {
			try {
				String codeImageUrl = result.info.codeImageUrl();
				// An empty URL shows no image, but the status below still decides the done button.
				if (!codeImageUrl.equals("")) {
					// The last three characters pick the view, case-insensitively, so "x.GIF"
					// goes to the GIF view. A URL under 3 characters throws and is caught
					// below.
					String extension = codeImageUrl.substring(codeImageUrl
							.length() - 3);

					if (extension.toLowerCase().equals("gif")) {
						SignCodeActivity.getImageView(activity)
								.setVisibility(View.GONE);
						activity.gifView.setVisibility(View.VISIBLE);
						// The GIF is fetched on its own task; the image view stays hidden
						// meanwhile.
						new GifLoadTask(activity).execute(codeImageUrl);
					} else {
						SignCodeActivity.getImageView(activity)
								.setVisibility(View.VISIBLE);
						activity.gifView.setVisibility(View.GONE);
						ImageLoader.display(SignCodeActivity
								.getImageView(activity), result.info
								.codeImageUrl());
					}
				}

				// 如果未被领取，启用领取按钮
				if (result.info.status().equals("0")) {
					// Status is compared as the string "0", not a number.
					SignCodeActivity.getDoneButton(activity).setEnabled(true);
				} else {
					SignCodeActivity.getDoneButton(activity).setEnabled(false);
					// The claimed marker shows in the image view, in place of a GIF.
					SignCodeActivity.getImageView(activity).setVisibility(View.VISIBLE);
					activity.gifView.setVisibility(View.GONE);
					SignCodeActivity.getImageView(activity).setImageResource(
							R.drawable.sign_got);
				}

			} catch (Exception e) {
				// An exception here skips the done-button update, which keeps its previous
				// state.
				Log.e("AppLog", "======= " + e.toString());
			}
		} else {
			// A failure disables done; a null result (the request failed) says so, any other
			// swaps the image. Both cases refocus the input.
			SignCodeActivity.getDoneButton(activity).setEnabled(false);
			if (result != null) {
				SignCodeActivity.getImageView(activity).setImageResource(
						R.drawable.sign_no_exist);
			} else {
				SignCodeActivity.getInfoText(activity).setText("查询失败，请检查网络！");
			}
			SignCodeActivity.getCodeInput(activity).requestFocus();
		}
	}
}
