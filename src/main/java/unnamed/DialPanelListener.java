/*
 * Callbacks a DialView raises on panel close, call request or add-contact request.
 */
package unnamed;

import com.fenriro.ipcallsc.views.DialView;

public interface DialPanelListener {
	void onPanelClosed(DialView dialView);

	void onCallRequested(DialView dialView, String number, String name);

	void onAddContactRequested(DialView dialView, String number);
}
