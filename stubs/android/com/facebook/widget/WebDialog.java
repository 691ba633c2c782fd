package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web feed dialog, which is not served here: it shows the post
 * it was given and completes with those same values.
 */
public class WebDialog extends Dialog {
    private final Bundle params;
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    WebDialog(Context context, Bundle params, OnCompleteListener listener) {
        super(context);
        this.params = params;
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText(params.getString("caption") + "\n" + params.getString("link"));
        setContentView(text);
    }

    @Override
    public void show() {
        // Completes as soon as it is shown, with the post it was given. The SDK's dialog completes
        // after the user acts, with the values the web page returns.
        super.show();
        if (listener != null) {
            listener.onComplete(params, null);
        }
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, params, listener);
        }
    }
}
