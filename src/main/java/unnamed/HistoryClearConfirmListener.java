/*
 * Starts clearing every call record once the user confirms. Setting the selected index to -1 sends
 * HistoryDeleteTask into its delete-all branch. The list stays disabled and the loading view stays
 * shown until that task finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fenriro.ipcallsc.views.HistoryView;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {
	final HistoryClearClickListener listener;
	
	HistoryClearConfirmListener(HistoryClearClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryView.setSelectedIndex(listener.historyView, -1);
		HistoryView.getListView(listener.historyView).setEnabled(false);
		HistoryView.getLoadingView(listener.historyView).setVisibility(View.VISIBLE);
		
		new HistoryDeleteTask(listener.historyView).execute();
	}
}
