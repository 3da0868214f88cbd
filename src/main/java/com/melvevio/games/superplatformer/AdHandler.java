/*
 * Runs ad and vibration requests on the Android main thread. The handler is bound to the main
 * looper, and each message's what code, one of the AnalyticsTracker constants, goes to the
 * matching activity method; other codes are ignored.
 */
package com.melvevio.games.superplatformer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;

public class AdHandler extends Handler {

    private final SuperPlatformerAndroid activity;

    public AdHandler(SuperPlatformerAndroid activity) {
        // Binding to the main looper makes handleMessage run on the UI thread, whatever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AnalyticsTracker.SHOW_BANNER:
                this.activity.showBanner();
                break;
            case AnalyticsTracker.HIDE_BANNER:
                this.activity.hideBanner();
                break;
            case AnalyticsTracker.LOAD_INTERSTITIAL:
                this.activity.loadInterstitial();
                break;
            case AnalyticsTracker.SHOW_INTERSTITIAL:
                this.activity.showInterstitial();
                break;
            case AnalyticsTracker.VIBRATE:
                this.activity.vibrate();
                break;
            default:
                break;
        }
    }
}
