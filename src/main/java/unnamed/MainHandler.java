package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenriro.ipcallsc.MainActivity;

/**
 * Opens the upgrade download for a newer version found by PollRunnable.
 */
public class MainHandler extends Handler {
	final MainActivity activity;

	public MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Every message is taken as an upgrade result whatever its what value, so obj must always
		// be an ApiResult.
		ApiResult result = (ApiResult) message.obj;
		new UpgradeDialog(activity).showUpgradeDialog(result.url, result.force);
	}
}
