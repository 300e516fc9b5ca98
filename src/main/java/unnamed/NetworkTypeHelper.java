/*
 * Reduces the active network to a small code, asking ConnectivityManager again on each call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeHelper {
	/**
	 * @return 1 on Wi-Fi, 5 on mobile data, 0 when not connected
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Every connected type other than Wi-Fi, mobile or otherwise, gives 5.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 5;
	}
}
