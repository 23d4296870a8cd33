/*
 * Rebuilds a ParcelData from a parcel in the SafeParcelable layout. It reads the object header to
 * find where the object ends, then loops over tagged fields, storing ids 1 to 8 into locals and
 * skipping any other id. Fields absent from the parcel keep their defaults (null, false or 0).
 * After the loop the end position is checked, and the locals are passed to ParcelData in id order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelDataCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        // Used by the platform when unparcelling arrays; elements start as null.
        return new ParcelData[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's data ends; the loop below reads fields
        // until it reaches that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        byte[] bytes = null;
        String[] firstArray = null;
        String[] secondArray = null;
        long longValue = 0L;
        boolean firstFlag = false;
        int intValue = 0;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            // Each reader receives the whole header so it can work out the field's length from it.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                // If an id appears twice, the later value overwrites the earlier one. Example: a
                // header whose low 16 bits are 2, such as 0x00040002, is read as the text string.
                case 1:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    firstArray = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 6:
                    secondArray = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 7:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    longValue = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their length, so a parcel holding extra fields
                    // still decodes.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelData(firstFlag, text, intValue, bytes, firstArray, secondArray, secondFlag, longValue);
    }
}
