package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Hands the number field's text to the dial pad search after each change.
 */
public class NumberTextWatcher implements TextWatcher {
	final DialView dialView;

	public NumberTextWatcher(DialView dialView) {
		this.dialView = dialView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs for text set from code, including clearing the field, in which case an empty
		// string is passed.
		dialView.updateSearch(s.toString());
	}
}
