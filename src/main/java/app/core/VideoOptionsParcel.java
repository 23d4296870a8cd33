/*
 * Carries three video flags across a Parcel in the safe-parcel format. writeToParcel writes them
 * as fields 2, 3 and 4 inside an object header. CREATOR reads fields back until the end the header
 * recorded. The two sides share nothing but these field ids, so the ids must stay the same in
 * both.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable form of VideoOptions: 2 start muted, 3 custom controls, 4 click to expand.
 */
public final class VideoOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VideoOptionsParcel> CREATOR = new Parcelable.Creator<VideoOptionsParcel>() {
        @Override
        public VideoOptionsParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Sized 5 so a field id indexes it directly. Slots 0 and 1 stay unused, and a flag
            // missing from the parcel reads as false.
            boolean[] values = new boolean[5];
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                // Only ids 2 to 4 are read. Any other field is skipped by the size in its header,
                // so a parcel with extra fields still decodes.
                if (id >= 2 && id <= 4) {
                    values[id] = SafeParcelReader.readBoolean(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails when reading did not stop exactly at the end the header recorded.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new VideoOptionsParcel(values[2], values[3], values[4]);
        }

        @Override
        public VideoOptionsParcel[] newArray(int size) {
            return new VideoOptionsParcel[size];
        }
    };

    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public VideoOptionsParcel(VideoOptions videoOptions) {
        // Copies the three flags from the library's VideoOptions in the same order the other
        // constructor takes them.
        this(videoOptions.getStartMuted(), videoOptions.getCustomControlsRequested(), videoOptions.getClickToExpandRequested());
    }

    public VideoOptionsParcel(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Reserves room for the object's size, which finishObjectHeader fills in once all three
        // fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 2, startMuted);
        SafeParcelWriter.writeBoolean(parcel, 3, customControlsRequested);
        SafeParcelWriter.writeBoolean(parcel, 4, clickToExpandRequested);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
