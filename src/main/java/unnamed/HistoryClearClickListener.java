/*
 * Asks for confirmation before the whole call history is cleared. Only the positive button goes
 * on, through HistoryClearConfirmListener. Cancel just dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.fenriro.ipcallsc.views.HistoryView;

public class HistoryClearClickListener implements View.OnClickListener {
	final HistoryView historyView;
	
	public HistoryClearClickListener(HistoryView view) {
		this.historyView = view;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(HistoryView.getContext(historyView)).setTitle("提醒")
		.setMessage("确认将清空所有通话记录吗？")
		.setPositiveButton("确认", new HistoryClearConfirmListener(this)).setNegativeButton("取消", null).show();
	}
}
