/*
 * Takes account and password as execute parameters and calls ApiClient.login in the background. On
 * the main thread it either writes a failure message into the login screen's info text, or stores
 * the credentials, token and service phone in AppConfig and opens MainActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.fenriro.ipcallsc.LoginActivity;
import com.fenriro.ipcallsc.MainActivity;

/**
 * Logs in through the server; on success it stores the account and opens the main screen.
 */
public class LoginTask extends AsyncTask<String, Void, ApiResult> {
	final LoginActivity activity;
	private String account;
	private String password;

	public LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		// Kept in fields so onPostExecute can store them; execute needs at least two strings,
		// account first.
		account = params[0];
		password = params[1];
		try {
			return new ApiClient().login(account, password);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		// Null means the request threw, so the user is asked to check the network.
		if (result == null) {
			LoginActivity.getInfoText(activity).setText("登录失败，请检查网络！");
		} else if (!result.success) {
			LoginActivity.getInfoText(activity).setText(result.error);
		} else {
			AppConfig config = AppConfig.getInstance();
			config.account = account;
			config.password = password;
			config.token = result.token;
			config.servicePhone = result.servicePhone;
			// Saved before the switch; finish then drops the login screen from the back stack.
			config.save();
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}
}
