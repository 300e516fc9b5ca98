package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.fenriro.ipcallsc.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context paramContext, int paramint) {
		super(paramContext, paramint);
		setContentView(R.layout.dialog_loading_process);

		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.gravity = 17;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}
}
