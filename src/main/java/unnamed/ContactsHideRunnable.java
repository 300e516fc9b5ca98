/*
 * Hides the floating letter label of the contacts view. The letter listener posts it one second
 * after the latest letter change.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.ContactsView;

public class ContactsHideRunnable implements Runnable {

    final ContactsView view;

    private ContactsHideRunnable(ContactsView view) {

        this.view = view;
    }

    /**
     * The handler argument is not stored, and only the view is kept.
     */
    public ContactsHideRunnable(ContactsView view, ContactsHandler contactsHandler) {
        this(view);
    }

    @Override
    public void run() {
        ContactsView.getLetterLabel(view).setVisibility(View.GONE);
    }
}
