/*
 * Clears the "cuupz" flag, gets an instance from a_2.a for the activity, asks it for a string with
 * the sender id argument and commits that result under "mytfh"; an IOException is printed and
 * nothing is stored.
 */
package com.belrorex.app.youpiwords.game;

import java.io.IOException;

class FetchTokenTask implements Runnable {
    final SplashActivity activity;
    FetchTokenTask(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.prefs.edit().putBoolean("cuupz", false).commit();
        com.google.android.gms.b.a_2 instance = com.google.android.gms.b.a_2.a(activity);
        try {
            if (instance == null) {
                instance = com.google.android.gms.b.a_2.a(activity);
            }
            String token = instance.a("YOUR_SENDER_ID");
            activity.prefs.edit().putString("mytfh", token).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
