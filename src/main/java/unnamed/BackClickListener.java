package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A title bar's back button: closes its screen.
 */
public class BackClickListener implements View.OnClickListener {
	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// No result is set before the screen closes.
		activity.finish();
	}
}
