/*
 * Shows the banner once an ad has loaded and hides it when loading fails, by calling the activity
 * given at construction.
 */
package com.melvevio.games.superplatformer;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {

    private final SuperPlatformerAndroid activity;

    public BannerAdListener(SuperPlatformerAndroid activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.showBanner();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.hideBanner();
    }
}
