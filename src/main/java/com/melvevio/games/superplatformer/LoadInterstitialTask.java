/*
 * Builds and loads a fresh interstitial ad for the activity. The background step does nothing, and
 * all the work happens in onPostExecute on the main thread. There the ad gets the unit id from
 * resources and the activity's listener, and it is stored on the activity before loading starts.
 */
package com.melvevio.games.superplatformer;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.superplaformz.dragonsaiyangokuball.R;

public class LoadInterstitialTask extends AsyncTask<Void, Void, Void> {

    private final SuperPlatformerAndroid activity;

    public LoadInterstitialTask(SuperPlatformerAndroid activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        InterstitialAd interstitial = new InterstitialAd(this.activity);
        interstitial.setAdUnitId(this.activity.getString(R.string.admob_interstitial_id));
        interstitial.setAdListener(this.activity.interstitialListener);
        // The ad is stored before loadAd, so the activity holds it while it loads.
        this.activity.interstitial = interstitial;
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
