/*
 * Jumps the contact list to the first entry for a chosen index letter. It shows that letter in a
 * floating label and schedules the label to hide itself.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.fenriro.ipcallsc.views.ContactsView;

public class ContactsLetterListener implements LetterChangeListener {

    final ContactsView view;

    public ContactsLetterListener(ContactsView view) {

        this.view = view;
    }

    @Override
    public void onLetterChanged(String letter) {
        ContactsView.getLetterLabel(view).setText(letter);
        // Lowercased so it compares with sort keys, for example "B" becomes "b" and matches the
        // sortKey "bai...".
        letter = letter.toLowerCase();
        int index = -1;
        // "#" always jumps to the top, index 0.
        if (TextUtils.equals("#", letter)) {
            index = 0;
        } else {
            for (int i = 0; i < ContactsView.getContacts(view).size(); i++) {
                ContactEntry entry = ContactsView.getContacts(view).get(i);
                if (entry.sortKey != null && entry.sortKey.indexOf(letter) == 0) {
                    index = i;
                    break;
                }
            }
        }
        // When no sort key starts with the letter, index stays -1 and the list does not move,
        // though the label is still shown.
        if (index > -1 && index < ContactsView.getContacts(view).size()) {
            ContactsView.getContactList(view).setSelection(index);
        }
        ContactsView.getLetterLabel(view).setVisibility(View.VISIBLE);
        // Removing the pending hider before posting it again restarts the one-second timer.
        // Swiping A to B to C quickly hides the label once, 1000 ms after C.
        ContactsView.getMessageHandler(view).removeCallbacks(ContactsView.getLetterHider(view));
        ContactsView.getMessageHandler(view).postDelayed(ContactsView.getLetterHider(view), 1000);
    }
}
