/*
 * Parcelable holding a tag and two string arrays, keys and values, written with SafeParcelWriter
 * under field ids 1 to 3 and read back through CREATOR.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringArraysParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringArraysParcel> CREATOR = new StringArraysParcelCreator();
    public final String[] keys;
    public final String tag;
    public final String[] values;

    /**
     * The arrays are stored as given, and nothing here checks that keys and values have the same
     * length.
     */
    public StringArraysParcel(String tag, String[] keys, String[] values) {
        this.tag = tag;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, tag, false);
        // With writeNull false, a null array is left out of the parcel rather than written as
        // null, for keys and values alike.
        SafeParcelWriter.writeStringArray(parcel, 2, keys, false);
        SafeParcelWriter.writeStringArray(parcel, 3, values, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
