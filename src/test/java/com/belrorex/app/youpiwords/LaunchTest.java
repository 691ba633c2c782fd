/*
 * Checks that a first launch lands on the flipper's first screen and completes both the install
 * report and the "mytfh" fetch.
 */
package com.belrorex.app.youpiwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void launcherIntentReachesScreenZeroWithInstallReportAndTokenFetch() {
        GameActivity game = Host.launch();

        assertEquals(0, game.getFlipper().getDisplayedChild());
        // "unqte" is written by AppHelper.applyUserSession when the install report's answer
        // arrives.
        Host.waitFor(() -> Host.prefs().getBoolean("unqte", false) && Host.prefs().getString("mytfh", null) != null);
        // The id taken from the answer's "devnz" reads back through GameState.
        assertTrue(GameState.readUserId(game) >= 1000);
    }
}
