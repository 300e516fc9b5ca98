/*
 * Caches the child views of one list_item_sign_ad row so getView looks them up once per inflation;
 * owner is the creating adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SignAdViewHolder {
    final SignAdAdapter owner;
    TextView shopName;
    TextView actMinsPer;
    TextView actRemark;
    ImageView actImage;
    TextView isSigned;
    LinearLayout rootLayout;

    SignAdViewHolder(SignAdAdapter adapter) {
        this.owner = adapter;
    }
}
