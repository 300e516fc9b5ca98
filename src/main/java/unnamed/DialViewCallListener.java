package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Forwards clicks to callNumber, ignoring which view was clicked.
 */
public class DialViewCallListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewCallListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        dialView.callNumber();
    }
}
