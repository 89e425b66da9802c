/* Stand-in for the ad network SDK (an ad service, not rebuilt): only the members the app calls. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/** Shows a plain placeholder in the container for three seconds, then dismisses; no position id, no ad. */
public class SplashAD {
    private static final long SHOW_MILLIS = 3000;

    /**
     * In this stub, any non-empty id always shows a local placeholder for exactly three seconds;
     * the SDK fetches an ad and may report none.
     */
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(4001, "no splash position id")));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("Splash ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF6A1B9A);
        handler.post(() -> {
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onADTick(millisUntilFinished), SHOW_MILLIS - left);
        }
        handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
