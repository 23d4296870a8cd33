package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.NativeAdOptions;

/**
 * Parcelable form of NativeAdOptions. Each field carries its own id and size header.
 */
public final class NativeAdOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NativeAdOptionsParcel> CREATOR = new NativeAdOptionsParcelCreator();

    public final int versionCode;
    public final boolean shouldReturnUrlsForImageAssets;
    public final int imageOrientation;
    public final boolean shouldRequestMultipleImages;
    public final int adChoicesPlacement;
    public final VideoOptionsParcel videoOptions;
    public final boolean customOptionEnabled;
    public final int mediaAspectRatio;

    public NativeAdOptionsParcel(NativeAdOptions nativeAdOptions) {
        // The version code is always 4 for parcels built from NativeAdOptions. videoOptions is
        // null when none are set.
        this(4, nativeAdOptions.shouldReturnUrlsForImageAssets(), nativeAdOptions.getImageOrientation(), nativeAdOptions.shouldRequestMultipleImages(), nativeAdOptions.getAdChoicesPlacement(), nativeAdOptions.getVideoOptions() != null ? new VideoOptionsParcel(nativeAdOptions.getVideoOptions()) : null, nativeAdOptions.zzjt(), nativeAdOptions.getMediaAspectRatio());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start must be passed to finishObjectHeader after every field has been written.
        int start = SafeParcelHelper.beginObjectHeader(parcel, 20293);
        int version = this.versionCode;
        // Field ids 1 to 8 and their order form the wire layout. The 4 is the payload size in
        // bytes, since every int and boolean is written as one int, with booleans as 1 or 0.
        SafeParcelHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        boolean returnUrls = this.shouldReturnUrlsForImageAssets;
        SafeParcelHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(returnUrls ? 1 : 0);
        int orientation = this.imageOrientation;
        SafeParcelHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(orientation);
        boolean multipleImages = this.shouldRequestMultipleImages;
        SafeParcelHelper.writeHeader(parcel, 4, 4);
        parcel.writeInt(multipleImages ? 1 : 0);
        int placement = this.adChoicesPlacement;
        SafeParcelHelper.writeHeader(parcel, 5, 4);
        parcel.writeInt(placement);
        // videoOptions may be null here; see the NativeAdOptions constructor.
        SafeParcelHelper.writeParcelable(parcel, 6, this.videoOptions, flags, false);
        boolean customOption = this.customOptionEnabled;
        SafeParcelHelper.writeHeader(parcel, 7, 4);
        parcel.writeInt(customOption ? 1 : 0);
        int aspectRatio = this.mediaAspectRatio;
        SafeParcelHelper.writeHeader(parcel, 8, 4);
        parcel.writeInt(aspectRatio);
        SafeParcelHelper.finishObjectHeader(parcel, start);
    }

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
