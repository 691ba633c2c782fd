/*
 * Web dialog completion listener that looks up "post_id" in the result bundle only when no error
 * came back; on error it returns at once.
 */
package com.belrorex.app.youpiwords.game;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

class WebDialogCompleteListener implements WebDialog.OnCompleteListener {
    final ShareActivity share;

    WebDialogCompleteListener(ShareActivity share) {
        this.share = share;
    }
    @Override
    public void onComplete(Bundle values,
            FacebookException error) {
        if (error == null) {
            values.getString("post_id");
        }
    }
}
