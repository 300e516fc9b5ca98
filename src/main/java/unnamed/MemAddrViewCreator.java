/*
 * Parcelable creator for MemAddrView: rebuilds one through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenriro.ipcallsc.Model.MemAddrView;

public class MemAddrViewCreator implements Parcelable.Creator<MemAddrView> {
	@Override
	public MemAddrView createFromParcel(Parcel parcel) {
		return new MemAddrView(parcel);
	}

	@Override
	public MemAddrView[] newArray(int size) {
		return new MemAddrView[size];
	}
}
