/*
 * Holds fixed game tuning tables, each built on its first request and then reused. There are
 * twelve reveal delays rising by 150 from 1000, six row time limits from 10 to 15, and six level
 * times written as mm:ss:d strings.
 */
package com.belrorex.app.youpiwords.database;

public class GameConfig {

    public static String placeholderValue = "yp_no";

    private static int[] revealDelays;
    private static int[] rowTimeLimits;
    private static String[] levelTimes;

    public static int[] getRevealDelays() {
        if (revealDelays == null) {
            revealDelays = new int[] {
                    1000, 1150, 1300, 1450, 1600,
                    1750, 1900, 2050, 2200, 2350,
                    2500, 2650
            };
        }
        // Callers receive the stored array itself, so writing into it changes the values for every
        // later caller.
        return revealDelays;
    }

    public static int[] getRowTimeLimits() {
        if (rowTimeLimits == null) {
            rowTimeLimits = new int[] { 10, 11, 12, 13, 14, 15 };
        }
        return rowTimeLimits;
    }

    public static String[] getLevelTimes() {
        if (levelTimes == null) {
            levelTimes = new String[]{
                    "00:50:0", "01:06:0", "01:24:0",
                    "01:44:0", "02:06:0", "02:30:0"
            };
        }
        return levelTimes;
    }
}
