package unnamed;

import android.os.Bundle;

public interface LoaderCallbacks<D> {
    DataLoader<D> onCreateLoader(int i, Bundle bundle);

    void onLoadFinished(DataLoader<D> loader, D d);

    void onLoaderReset(DataLoader<D> loader);
}
