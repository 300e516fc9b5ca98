/*
 * Caches one contact row's child views so rebinding skips repeated lookups.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

class ContactViewHolder {
    TextView titleView, subtitleView;
    ImageButton moreButton;
    final ContactsAdapter adapter;

    ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
