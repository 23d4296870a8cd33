/*
 * Rebuilds a NativeAdOptionsParcel from a SafeParcel stream. It reads the object header to learn
 * where the object ends, then reads field headers one by one up to that end. Each field id from 1
 * to 8 is stored in its own local, and any other id is skipped. The locals then go to the
 * constructor. A field missing from the stream keeps the default set before the loop (zero, false
 * or null), so a parcel written with fewer fields still reads.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back a NativeAdOptionsParcel, fields 1 to 8.
 */
public final class NativeAdOptionsParcelCreator implements Parcelable.Creator<NativeAdOptionsParcel> {

    @Override
    public NativeAdOptionsParcel createFromParcel(Parcel parcel) {
        // end is the data position just past this object; the loop must stop there so that it does
        // not consume a following object's fields.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        boolean returnUrls = false;
        int orientation = 0;
        boolean multipleImages = false;
        int placement = 0;
        VideoOptionsParcel videoOptions = null;
        boolean customOption = false;
        int aspectRatio = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    returnUrls = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    orientation = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    multipleImages = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    placement = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    // The video options are a nested SafeParcel object, read through its own
                    // creator.
                    videoOptions = SafeParcelReader.createParcelable(parcel, header, VideoOptionsParcel.CREATOR);
                    break;
                case 7:
                    customOption = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    aspectRatio = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // An unknown id is skipped by the size in its header, so ids beyond 8 do not
                    // break the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless the position landed exactly on end, which a malformed field size would
        // prevent.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NativeAdOptionsParcel(version, returnUrls, orientation, multipleImages, placement, videoOptions,
                customOption, aspectRatio);
    }

    @Override
    public NativeAdOptionsParcel[] newArray(int size) {
        return new NativeAdOptionsParcel[size];
    }
}
