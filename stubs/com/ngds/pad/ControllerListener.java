/*
 * Stand-in for the NGDS pad SDK (a gamepad device service, not rebuilt here): the callbacks that a
 * listener given to PadServiceBinder receives.
 */
package com.ngds.pad;

public interface ControllerListener {

    void onKeyDown(int keyCode, PadKeyEvent padKeyEvent);

    void onKeyUp(int keyCode, PadKeyEvent padKeyEvent);

    void onLeftStick(float x, float y, PadMotionEvent padMotionEvent);

    void onRightStick(float x, float y, PadMotionEvent padMotionEvent);

    void onStateEvent(PadStateEvent padStateEvent);

    void onKeyPressure(int keyCode, float pressure, PadKeyEvent padKeyEvent);
}
