/*
 * Reads device facts from Android system services and Build constants, returning each as a string,
 * while CBUnity passes a method name and message to the AndroidManager object in the Unity scene.
 * The getters keep no state and share nothing, so they can be called in any order.
 */
package com.cytator.union;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

/**
 * Device facts for Unity, and the one way messages go back to it.
 */
public class PhoneTools {

    // The game object in the Unity scene that receives every message.
    public static final String UNITY_OBJECT = "AndroidManager";

    /**
     * UnitySendMessage takes only a string argument, so callers turn numbers into text before
     * calling.
     */
    public static void CBUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, msg);
    }

    public static String getDeviceID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMSI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Newer systems refuse the subscriber id to ordinary apps; Unity then gets "".
        try {
            // getSubscriberId can also return null when no id is available, and that case sends ""
            // as well.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    /**
     * Joins width and height in pixels with an asterisk, e.g. 1080 and 1920 give "1080*1920".
     */
    public static String getWeithAndHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    // Total RAM in bytes.
    public static String getMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is a long, so the byte count goes out as its decimal text, e.g. 77 as "77".
        return String.valueOf(info.totalMem);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getOSName() {
        return "Android";
    }
}
