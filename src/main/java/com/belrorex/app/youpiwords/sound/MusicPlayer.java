/*
 * Wraps one looping MediaPlayer created from a raw resource. play sets the volume only when it
 * starts playback, while resume restarts at whatever volume was last set. stop releases the
 * player, after which this object cannot be played again.
 */
package com.belrorex.app.youpiwords.sound;

import android.app.Activity;
import android.media.MediaPlayer;

public class MusicPlayer {
    MediaPlayer player;

    public MusicPlayer(int resId, Activity activity) {
        player = MediaPlayer.create(activity, resId);
        player.setLooping(true);
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }

        player.release();
    }

    public void play(float volume) {
        if (!player.isPlaying()) {
            player.setVolume(volume, volume);
            player.start();
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void resume() {
        if (!player.isPlaying()) {
            player.start();
        }
    }
}
