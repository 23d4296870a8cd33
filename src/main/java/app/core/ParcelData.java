/*
 * Holds eight immutable values and writes them as a SafeParcel object. writeToParcel opens an
 * object header, writes each value under its field id from 1 to 8, and then closes the header,
 * which records the object's length so a reader can find its end. CREATOR reads them back, so the
 * ids written here must match the ids that reader expects.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The values ParcelDataCreator reads, in field-id order 1 to 8.
 */
public final class ParcelData extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelDataCreator();

    public final boolean firstFlag;
    public final String text;
    public final int intValue;
    public final byte[] bytes;
    public final String[] firstArray;
    public final String[] secondArray;
    public final boolean secondFlag;
    public final long longValue;

    public ParcelData(boolean firstFlag, String text, int intValue, byte[] bytes, String[] firstArray,
                      String[] secondArray, boolean secondFlag, long longValue) {
        this.firstFlag = firstFlag;
        this.text = text;
        this.intValue = intValue;
        this.bytes = bytes;
        this.firstArray = firstArray;
        this.secondArray = secondArray;
        this.secondFlag = secondFlag;
        this.longValue = longValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, firstFlag);
        // The false argument means a null string, byte array or string array is left out of the
        // parcel rather than written as a null field; the same holds for the calls below that pass
        // it.
        SafeParcelWriter.writeString(parcel, 2, text, false);
        SafeParcelWriter.writeInt(parcel, 3, intValue);
        SafeParcelWriter.writeByteArray(parcel, 4, bytes, false);
        SafeParcelWriter.writeStringArray(parcel, 5, firstArray, false);
        SafeParcelWriter.writeStringArray(parcel, 6, secondArray, false);
        SafeParcelWriter.writeBoolean(parcel, 7, secondFlag);
        SafeParcelWriter.writeLong(parcel, 8, longValue);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
