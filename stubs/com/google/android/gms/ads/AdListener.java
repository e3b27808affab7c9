// Stand-in for the ad SDK's listener, which no registry serves here: the stand-in ads never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
