/*
 * Declares a fragment transaction whose attach, detach and replace steps each return the wrapper
 * so calls can chain, ending in commit, which returns an int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransactionWrapper {
	public abstract FragmentTransactionWrapper attach(Fragment fragment);

	public abstract FragmentTransactionWrapper replace(final int viewId,
			Fragment fragment);

	public abstract FragmentTransactionWrapper replaceWithTag(
			final int viewId, Fragment fragment, String tag);

	public abstract int commit();

	public abstract FragmentTransactionWrapper detach(Fragment fragment);
}
