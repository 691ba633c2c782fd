package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Google+ share-intent builder of Google Play services, which is not served
 * here: it builds a plain text send to the Google+ app with the post's parts as extras.
 */
public class g {
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    public g(Activity activity) {
        intent.setType("text/plain");
        intent.setPackage("com.google.android.apps.plus");
    }

    /** A call-to-action button: its label, its link and its deep-link id. */
    public g a(String label, Uri uri, String deepLinkId) {
        intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_LABEL", label);
        intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_URL", uri);
        intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_DEEP_LINK_ID", deepLinkId);
        return this;
    }

    /** The content URL. */
    public g a(Uri url) {
        intent.putExtra("com.google.android.apps.plus.CONTENT_URL", url);
        return this;
    }

    /** The content deep link: its id, title, description and thumbnail. */
    public g a(String deepLinkId, String title, String description, Uri thumbnail) {
        intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", deepLinkId);
        intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_TITLE", title);
        intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_DESCRIPTION", description);
        intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_THUMBNAIL_URL", thumbnail);
        return this;
    }

    /** The text of the post. */
    public g a(String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public Intent a() {
        return intent;
    }
}
