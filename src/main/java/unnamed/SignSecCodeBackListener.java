/*
 * BackClickListener for the security-code page, built with its activity.
 */
package unnamed;

import android.app.Activity;

public class SignSecCodeBackListener extends BackClickListener {
	public SignSecCodeBackListener(Activity activity) {
		super(activity);
	}
}
