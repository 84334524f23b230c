/*
 * Stand-in for the NGDS pad SDK's state event: 1 when a pad connects, 0 when it goes.
 */
package com.ngds.pad;

public class PadStateEvent {

    private final int state;

    public PadStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
