/*
 * Builds and attaches the banner ad. The background step does nothing, so the work runs in
 * onPostExecute, which AsyncTask calls on the main thread where views may be created.
 */
package com.melvevio.games.superplatformer;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.superplaformz.dragonsaiyangokuball.R;

public class setupBannerTask extends AsyncTask<Void, Void, Void> {

    private final SuperPlatformerAndroid activity;

    public setupBannerTask(SuperPlatformerAndroid activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AdView adView = new AdView(this.activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(this.activity.getString(R.string.admob_banner_id));
        adView.setAdListener(this.activity.bannerListener);
        // The view is kept on the activity and placed in bannerView before any ad is requested.
        this.activity.adView = adView;
        this.activity.bannerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
