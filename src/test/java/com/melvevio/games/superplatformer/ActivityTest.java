/*
 * Starts the Android host through GameHost and checks what it wires up: the world with a player
 * and enemies, the banner in its container, the interstitial loaded once and replaced after
 * showing, and the vibrator. Ad work finishes on other threads, so tests poll with await. Ids sent
 * through trackScreen and trackEvent take effect only after idle runs the main looper.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.google.android.gms.ads.InterstitialAd;
import com.melvevio.games.superplatformer.enemy.BaseEnemy;
import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity as the host starts it: the game, its banner and interstitial, and the vibrator. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends GameHost {

    @Test
    public void startRunsTheGameAndShowsTheBanner() throws Exception {
        // Checked on the game thread: the player sits in the world and at least one BaseEnemy has
        // already been spawned.
        assertTrue(onGame(() -> world.player.getParent() == world
                && world.getChildren().select(a -> a instanceof BaseEnemy).iterator().hasNext()));
        await(() -> activity.bannerView.getParent() != null && activity.interstitial != null);
        assertTrue(activity.interstitial.isLoaded());
        assertSame(activity.bannerView, activity.adView.getParent());
    }

    @Test
    public void bannerShowAndHideMayRepeat() throws Exception {
        await(() -> activity.bannerView.getParent() != null);
        // The same id is sent through both entry points while the banner is already shown, and it
        // must leave one attached banner. Two hides in a row must just leave it detached.
        activity.trackScreen(AnalyticsTracker.SHOW_BANNER);
        activity.trackEvent(AnalyticsTracker.SHOW_BANNER);
        idle();
        assertNotNull(activity.bannerView.getParent());
        activity.trackEvent(AnalyticsTracker.HIDE_BANNER);
        activity.trackEvent(AnalyticsTracker.HIDE_BANNER);
        idle();
        assertEquals(null, activity.bannerView.getParent());
    }

    @Test
    public void interstitialIsLoadedOnceThenShownAndReplaced() throws Exception {
        await(() -> activity.interstitial != null);
        InterstitialAd first = activity.interstitial;
        activity.trackEvent(AnalyticsTracker.LOAD_INTERSTITIAL);
        // The pause gives a second load time to finish on its thread, yet the field must still
        // hold the first ad.
        Thread.sleep(200);
        idle();
        assertSame("a second load waits for the first ad to be shown", first, activity.interstitial);

        activity.trackEvent(AnalyticsTracker.SHOW_INTERSTITIAL);
        idle();
        // Showing uses up the first ad. Its replacement arrives later, so await polls for the
        // field to change.
        assertFalse(first.isLoaded());
        await(() -> activity.interstitial != first);
        assertNotSame(first, activity.interstitial);
        assertTrue(activity.interstitial.isLoaded());
    }

    @Test
    public void vibrateRunsTheVibrator() throws Exception {
        activity.trackEvent(AnalyticsTracker.VIBRATE);
        idle();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
