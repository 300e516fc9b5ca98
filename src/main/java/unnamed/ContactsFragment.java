/*
 * Inflates the contact tab's view, gives it the host activity, then registers it with the
 * AppConfig singleton as a contacts listener before returning it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.views.ContactsView;

/**
 * The contact tab: a ContactsView that loaded contacts reach through AppConfig.
 */
public class ContactsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ContactsView contactsView = (ContactsView) inflater.inflate(R.layout.view_contacts, container, false);
		contactsView.setActivity(getActivity());
		AppConfig.getInstance().addContactsListener(contactsView);
		return contactsView;
	}
}
