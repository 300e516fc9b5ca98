package unnamed;

import java.util.List;

public abstract interface ContactsListener {
	public abstract void onContactsLoaded(List<ContactEntry> paramList);
}
