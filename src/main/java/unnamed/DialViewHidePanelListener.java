package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Forwards clicks to requestHidePanel, ignoring which view was clicked.
 */
public class DialViewHidePanelListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewHidePanelListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        dialView.requestHidePanel();
    }
}
