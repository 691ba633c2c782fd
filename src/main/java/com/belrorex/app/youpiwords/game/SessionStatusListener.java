/*
 * Forwards each session status change, with its state and any exception, unchanged to the share
 * activity's onSessionStateChanged.
 */
package com.belrorex.app.youpiwords.game;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusListener implements Session.StatusCallback {
    final ShareActivity share;

    SessionStatusListener(ShareActivity share) {
        this.share = share;
    }
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        share.onSessionStateChanged(session, state, exception);
    }
}
