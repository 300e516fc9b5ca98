/*
 * Dialog that shows the loading layout in the given theme, centered in its window, and dismisses
 * itself as soon as its window loses focus.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenriro.ipcallsc.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading_process);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}
}
