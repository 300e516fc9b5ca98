package unnamed;

import android.os.Handler;

import com.fenriro.ipcallsc.views.ContactsView;

/**
 * The contact view's handler; it runs the view's delayed runnables on the UI thread.
 */
public class ContactsHandler extends Handler {
	final ContactsView view;

	/**
	 * Handler() binds to the Looper of the thread that creates it, so this must be built on the UI
	 * thread.
	 */
	public ContactsHandler(ContactsView view) {
		this.view = view;
	}
}
