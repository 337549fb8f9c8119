/*
 * Splash screen that shows a full-screen interstitial ad and then opens MainActivity. onCreate
 * builds the MainActivity intent, starts the ad request and attaches a listener. The ad is shown
 * once it has loaded. MainActivity is started and the splash is finished either when the ad is
 * closed or when it fails to load.
 */
package com.it.hophucquan.webbrowser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.it.hophucquan.webbrowser.R;

public class SplashScreen extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 5000;

    InterstitialAd mInterstitialAd;
    boolean activityStarted = false;
    boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        final Intent i = new Intent(this, MainActivity.class);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        requestNewInterstitial();

        // MainActivity is opened once the ad is closed or fails to load
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad only if it reports itself loaded, and records that in adLoaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    adLoaded = true;
                }
            }

            @Override
            public void onAdClosed() {
                Log.d( "mInterstitialAd", "onAdClosed");
                activityStarted=true;
                startActivity(i);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("mInterstitialAd", "onAdFailedToLoad");
                activityStarted=true;
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Sends one ad request built with no extra options; the result arrives through the listener
     * set in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
