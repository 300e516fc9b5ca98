/*
 * Supplies contact rows to a list, reading entries from the contacts view's shared list, which the
 * filter replaces on each search. Rows are recycled through a view holder. Each row's call button
 * carries its position so the click listener can find the entry, and the empty-state label is
 * toggled whenever the list asks for the count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;
import com.fenriro.ipcallsc.views.ContactsView;

public class ContactsAdapter extends BaseAdapter implements Filterable {

    final ContactsView view;
    Context context;
    LayoutInflater inflater;
    private ContactsFilter filter;

    /**
     * The first argument is kept for list access, and the second is used only to get the context
     * for the inflater.
     */
    public ContactsAdapter(ContactsView view, ContactsView contactsView) {
        this.view = view;
        this.context = contactsView.getContext();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The label follows the full contact list in AppConfig rather than the filtered list, so a
        // search with no matches still hides it.
        if (AppConfig.getInstance().getContacts().size() == 0) {
            ContactsView.getMessageLabel(view).setVisibility(View.VISIBLE);
        } else {
            ContactsView.getMessageLabel(view).setVisibility(View.GONE);
        }
        return ContactsView.getContacts(view).size();
    }

    @Override
    public Object getItem(int position) {
        return ContactsView.getContacts(view).get(position);
    }

    @Override
    public long getItemId(int position) {
        return ContactsView.getContacts(view).get(position).contactId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // the minimum height is set in code below.
            convertView = this.inflater.inflate(R.layout.list_item_contact, null);
            ContactViewHolder holder = new ContactViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.label_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.label_subtitle);
            holder.moreButton = (ImageButton) convertView.findViewById(R.id.button_more);
            convertView.setTag(holder);
        }
        // Applied on every bind, so recycled rows get it too. The value 46 goes through
        // AppConfig.scale.
        convertView.setMinimumHeight(AppConfig.scale(46));
        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
        ContactEntry entry = (ContactEntry) getItem(position);
        holder.titleView.setText(entry.name);
        holder.subtitleView.setText(entry.number);
        // The tag must be refreshed on each bind because a recycled row may now show a different
        // position.
        holder.moreButton.setTag(position);
        holder.moreButton.setOnClickListener(new ContactCallClickListener(this));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so all searches go through one Filter instance.
        if (filter == null) {
            filter = new ContactsFilter(this);
        }
        return filter;
    }
}
