/*
 * Deletes one history record after the user confirms a long-press prompt. The pressed position is
 * stored as the selected index, which HistoryDeleteTask reads to pick the single-row branch. The
 * task starts only while that position is still inside the record list.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fenriro.ipcallsc.views.HistoryView;

class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {
	final HistoryItemLongClickListener listener;
	final int position;

	HistoryDeleteConfirmListener(HistoryItemLongClickListener listener,
			int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryView.setSelectedIndex(listener.historyView, position);
		if (HistoryView.getRecords(listener.historyView).size() > HistoryView
				.getSelectedIndex(listener.historyView)) {
			HistoryView.getListView(listener.historyView).setEnabled(false);
			HistoryView.getLoadingView(listener.historyView).setVisibility(
					View.VISIBLE);

			new HistoryDeleteTask(listener.historyView)
					.execute();
		}
	}
}
