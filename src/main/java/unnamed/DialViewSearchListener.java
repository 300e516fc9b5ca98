package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Forwards clicks to clearNumber, ignoring which view was clicked.
 */
public class DialViewSearchListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewSearchListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        dialView.clearNumber();
    }
}
