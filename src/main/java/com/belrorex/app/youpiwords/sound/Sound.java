package com.belrorex.app.youpiwords.sound;

import android.media.SoundPool;

public class Sound {
    /**
   * The identifier of the sound in the SoundPool.
   */
    int soundId;

    /**
   * The soundpool in which the sound was loaded.
   */
    SoundPool soundPool;

    public Sound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    /**
     * Does nothing until a load has completed. Plays once at normal rate with the same volume on
     * both channels.
     */
    public void play(float volume) {
        if (SoundManager.sIsLoaded) {
            soundPool.play(soundId, volume, volume, 0, 0, 1);
        }
    }
}
