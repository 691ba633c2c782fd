/*
 * Asks the media scanner to scan one file path for the share activity, with no MIME type, and
 * hands completion to MediaScanCompletedListener; any exception from starting the scan is printed
 * and dropped.
 */
package com.belrorex.app.youpiwords.game;

import android.media.MediaScannerConnection;

class MediaScanTask implements Runnable {
    final ShareActivity activity;
    final String path;

    MediaScanTask(ShareActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            MediaScannerConnection.scanFile(activity, new String[] { path },
                null, new MediaScanCompletedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
