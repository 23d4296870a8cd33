// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (audience-network-sdk is not served).
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
