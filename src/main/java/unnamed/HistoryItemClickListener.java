/*
 * Forwards a tap on a history row to HistoryView.handleItemClick with the row position. The view
 * and id that AdapterView supplies are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenriro.ipcallsc.views.HistoryView;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryView historyView;
	
	public HistoryItemClickListener(HistoryView view) {
		this.historyView = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		HistoryView.handleItemClick(historyView, position);
	}
}
