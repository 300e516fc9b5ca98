/*
 * Stand-in for appcompat's ActionBarActivity, which no registry serves here. It is a support-v4
 * FragmentActivity whose supportRequestWindowFeature hands on to requestWindowFeature.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}
}
