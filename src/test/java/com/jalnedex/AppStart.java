/*
 * Walks the app from launch to the game screen under Robolectric and prints each screen's visible
 * view tree, while the local GameServer answers the login. It grants the splash's permission
 * request, waits for the login flags, and lets the splash ad's three seconds run on the main
 * looper. It then opens the game activity from the intent the splash started and fires the static
 * ad calls one by one. The looper is idled after each call so the work it posted has been applied
 * before printing.
 */
package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import gameserver.GameServer;

/** Runs the app as a phone would and prints each screen (the README's start; not a test). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        HttpServer server = GameServer.start(1, 1);
        // These proxy properties route HttpURLConnection's plain http requests to the local
        // server, whatever host the login address names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ActivityController<LoginActivity> splash = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        print("Splash, asking for " + String.join(", ", request.requestedPermissions), splash.get());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as allowed.
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        print("Allowed: splash ad", splash.get());
        // Polls up to 100 × 50 ms, about 5 s, until the login has stored a non-negative AD_FLAG.
        for (int i = 0; i < 100 && Common.AD_FLAG < 0; i++) {
            Thread.sleep(50);
        }
        System.out.println("Login: ad_flag " + Common.AD_FLAG + ", module_flag " + Common.MODULE_FLAG);

        // Advances the looper clock by 3 s, which runs the splash ad's queued ticks and its
        // dismissal. The dismissal is what starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("Splash ad over: splash finishing " + splash.get().isFinishing() + ", started " + next.getComponent().getShortClassName());
        // The game activity is built from the exact intent the splash started.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        print("Game screen", game.get());
        AdManager.showBannerStatic();
        shadowOf(Looper.getMainLooper()).idle();
        print("showBannerStatic", game.get());
        AdManager.showInsertStatic();
        shadowOf(Looper.getMainLooper()).idle();
        print("showInsertStatic", game.get());
        AdManager.closeBannerStatic();
        shadowOf(Looper.getMainLooper()).idle();
        print("closeBannerStatic", game.get());
        game.pause().stop().destroy();
        server.stop(0);
    }

    /**
     * The heading shows whether the activity is finishing or still in front. The tree printed is
     * the one under android.R.id.content.
     */
    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + (activity.isFinishing() ? ", finishing)" : ", in front)"));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a resource name; views without an id print none.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
