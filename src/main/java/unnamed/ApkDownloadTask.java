/*
 * Downloads an APK from a URL in the background into a fixed file on external storage, shows
 * progress on the owning UpgradeDialog, and then hands the file to the system installer.
 * doInBackground, onProgressUpdate and onPostExecute only forward to downloadApk, updateProgress
 * and showResult. The task shares three pieces of state. The owner's cancelled flag is checked
 * between chunks and again before any result is shown. apkFile and errorMessage are set by the
 * worker and read by the UI-thread result step.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends AsyncTask<String, Integer, Boolean>
{
    /**
     * Set only after the whole loop has finished and the streams are closed; showResult opens it
     * only if the file still exists.
     */
    private File apkFile;
    /**
     * Starts empty and is filled with a failure message, which showResult shows in an alert.
     */
    private String errorMessage;
    final UpgradeDialog owner;

    ApkDownloadTask(UpgradeDialog owner) {
        errorMessage = "";
        this.owner = owner;
    }

    protected Boolean doInBackground(String... params) {
        return downloadApk(params);
    }

    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * Only the first URL is used. Returns false when there is no storage, on any exception, or
     * when cancelled; true means the loop ended without a cancel.
     */
    protected Boolean downloadApk(String... urls){
        String apkUrl = urls[0];
        File storageDir = Environment.getExternalStorageDirectory();
        apkFile = null;


        if (storageDir != null) {
            OutputStream out = null;
            InputStream in = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL( apkUrl).openConnection();
                connection.connect();
                int length = connection.getContentLength();
                in = connection.getInputStream();
                // The hidden folder is created if it is absent, and any earlier zjt.apk in it is
                // deleted, so each run writes a fresh file.
                String apkPathName = storageDir.getPath() + "/.zjt";

                File targetFile = new File(apkPathName);
                if (!targetFile.exists())
                    targetFile.mkdir();
                String apkFileName = targetFile.getPath() + "/zjt.apk";
                targetFile = new File(apkFileName);
                if (targetFile.exists())
                    targetFile.delete();
                out = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int received = 0;
                int shown = 0;
                // length is -1 when the server sends no length: then read to the end of the stream
                while ((!owner.cancelled) && (received < length || length < 0)) {
                    int count = in.read(buffer);
                    if (count < 0 && length < 0)
                        break;
                    received += count;
                    // progress in tenths of a percent
                    int progress = (int) ((float) received / length * 1000.0F);
                    // Publishes only when progress is at least two tenths past the last shown
                    // value. With a length of 100,000, each 1,024-byte chunk adds about 10, so
                    // every chunk is shown. With 10,000,000 bytes a chunk adds about 0.1, so an
                    // update comes roughly every 20 chunks.
                    if (progress > shown + 1) {
                        publishProgress(progress);
                        shown = progress;
                    }
                    out.write(buffer, 0, count);
                }
                // A final update reports the end position even if the last step was below the
                // two-tenths threshold.
                publishProgress((int) ((float) received / length * 1000.0F));
                out.close();
                // Each resource is closed and its variable nulled here, so the finally block,
                // which also runs on this path, skips them.
                out = null;
                in.close();
                connection.disconnect();
                in = null;
                connection = null;
                this.apkFile = targetFile;
            } catch (Exception e) {
                // The finally block still runs after this return and closes whatever was opened.
                this.errorMessage = ("下载升级文件失败！\r\n" + e.getMessage());
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null)
                    connection.disconnect();
            }
        }else {
            this.errorMessage = "没有找到内置存储，升级失败！";
            return false;
        }


        // A cancelled download returns false even though a partial file may be on disk.
        if (owner.cancelled)
            return false;
        return true;
    }

    /**
     * Runs on the UI thread; values[0] is the tenths-of-a-percent value passed to publishProgress.
     */
    protected void updateProgress(Integer[] values) {
        super.onProgressUpdate(values);
        int progress = values[0];
        owner.progressBar.setProgress(progress);
    }

    protected void showResult(Boolean result) {

        super.onPostExecute(result);
        owner.progressDialog.dismiss();

        if (!owner.cancelled) {
            if (result) {
                if ((this.apkFile != null) && (this.apkFile.exists())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + this.apkFile.toString()), "application/vnd.android.package-archive");
                    owner.activity.startActivity(intent);
                    return;
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
                builder.setTitle("升级提示").setMessage(this.errorMessage).setNegativeButton("取消", null).show();
            }
        }
    }
}
