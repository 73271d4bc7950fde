package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (no ad service here): it carries nothing.
 */
public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
