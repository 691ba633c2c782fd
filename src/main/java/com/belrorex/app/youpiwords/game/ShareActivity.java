/*
 * Shares game results to Twitter, Google+, WhatsApp, Facebook, or any app that accepts a PNG. Each
 * share method builds an intent or dialog from the caller's text plus the game page link. Results
 * come back through onActivityResult, which routes by request code and passes unknown codes to the
 * Facebook UiLifecycleHelper. Facebook sharing tries the native dialog, then a web feed dialog,
 * and otherwise opens a session whose callback re-enters shareToFacebook. facebookHelper is
 * created in onCreate and must exist before any other lifecycle override or share call uses it.
 */
package com.belrorex.app.youpiwords.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.util.ExecutorHolder;

import java.util.List;

public class ShareActivity extends Activity {

    private com.google.android.gms.common.api.f plusClient;
    private UiLifecycleHelper facebookHelper;

    /**
     * Static, so the caption and link kept by shareToFacebook are still available to
     * onSessionStateChanged after the session opens, even if a new instance of this activity
     * handles it.
     */
    private static String pendingCaption;
    private static String pendingLinkText;

    /**
     * Written by shareToGooglePlus on each call.
     */
    private static String pendingTitle;
    private static String pendingDescription;
    private static String pendingMessage;

    /**
     * Kept so the image path is still known when the chooser result arrives in onActivityResult.
     */
    private String pendingImagePath;

    /**
     * Distinct request codes let onActivityResult tell share results apart. Any code not listed
     * here goes to facebookHelper.
     */
    private int requestPlusSignIn = 1;
    private int requestGooglePlusShare = 2;
    private int requestReserved = 3;
    private int requestTwitterShare = 4;
    private int requestWhatsAppShare = 5;
    private int requestImageShare = 6;

    private boolean signInInProgress = false;
    private boolean plusSignInOk;

    protected String playLabel = "PLAY";

    // listen if the user grants an open graph read action
    private Session.StatusCallback sessionStatusCallback = new SessionStatusListener(this);


    /**
     * Runs when the session opens after openForRead. It retries the Facebook share with the
     * caption and link saved by the last shareToFacebook call, passing a null view because no
     * click started the retry.
     */
    void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            shareToFacebook(null, pendingCaption, pendingLinkText);
        } else if (state.isClosed()) {
            Log.i(getClass().getSimpleName(), "Logged out...");
        }
    }

    /**
     * Start a task in parallel for the shared image.
     */
    private void shareImageAsync(String imagePath) {
        ExecutorHolder.executeParallel(new MediaScanTask(ShareActivity.this, imagePath));
    }

    /**
     * Share achievements, performance on twitter.
     *
     * @param useWebIntent if true, the tweet url is opened instead of a twitter app
     */
    public void shareToTwitter(View view, String score, String pace, boolean useWebIntent) {

        // Targets an installed app whose package name contains "twitter", taking the first match.
        // If none is found, nothing is shown.
        if (!useWebIntent) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            boolean isAnyAppFound = false;
            for (final ResolveInfo info : activityList) {
                if (info.activityInfo.packageName.contains("twitter")) {
                    shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    // The text is the score, a space, the game page link with pace appended
                    // directly, then a hashtag of the app name. For example, score "120" and pace
                    // "/7" give "120 <link>/7 #<app name>".
                    String shareText = score + " " +
                            "http://www.wordgame.example/wordgame.html" + pace + " #"
                            + getString(R.string.app_name);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    isAnyAppFound = true;
                    break;
                }
            }
            if (isAnyAppFound) {
                try {
                    startActivityForResult(shareIntent, requestTwitterShare);
                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                }
            }
        } else {

            // send the achievement using activity-view-intent

            Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + score + " " +
                    "http://www.wordgame.example/wordgame.html"
                    + pace + " %23" + getString(R.string.app_name));

            Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(shareIntent);
        }
    }

    /**
     * Open the google share dialog.
     */
    public void shareToGooglePlus(View view, String shareTitle, String shareDescription,
                                  String shareMessage) {

        pendingTitle = shareTitle;
        pendingDescription = shareDescription;
        pendingMessage = shareMessage;

        // The builder receives the message with the Play Store link and title, the game page link,
        // the title, and the description with an app-name hashtag. The intent it returns is
        // started for a result, but that result's branch does nothing.
        com.google.android.gms.plus.g builder = new com.google.android.gms.plus.g(this);
        builder.a(shareMessage, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.wordgame"),
                        shareTitle
        );
        builder.a(Uri.parse("http://www.wordgame.example/wordgame.html"));
        builder.a(shareTitle, null, null, null);
        builder.a(shareDescription + " #" + getString(R.string.app_name));

        Intent plusIntent = builder.a();

        startActivityForResult(plusIntent, requestGooglePlusShare);
    }

    /**
     * Let the user share his performance to whatsapp.
     * If the package was found, then the whatsapp share dialog is opened,
     * else a message is shown.
     */
    public void shareToWhatsApp(View view, String shareText, String score) {
        PackageManager pm = this.getPackageManager();
        // The launch intent is used only as an installed check. A null result means WhatsApp is
        // absent and a message dialog is shown instead.
        Intent waIntent = pm.getLaunchIntentForPackage("com.whatsapp");

        if (waIntent != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, shareText + " " +
                    "http://www.wordgame.example/wordgame.html" + score);
            share.setType("text/plain");
            // Restricting the send intent to the WhatsApp package skips the app chooser.
            share.setPackage("com.whatsapp");

            startActivity(share);
        } else {
            GameState.showMessageDialog(ShareActivity.this, R.string.whatApp_not_found);
        }
    }

    public void shareImage(String imagePath) {

        // A null path does nothing, so pendingImagePath keeps its previous value.
        if (imagePath != null) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/png");
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
            i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_performance) + " #" +
                    getString(R.string.app_name));
            pendingImagePath = imagePath;
            startActivityForResult(Intent.createChooser(i,
                    getResources().getString(R.string.share_screen)), requestImageShare);
        }
    }

    /**
     * Open the facebook share dialog. This dialog opens a native facebook-dialog.
     * If it can't be presented, then a webdialog will be shown.
     *
     * @param view the view whose click started the share
     * @param linkEndpoint the endpoint pointing on the ranking or performance
     */
    public void shareToFacebook(View view, String caption, String linkEndpoint) {

        pendingCaption = caption;
        pendingLinkText = linkEndpoint;

        // Checks whether the native Facebook app can show the share dialog. If it cannot, the code
        // falls back to a web feed dialog, or to opening a session.
        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

            // reuse Params
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setName(getString(R.string.app_name))
                    .setLink("http://www.wordgame.example/wordgame.html" + linkEndpoint)
                    .setPicture("http://www.wordgame.example/files/images/" +
                            "wordgame_logo.png")
                    .setDescription(getString(R.string.metadata_description))
                    .setCaption(caption)
                    .build();
            // Registering the pending call lets facebookHelper match the dialog's result when it
            // reaches onActivityResult through the final branch.
            facebookHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            Session session = Session.getActiveSession();
            // A web feed dialog is shown only for an existing session that is opened or closed.
            if (session != null && (session.isOpened() || session.isClosed())) {
                // reuse Params
                Bundle shareParams = new Bundle();
                shareParams.putString("name", getString(R.string.app_name));
                shareParams.putString("caption", caption);
                shareParams.putString("description", getString(R.string.metadata_description));
                shareParams.putString("link", "http://www.wordgame.example/wordgame.html" + linkEndpoint);
                shareParams.putString("picture", "http://www.wordgame.example/files/images/" +
                        "wordgame_logo.png");
                WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(this,
                        Session.getActiveSession(), shareParams)
                        .setOnCompleteListener(new WebDialogCompleteListener(this));

                WebDialog feedDialog = builder.build();
                feedDialog.show();
            } else {
                // Otherwise a read session is opened. Its state changes reach
                // onSessionStateChanged through sessionStatusCallback, which calls shareToFacebook
                // again once the session is open.
                session.openForRead(new Session.OpenRequest(this).setCallback(sessionStatusCallback));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // on google plus sign in activity result
        if (requestCode == requestPlusSignIn) {
            if (resultCode != RESULT_OK) {
                plusSignInOk = false;
            }
            signInInProgress = false;
            // Runs plusClient.a() only when plusClient.d() returns false, after clearing
            // signInInProgress.
            if (!plusClient.d()) {
                plusClient.a();
            }
        // on google plus share activity result
        } else if (requestCode == requestGooglePlusShare) {
        // on twitter share result
        } else if (requestCode == requestTwitterShare) {

        // on image share result
        } else if (requestCode == requestImageShare) {
            // Runs the media scan task for the shared image whatever the result code, since this
            // branch never reads resultCode.
            shareImageAsync(pendingImagePath);
        } else {
            // Both native dialog results and session login results arrive here.
            // ShareDialogCallback receives the outcome of native dialogs.
            facebookHelper.onActivityResult(requestCode, resultCode, data,
                    new ShareDialogCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built with no status callback, so session changes during normal lifecycle
        // calls do not trigger a share. Only openForRead in shareToFacebook supplies one.
        facebookHelper = new UiLifecycleHelper(this, null);
        facebookHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to facebookHelper after the superclass call, so the
        // helper can track the active session and any pending dialog call.
        facebookHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        facebookHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        facebookHelper.onStop();
        // plusClient is only ever null-checked in this code. The calls on it run when it is
        // non-null and c() returns true.
        if (plusClient != null) {
            if (plusClient.c()) {
                com.google.android.gms.plus.d.h.a(plusClient);
                plusClient.b();
            }
        }
    }
}
