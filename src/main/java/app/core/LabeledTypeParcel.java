/*
 * Parcelable record of a label, type, count and version, written in the SafeParcelWriter field-id
 * layout and read back through CREATOR.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class LabeledTypeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabeledTypeParcel> CREATOR = new LabeledTypeParcelCreator();
    public final String label;
    public final int type;
    public final int version;
    public final int count;

    public LabeledTypeParcel(int version, int type, String label, int count) {
        this.version = version;
        this.type = type;
        this.label = label;
        this.count = count;
    }

    /**
     * Building from a TypeInfo fixes version 2 and type 1 and copies only the label and count.
     */
    public LabeledTypeParcel(TypeInfo root) {
        this.version = 2;
        this.type = 1;
        this.label = root.label;
        this.count = root.count;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned header position must be passed to finishObjectHeader so the object's total
        // length can be filled in afterwards.
        int size = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.type);
        // With the last argument false, a null label is left out of the parcel instead of being
        // written as null.
        SafeParcelWriter.writeString(out, 2, this.label, false);
        SafeParcelWriter.writeInt(out, 3, this.count);
        // The version goes under field id 1000, apart from the data fields 1 to 3.
        SafeParcelWriter.writeInt(out, 1000, this.version);
        SafeParcelWriter.finishObjectHeader(out, size);
    }
}
