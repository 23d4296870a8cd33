/*
 * Rebuilds a LabeledTypeParcel from a SafeParcelable parcel by reading tagged fields until the
 * object's end offset; the fields can arrive in any order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back a LabeledTypeParcel: 1 type, 2 label, 3 count, 1000 version.
 */
public final class LabeledTypeParcelCreator implements Parcelable.Creator<LabeledTypeParcel> {

    @Override
    public LabeledTypeParcel createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0 for numbers and null for the label.
        int version = 0;
        int type = 0;
        String label = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1000:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so parcels that carry more
                    // fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if the reads did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LabeledTypeParcel(version, type, label, count);
    }

    @Override
    public LabeledTypeParcel[] newArray(int size) {
        return new LabeledTypeParcel[size];
    }
}
