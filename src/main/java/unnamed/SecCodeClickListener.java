package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignSecCodeActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class SecCodeClickListener implements View.OnClickListener {
	final SignInActivity activity;

	public SecCodeClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The sign-in screen stays open underneath, so back returns to it.
		activity.startActivity(new Intent(activity, SignSecCodeActivity.class));
	}
}
