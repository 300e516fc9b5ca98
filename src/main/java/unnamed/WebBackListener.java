/*
 * BackClickListener for the web page, built with its activity.
 */
package unnamed;

import android.app.Activity;

public class WebBackListener extends BackClickListener {
	public WebBackListener(Activity activity) {
		super(activity);
	}
}
