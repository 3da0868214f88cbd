package com.melvevio.games.superplatformer.tracking;

/**
 * What the game tells its host. Screens and events carry the same message ids, which the
 * activity's handler turns into calls of its own.
 */
public interface AnalyticsTracker {
    int SHOW_BANNER = 1;
    int HIDE_BANNER = 2;
    int LOAD_INTERSTITIAL = 3;
    int SHOW_INTERSTITIAL = 4;
    int VIBRATE = 5;

    void trackScreen(int id);

    void trackEvent(int id);
}
