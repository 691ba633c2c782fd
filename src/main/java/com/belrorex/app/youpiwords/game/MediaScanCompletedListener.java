/*
 * When the media scan finishes, parses the scanned path string as a Uri and deletes that Uri,
 * rather than the scanner's reported one, through the share activity's content resolver.
 */
package com.belrorex.app.youpiwords.game;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletedListener implements
        MediaScannerConnection.OnScanCompletedListener {

    final MediaScanTask task;

    MediaScanCompletedListener(MediaScanTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Uri deleteUri = Uri.parse(path);
        task.activity.getContentResolver().delete(deleteUri, null, null);
    }
}
