/*
 * Callbacks for a support-library Loader: create one from an id and arguments, receive its
 * finished data, and handle its reset.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface LoaderCallbacks<D> {
    Loader<D> onCreateLoader(int i, Bundle bundle);

    void onLoadFinished(Loader<D> loader, D d);

    void onLoaderReset(Loader<D> loader);
}
