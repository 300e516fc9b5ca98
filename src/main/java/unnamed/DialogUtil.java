package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.fenriro.ipcallsc.R;

public class DialogUtil {
	public static void showMessageDialog(String paramString, Context paramContext) {
		new AlertDialog.Builder(paramContext).setMessage(paramString).show();
	}

	public static LoadingDialog createLoadingDialog(Context paramContext) {
		return new LoadingDialog(paramContext, R.style.LoadingProgressDialog);
	}
}
