/*
 * Stand-in for the NGDS pad SDK's key event: the controller that sent it.
 */
package com.ngds.pad;

public class PadKeyEvent {

    private final int controllerId;

    public PadKeyEvent(int controllerId) {
        this.controllerId = controllerId;
    }

    public int getControllerId() {
        return controllerId;
    }
}
