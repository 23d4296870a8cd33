// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoOptions (play-services-ads 19.x is not served):
// the video options of an ad request, set through its Builder.
package com.google.android.gms.ads;

/**
 * Copies a Builder's three video flags, each false unless set; unlike this stub, the SDK starts
 * video ads muted unless setStartMuted(false) is called.
 */
public final class VideoOptions {
    private final boolean startMuted;
    private final boolean customControlsRequested;
    private final boolean clickToExpandRequested;

    VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
        customControlsRequested = builder.customControlsRequested;
        clickToExpandRequested = builder.clickToExpandRequested;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public boolean getCustomControlsRequested() {
        return customControlsRequested;
    }

    public boolean getClickToExpandRequested() {
        return clickToExpandRequested;
    }

    public static final class Builder {
        private boolean startMuted;
        private boolean customControlsRequested;
        private boolean clickToExpandRequested;

        public Builder setStartMuted(boolean value) {
            startMuted = value;
            return this;
        }

        public Builder setCustomControlsRequested(boolean value) {
            customControlsRequested = value;
            return this;
        }

        public Builder setClickToExpandRequested(boolean value) {
            clickToExpandRequested = value;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
