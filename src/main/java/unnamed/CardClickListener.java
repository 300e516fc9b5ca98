/*
 * Click listener that opens SignCardActivity from the sign-in screen, passing no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignCardActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class CardClickListener implements View.OnClickListener {
	final SignInActivity activity;

	public CardClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The new screen opens on top of the sign-in screen, which is not finished and stays in
		// the back stack.
		activity.startActivity(new Intent(activity, SignCardActivity.class));
	}
}
