// Stand-in for the ads SDK's AdListener, which can't be had here: called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
