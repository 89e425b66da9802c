/* Stand-in for the ad network SDK (an ad service, not rebuilt): only the members the app calls. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/** Loads at once; shows a plain placeholder over the screen until destroyed. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private final TextView ad;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
        ad = new TextView(activity);
        ad.setText("Interstitial ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFFD84315);
    }

    /**
     * In this stub, a load is reported at once with no request made; the SDK fetches an ad and
     * calls back later.
     */
    public void loadAD() {
        listener.onADReceive();
    }

    public void show() {
        if (ad.getParent() == null) {
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
