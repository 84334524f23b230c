/*
 * Stand-in for the NGDS pad SDK's stick event: the controller that sent it.
 */
package com.ngds.pad;

public class PadMotionEvent {

    private final int controllerId;

    public PadMotionEvent(int controllerId) {
        this.controllerId = controllerId;
    }

    public int getControllerId() {
        return controllerId;
    }
}
