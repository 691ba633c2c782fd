package com.belrorex.app.youpiwords.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.util.AppHelper;
import com.belrorex.app.youpiwords.util.ExecutorHolder;

public class SplashActivity extends Activity {

    SharedPreferences prefs;
    private final int splashDelayMs = 1000;


    /**
     * Check if play services are available.
     *
     * @return true if play services are available.
     */
    private boolean isPlayServicesAvailable() {
        // Only a result of 0 counts as available.
        int resultCode = com.google.android.gms.common.g.a(SplashActivity.this);
        if (resultCode != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Run the setup task in parallel.
     */
    private void runFirstTimeSetup() {
        ExecutorHolder.executeParallel(new FetchTokenTask(SplashActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /**
     * Runs the setup task on the first start or when the app version
     * has changed, else synchronizes data if needed, then continues
     * after a short delay.
     */
    @Override
    public void onResume() {
        super.onResume();

        TextView tv = (TextView) findViewById(R.id.app_name);
        GameState.applyLogoGradient(SplashActivity.this, tv, R.dimen.app_name_text_size);

        prefs = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE
        );

        // Runs on every resume, before and regardless of the play services check.
        GameState.reportInstall(SplashActivity.this);

        // first of all, google play sevices must be installed
        if (isPlayServicesAvailable()) {
            // check if it's a first-time-launch or a new app version
            if (prefs.getString("mytfh", null) == null || prefs.getInt("laowx",
                    AppHelper.getVersionCode( SplashActivity.this)) !=
                    AppHelper.getVersionCode(SplashActivity.this)) {
                runFirstTimeSetup();
            } else {
                // check if there's a need to synchronize local and server data
                if (!prefs.getBoolean("cuupz", false)) {
                    AppHelper.syncData(SplashActivity.this);
                }
            }
        }

        // pause splash screen for a while
        final Handler splashHandler = new Handler();
        splashHandler.postDelayed(new StartGameRunnable(
                SplashActivity.this, splashHandler), splashDelayMs);
    }
}
