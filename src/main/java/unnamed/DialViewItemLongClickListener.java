/*
 * Asks for confirmation before deleting a single call-history row after a long press. The dialog's
 * confirm button gets a DeleteRecordConfirmListener that carries the pressed position.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenriro.ipcallsc.views.DialView;

public class DialViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DialView dialView;

    public DialViewItemLongClickListener(DialView dialView) {

        this.dialView = dialView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean ret = false;
        // 只有历史记录才需要弹出删除提醒
        if (!DialView.isSearching(dialView)) {
            // The selection is cleared while the dialog is open. Confirming sets it to the pressed
            // row.
            DialView.setSelectedIndex(dialView, -1);
            new AlertDialog.Builder(DialView.getActivity(dialView)).setTitle("提醒").setMessage("确认删除通话记录吗？").setPositiveButton("确认", new DeleteRecordConfirmListener(this, position)).setNegativeButton("取消", null).show();
            // Returning true consumes the long press. While searching, false leaves it unconsumed
            // and no dialog appears.
            ret = true;
        }
        return ret;
    }
}
