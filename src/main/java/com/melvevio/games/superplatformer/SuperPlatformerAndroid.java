/*
 * Hosts the game as a full-screen Android activity and manages its ads. onCreate stacks the game
 * view and a banner container in one RelativeLayout, so it must run before showBanner or
 * hideBanner, which use layout, bannerView and bannerParams. The interstitialRequested flag links
 * loadInterstitial and showInterstitial so at most one load task is started before an ad is shown.
 * Tracking calls from the game do no tracking here: each only forwards its id as a message code to
 * the handler.
 */
package com.melvevio.games.superplatformer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;
import com.superplaformz.dragonsaiyangokuball.R;

public class SuperPlatformerAndroid extends com.badlogic.gdx.backends.android.AndroidApplication implements AnalyticsTracker {

    private RelativeLayout layout;
    com.google.android.gms.ads.AdView adView;

    ViewGroup bannerView;
    private RelativeLayout.LayoutParams bannerParams;
    com.google.android.gms.ads.InterstitialAd interstitial;

    /**
     * Set when a load task is started and cleared only after an interstitial is shown, so repeated
     * loadInterstitial calls start no extra tasks in between.
     */
    boolean interstitialRequested;



    private Handler handler  = new AdHandler(this);

    /**
     * Vibrates for 200 ms.
     */
    final void vibrate(){
        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
    }



    final void showBanner()
    {
        Gdx.app.log("SuperPlatformerAndroid", "show banner");
        // The parent check prevents adding the banner twice, which Android rejects with an
        // exception for a view that already has a parent.
        if (this.bannerView.getParent() == null) {this.layout.addView(this.bannerView, this.bannerParams);}

    }

    final void hideBanner()
    {
        Gdx.app.log("SuperPlatformerAndroid", "hide banner");
        if (this.bannerView.getParent() != null) {this.layout.removeView(this.bannerView);}

    }


    final void showInterstitial()
    {
        if (this.interstitial != null) {
            Gdx.app.log("SuperPlatformerAndroid", "showInterstitials");
            if (this.interstitial.isLoaded())
            {
                this.interstitial.show();
                this.interstitialRequested = false;
            }
            else
            {
                Gdx.app.log("SuperPlatformerAndroid", "showInterstitials not loaded yet");
            }
        }
    }

    final void loadInterstitial() {
        if (!this.interstitialRequested) {
            new LoadInterstitialTask(this).execute();
            this.interstitialRequested = true;
        }
    }



    @Override
    public void trackScreen(int id){
        Gdx.app.log("SuperPlatformerAndroid","trackScreen, id="+id);
        // Screen ids and event ids both arrive as a bare message code, so the handler cannot tell
        // a screen and an event with the same number apart.
        handler.sendEmptyMessage(id);
    }

    @Override
    public void trackEvent(int id){
        Gdx.app.log("SuperPlatformerAndroid","trackEvent, id="+id);
        handler.sendEmptyMessage(id);
    }




    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features are set before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.main, null);
        setContentView(layout);

        Assets asset = new Assets(this);

        // game view
        View gameView = initializeForView(asset);

        // The game view is added first, so a banner added later is drawn above it.
        layout.addView(gameView);

        // banner view
        bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        bannerView = new LinearLayout(this);


        // Banner setup only runs when the admob_banner_id string resource is not empty, so adView
        // stays null otherwise.
        if (!getString(R.string.admob_banner_id).equals(""))
        {
            new setupBannerTask(this).execute();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null when banner setup never ran or has not yet created the ad view.
        if (this.adView != null){
            this.adView.destroy();
        }
        super.onDestroy();

    }

    com.google.android.gms.ads.AdListener bannerListener = new BannerAdListener(this);

    com.google.android.gms.ads.AdListener interstitialListener = new InterstitialAdListener(this);

}
