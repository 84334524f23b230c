/*
 * Feeds pad key, pressure, stick and state events into UnityMainActivity and reads back, through
 * PlatformTest.logs(), what reached Unity and the pad binder. JUnit builds a new instance for each
 * test, so each test gets its own launched activity and its own events.
 */
package com.cytator.union;

import static com.cytator.union.PlatformTest.logs;
import static org.junit.Assert.*;

import com.ngds.pad.PadKeyEvent;
import com.ngds.pad.PadMotionEvent;
import com.ngds.pad.PadStateEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamePadTest {
    ActivityController<UnityMainActivity> c = Robolectric.buildActivity(UnityMainActivity.class).setup();
    UnityMainActivity a = c.get();
    PadKeyEvent k = new PadKeyEvent(2);
    PadMotionEvent m = new PadMotionEvent(2);

    @Test // keys, pressure and sticks reach Unity; small stick moves do not
    public void padEvents() {
        // Drains the launch messages so the assertion sees only these events.
        logs();
        a.onKeyDown(5, k);
        a.onKeyUp(5, k);
        a.onKeyPressure(6, 0.5f, k);
        a.onLeftStick(0.5f, 0.25f, m);
        // Moves by 0.0004 from the last sent 0.5 and is dropped; the next, 0.0008 from 0.5, is
        // sent, so the cut-off lies between those two steps.
        a.onLeftStick(0.5004f, 0.25f, m);
        a.onLeftStick(0.5008f, 0.25f, m);
        a.onRightStick(0f, 0.0004f, m);
        a.onRightStick(-1f, 0f, m);
        // Each message is the event name with its values joined by "_"; the dropped right-stick
        // move at 0.0004 is absent.
        assertEquals("OnGamePadKeyDown 5|OnGamePadKeyUp 5|OnGamePadPressure 6_0.5|OnGamePadLeftStick 0.5_0.25"
                + "|OnGamePadLeftStick 0.5008_0.25|OnGamePadRightStick -1.0_0.0", logs());
    }

    @Test // vibration needs a pad event and the listener; pad state and pause drop or add it
    public void vibrateAndListener() {
        logs();
        a.setVibrate("0.5", "1");
        // No pad event has come yet, so vibration sends nothing.
        assertEquals("", logs());
        // The 3 in the later "setVibrate 3 0.5 1.0" comes from this event's constructor argument;
        // "1" from setVibrate is logged as 1.0.
        a.onKeyDown(1, new PadKeyEvent(3));
        logs();
        a.setVibrate("0.5", "1");
        assertEquals("setVibrate 3 0.5 1.0", logs());
        // After two state events with 0, only the removal line is logged and setVibrate sends
        // nothing.
        a.onStateEvent(new PadStateEvent(0));
        a.onStateEvent(new PadStateEvent(0));
        a.setVibrate("0.5", "1");
        assertEquals("WriteLog removed gamepad listener.", logs());
        // Two state events with 1 add the listener back, and vibration again reaches pad 3.
        a.onStateEvent(new PadStateEvent(1));
        a.onStateEvent(new PadStateEvent(1));
        a.setVibrate("0.5", "1");
        assertEquals("WriteLog added gamepad listener.|setVibrate 3 0.5 1.0", logs());
        // Pausing the activity also drops the listener.
        c.pause();
        assertEquals("onPause|WriteLog removed gamepad listener.", logs());
    }
}
