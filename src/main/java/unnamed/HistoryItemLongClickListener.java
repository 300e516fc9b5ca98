/*
 * Turns a long press on a history row into a delete prompt. The selected index is cleared first,
 * and HistoryDeleteConfirmListener sets it to the pressed position only if the user confirms.
 * Returning true consumes the long press.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenriro.ipcallsc.views.HistoryView;

public class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HistoryView historyView;
	
	public HistoryItemLongClickListener(HistoryView view) {
		this.historyView = view;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		HistoryView.setSelectedIndex(historyView, -1);
		new AlertDialog.Builder(HistoryView.getContext(historyView))
		.setTitle("提醒")
		.setMessage("确认删除通话记录吗？")
		.setPositiveButton("确认", new HistoryDeleteConfirmListener(this, position))
		.setNegativeButton("取消", null).show();
		
		return true;
	}
	
}
