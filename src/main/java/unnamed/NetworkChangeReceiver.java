package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenriro.ipcallsc.MainActivity;

/**
 * Tells the user when the network is lost.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	// the second parameter is not used
	public NetworkChangeReceiver(MainActivity activity, EmptyHolder ignored) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a loss of network is reported; getting the network back shows nothing.
		if (NetworkTypeHelper.getNetworkType(context) == 0) {
			Toast.makeText(context, "没有网络信号！", Toast.LENGTH_SHORT).show();
		}
	}
}
