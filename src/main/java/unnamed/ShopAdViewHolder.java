/*
 * Holds one image view, six text views and the adapter passed at construction, for a single row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ShopAdViewHolder {
    final SignAdAdapter adapter;
    ImageView image;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text6;

    ShopAdViewHolder(SignAdAdapter adapter) {
        this.adapter = adapter;
    }
}
