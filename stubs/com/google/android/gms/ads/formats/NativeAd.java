// Stand-in for the AdMob SDK's native ad (an ad service, not rebuilt here): the app only declares a field of it.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
