// Stand-in for Google's ad SDK, which is not served here: the banner's listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
