/*
 * Robolectric tests of the splash activity, the game screen's static ad calls and the login
 * request. Common's flags and the AdManager singleton are static and outlive a single test. So
 * each test starts with both flags set back to -1, and afterwards any server it used is stopped
 * and the proxy properties are cleared. Permission answers go through answer(), and every step
 * that posts to the main looper is followed by idle() before anything is asserted.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Set only by useServer. It stays null in tests that start no server, which stopServer allows
     * for.
     */
    private HttpServer server;

    @Before
    public void resetFlags() {
        // -1 is the value a test expects to find when no login has stored anything.
        Common.AD_FLAG = -1;
        Common.MODULE_FLAG = -1;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The same result is applied to every requested permission. When allowing, the shadow
     * application grants them first, so permission checks agree with the callback the activity
     * receives.
     */
    private static void answer(LoginActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started activity
     * can be read only once.
     */
    private static String nextActivity(LoginActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsDescAsksPermissionsAndIgnoresBackAndHome() {
        LoginActivity splash = launch();
        assertEquals(Common.SPLASH_AD_DESC, ((TextView) splash.findViewById(R.id.text_desc)).getText().toString());
        assertEquals(Arrays.asList(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        // onKeyDown returning true for back and home means the splash consumes both keys, and the
        // assert below shows it stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void allowedShowsSplashAdThenOpensGame() {
        LoginActivity splash = launch();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // After permission is allowed, splashBg is hidden and the ad placeholder becomes the
        // container's only child. AppActivity is started only after 3 s of looper time, once the
        // ad is dismissed.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashBg).getVisibility());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AppActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noSplashAdOpensGameAtOnce() {
        String splashId = Common.SPLASH_ID;
        // An empty SPLASH_ID makes SplashAD report no ad, so the game opens with no wait. The
        // finally block restores the field because it is static.
        Common.SPLASH_ID = "";
        try {
            LoginActivity splash = launch();
            answer(splash, PackageManager.PERMISSION_GRANTED);
            assertEquals(AppActivity.class.getName(), nextActivity(splash));
            assertTrue(splash.isFinishing());
        } finally {
            Common.SPLASH_ID = splashId;
        }
    }

    @Test
    public void refusedShowsDialogNamingAppAndAsksAgain() {
        LoginActivity splash = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // Denying opens a dialog whose text_name reads STR1, the app label, STR2, then the label
        // again; the label here is "Jalnedex".
        answer(splash, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Common.Permission_STR1 + "Jalnedex" + Common.Permission_STR2 + "Jalnedex",
                ((TextView) dialog.findViewById(R.id.text_name)).getText().toString());
        // Clicking text_desc closes the dialog and asks again, which shows up as a new
        // PermissionsRequest object.
        dialog.findViewById(R.id.text_desc).performClick();
        assertFalse(dialog.isShowing());
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void finishActivityClosesSplash() {
        LoginActivity splash = launch();
        // The static call reaches the live splash without holding a reference to it.
        LoginActivity.finishActivity();
        assertTrue(splash.isFinishing());
    }

    private static ViewGroup content(AppActivity game) {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Depends on the layout: content's first child is the banner container, its first child is the
     * banner view, and one child inside that means the placeholder is loaded.
     */
    private static boolean bannerShown(AppActivity game) {
        ViewGroup container = (ViewGroup) content(game).getChildAt(0);
        return container.getVisibility() == View.VISIBLE && ((ViewGroup) container.getChildAt(0)).getChildCount() == 1;
    }

    /**
     * The interstitial is added with addContentView, which makes it content's second child.
     */
    private static boolean interstitialShown(AppActivity game) {
        return content(game).getChildCount() == 2;
    }

    @Test
    public void gameScreenShowsAndClosesBannerAndShowsInterstitial() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        View container = content(game).getChildAt(0);
        // The banner container is pinned to the bottom centre of the screen.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        AdManager.showBannerStatic();
        idle();
        assertTrue(bannerShown(game));
        AdManager.closeBannerStatic();
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        // Every one of these four calls ends in the interstitial. The onDestroy before each call
        // removes the previous one, which the assert confirms, so each call is checked starting
        // from no interstitial.
        for (Runnable call : new Runnable[] {AdManager::showInsertStatic, AdManager::showNativeStatic,
                AdManager::showNativeStaticHall, AdManager::showVideoStatic}) {
            AdManager.getInstance().onDestroy();
            assertFalse(interstitialShown(game));
            call.run();
            idle();
            assertTrue(interstitialShown(game));
        }
    }

    @Test
    public void adFlagOffLeavesBannerAndInterstitialAlone() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager.showBannerStatic();
        idle();
        // With AD_FLAG at 2, closing the banner and showing an interstitial both do nothing: the
        // banner stays and no interstitial appears.
        Common.AD_FLAG = 2;
        AdManager.closeBannerStatic();
        AdManager.showInsertStatic();
        idle();
        assertTrue(bannerShown(game));
        assertFalse(interstitialShown(game));
    }

    /**
     * The proxy properties send the login's plain http request to this server's local port,
     * whatever host the login address names.
     */
    private void useServer(HttpServer server) {
        this.server = server;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Test
    public void loginTakesServerFlagsAndAdFlagTwoTurnsBannerOff() throws Exception {
        // The server answers ad_flag 2 and module_flag 3. After login, getModuleFlag gives 3, and
        // ad flag 2 keeps the banner from showing.
        useServer(GameServer.start(2, 3));
        PlatformLoginUtil.getInstance().login();
        assertEquals(3, Common.getModuleFlag());
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager.showBannerStatic();
        idle();
        assertFalse(bannerShown(game));
    }

    @Test
    public void loginAnswerNotJsonThrowsAndKeepsFlags() throws Exception {
        // Port 0 binds any free port. This server replies 200 with the body "oops" on every path,
        // so login passes the status check and then fails while parsing JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        notJson.start();
        useServer(notJson);
        assertThrows(Exception.class, () -> PlatformLoginUtil.getInstance().login());
        // Both flags are still -1 because login stores nothing once parsing throws.
        assertEquals(-1, Common.AD_FLAG);
        assertEquals(-1, Common.MODULE_FLAG);
    }
}
