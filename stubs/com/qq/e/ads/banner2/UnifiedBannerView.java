/* Stand-in for the ad network SDK (an ad service, not rebuilt): only the members the app calls. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows a plain placeholder strip once an ad is loaded. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final TextView ad;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        ad = new TextView(activity);
        ad.setText("Banner ad");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(0xFFFFC107);
    }

    /**
     * In this stub, loadAD adds a local placeholder and calls back at once; the SDK fetches an ad
     * over the network.
     */
    public void loadAD() {
        if (ad.getParent() == null) {
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
        }
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }
}
