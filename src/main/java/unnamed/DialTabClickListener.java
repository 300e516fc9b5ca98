/*
 * Switches the dial-contact view to its dial tab when clicked.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialContactView;

public class DialTabClickListener implements View.OnClickListener {

    final DialContactView dialContactView;

    public DialTabClickListener(DialContactView dialContactView) {
        this.dialContactView = dialContactView;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so any tab view can share this listener.
        DialContactView.showDialTab(dialContactView);
    }
}
