package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Forwards clicks to requestAddContact, ignoring which view was clicked.
 */
public class DialViewAddContactListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewAddContactListener(DialView dialView) {

        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        dialView.requestAddContact();
    }
}
