// Stand-in for Google Mobile Ads (play-services-ads is not served): no ad network is reached and no
// ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
