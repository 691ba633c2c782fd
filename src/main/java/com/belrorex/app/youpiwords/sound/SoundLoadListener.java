/*
 * Sets the shared SoundManager.sIsLoaded flag when any sample finishes loading, whatever its
 * status or sampleId, after which Sound.play plays every sound.
 */
package com.belrorex.app.youpiwords.sound;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundManager manager;

    SoundLoadListener(SoundManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId,
        int status) {
        SoundManager.sIsLoaded = true;
    }
}
