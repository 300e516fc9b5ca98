/*
 * Starts a call for the contact row whose call button was tapped.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.ContactsView;

class ContactCallClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;

    ContactCallClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The adapter stores the row position as an Integer tag on the button each time the row is
        // bound, and that position indexes the view's current, possibly filtered, contact list.
        int position = (Integer) view.getTag();
        ContactEntry entry = ContactsView.getContacts(adapter.view).get(position);
        ContactsView.startWaitingActivity(adapter.view, entry);
    }
}
