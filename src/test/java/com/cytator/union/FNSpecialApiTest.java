/*
 * Runs FNSpecialApi calls against a launched UnityMainActivity and checks what each call leaves on
 * screen and under the SsjjFNSpecial log tag. The system properties fnsdk.friends and fnsdk.off
 * set the outcome a test expects, and tearDown clears them so they cannot change a later test.
 * Each test calls api() before its checks, because api() launches the activity and then empties
 * the log, so sdk() sees only what the call under test logged.
 */
package com.cytator.union;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FNSpecialApiTest {
    /**
     * Runs after every test, so a friend list or a disabled call set in one test never carries
     * into the next.
     */
    @After public void tearDown() {
        System.clearProperty("fnsdk.friends");
        System.clearProperty("fnsdk.off");
    }

    /**
     * Launching must come before getInstance so the API works against a live activity; the log is
     * cleared after the launch so its lines stay out of sdk().
     */
    static FNSpecialApi api() {
        Robolectric.buildActivity(UnityMainActivity.class).setup();
        ShadowLog.clear();
        return FNSpecialApi.getInstance();
    }

    /**
     * Only the message text of each SsjjFNSpecial line, in logging order, so tests can compare
     * whole call sequences.
     */
    static List<String> sdk() {
        return ShadowLog.getLogsForTag("SsjjFNSpecial").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static void closed() {
        // Passes when no shown dialog is a ProgressDialog still showing; with no dialogs shown at
        // all it also passes.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    // momo friend list: the names in a dialog, the progress dialog closed
    @Test public void momoFriendList() {
        // With "1:Ann,2:Bob" the expected dialog text is the part after each colon, each followed
        // by a newline: "Ann\nBob\n".
        System.setProperty("fnsdk.friends", "1:Ann,2:Bob");
        api().momoGetFriendList();
        assertEquals("Ann\nBob\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Two dialogs: the progress dialog and the alert with the names; closed() then checks the
        // progress one is no longer showing.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        closed();
    }

    // momo user info without an id: only a toast
    @Test public void momoUserInfoWithoutId() {
        api().momoGetUserInfo(null);
        assertEquals("请先获取好友列表资料。", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // An empty log means the call without an id never reached the SDK; the toast is its only
        // effect.
        assertTrue(sdk().isEmpty());
    }

    // momo share: success, or failure when the platform lacks it; the progress dialog closes
    @Test public void momoShare() {
        FNSpecialApi f = api();
        f.momoShareToFeed();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Naming momoShareToFeed in fnsdk.off turns that call off, so the second share shows the
        // failure toast instead of success.
        System.setProperty("fnsdk.off", "momoShareToFeed");
        f.momoShareToFeed();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        closed();
    }

    // Qihoo, UC, WeChat, nearby-user, feedback and user-center calls reach the SDK
    @Test public void platformCalls() {
        FNSpecialApi f = api();
        f.qihooRegRealName(); f.qihooQueryAntiAddiction(); f.ucShowVipPage(); f.tengxunWxLogin(); f.cwNearbyUser();
        f.momoFeedback(); f.momoShowUserCenterLogo(); f.momoHideUserCenterLogo(); f.momoShowUserCenter();
        // Calls and log lines match in order, but some log under other names: tengxunWxLogin as
        // wxLogin, cwNearbyUser as cwEntryThirdNearbyUser, and momoShowUserCenterLogo with the
        // argument 2.
        assertEquals(asList("qihooRegRealName", "qihooQueryAntiAddiction", "ucShowVipPage", "wxLogin",
                "cwEntryThirdNearbyUser", "momoFeedback", "momoShowUserCenterLogo 2", "momoHideUserCenterLogo",
                "momoShowUserCenter"), sdk());
    }
}
