/*
 * The start-up status of one mediation adapter, as it crosses a Parcel in the SafeParcelable
 * format: writeToParcel writes the class name as field 1 and the ready flag as field 2 inside an
 * object header, and CREATOR reads the same field ids back, so the two ids must stay paired.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The start-up status of one mediation adapter: its class name and whether it is ready.
 */
public final class AdapterStatusParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdapterStatusParcel> CREATOR = new Parcelable.Creator<AdapterStatusParcel>() {
        @Override
        public AdapterStatusParcel createFromParcel(Parcel parcel) {
            // The header gives the end position of this object, and the loop reads fields until it
            // gets there; a field that never arrives keeps its default (null name, not ready).
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String className = null;
            boolean ready = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        className = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        ready = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    // Fields with other ids are skipped rather than failing, so a writer that adds
                    // fields can still be read here.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Checks the reader stopped exactly at the header's end before the object is built.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AdapterStatusParcel(className, ready);
        }

        @Override
        public AdapterStatusParcel[] newArray(int size) {
            return new AdapterStatusParcel[size];
        }
    };

    public final String className;
    public final boolean ready;

    public AdapterStatusParcel(String className, boolean ready) {
        this.className = className;
        this.ready = ready;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false a null class name is left out of the parcel, and the reader then
        // leaves className null.
        SafeParcelWriter.writeString(parcel, 1, className, false);
        SafeParcelWriter.writeBoolean(parcel, 2, ready);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
