/*
 * Each createFromParcel reads one object through ShopAdActView's Parcel constructor; newArray only
 * allocates, leaving every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenriro.ipcallsc.Model.ShopAdActView;

/**
 * Rebuilds ShopAdActView instances from a Parcel; used as ShopAdActView.CREATOR.
 */
public class ShopAdActViewCreator implements Parcelable.Creator<ShopAdActView> {
    @Override
    public ShopAdActView createFromParcel(Parcel source) {
        return new ShopAdActView(source);
    }

    @Override
    public ShopAdActView[] newArray(int size) {
        return new ShopAdActView[size];
    }
}
