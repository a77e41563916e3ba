// Stand-in for Google Mobile Ads (AdMob), which no reachable registry serves: the one ad size the app names.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
