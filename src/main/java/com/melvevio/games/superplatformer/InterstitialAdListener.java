/*
 * When an interstitial ad is closed, asks the activity to load the next one so another is ready.
 */
package com.melvevio.games.superplatformer;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {

    private final SuperPlatformerAndroid activity;

    public InterstitialAdListener(SuperPlatformerAndroid activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.loadInterstitial();
    }
}
