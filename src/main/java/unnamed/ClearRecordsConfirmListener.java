/*
 * Handles the confirm button of the clear-all dialog. It resets the selection, locks the log list
 * behind a waiting view and starts the background delete.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

public class ClearRecordsConfirmListener implements DialogInterface.OnClickListener {

    final DialView dialView;

    public ClearRecordsConfirmListener(DialView dialView) {
        this.dialView = dialView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The selected index is set to -1 here, while the single-row delete sets it to the row's
        // position before starting the same task.
        DialView.setSelectedIndex(dialView, -1);
        DialView.getLogList(dialView).setEnabled(false);
        DialView.getWaitingView(dialView).setVisibility(View.VISIBLE);
        new CallLogDeleteTask(dialView).execute();
    }
}
