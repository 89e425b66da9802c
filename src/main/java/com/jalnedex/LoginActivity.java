/*
 * Shows a splash ad as the launch screen, then hands over to AppActivity. On API 23 and above the
 * ad is requested only once phone-state and storage permissions are granted, and below that it is
 * requested at once. Meanwhile a background thread runs the platform login, and a static reference
 * lets finishActivity close this screen from elsewhere. The splash listener callbacks drive the
 * exit, since both onADDismissed and onNoAD start AppActivity and finish this one, so the user
 * leaves whether or not an ad arrives.
 */
package com.jalnedex;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.jalnedex.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements SplashADListener {

    private  static  String TAG = "LoginActivity";
    private SplashAD splashAD;
    private ViewGroup container;
    private ImageView splashHolder;
    private  TextView text;
    /**
     * Set at the end of onCreate and cleared by finishActivity, so the static field holds the
     * activity until then.
     */
    private static  Activity login;

    /**
     * After the first call clears the reference, further calls do nothing.
     */
    public static  void finishActivity()
    {
        if(login!= null)
        {
            login.finish();
            login = null;
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        container = this.findViewById(R.id.splash_container);
        splashHolder = this.findViewById(R.id.splashBg);
        text = this.findViewById(R.id.text_desc);
        text.setText(Common.SPLASH_AD_DESC);
        // Runtime permission requests exist from API 23; on older devices the ad is fetched
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {

            fetchSplashAD(this, container, Common.PLATFORM_AD_ID, Common.SPLASH_ID, this);
        }
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Login runs off the main thread so its work cannot block the splash screen; any exception
        // is only logged and the splash flow goes on.
        new Thread() {
            @Override
            public void run() {

                try {
                    PlatformLoginUtil.getInstance().login();
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }

        }.start();
        login = this;


    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each missing permission is collected so that one system request asks for all of them at
        // once.
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, Common.PLATFORM_AD_ID, Common.SPLASH_ID, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The answer comes back in onRequestPermissionsResult under this same request code.
            ActivityCompat.requestPermissions(this, requestPermissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    private static final int REQUEST_PERMISSIONS_CODE =0x5f;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_PERMISSIONS_CODE)
        {
            return;
        }
        // Location is requested but not required: only phone state and storage must be granted to
        // load the splash.
        if (hasNecessaryPMSGranted()) {
            fetchSplashAD(this, container, Common.PLATFORM_AD_ID, Common.SPLASH_ID, this);
        } else {

            final Dialog general_dialog = new Dialog(this);
            general_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed, so its button, which asks for the permissions again,
            // is the only way out.
            general_dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View layout = inflater.inflate(R.layout.pms_layout, null);
            WindowManager manager = getWindowManager();
            Display diplay = manager.getDefaultDisplay();
            int height = diplay.getHeight();
            // The dialog is 20 percent of the display height; for example, 1920 pixels gives 1920
            // * 20 / 100 = 384, and integer division drops any fraction.
            int height2 = height * 20/100;
            general_dialog.setContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height2));
            TextView title = general_dialog.findViewById(R.id.text_name);
            title.setText(Common.Permission_STR1+AppData.getInstance().getAppName()+Common.Permission_STR2+AppData.getInstance().getAppName());
            TextView back = general_dialog.findViewById(R.id.text_desc);

            back.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the new request, so a further denial shows a
                    // fresh dialog through onRequestPermissionsResult.
                    general_dialog.cancel();
                    checkAndRequestPermission();
                }
            });
            general_dialog.show();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener adListener) {
        // No load or show method is called on splashAD anywhere else, so constructing it with the
        // container and listener is what starts the splash.
        splashAD = new SplashAD(activity, adContainer, appId, posId, adListener);
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
	
	@Override
  protected void onStart() {
  super.onStart();
}
	 @Override
	  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);

	  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so the key cannot close the splash before the ad
        // dismisses or fails.
        if (keyCode == KeyEvent.KEYCODE_BACK ||keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onADDismissed() {
		Log.i(TAG, "SplashADDismissed");
            next();
	}

	 /**
	  * Finishing after starting AppActivity removes the splash from the back stack.
	  */
	 private void next() {
       startActivity(new Intent(this, AppActivity.class));
            this.finish();
    }


	@Override
	public void onNoAD(AdError adError) {
		Log.i(
	                TAG,
	                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
	                    adError.getErrorMsg()));
            // Same exit as next(), so a failed or missing ad does not stop the launch.
            startActivity(new Intent(this, AppActivity.class));
            this.finish();
	}

	@Override
	public void onADPresent() {
		Log.i(TAG, "SplashADPresent");
           // Hides the placeholder background once the ad is on screen.
           splashHolder.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onADClicked() {
		Log.i(TAG, "SplashADClicked");
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
	}

	@Override
	public void onADExposure() {
		Log.i(TAG, "SplashADExposure");
	}

}
