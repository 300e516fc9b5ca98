package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fenriro.ipcallsc.service.PortSipService;

/**
 * Starts the app's service after boot, so that call states reach the app.
 */
public class BootAutoAnswerStarter extends Thread {
	final Context context;

	public BootAutoAnswerStarter(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// This runs on its own thread, so the code that creates the starter does not wait on this
		// call.
		context.startService(new Intent(context, PortSipService.class));
	}
}
