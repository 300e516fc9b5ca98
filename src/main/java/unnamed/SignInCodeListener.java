/*
 * Click handler that opens the code activity and passes a fixed "title" string extra, which the
 * opened activity can read from its intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.SignCodeActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class SignInCodeListener implements View.OnClickListener {

	final SignInActivity activity;

	public SignInCodeListener(SignInActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SignCodeActivity.class);
		intent.putExtra("title", "关注领云通币");
		activity.startActivity(intent);
	}

}
