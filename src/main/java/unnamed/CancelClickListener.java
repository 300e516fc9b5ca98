/*
 * Cancel button handler for the upgrade dialog: it closes the dialog and sets the owner's
 * cancelled flag, which stops ApkDownloadTask at its next chunk.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final UpgradeDialog owner;

    CancelClickListener(UpgradeDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.cancelled = true;
    }
}
