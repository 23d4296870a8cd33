package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelDataCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed ParcelData array, as the Parcelable.Creator contract expects.
        return new ParcelData[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader gives the position where this object's data ends; fields are read until then.
        int end = ParcelReader.readHeader(parcel);
        String text = null;
        byte[] bytes = null;
        String[] firstArray = null;
        String[] secondArray = null;
        // Fields missing from the parcel keep these defaults: null, zero or false.
        long longValue = 0L;
        boolean firstFlag = false;
        int intValue = 0;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    text = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    bytes = ParcelReader.readByteArray(parcel, header);
                    break;
                case 5:
                    firstArray = ParcelReader.readStringArray(parcel, header);
                    break;
                case 6:
                    secondArray = ParcelReader.readStringArray(parcel, header);
                    break;
                case 7:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    longValue = ParcelReader.readLong(parcel, header);
                    break;
                // Unknown field ids are skipped, so parcels that carry extra fields can still be
                // read.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments come in field-id order, 1 to 8.
        return new ParcelData(firstFlag, text, intValue, bytes, firstArray, secondArray, secondFlag, longValue);
    }
}
