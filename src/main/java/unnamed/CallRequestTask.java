package unnamed;

import android.os.AsyncTask;

import com.fenriro.ipcallsc.WaitingActivity;

/**
 * Asks the server to place the call to the number; the screen then waits for the incoming
 * callback.
 */
public class CallRequestTask extends AsyncTask<String, Void, ApiResult> {
	final WaitingActivity activity;

	// the second parameter is not used
	public CallRequestTask(WaitingActivity activity, EmptyHolder ignored) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... numbers) {
		try {
			// Only numbers[0] is used; any further parameters are ignored.
			return new ApiClient().call(numbers[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// null marks a network or parse failure, which onPostExecute tells apart from a
			// refusal by the server.
			return null;
		}
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		if (result == null) {
			activity.messageLabel.setText("呼叫失败，请检查网络！");
		} else if (result.success) {
			activity.messageLabel.setText("呼叫已发出，请等待来电接听...");
		} else {
			// On a refusal, the server's own message is shown.
			activity.messageLabel.setText(result.error);
		}
	}
}
