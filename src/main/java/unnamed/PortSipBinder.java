/*
 * Binder handed out on bind that holds the PortSipService it was created for.
 */
package unnamed;

import android.os.Binder;

import com.fenriro.ipcallsc.service.PortSipService;

public class PortSipBinder extends Binder {
	final PortSipService service;

	public PortSipBinder(PortSipService service) {
		this.service = service;
	}
}
