package unnamed;

import android.app.Activity;

public class BackClickListener2 extends BackClickListener {
	public BackClickListener2(Activity activity) {
		super(activity);
	}
}
