// Stand-in for the ads SDK: shows no ad, and reports every load as done.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    // No ad is shown, so its size and unit id are not kept.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    public void destroy() {
        this.listener = null;
    }
}
