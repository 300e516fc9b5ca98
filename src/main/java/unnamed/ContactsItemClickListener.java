package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenriro.ipcallsc.views.ContactsView;

/**
 * Receives item clicks from the contact list of the given ContactsView.
 */
public class ContactsItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsView view;

    public ContactsItemClickListener(ContactsView view) {

        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header row (the service number) has no item and its own call button.
        ContactEntry entry = (ContactEntry) adapterView.getItemAtPosition(position);
        if (entry != null) {
            ContactsView.startWaitingActivity(this.view, entry);
        }
    }
}
