/*
 * BackClickListener for the invitation sign page, built with its activity.
 */
package unnamed;

import android.app.Activity;

public class SignInvBackListener extends BackClickListener {
	public SignInvBackListener(Activity activity) {
		super(activity);
	}
}
