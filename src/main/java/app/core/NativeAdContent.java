/*
 * Declares a native ad as a binder interface. It covers the ad's text fields, images, icons,
 * extras and video and media content, plus click, impression and touch reporting that take a
 * Bundle.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface NativeAdContent extends IInterface {
    void destroy();

	String getBody();

	String getCallToAction();

	Bundle getExtras();

	String getHeadline();

	AdIcon getIcon();

	List getImages();

	AdIcon getLogo();

	String getMediationAdapterClassName();

	AdVideoController getVideoController();

    AdMediaContent getMediaContent();

    String getAdvertiser();

    boolean performClick(Bundle bundle);

    void recordImpression(Bundle bundle);

    void reportTouchEvent(Bundle bundle);
}
