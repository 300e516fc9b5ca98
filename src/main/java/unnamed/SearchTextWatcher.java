/*
 * Only afterTextChanged acts: it asks the ContactsView to refilter, once per finished edit. The
 * Editable is not passed on, so filterContacts works from the view's own state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenriro.ipcallsc.views.ContactsView;

/**
 * Filters the contact list after each change of the search text.
 */
public class SearchTextWatcher implements TextWatcher {
	final ContactsView view;

	public SearchTextWatcher(ContactsView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		view.filterContacts();
	}
}
