/*
 * Loads older call-log entries in the background on each click.
 */
package unnamed;

import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

public class LoadEarlierCallsClickListener implements View.OnClickListener {

    final DialView dialView;

    public LoadEarlierCallsClickListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(View view) {
        // A new task is built per click because an AsyncTask instance can run only once.
        new LoadEarlierCallsTask(dialView).execute();
    }
}
