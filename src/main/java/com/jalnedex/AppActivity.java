/*
 * Hosts the game screen and ties the AdManager's banner and interstitial to the activity's life:
 * they are set up right after the activity is created and torn down before it is destroyed.
 */
package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

/** The game screen; the game engine that draws on it is not part of this shell. */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().initBannerAndInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
