/*
 * Rebuilds a StringArraysParcel from a SafeParcel-formatted Parcel. It reads field headers up to
 * the end offset given by the object header and fills tag, keys and values by field id. Unknown
 * ids are skipped, and it checks that reading stopped exactly at the end.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back a StringArraysParcel: 1 tag, 2 keys, 3 values.
 */
public final class StringArraysParcelCreator implements Parcelable.Creator<StringArraysParcel> {

    @Override
    public StringArraysParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel stay null, and a repeated id keeps its last value.
        String tag = null;
        String[] keys = null;
        String[] values = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    keys = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 3:
                    values = SafeParcelReader.createStringArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when the read position is not exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringArraysParcel(tag, keys, values);
    }

    @Override
    public StringArraysParcel[] newArray(int size) {
        return new StringArraysParcel[size];
    }
}
