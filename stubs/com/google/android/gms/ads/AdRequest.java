// Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt here): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load fails with when no ad can be served, as here, where there is no ad service. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
