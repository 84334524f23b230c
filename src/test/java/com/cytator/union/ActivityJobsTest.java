/*
 * Robolectric tests that drive UnityMainActivity's Unity-facing methods and check the results:
 * Unity messages, files, toasts, dialogs and media player states. Unity messages are read back
 * from log entries under the Unity tag, with the AndroidManager prefix removed. SAVE_PATH and the
 * default uncaught exception handler are captured when the test object is made, and tearDown
 * restores both. tearDown also clears the SsjjFNSpecial singleton, which special sets by
 * reflection. a builds and fully sets up a new activity on each call.
 */
package com.cytator.union;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.*;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    String sp = UnityMainActivity.SAVE_PATH;
    /**
     * This is captured before any activity in the test installs CrashCaughtHandler, so tearDown
     * can put the earlier handler back.
     */
    Thread.UncaughtExceptionHandler h0 = Thread.getDefaultUncaughtExceptionHandler();

    @After public void tearDown() throws Exception {
        UnityMainActivity.SAVE_PATH = sp;
        Thread.setDefaultUncaughtExceptionHandler(h0);
        // Resets the singleton field to null after each test, which undoes the replacement made in
        // yybShare.
        special(null);
    }

    static UnityMainActivity a() { return Robolectric.buildActivity(UnityMainActivity.class).setup().get(); }

    static List<String> unity() {
        // Each entry then reads as method and message, e.g. "ReceiveOSName Android".
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg.replace("AndroidManager ", "")).collect(Collectors.toList());
    }

    static void special(SsjjFNSpecial s) throws Exception {
        // The field is private, so setAccessible comes before the static set with a null target.
        Field f = SsjjFNSpecial.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, s);
    }

    // phone info: each getter sends the device's value; sdCardPath sends SAVE_PATH ("" unmounted)
    @Test public void phoneInfo() {
        UnityMainActivity a = a();
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "id7");
        ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
        tm.setSubscriberId("imsi7");
        tm.setNetworkOperatorName("op7");
        ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
        m.totalMem = 77;
        shadowOf(a.getSystemService(ActivityManager.class)).setMemoryInfo(m);
        ShadowBuild.setVersionRelease("v7");
        ShadowBuild.setBrand("b7");
        ShadowBuild.setModel("m7");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Drops messages logged during setup, so the list below starts with the getters' output.
        ShadowLog.clear();
        a.getDeviceID(); a.getIMSI(); a.getOperator(); a.getWeithAndHeight(); a.getMemory();
        a.getOSVersion(); a.getPhoneBrand(); a.getPhoneType(); a.getOSName();
        // Without the permission the shadow's getSubscriberId throws SecurityException, which
        // PhoneTools turns into the empty "ReceiveIMSI " entry.
        tm.setReadPhoneStatePermission(false);
        a.getIMSI();
        // The base path "/x" is sent back as "/x/", one separator added.
        a.receiveBasePath("/x");
        a.sdCardPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a.sdCardPath();
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        assertEquals(asList("ReceiveDeviceID id7", "ReceiveIMSI imsi7", "ReceiveOperator op7",
                "ReceiveWeithAndHeight " + dm.widthPixels + "*" + dm.heightPixels, "ReceiveMemory 77",
                "ReceiveOSVersion v7", "ReceivePhoneBrand b7", "ReceivePhoneType m7", "ReceiveOSName Android",
                "ReceiveIMSI ", "ReceiveSdCardPath /x/", "ReceiveSdCardPath "), unity());
    }

    // crash log: the trace lands in crash.log and reaches the earlier handler, also after a second onCreate
    @Test public void crashLog() throws Exception {
        Throwable[] got = new Throwable[1];
        // A lambda stands in as the earlier default handler, so the test can see whether the crash
        // is passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
        a();
        // A second activity runs CrashCaughtHandler.init again. If init had then kept the handler
        // itself as its predecessor, the call below would recurse instead of reaching got.
        UnityMainActivity a = a();
        RuntimeException ex = new RuntimeException("boom7");
        // Calls the installed handler directly rather than throwing, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        assertSame(ex, got[0]);
        // The file must hold the message followed by a stack frame of this test method; (?s) lets
        // .* cross line breaks.
        assertTrue(new String(Files.readAllBytes(new File(a.getFilesDir(), "crash.log").toPath())).matches("(?s).*boom7\\s+at \\S+crashLog.*"));
    }

    // YYB share: file bytes and path reach the SDK, its answer is toasted; a missing file shares nothing
    @Test public void yybShare() throws Exception {
        List<Object> sent = new ArrayList<>();
        special(new SsjjFNSpecial() {
            @Override public void invoke(Activity x, String api, SsjjFNParams p, SsjjFNListener l) {
                // Records the api name, path and bytes, then passes the call on to the default
                // invoke.
                sent.addAll(asList(api, p.get("imgPath"), Arrays.toString((byte[]) p.get("imgData"))));
                super.invoke(x, api, p, l);
            }
        });
        UnityMainActivity a = a();
        File f = new File(a.getFilesDir(), "s.png");
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        String p = f.getPath();
        // The second path, with x appended, names no file, so no SDK call is recorded and only the
        // failure toast text is added.
        for (String q : asList(p, p + "x")) {
            a.YYBShare("t", "d", "u", "i", q);
            sent.add(ShadowToast.getTextOfLatestToast());
            a.YYBShareWithPhoto(q);
            sent.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(asList("yybShare", p, "[1, 2, 3]", "分享成功", "yybShareWithPhoto", p, "[1, 2, 3]", "分享成功",
                "截图失败", "截图失败"), sent);
    }

    /**
     * Asserts the latest dialog is showing, then returns the URL last loaded by the WebView that
     * is the first child of its content view.
     */
    static String page() {
        ViewGroup v = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((WebView) v.getChildAt(0)).getLastLoadedUrl();
    }

    // event page: the path is saved and a dialog's WebView loads it, a file path as file://
    @Test public void openEvent() {
        UnityMainActivity a = a();
        // Under Robolectric the test runs on the main thread, so runOnUiThread runs the dialog
        // code at once and page() finds it.
        a.openEvent("/x/e.html");
        assertEquals("/x/e.html", a.getSharedPreferences(a.getPackageName(), 0).getString("eventPath", null));
        assertEquals("file:///x/e.html", page());
        // A path containing :// is loaded unchanged.
        a.openEvent("http://h/e");
        assertEquals("http://h/e", page());
    }

    // voice: the recording's path under SAVE_PATH goes to Unity; the player follows the calls
    @Test public void voice() throws Exception {
        UnityMainActivity a = a();
        // SAVE_PATH becomes "/v/", so the recording is named "/v/" plus the millisecond time plus
        // ".amr".
        a.receiveBasePath("/v");
        ShadowLog.clear();
        a.StartToRecordVoice();
        a.stopTalk();
        assertTrue(unity().get(0).matches("ReceiveVoicePath /v/\\d+\\.amr"));
        List<Object> st = new ArrayList<>();
        // The create listener captures each new player's shadow; entry 0 is the one
        // PlayRecordVoice creates.
        ShadowMediaPlayer.setCreateListener((mp, s) -> st.add(s));
        // Media info with duration 1000 and preparation delay 0 is registered for the path;
        // without it the shadow rejects the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/1.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.PlayRecordVoice("/v/1.amr");
        ShadowMediaPlayer p = (ShadowMediaPlayer) st.get(0);
        st.add(p.getState());
        a.PauseSound();
        st.add(p.getState());
        a.ContinueToPlaySound();
        st.add(p.getState());
        a.ReleaseSoundResource();
        st.add(p.getState());
        // END is the state a player reaches once it is released.
        assertEquals(asList(p, STARTED, PAUSED, STARTED, END), st);
    }
}
