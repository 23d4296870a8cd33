/*
 * Carries native ad options across a Parcel as a safe-parcelable. The convenience constructor
 * copies each setting from a NativeAdOptions, sets version code 4 and wraps its video options.
 * writeToParcel lays the fields out under ids 1 to 8, and CREATOR serves as the Parcelable
 * factory.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NativeAdOptionsParcel extends AbstractSafeParcelable {
    /**
     * Parcelable factory that Android uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NativeAdOptionsParcel> CREATOR = new NativeAdOptionsParcelCreator();

    /**
     * Written as field 1; the convenience constructor always sets 4.
     */
    public final int versionCode;
    public final boolean shouldReturnUrlsForImageAssets;
    public final int imageOrientation;
    public final boolean shouldRequestMultipleImages;
    public final int adChoicesPlacement;
    /**
     * Null when the source options carry no video options.
     */
    public final VideoOptionsParcel videoOptions;
    public final boolean customOptionEnabled;
    public final int mediaAspectRatio;

    public NativeAdOptionsParcel(NativeAdOptions nativeAdOptions) {
        // Video options are wrapped only when present, so a missing one stays null instead of
        // being dereferenced.
        this(4, nativeAdOptions.shouldReturnUrlsForImageAssets(), nativeAdOptions.getImageOrientation(), nativeAdOptions.shouldRequestMultipleImages(), nativeAdOptions.getAdChoicesPlacement(), nativeAdOptions.getVideoOptions() != null ? new VideoOptionsParcel(nativeAdOptions.getVideoOptions()) : null, nativeAdOptions.zzjt(), nativeAdOptions.getMediaAspectRatio());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is needed by finishObjectHeader to fill in the object's
        // total length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 8 and their order form the wire layout. Every int and boolean is written
        // as one 4-byte int behind its header, with booleans as 1 or 0.
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeBoolean(parcel, 2, this.shouldReturnUrlsForImageAssets);
        SafeParcelWriter.writeInt(parcel, 3, this.imageOrientation);
        SafeParcelWriter.writeBoolean(parcel, 4, this.shouldRequestMultipleImages);
        SafeParcelWriter.writeInt(parcel, 5, this.adChoicesPlacement);
        // The final false means a null videoOptions is not written at all, so field 6 is then
        // absent from the parcel.
        SafeParcelWriter.writeParcelable(parcel, 6, this.videoOptions, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 7, this.customOptionEnabled);
        SafeParcelWriter.writeInt(parcel, 8, this.mediaAspectRatio);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Sets every field exactly as given, with no checks.
     */
    public NativeAdOptionsParcel(int versionCode, boolean shouldReturnUrlsForImageAssets, int imageOrientation, boolean shouldRequestMultipleImages, int adChoicesPlacement, VideoOptionsParcel videoOptions, boolean customOptionEnabled, int mediaAspectRatio) {
        this.versionCode = versionCode;
        this.shouldReturnUrlsForImageAssets = shouldReturnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.shouldRequestMultipleImages = shouldRequestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.customOptionEnabled = customOptionEnabled;
        this.mediaAspectRatio = mediaAspectRatio;
    }
}
