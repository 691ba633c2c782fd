/*
 * Creates the SoundPool that loads short effects from the assets' sound folder and returns Sound
 * objects for them, plus MusicPlayer objects for looping music. The SoundLoadListener registered
 * here sets sIsLoaded, which Sound.play checks before playing.
 */
package com.belrorex.app.youpiwords.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundManager {
    AssetManager assets;
    SoundPool soundPool;
    /**
   * Indicates whether the sound has been loaded or not.
   */
    public static boolean sIsLoaded = false;

    public SoundManager(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // At most 10 streams play at once, on the music stream, the same stream the hardware
        // volume keys control after setVolumeControlStream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    public Sound loadSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd("sound/" + filename);
            int soundId = soundPool.load(assetDescriptor, 0);
            assetDescriptor.close();
            return (new Sound(soundPool, soundId));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception naming the file.
            throw new RuntimeException("Couldn't load sound '" +
            filename + "'");
        }
    }

    public MusicPlayer loadMusic(int resId, Activity activity) {
        return (new MusicPlayer(resId, activity));
    }

    /**
   * Free up the resources of the SoundPool.
   */
    public void release() {
        // Releasing the pool does not reset sIsLoaded.
        soundPool.release();
    }
}
