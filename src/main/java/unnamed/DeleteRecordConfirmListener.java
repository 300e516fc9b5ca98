/*
 * Confirms the deletion of one call-log row chosen by a long press. It stores the row as the dial
 * view's selected index, then locks the list and starts the background delete.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fenriro.ipcallsc.views.DialView;

class DeleteRecordConfirmListener implements DialogInterface.OnClickListener {

    final DialViewItemLongClickListener parentListener;
    /**
     * The list position captured when the dialog was opened.
     */
    final int position;

    DeleteRecordConfirmListener(DialViewItemLongClickListener parentListener, int position) {
        this.parentListener = parentListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialView.setSelectedIndex(parentListener.dialView, position);
        // Deletion starts only if the position still falls inside the call logs. With 3 logs,
        // position 5 does nothing.
        if (DialView.getCallLogs(parentListener.dialView).size() > DialView.getSelectedIndex(parentListener.dialView)) {
            DialView.getLogList(parentListener.dialView).setEnabled(false);
            DialView.getWaitingView(parentListener.dialView).setVisibility(View.VISIBLE);
            new CallLogDeleteTask(parentListener.dialView).execute();
        }
    }
}
