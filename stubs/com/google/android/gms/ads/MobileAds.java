// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
