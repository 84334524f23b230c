/*
 * Drives UnityMainActivity's login, account, logging, pay, page, exit, update, browser, restart
 * and storage calls, and checks the Unity and SDK messages, toasts, started activities and alarms
 * they cause. Each test gets its own activity from start(), which launches it and clears the log.
 * logs() is shared with GamePadTest: it runs the main looper, collects the matching lines and
 * clears them, so each call returns only what came since the last one. fnsdk.user supplies an
 * account and fnsdk.off lists calls to turn off; tearDown clears both.
 */
package com.cytator.union;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Built per test instance, so every test starts from a fresh launch with an empty log.
     */
    UnityMainActivity a = start();

    static UnityMainActivity start() {
        UnityMainActivity a = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        ShadowLog.clear();
        return a;
    }

    // What reached Unity, the FN SDK and the pad binder since the last call, joined with "|".
    static String logs() {
        // Runs posted main-thread work first, or messages sent through the looper would be missed.
        shadowOf(getMainLooper()).idle();
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogs())
            if (l.tag.matches("Unity|SsjjFNSDK|PadServiceBinder")) r.add(l.msg.replace("AndroidManager ", ""));
        // Clearing makes the next logs() return only newer lines.
        ShadowLog.clear();
        return String.join("|", r);
    }

    /**
     * The Unity messages of a successful login with fnsdk.user "7,Ann,e": name Ann, uid 7, ext e,
     * then LoginResult with the uid.
     */
    static final String IN = "|SetFN_name Ann|SetFN_uid 7|SetFN_ext e|LoginResult 7";

    static void set(String key, String value) {
        System.setProperty(key, value);
    }

    @After
    public void tearDown() {
        System.clearProperty("fnsdk.user");
        System.clearProperty("fnsdk.off");
    }

    @Test // login: the account, or "0" and the SDK's message
    public void login() {
        // Without fnsdk.user the login yields LoginResult 0 and the SDK's message as a toast.
        a.login();
        assertEquals("login|LoginResult 0", logs());
        assertEquals("login failed", ShadowToast.getTextOfLatestToast());
        set("fnsdk.user", "7,Ann,e");
        a.login();
        assertEquals("login" + IN, logs());
    }

    @Test // switch user and logout, with their fallbacks
    public void switchUserAndLogout() {
        set("fnsdk.user", "7,Ann,e");
        // Before any login, switchUser logs in instead.
        a.switchUser();
        assertEquals("login" + IN, logs());
        a.switchUser();
        assertEquals("switchUser" + IN, logs());
        // After EnterGame, a switch sends FNRestart with an empty argument instead of a new
        // account.
        a.EnterGame();
        a.switchUser();
        assertEquals("switchUser|FNRestart ", logs());
        set("fnsdk.off", "switchUser");
        // With switchUser off, these two switches and the logout together log a logout with
        // FNLogout, a fresh login and another logout.
        a.switchUser();
        a.switchUser();
        a.logout();
        assertEquals("logout|FNLogout |login" + IN + "|logout|FNLogout ", logs());
        set("fnsdk.off", "switchUser,logout");
        // With switchUser and logout both off, the three calls leave two full logins and no logout
        // line.
        a.login();
        a.switchUser();
        a.logout();
        assertEquals("login" + IN + "|login" + IN, logs());
    }

    @Test // logging calls reach the SDK
    public void logging() {
        a.LogLoginFinish("7");
        a.LogSelectServer("3", "Ann", "s1");
        a.LogCreateRole("r", "Ann", "s1", "S");
        a.LogEnterGame("r", "Ann", "3", "s1", "S");
        a.LogRoleLevel("4", "s1");
        assertEquals("logLoginFinish 7|logSelectServer 3 Ann s1|logCreateRole r Ann s1 S"
                + "|logEnterGame r Ann 3 s1 S|logRoleLevel 4 s1", logs());
    }

    void buy() {
        // Twelve arguments; the int 10 is the fifth.
        a.pay("n", "d", "6", "1", 10, "p", "c", "cb", "s", "r", "i", "3");
    }

    @Test // pay: the WriteLog line with the uid of the login, then of SetUid
    public void pay() {
        set("fnsdk.user", "7,Ann,e");
        a.login();
        logs();
        buy();
        // WriteLog joins with "=" the uid from the login, then p, then the other arguments in
        // order; the SDK gets p and 6.
        assertEquals("WriteLog 7=p=n=d=6=1=10=c=cb=s=r=i=3|pay p 6", logs());
        // SetUid replaces the login's uid, so the next WriteLog starts with 9.
        a.SetUid("9");
        buy();
        assertTrue(logs().startsWith("WriteLog 9=p="));
    }

    void pages() {
        a.showBBS();
        a.showUserCenter();
        a.showGameCenter();
        a.showFloatBar();
        a.hideFloatBar();
        a.isSurportUserCenter();
    }

    @Test // platform pages only where supported
    public void platformPages() {
        pages();
        assertEquals("showBBS|showUserCenter|showGameCenter|showFloatBar|hideFloatBar"
                + "|ReceiveSurportUserCenter true", logs());
        set("fnsdk.off", "showBBS,showUserCenter,showGameCenter,showFloatBar,hideFloatBar");
        pages();
        assertEquals("ReceiveSurportUserCenter false", logs());
    }

    @Test // exit: Unity's own dialog, or the platform's whose exit button finishes
    public void exit() {
        set("fnsdk.off", "showPlatformExitDialog");
        a.showExitDialog();
        // With the platform dialog off, Unity gets exitSDKCB with an empty argument.
        assertEquals("exitSDKCB ", logs());
        System.clearProperty("fnsdk.off");
        a.showExitDialog();
        // The negative button keeps the activity running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        a.showExitDialog();
        // The positive button logs exit last and finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(logs().endsWith("exit"));
        assertTrue(a.isFinishing());
    }

    @Test // update outcomes and the browser
    public void updateOutcomesAndBrowser() {
        a.mSsjjFNUpdateListener.onNetWorkError();
        // A network error opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.mSsjjFNUpdateListener.onCancelForceUpdate();
        assertTrue(a.isFinishing());
        // The cancelled force update finished a, so the browser check needs a second activity.
        UnityMainActivity b = start();
        b.OpenUrlByBrowser("http://x/");
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://x/", i.getAction() + " " + i.getDataString());
        assertTrue(b.isFinishing());
    }

    @Test // restart: an alarm relaunches the activity 1.5 s on
    public void reStart() {
        a.reStart();
        ScheduledAlarm s = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Allows 100 ms either way around the 1500 ms delay.
        assertEquals(1500, s.getTriggerAtMs() - System.currentTimeMillis(), 100);
        // The alarm's PendingIntent carries an intent that targets UnityMainActivity.
        Intent i = shadowOf(s.operation).getSavedIntent();
        assertEquals(UnityMainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test // saveValue writes the "dyb" prefs
    public void saveValue() {
        a.saveValue("k", "v");
        assertEquals("v", a.getSharedPreferences("dyb", 0).getString("k", null));
    }
}
