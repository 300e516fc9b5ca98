/*
 * Click handler that opens the map activity and passes a fixed "title" string extra, which the
 * opened activity can read from its intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenriro.ipcallsc.MapActivity;
import com.fenriro.ipcallsc.SignInActivity;

public class SignInMapListener implements View.OnClickListener {

	final SignInActivity activity;

	public SignInMapListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MapActivity.class);
		intent.putExtra("title", "微信领云通币");
		activity.startActivity(intent);
	}

}
