/*
 * Removes one digit from the dial input for each click.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

public class DialViewDeleteListener implements View.OnClickListener {

    final DialView dialView;

    public DialViewDeleteListener(DialView dialView){
        this.dialView = dialView;
    }
    @Override
    public void onClick(View view) {
        // Holding the key down repeats deletes through a separate touch listener and RepeatThread.
        dialView.deleteDigit();
    }
}
