/*
 * Callback through which SignAdAdapter hands each clicked row view to its caller.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener {
    void click(View v);
}
