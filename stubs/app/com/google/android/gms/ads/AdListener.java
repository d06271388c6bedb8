// Stand-in for Google Mobile Ads (play-services-ads is not served): the stand-in loads no ad, so
// none of these callbacks is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
