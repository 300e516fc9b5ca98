/*
 * Starts a call when a row is tapped, but only for search results. Tapping call-history rows does
 * nothing here.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenriro.ipcallsc.views.DialView;

public class DialViewItemClickListener implements AdapterView.OnItemClickListener {

    final DialView dialView;

    public DialViewItemClickListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When not searching, number stays empty, so the check below blocks the call.
        String name = "";
        String number = "";
        if (DialView.isSearching(dialView)) {
            ContactEntry entry = DialView.getSearchResults(dialView).get(position);
            name = entry.name;
            number = entry.number;
        }
        // Without a registered panel listener, or when the result has an empty number, nothing
        // happens.
        if (dialView.dialPanelListener != null && !TextUtils.isEmpty(number)) {
            dialView.dialPanelListener.onCallRequested(dialView, number, name);
        }
    }
}
