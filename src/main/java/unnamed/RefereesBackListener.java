/*
 * BackClickListener for the referees page, built with its activity.
 */
package unnamed;

import android.app.Activity;

public class RefereesBackListener extends BackClickListener {
	public RefereesBackListener(Activity activity) {
		super(activity);
	}
}
