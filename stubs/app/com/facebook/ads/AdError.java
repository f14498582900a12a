// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ads are fetched.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No ad: ads are not served by this stand-in");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
