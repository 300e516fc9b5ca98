package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The application's connection to PortSipService; it keeps the service's binder while bound.
 */
public class CoreServiceConnection implements ServiceConnection {
	/**
	 * Null until the service connects and again after it disconnects, so users must check it
	 * first.
	 */
	PortSipBinder binder;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds only when PortSipService runs in this process and returns a PortSipBinder
		// from onBind.
		binder = (PortSipBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		binder = null;
	}
}
