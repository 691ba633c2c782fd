/*
 * Share dialog callback: on completion it checks the native completion gesture for "post", and on
 * error it logs the exception's text under the "Activity" tag.
 */
package com.belrorex.app.youpiwords.game;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class ShareDialogCallback implements FacebookDialog.Callback {
    final ShareActivity share;

    ShareDialogCallback(ShareActivity share) {
        this.share = share;
    }
    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall,
            Bundle data) {
        String gesture = FacebookDialog.getNativeDialogCompletionGesture(data);
        if (gesture != null && "post".equals(gesture)) {
        }
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall,
            Exception error, Bundle data) {
        Log.e("Activity", String.format("Error: %s", error.toString()));
    }
}
