/*
 * Keeps a custom template ad's load and click listeners together with one lazily built ad.
 * getOrCreateAd builds the ad on its first call and returns that same instance afterwards.
 */
package app.core;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Holds the listeners of a custom template ad and creates the ad once.
 *
 */
public final class AdHolder {
  public final NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener;
  public final NativeCustomTemplateAd.OnCustomClickListener clickListener;
  public NativeCustomTemplateAd ad;

  public AdHolder(
      NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener,
      NativeCustomTemplateAd.OnCustomClickListener clickListener) {
    this.loadedListener = loadedListener;
    this.clickListener = clickListener;
  }

  /**
   * Locking on the holder means concurrent first calls build only one CustomTemplateAdImpl.
   * eventSource is used only by the call that builds the ad; later calls ignore it.
   */
  public static NativeCustomTemplateAd getOrCreateAd(AdHolder adHolder, CustomTemplateAd eventSource) {
    synchronized (adHolder) {
      if (adHolder.ad == null) {
        adHolder.ad = new CustomTemplateAdImpl(eventSource);
      }
      return adHolder.ad;
    }
  }
}
