package com.facebook;

/**
 * Stand-in for the Facebook SDK's session state, which is not served here.
 */
public enum SessionState {
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
