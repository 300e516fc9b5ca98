/*
 * Static dialog helpers: one shows a plain message box, and the other builds a LoadingDialog in
 * the loading-dialog style without showing it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.fenriro.ipcallsc.R;

public class DialogUtil {
	public static void showMessageDialog(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).show();
	}

	public static LoadingDialog createLoadingDialog(Context context) {
		return new LoadingDialog(context, R.style.LoadingProgressDialog);
	}
}
