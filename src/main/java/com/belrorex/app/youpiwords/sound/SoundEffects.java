package com.belrorex.app.youpiwords.sound;

/**
 * The sound effects that GameActivity.loadSounds loads on every start.
 */
public class SoundEffects {
    public static Sound positive;
    public static Sound green;
    public static Sound yellow;
    public static Sound red;
    public static Sound topscore;
    public static Sound keyClick;
    public static Sound fail;
    public static Sound buttonClick;
    public static Sound finish;
}
