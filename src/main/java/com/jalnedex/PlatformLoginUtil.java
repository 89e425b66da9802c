/*
 * Sends the app and platform ids to the login address as a form-encoded request body, then copies
 * the server's ad and module flags into Common's static fields, where the ad code reads them. One
 * lazily made instance is shared. login blocks until the server answers or a timeout fires. Both
 * flags are parsed before either is stored, so any failure leaves Common as it was.
 */
package com.jalnedex;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlatformLoginUtil {

    private static PlatformLoginUtil instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PlatformLoginUtil getInstance()
    {
        if (instance == null) {
            instance = new PlatformLoginUtil();
        }
        return instance;
    }

    /** Asks the game server for the player's platform info and takes its ad and module flags. */
    public void login() throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(Common.getLoginAddr()).openConnection();
        try {
            // Ten seconds each for connecting and for reading, so a dead server ends in an
            // exception instead of a hang.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            // Setting doOutput makes HttpURLConnection send a POST. The body goes out when this
            // stream is closed, before getResponseCode is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("app_id=" + Common.APP_ID + "&platform_id=" + Common.PLAFORM_ID).getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("login failed, status " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject info = new JSONObject(body.toString("UTF-8"));
            // getInt throws if a key is missing or is not a number. Because both flags are read
            // before either is assigned, a bad reply never leaves one flag updated and the other
            // stale, as AppTest checks.
            int adFlag = info.getInt("ad_flag");
            int moduleFlag = info.getInt("module_flag");
            Common.AD_FLAG = adFlag;
            Common.MODULE_FLAG = moduleFlag;
        } finally {
            // Runs on every path, including a bad status or a parse failure.
            conn.disconnect();
        }
    }
}
