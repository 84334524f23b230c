/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * platform entry point. It answers from Java system properties, read at each call:
 * fnsdk.user = "uid,name,ext" is the account that login and switchUser sign in; fnsdk.off is a
 * comma list of the functions, APIs and calls that the platform lacks (they are unsupported and
 * fail); fnsdk.fail lists calls that the platform has but that fail; fnsdk.update names the
 * SsjjFNUpdateListener callback that the version check answers with (unset: onNotNewVersion).
 * Billing always answers unpaid; everything else writes one log line.
 */
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;

public class SsjjFNSDK {

    private static SsjjFNSDK instance;

    private Activity activity;
    private SsjjFNUserListener userListener;
    // The account that the last login or switchUser signed in (SsjjFNSpecial.momoGetUserInfo).
    SsjjFNUser user;

    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    // Shared with SsjjFNSpecial: a setting ("" when unset), whether fnsdk.off names a call, and
    // whether a call fails (fnsdk.off or fnsdk.fail names it).
    static String setting(String key) {
        return System.getProperty(key, "").trim();
    }

    static boolean isOff(String name) {
        return listed("fnsdk.off", name);
    }

    static boolean fails(String name) {
        return isOff(name) || listed("fnsdk.fail", name);
    }

    // Whether the comma list in a setting names the call.
    private static boolean listed(String key, String name) {
        return Arrays.asList(setting(key).split("\\s*,\\s*")).contains(name);
    }

    private static void log(Object... words) {
        Log.i("SsjjFNSDK", TextUtils.join(" ", words));
    }

    // fnsdk.user as an account, null when unset; a missing name or ext is "".
    private static SsjjFNUser account() {
        if (setting("fnsdk.user").isEmpty()) {
            return null;
        }
        String[] parts = Arrays.copyOf(setting("fnsdk.user").split(",", 3), 3);
        SsjjFNUser user = new SsjjFNUser();
        user.uid = parts[0];
        user.name = parts[1] == null ? "" : parts[1];
        user.ext = parts[2] == null ? "" : parts[2];
        return user;
    }

    public boolean isSurportFunc(String funcName) {
        return !isOff(funcName);
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
        log("init");
        this.activity = activity;
        if (fails("init")) {
            listener.onFailed("init failed");
        } else {
            listener.onSucceed();
        }
    }

    public void setUserListener(SsjjFNUserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity) {
        log("login");
        SsjjFNUser account = account();
        if (account == null || fails("login")) {
            userListener.onLoginFailed("login failed");
        } else {
            user = account;
            userListener.onLoginSucceed(account);
        }
    }

    public void switchUser(Activity activity) {
        log("switchUser");
        SsjjFNUser account = account();
        if (account == null || fails("switchUser")) {
            userListener.onLoginFailed("switch user failed");
        } else {
            user = account;
            userListener.onSwitchUser(account);
        }
    }

    public void logout(Activity activity) {
        log("logout");
        if (fails("logout")) {
            userListener.onLogoutException("logout failed");
        } else {
            user = null;
            userListener.onLogout();
        }
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        log("pay", product.productId, product.price);
        listener.onFailed("not paid");
    }

    public void exit(SsjjFNExitListener listener) {
        log("exit");
        listener.onCompleted();
    }

    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        log("showPlatformExitDialog");
        if (!fails("showPlatformExitDialog")) {
            new AlertDialog.Builder(activity)
                    .setMessage("Exit the game?")
                    .setPositiveButton("Exit", (dialog, which) -> listener.onExit())
                    .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                    .show();
        }
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        log("checkAndUpdateVersion");
        if (fails("checkAndUpdateVersion")) {
            listener.onCheckVersionFailure();
        } else {
            switch (setting("fnsdk.update")) {
                case "onNotSDCard": listener.onNotSDCard(); break;
                case "onNetWorkError": listener.onNetWorkError(); break;
                case "onCancelNormalUpdate": listener.onCancelNormalUpdate(); break;
                case "onCancelForceUpdate": listener.onCancelForceUpdate(); break;
                case "onCheckVersionFailure": listener.onCheckVersionFailure(); break;
                case "onNormalUpdateLoading": listener.onNormalUpdateLoading(); break;
                case "onForceUpdateLoading": listener.onForceUpdateLoading(); break;
                case "onException": listener.onException("update failed"); break;
                default: listener.onNotNewVersion();
            }
        }
    }

    public void logLoginFinish(String uid) {
        log("logLoginFinish", uid);
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
        log("logSelectServer", roleLevel, userName, serverId);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        log("logCreateRole", roleId, roleName, serverId, serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId,
            String serverName) {
        log("logEnterGame", roleId, roleName, roleLevel, serverId, serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        log("logRoleLevel", roleLevel, serverId);
    }

    public void showBBS(Activity activity) {
        log("showBBS");
    }

    public void showUserCenter(Activity activity) {
        log("showUserCenter");
    }

    public void showGameCenter(Activity activity) {
        log("showGameCenter");
    }

    public void showFloatBar(Activity activity) {
        log("showFloatBar");
    }

    public void hideFloatBar(Activity activity) {
        log("hideFloatBar");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onDestroy() {
        log("onDestroy");
    }
}
