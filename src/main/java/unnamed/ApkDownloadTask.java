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

class ApkDownloadTask extends AsyncTask
{
    private File apkFile;
    private String errorMessage;
    final UpgradeDialog owner;

    ApkDownloadTask(UpgradeDialog owner) {
        errorMessage = "";
        this.owner = owner;
    }

    protected Object doInBackground(Object[] params) {
        return downloadApk((String[])params);
    }

    protected void onPostExecute(Object paramBoolean) {
        showResult((Boolean)paramBoolean);
    }

    protected void onProgressUpdate(Object[] params) {
        updateProgress((Integer[])params);
    }

    protected Boolean downloadApk(String... paramArrayOfString){
        String apkUrl = paramArrayOfString[0];
        File localFile = Environment.getExternalStorageDirectory();
        apkFile = null;


        if (localFile != null) {
            OutputStream localOutputStream = null;
            InputStream localInputStream = null;
            HttpURLConnection localHttpURLConnection = null;
            try {
                localHttpURLConnection = (HttpURLConnection) new URL( apkUrl).openConnection();
                localHttpURLConnection.connect();
                int j = localHttpURLConnection.getContentLength();
                localInputStream = localHttpURLConnection.getInputStream();
                String apkPathName = localFile.getPath() + "/.zjt";

                File targetFile = new File(apkPathName);
                if (!targetFile.exists())
                    targetFile.mkdir();
                String apkFileName = targetFile.getPath() + "/zjt.apk";
                targetFile = new File(apkFileName);
                if (targetFile.exists())
                    targetFile.delete();
                localOutputStream = new FileOutputStream(targetFile);
                byte[] arrayOfByte = new byte[1024];
                int i = 0;
                int k = 0;
                // j is -1 when the server sends no length: then read to the end of the stream
                while ((!owner.cancelled) && (i < j || j < 0)) {
                    int m = localInputStream.read(arrayOfByte);
                    if (m < 0 && j < 0)
                        break;
                    i += m;
                    // progress in tenths of a percent
                    int n = (int) ((float) i / j * 1000.0F);
                    if (n > k + 1) {
                        publishProgress(new Integer[]{n});
                        k = n;
                    }
                    localOutputStream.write(arrayOfByte, 0, m);
                }
                i = (int) ((float) i / j * 1000.0F);
                publishProgress(new Integer[]{i});
                localOutputStream.close();
                localOutputStream = null;
                localInputStream.close();
                localHttpURLConnection.disconnect();
                localInputStream = null;
                localHttpURLConnection = null;
                this.apkFile = targetFile;
            } catch (Exception e) {
                this.errorMessage = ("下载升级文件失败！\r\n" + e.getMessage());
                return false;
            } finally {
                if (localOutputStream != null) {
                    try {
                        localOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (localInputStream != null) {
                    try {
                        localInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (localHttpURLConnection != null)
                    localHttpURLConnection.disconnect();
            }
        }else {
            this.errorMessage = "没有找到内置存储，升级失败！";
            return false;
        }


        if (owner.cancelled)
            return false;
        return true;
    }

    protected void updateProgress(Integer[] paramArrayOfInteger) {
        super.onProgressUpdate(paramArrayOfInteger);
        int i = paramArrayOfInteger[0];
        owner.progressBar.setProgress(i);
    }

    protected void showResult(Boolean result) {

        super.onPostExecute(result);
        owner.progressDialog.dismiss();

        if (!owner.cancelled) {
            if (result) {
                if ((this.apkFile != null) && (this.apkFile.exists())) {
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setDataAndType(Uri.parse("file://" + this.apkFile.toString()), "application/vnd.android.package-archive");
                    owner.activity.startActivity(localIntent);
                    return;
                }
            } else {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
                localBuilder.setTitle("升级提示").setMessage(this.errorMessage).setNegativeButton("取消", null).show();
            }
        }
    }
}
