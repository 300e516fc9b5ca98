/*
 * Switches the dial-contact view to its contacts tab when clicked.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialContactView;

public class ContactTabClickListener implements View.OnClickListener {

    final DialContactView dialContactView;

    public ContactTabClickListener(DialContactView dialContactView) {
        this.dialContactView = dialContactView;
    }

    @Override
    public void onClick(View view) {
        // The tapped view is ignored, so any view can share this listener.
        DialContactView.showContactTab(dialContactView);
    }
}
