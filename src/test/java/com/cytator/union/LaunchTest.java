/*
 * Checks the first messages the launch of UnityMainActivity sends to Unity, read from the Unity
 * log tag: the channel id and the init tip with success, or only the fail tip when fnsdk.off names
 * init.
 */
package com.cytator.union;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @After
    public void clear() {
        // Clears the switch so a failed init does not carry into the other test.
        System.clearProperty("fnsdk.off");
    }

    // The launch: SDK init succeeds and Unity gets the channel and the platform.
    @Test
    public void launchTellsUnityTheChannelAndPlatform() {
        Robolectric.buildActivity(UnityMainActivity.class).setup();
        List<String> sent = unity();
        assertEquals("AndroidManager SetChannelId no", sent.get(0));
        // The init-ok tip carries its three fields joined by "|".
        assertEquals("AndroidManager InitFNSDKOKTip 1|fnsdk|no", sent.get(1));
    }

    @Test
    public void failedInitSendsFailTip() {
        // Turning off init makes the fail tip, with an empty argument, the first Unity message.
        System.setProperty("fnsdk.off", "init");
        Robolectric.buildActivity(UnityMainActivity.class).setup();
        assertEquals("AndroidManager InitFNSDKFailTip ", unity().get(0));
    }
}
