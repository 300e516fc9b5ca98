package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

/**
 * Forwards clicks to requestMore, ignoring which view was clicked.
 */
public class DialViewEraseListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewEraseListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        dialView.requestMore();
    }
}
