/*
 * Callback that receives the shared contact list each time a load finishes.
 */
package unnamed;

import java.util.List;

public interface ContactsListener {
	void onContactsLoaded(List<ContactEntry> contacts);
}
