/*
 * Shows a confirmation dialog before all call records are cleared, and only once the dial-contact
 * view has a dial fragment. The confirm button runs the listener that the fragment supplies.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.fenriro.ipcallsc.views.DialContactView;

public class ClearCallLogDialogListener implements View.OnClickListener {

    final DialContactView dialContactView;

    public ClearCallLogDialogListener(DialContactView dialContactView) {
        this.dialContactView = dialContactView;
    }

    @Override
    public void onClick(View view) {
        // With no dial fragment yet, nothing is shown. The fragment's clear listener can still be
        // null before its dial view exists, and then confirming only closes the dialog.
        if (DialContactView.getDialFragment(dialContactView) != null) {
            new AlertDialog.Builder(DialContactView.getActivity(dialContactView)).setTitle("提醒").setMessage("确认将清空所有通话记录吗？").setPositiveButton("确认", DialContactView.getDialFragment(dialContactView).getClearListener()).setNegativeButton("取消", null).show();
        }
    }
}
