/*
 * Shows a cancelable download dialog with a progress bar and starts ApkDownloadTask for the given
 * URL at once. The package-visible fields are shared with ApkDownloadTask and CancelClickListener.
 * The task updates progressBar, dismisses progressDialog and starts activities from activity,
 * while the listener sets cancelled.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fenriro.ipcallsc.R;

public class UpgradeDialog {
	Activity activity;
	ProgressBar progressBar;
	AlertDialog progressDialog;
	boolean cancelled;
	private boolean forceUpdate;

	public UpgradeDialog(Activity activity) {
		this.activity = activity;
	}

	public void showUpgradeDialog(String url, boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
		// Reset on every call so a cancel from an earlier dialog does not stop the new download.
		this.cancelled = false;

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("软件版本更新");
		View progressView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_upgrade, null);
		this.progressBar = ((ProgressBar) progressView.findViewById(R.id.progress_bar));
		builder.setView(progressView);
		CancelClickListener cancelClickListener = new CancelClickListener(this);
		builder.setNegativeButton("取消", cancelClickListener);

		this.progressDialog = builder.create();
		this.progressDialog.show();
		ApkDownloadTask downloadTask = new ApkDownloadTask(this);
		downloadTask.execute(url);
	}
}
