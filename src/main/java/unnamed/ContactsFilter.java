/*
 * Narrows the contact list to a typed query. Filtering runs on the Filter worker thread against a
 * copy of the full contacts in AppConfig. The matches are then written into the contacts view's
 * list on the UI thread, and the adapter is notified.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import com.fenriro.ipcallsc.views.ContactsView;

import java.util.ArrayList;
import java.util.List;

class ContactsFilter extends Filter {
    final ContactsAdapter adapter;

    ContactsFilter(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A copy is taken so the loop below walks a snapshot rather than the shared list.
        List<ContactEntry> source = new ArrayList<ContactEntry>();
        source.addAll(AppConfig.getInstance().getContacts());
        List<ContactEntry> filtered = new ArrayList<ContactEntry>();
        String prefix = charSequence.toString().toLowerCase();
        // An empty query restores every contact.
        if (TextUtils.isEmpty(prefix)) {
            filtered.addAll(source);
        } else {
            for (ContactEntry contact : source) {
                // A key shorter than the query cannot contain it, so it is skipped before the
                // search.
                if (contact.searchKey.length() < prefix.length()) {
                    continue;
                }
                // This is a substring match, not a prefix match, so "zh" matches both "zhangsan"
                // and "lizhi". Keys are compared as stored, while only the query is lowercased.
                if (contact.searchKey.indexOf(prefix) > -1) {
                    filtered.add(contact);
                }
            }
        }
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults filterResults) {
        // Clearing and refilling the list in place keeps the same object the adapter reads through
        // ContactsView.
        ContactsView.getContacts(adapter.view).clear();
        ContactsView.getContacts(adapter.view).addAll((List<ContactEntry>) filterResults.values);
        adapter.notifyDataSetChanged();
    }
}
