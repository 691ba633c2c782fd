/*
 * Recovers from a failed word lookup by showing the connection-error dialog and sending both the
 * flipper and the saved progress back to view 0. The flipper enters with a zoom-in and has no exit
 * animation. LookupWordTask posts this task after it marks the round as failed.
 */
package com.belrorex.app.youpiwords.game;

import com.belrorex.app.youpiwords.R;

class LookupErrorTask implements Runnable {
    final LookupWordTask lookupTask;

    LookupErrorTask(LookupWordTask parentObject) {
        lookupTask = parentObject;
    }

    @Override
    public void run() {
        GameState.showMessageDialog(lookupTask.controller.host, R.string.connection_error);

        lookupTask.controller.host.getFlipper().setInAnimation(lookupTask.controller.host, R.anim.zoom_in);
        lookupTask.controller.host.getFlipper().setOutAnimation(null);

        lookupTask.controller.host.getProgress().setCurrentView(0);

        lookupTask.controller.host.getFlipper().setDisplayedChild(0);
    }
}
