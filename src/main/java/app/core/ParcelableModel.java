package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** A list row that can be selected and checked, passed on as a Parcelable (selected, then checked). */
public abstract class ParcelableModel implements Parcelable {
    public boolean selected;
    public boolean checked;

    public ParcelableModel() {
    }

    public ParcelableModel(Parcel parcel) {
        selected = parcel.readInt() != 0;
        checked = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
