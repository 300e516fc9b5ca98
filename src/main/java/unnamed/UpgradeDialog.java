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

	public UpgradeDialog(Activity paramActivity) {
		this.activity = paramActivity;
	}

	public void showUpgradeDialog(String url, boolean paramBoolean) {
		this.forceUpdate = paramBoolean;
		this.cancelled = false;

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
		localBuilder.setTitle("软件版本更新");
		View progressView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_upgrade, null);
		this.progressBar = ((ProgressBar) progressView.findViewById(R.id.progress_bar));
		localBuilder.setView(progressView);
		CancelClickListener cancelClickListener = new CancelClickListener(this);
		localBuilder.setNegativeButton("取消", cancelClickListener);

		this.progressDialog = localBuilder.create();
		this.progressDialog.show();
		ApkDownloadTask downloadTask = new ApkDownloadTask(this);
		downloadTask.execute(new String[]{url});
	}
}
