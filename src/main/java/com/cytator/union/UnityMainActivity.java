/*
 * Hosts the Unity game on Android and connects it to the SsjjFNSDK platform SDK, a voice-recording
 * helper, a gamepad service and device queries. Public methods are the entry points; most post
 * their SDK calls to the UI thread with runOnUiThread, and results and events are reported through
 * PhoneTools.CBUnity as a message name plus a string payload. onCreate installs the crash handler,
 * initialises the SDK with its init and user listeners, creates the voice helper, then enables
 * Bluetooth or the Calberio adapter for certain channels named in manifest metadata. Login state
 * (mUid, mIsLogin, HasEnterGame) is shared between the user listener, switchUser and pay. The
 * gamepad listener is attached in onResume and removed in onPause, and isAddedListener plus
 * currentControllerID decide whether vibration can be sent.
 */
package com.cytator.union;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.voicedemo.IatDemo;
import com.calberio.lajoinadapter.CalberioAdapter;
import com.cytator.union.event.EventManager;
import com.ngds.pad.ControllerListener;
import com.ngds.pad.PadKeyEvent;
import com.ngds.pad.PadMotionEvent;
import com.ngds.pad.PadServiceBinder;
import com.ngds.pad.PadStateEvent;
import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;
import com.ssjj.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

/**
 * The activity is both the click listener, with an empty onClick, and the gamepad
 * ControllerListener, whose key, stick, pressure and state callbacks are the on* methods at the
 * end of the class.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UnityMainActivity extends UnityPlayerActivity implements View.OnClickListener, ControllerListener {

    public static final String TAG = "FNUnityMainActivityTag";
    /**
     * Default storage path reported by sdCardPath. receiveBasePath replaces it process-wide, since
     * the field is static.
     */
    public static String SAVE_PATH = "/sdcard/";
    public static String SERVER_ID = "";
    /**
     * Name of the SharedPreferences file written by putDYBValue. It is separate from the
     * package-named preferences file that openEvent writes.
     */
    private static final String SP_FILE = "dyb";
    private static final String KEY_YYB_SCENEID = "sceneId";
    /**
     * API name passed to SsjjFNSpecial.isSurportApi before YYBShowNotice does anything.
     */
    private static final String API_yybShowNotice = "yybShowNotice";
    /**
     * Holds "no" when the metadata key is missing, never null, so the equals checks in onCreate
     * and onDestroy cannot throw. It is written in onCreate and again in the SDK init success
     * callback.
     */
    private String channelId = "";
    /**
     * Set to this in onCreate. The device getters below dereference it, so they need onCreate to
     * have run first.
     */
    private Context _context = null;
    /**
     * 1 after a login or pre-game user switch, 0 after onLogout. A failed or cancelled login
     * leaves it unchanged. switchUser reads it to choose between switching and logging in.
     */
    private int mIsLogin = 0;
    /**
     * Set to 1 by EnterGame and never reset here. Once set, onSwitchUser asks for a restart
     * instead of taking the new user.
     */
    private int HasEnterGame = 0;
    /**
     * Only fetched for the three Bluetooth channels. It stays null for every other channel.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"UnityMainActivity.onCreate");

        // Keeps the display from sleeping while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        _context = this;

        Log.d(TAG, "CrashCaughtHandler.init");
        // The crash handler is installed before the SDK and the voice helper are set up.
        CrashCaughtHandler.getInstance().init(_context);
        Log.d(TAG, "CrashCaughtHandler.initEnd");

        // Registers the init and user listeners and the special API. The init result comes back
        // asynchronously through the listener.
        InitFNSDK();

        mIatDemo = new IatDemo();
        // The helper is created unconditionally here, so the voice wrappers below only skip work
        // if they are called before onCreate.
        mIatDemo.onCreate(this);

        // channelId is read here, not left to the SDK init success callback, which may come after
        // onCreate returns; the channel checks below need it now.
        channelId = tryToGetMetaData("com.ssjjsy.channelId");
        // The channel ids must match exactly. "no" (no metadata) matches nothing, so Bluetooth is
        // left alone in that case.
        if (channelId.equals("channel_5960") || channelId.equals("channel_4696") || channelId.equals("channel_6100")) {
            InitBluetoothAdapter();
        }

        // Must stay in step with the check in onDestroy, which releases the adapter only for this
        // same channel.
        if(channelId.equals("channel_6026")) {
            InitCalberioSDK();
        }

    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth. enable is only requested when
     * the radio is fully off, so the turning-on, on and turning-off states are left untouched.
     * enable returns before the radio is actually on.
     */
    public void InitBluetoothAdapter() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.getState()==BluetoothAdapter.STATE_OFF) {
            mBluetoothAdapter.enable();
        }
    }

    public void InitCalberioSDK() {
        CalberioAdapter.init(this);
    }

    /**
     * The order matters: init starts first, the user listener is registered next, and the special
     * API is initialised last. All three run synchronously from onCreate.
     */
    public void InitFNSDK() {
        initFNSDK();
        setUserListener();
        FNSpecialApi.getInstance().init(this);
    }

    //----------------------------------------------------------------
    //封装platform常用API
    private boolean isSurportFunc(String funcName){
        // Every optional platform feature below goes through this check, and an unsupported
        // feature is skipped with no message sent back.
        return SsjjFNSDK.getInstance().isSurportFunc(funcName);
    }

    /**
     * SDK初始化
     */
    private void initFNSDK(){
        SsjjFNSDK.getInstance().init(this, new SsjjFNInitListener() {

            @Override
            public void onSucceed() {
                // The update check and the Unity notifications run only after the SDK reports a
                // successful init. Failure sends InitFNSDKFailTip with an empty payload.
                checkUpdate();

                // The platform id and tag come from the SDK's FNConfig and are joined into the
                // InitFNSDKOKTip payload.
                String pid = FNConfig.fn_platformId;
                String tag = FNConfig.fn_platformTag;

                Log.d(TAG,"tryToGetMetaData(com.ssjjsy.channelId) start.");
                // Re-reads the same key that onCreate read, so channelId keeps the same value.
                // SetChannelId is sent before InitFNSDKOKTip.
                channelId = tryToGetMetaData("com.ssjjsy.channelId");
                Log.d(TAG,"tryToGetMetaData(com.ssjjsy.channelId) finish. value is: " + channelId);

                Log.d(TAG,"CBUnity SetChannelId start.");
                PhoneTools.CBUnity("SetChannelId", channelId);
                Log.d(TAG,"CBUnity SetChannelId finish.");

                // Uses a separate "channel" key. For example, pid "12", tag "abc" and no "channel"
                // entry give the payload "12|abc|no".
                String channel = tryToGetMetaData("channel");

                PhoneTools.CBUnity("InitFNSDKOKTip", pid
                        + "|" + tag + "|"
                        + channel);

            }

            @Override
            public void onFailed(String msg) {
                PhoneTools.CBUnity("InitFNSDKFailTip", "");
            }
        });
    }

    /**
     * Looks up a string entry in the application's manifest meta-data and never returns null. A
     * missing bundle, missing key, non-string value (Bundle.getString yields null) or any
     * exception during lookup all end in "no". The exception is logged with the key.
     */
    private String tryToGetMetaData(String metaKey){
        String metaValue = null;
        try {
            ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo != null && appinfo.metaData != null) {
                metaValue = appinfo.metaData.getString(metaKey);
            }else{
                metaValue = "no";
            }
        } catch (Exception e) {
            Log.d(TAG,"get metadata error: " + metaKey + " error message is: " + e.getMessage());
        }

        if(metaValue == null){
            metaValue = "no";
        }
        return metaValue;
    }

    /**
     * Returns the package info with no flags, or null when the package cannot be found. The error
     * is logged.
     */
    private PackageInfo tryToGetPackageInfo(){
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,e.getMessage());
        }
        return info;
    }

    /**
     * The account id copied into every SsjjFNProduct built by pay. It is set on login, on a
     * pre-game user switch and through SetUid.
     */
    private String mUid;

    private void setUserListener(){
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener(){

            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                // Sets the uid and login flag first, then sends three SetFN_* values, with
                // LoginResult carrying the uid last.
                mUid = user.uid;
                mIsLogin = 1;
                PhoneTools.CBUnity("SetFN_name", user.name);
                PhoneTools.CBUnity("SetFN_uid", user.uid);
                PhoneTools.CBUnity("SetFN_ext", user.ext);
                PhoneTools.CBUnity("LoginResult", user.uid);
            }

            @Override
            public void onLoginFailed(String msg) {
                // The toast is shown only when msg is non-null and the platform id check passes.
                // LoginResult "0" is sent in every case.
                if (FNConfig.fn_platformId != "96" && msg != null){
                    toast(msg);
                }

                PhoneTools.CBUnity("LoginResult", "0");
            }

            @Override
            public void onLoginCancel() {
                // A cancelled login always shows the cancel toast and reports LoginResult "0", the
                // same value a failure reports.
                toast("登录取消");

                PhoneTools.CBUnity("LoginResult", "0");

            }

            @Override
            public void onSwitchUser(SsjjFNUser user) {
                // After EnterGame, a user switch only sends FNRestart and keeps the old mUid.
                // Before that, it is handled exactly like onLoginSucceed.
                if ( HasEnterGame == 1 ) {
                    PhoneTools.CBUnity("FNRestart", "");
                } else {
                    mUid = user.uid;
                    mIsLogin = 1;
                    PhoneTools.CBUnity("SetFN_name", user.name);
                    PhoneTools.CBUnity("SetFN_uid", user.uid);
                    PhoneTools.CBUnity("SetFN_ext", user.ext);
                    PhoneTools.CBUnity("LoginResult", user.uid);
                }
            }

            @Override
            public void onLogout() {
                // Only a normal logout clears mIsLogin. onLogoutException sends the same FNLogout
                // message but leaves the flag as it was.
                mIsLogin = 0;
                PhoneTools.CBUnity("FNLogout", "");
            }

            @Override
            public void onLogoutException(String msg) {
                PhoneTools.CBUnity("FNLogout", "");
            }
        });
    }

    /**
     * Overrides the uid that later pay calls put into the product.
     */
    public void SetUid(String uid){
        mUid = uid;
    }

    /**
     * Returns 1 or 0 from mIsLogin.
     */
    public int IsLogin() {
        return mIsLogin;
    }

    public void login() {
        // Runs on the caller's thread, unlike the Log* wrappers, which post to the UI thread.
        SsjjFNSDK.getInstance().login(this);
    }

    /**
     * The Log* methods below report progress events to the SDK on the UI thread. They return at
     * once and send nothing back.
     */
    public void LogLoginFinish(final String uid){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logLoginFinish(uid);
            }
        });
    }

    public void LogSelectServer(final String roleLevel,final String userName,final String serverId){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
            }
        });
    }

    public void LogCreateRole(final String roleId,final String roleName,final String serverId,final String serverName){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
            }
        });
    }

    public void LogEnterGame(final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
            }
        });
    }

    public void LogRoleLevel(final String roleLevel, final String serverId){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
            }
        });
    }

    /**
     * Builds the product on the UI thread, so info.uid is whatever mUid holds when the runnable
     * runs, not when pay was called. The pay listener callbacks are empty, so nothing about the
     * outcome is reported from here.
     */
    public void pay(final String productName,final String productDesc,final String price,final String productCount,final int rate,final String productId,final String coinName,final String callbackInfo,final String serverId,final String roleName,final String roleId, final String level) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SsjjFNProduct info = new SsjjFNProduct();

                info.uid = mUid;
                info.productName = productName;
                info.productDesc = productDesc;
                info.price = price;
                info.productCount = productCount;

                info.rate = rate;
                info.productId = productId;
                info.coinName = coinName;

                info.callbackInfo = callbackInfo;
                info.serverId = serverId;
                info.roleName = roleName;
                info.roleId = roleId;
                info.level = level;

                // Logs the 13 fields joined by "=", in the order uid, productId, name, desc,
                // price, count, rate, coinName, callbackInfo, serverId, roleName, roleId, level.
                // For example: "u1=p1=Gold=desc=6=60=10=coin=cb=s1=R=r1=5".
                PhoneTools.CBUnity("WriteLog", info.uid + "=" + info.productId + "=" + info.productName + "=" + info.productDesc + "=" + info.price + "=" + info.productCount + "=" + info.rate + "=" + info.coinName + "=" + info.callbackInfo + "=" + info.serverId + "=" + info.roleName + "=" + info.roleId + "=" + info.level);
                SsjjFNSDK.getInstance().pay(UnityMainActivity.this, info, new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Opens the URL through any app that handles the VIEW action, then starts the SDK exit, which
     * finishes this activity. If startActivity throws because no app handles the URI, the exit is
     * never reached.
     */
    public void OpenUrlByBrowser(String Url)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(Url));
        startActivity(intent);
        releaseSDKAndExitApp();
    }

    /**
     * 显示论坛
     */
    public void showBBS() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_showBBS)){
                    SsjjFNSDK.getInstance().showBBS(UnityMainActivity.this);
                }
            }
        });
    }


    /**
     * 是否支持用户中心
     */
    public void isSurportUserCenter(){
        // Sends "true" or "false" as text, produced by concatenating the boolean with an empty
        // string.
        PhoneTools.CBUnity("ReceiveSurportUserCenter", isSurportFunc(SsjjFNTag.FUNC_showUserCenter)+"");
    }

    /**
     * 显示用户中心
     */
    public void showUserCenter() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_showUserCenter)){
                    SsjjFNSDK.getInstance().showUserCenter(UnityMainActivity.this);
                }
            }
        });
    }

    /**
     * 显示游戏中心/游戏大厅
     */
    public void showGameCenter() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_showGameCenter)){
                    SsjjFNSDK.getInstance().showGameCenter(UnityMainActivity.this);
                }
            }
        });
    }

    /**
     * 显示浮动条
     */
    public void showFloatBar() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_showFloatBar)){
                    SsjjFNSDK.getInstance().showFloatBar(UnityMainActivity.this);
                }
            }
        });
    }

    /**
     * 隐藏浮动条
     */
    public void hideFloatBar() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_hideFloatBar)){
                    SsjjFNSDK.getInstance().hideFloatBar(UnityMainActivity.this);
                }
            }
        });
    }

    /**
     * 注销
     */
    public void logout() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSurportFunc(SsjjFNTag.FUNC_logout)){
                    SsjjFNSDK.getInstance().logout(UnityMainActivity.this);
                }
            }
        });
    }

    /**
     * 切换用户(不支持切换用户时进行注销,不支持注销时重新登录)
     */
    public void switchUser() {
        // The login flag is read on the caller's thread. If logged in, the fallback chain on the
        // UI thread is: switch user, else logout, else login again. If not logged in, login is
        // called directly.
        if(mIsLogin == 1){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isSurportFunc(SsjjFNTag.FUNC_switchUser)){
                        SsjjFNSDK.getInstance().switchUser(UnityMainActivity.this);
                    }else{
                        if(isSurportFunc(SsjjFNTag.FUNC_logout)) {
                            SsjjFNSDK.getInstance().logout(UnityMainActivity.this);
                        }else{
                            login();
                        }
                    }
                }
            });
        }else{
            login();
        }
    }

    /**
     * 释放SDK组件
     */
    public void releaseSDKAndExitApp() {
        // The activity finishes only when the SDK reports exit completion. Until onCompleted
        // arrives, the game keeps running.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {

                    @Override
                    public void onCompleted() {
                        UnityMainActivity.this.finish();
                    }
                });
            }
        });
    }


    /**
     * 显示退出对话框
     */
    public void showExitDialog(){

        // If the platform supplies its own exit dialog, its confirm button leads to
        // releaseSDKAndExitApp. Otherwise only exitSDKCB is sent, and the receiver decides how to
        // exit.
        if(isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {

                        @Override
                        public void onExit() {
                            releaseSDKAndExitApp();
                        }

                        @Override
                        public void onCancel() {
                            //can do nothing
                        }
                    });
                }
            });
        }else{
            PhoneTools.CBUnity("exitSDKCB", "");
        }
    }


    /**
     * 应用宝分享接口
     */
    public void YYBShare(final String title, final String desc, final String jumpURL, final String imgUrl, final String filePath){
        // When the API is unsupported, nothing happens and no toast or message is produced. The
        // image file must load into bytes; if it does not, a failure toast is shown and no share
        // is started.
        if (SsjjFNSpecial.getInstance().isSurportApi("yybShare")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    fnParams.add("title", title);
                    fnParams.add("desc", desc);
                    fnParams.add("url", jumpURL);//跳转到应用宝的地址
                    fnParams.add("imgUrl", imgUrl);//分享图片的地址
                    byte[] imgData=ScreenUtils.imageToByteArray(filePath);
                    if(imgData==null){
                        Toast.makeText(UnityMainActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
                    }else{
                        fnParams.add("imgPath", filePath);//分享图片的地址
                        fnParams.addObj("imgData", imgData);
                        // The share-way constant is passed as its decimal string, since
                        // fnParams.add takes strings.
                        fnParams.add("shareWay", FNSpecialApi.YYB_SHOW_SHARE_WAY_QQ_ADN_WEIXIN + "");
                        FNSpecialApi.FNYYBShare(UnityMainActivity.this, fnParams, new SsjjFNListener() {
							
							@Override
							public void onCallback(int flag, String desc, SsjjFNParams data) {
                                // Result codes only produce toasts. Nothing is sent back through
                                // CBUnity, and any other flag is ignored.
                                switch (flag) {
                                    case FNSpecialApi.CODE_YYB_SHARE_CANCEL:
                                        Toast.makeText(UnityMainActivity.this, "取消分享",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case FNSpecialApi.CODE_YYB_SHARE_SUCCEED:
                                        Toast.makeText(UnityMainActivity.this, "分享成功",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case FNSpecialApi.CODE_YYB_SHARE_FAILED:
                                        Toast.makeText(UnityMainActivity.this, "分享失败",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
							}
						});
                    }				
                }
            });
        }
    }


    /**
     * Same flow as YYBShare but sends only the image, with no title, description or link.
     */
    public void YYBShareWithPhoto(final String fp) {
        if (SsjjFNSpecial.getInstance().isSurportApi("yybShareWithPhoto")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    byte[] imgData = ScreenUtils.imageToByteArray(fp);
                    if (imgData == null) {
                        Toast.makeText(UnityMainActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
                    } else {
                        fnParams.add("imgPath", fp);// 分享图片的地址
                        fnParams.addObj("imgData", imgData);
                        fnParams.add("shareWay", FNSpecialApi.YYB_SHOW_SHARE_WAY_QQ_ADN_WEIXIN + "");
                        FNSpecialApi.FNYYBShareWithPhoto(UnityMainActivity.this,
                                fnParams, new SsjjFNListener() {
                                    @Override
                                    public void onCallback(int flag, String desc,
                                            SsjjFNParams data) {
                                        switch (flag) {
                                            case FNSpecialApi.CODE_YYB_SHARE_CANCEL:
                                                Toast.makeText(UnityMainActivity.this, "取消分享",
                                                        Toast.LENGTH_SHORT).show();
                                                break;
                                            case FNSpecialApi.CODE_YYB_SHARE_SUCCEED:
                                                Toast.makeText(UnityMainActivity.this, "分享成功",
                                                        Toast.LENGTH_SHORT).show();
                                                break;
                                            case FNSpecialApi.CODE_YYB_SHARE_FAILED:
                                                Toast.makeText(UnityMainActivity.this, "分享失败",
                                                        Toast.LENGTH_SHORT).show();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                }
            });
        }

    }

    /**
     * The notice id is passed through unchanged. When the API is unsupported, the call is silently
     * skipped.
     */
    public void YYBShowNotice(final String id){
        if (SsjjFNSpecial.getInstance().isSurportApi(API_yybShowNotice)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FNSpecialApi.FNYYBShowNotice(UnityMainActivity.this, id);
                }
            });
        }
    }


    /**
     * 检测更新
     */
    public void checkUpdate() {
        // Called from the SDK init success callback. Update events arrive at the shared listener
        // field below.
        SsjjFNSDK.getInstance().checkAndUpdateVersion(UnityMainActivity.this, mSsjjFNUpdateListener);
    }

    /**
     * SDK更新组件回调监听器
     */
    public SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

        @Override
        public void onNotSDCard() {
        }

        /**
         * 网络错误时跳转到网络设置
         */
        @Override
        public void onNetWorkError() {
            gotoNetworkSetting();
        }

        @Override
        public void onCancelNormalUpdate() {}

        /**
         * 取消强制更新时退出游戏
         */
        @Override
        public void onCancelForceUpdate() {
            releaseSDKAndExitApp();
        }

        @Override
        public void onCheckVersionFailure() {}

        @Override
        public void onNotNewVersion() {}

        @Override
        public void onNormalUpdateLoading() {}

        @Override
        public void onForceUpdateLoading() {}

        @Override
        public void onException(String msg) {}
    };

    //------------------------------------------------------------------
    //SDK生命周期函数 在对应的生命周期中调用对应的函数
    @Override
    protected void onNewIntent(Intent intent) {
        // Each lifecycle callback calls super first and then forwards the event to the SDK.
        // onDestroy is the exception and forwards before super.
        super.onNewIntent(intent);
        SsjjFNSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart(){
        super.onStart();
        SsjjFNSDK.getInstance().onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume(){
        super.onResume();
        SsjjFNSDK.getInstance().onResume();
        // Attaching in onResume and detaching in onPause limits gamepad events to while the
        // activity is in the foreground. The isAddedListener guard makes repeated calls harmless.
        addGamePadListener();
    }

    @Override
    protected void onStop(){
        super.onStop();
        SsjjFNSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        SsjjFNSDK.getInstance().onRestart();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause(){
        super.onPause();
        SsjjFNSDK.getInstance().onPause();
        removeGamePadListener();
    }

    @Override
    protected void onDestroy(){
        SsjjFNSDK.getInstance().onDestroy();
        // The Calberio release is limited to the same channel that InitCalberioSDK is run for. The SDK
        // and voice teardown run before super.onDestroy.
        if ("channel_6026".equals(channelId)) {
            CalberioAdapter.release(this);
        }
        if (mIatDemo != null) {
            mIatDemo.onDestroy();
        }
        super.onDestroy();
    }
    //----------------------------------------------------------------------------


    @Override
    public void onClick(View v) {
    }


    //--------------------------------------IatDemo---------------------------------------


    private IatDemo mIatDemo = null;


    /**
     * The voice wrappers forward to the helper only when it exists. It is created in onCreate, so
     * calls made before that do nothing.
     */
    public void StartToRecordVoice() {
        if ( mIatDemo != null ) {
            Log.i(TAG, "StartToRecordVoice");
            mIatDemo.StartToRecordVoice();
        }
    }


    /**
     * Any IOException from the helper propagates to the caller.
     */
    public void stopTalk() throws IOException {
        if ( mIatDemo != null) {
            mIatDemo.stopTalk();
        }
    }


    public void PlayRecordVoice(String path) {
        if ( mIatDemo != null) {
            // Playback of a recording is delegated to the helper's playMusic with the path
            // unchanged.
            mIatDemo.playMusic(path);
        }
    }

    public void ReleaseSoundResource( ) {
        if ( mIatDemo != null) {
            mIatDemo.ReleaseSoundResource();
        }
    }

    public void PauseSound()
    {
            if (mIatDemo != null) {
                mIatDemo.PauseSound();
            }
    }

    public void ContinueToPlaySound()
    {
            if ( mIatDemo != null) {
                mIatDemo.ContinueToPlaySound();
            }
    }



    //-------------------------------------------------------------------------------------


    //------------------------------获取手机信息接口------------------------------
    //获取设备ID
    public void getDeviceID(){
        // The device getters below report their value through CBUnity rather than returning it.
        // Each needs _context from onCreate.
        PhoneTools.CBUnity("ReceiveDeviceID", PhoneTools.getDeviceID(_context));
    }
    //获取SIM卡IMSI
    public void getIMSI(){
        PhoneTools.CBUnity("ReceiveIMSI", PhoneTools.getIMSI(_context));
    }
    //获取设备运营商
    public void getOperator(){
        PhoneTools.CBUnity("ReceiveOperator", PhoneTools.getOperator(_context));
    }
    //获取网络类型
    public String getNetWorkType(){
        // Returns the active network's type name, for example "WIFI" or "MOBILE". It returns ""
        // when there is no active network. The value is returned to the caller, not sent through
        // CBUnity.
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String typeName = "";
        if (info != null) {
            typeName = info.getTypeName();
            return typeName;
        }
        return typeName;
    }

    /**
     * Returns the value reported by the Wi-Fi connection info directly to the caller.
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        return mac;
    }

    //获取手机分辨率
    @SuppressWarnings("deprecation")
    public void getWeithAndHeight(){
        PhoneTools.CBUnity("ReceiveWeithAndHeight", PhoneTools.getWeithAndHeight(_context));
    }
    //获取是否可以S/D卡路径
    public void sdCardPath(){
        // Reports "" when external storage is not mounted. Otherwise it reports SAVE_PATH, which
        // is "/sdcard/" or the path from receiveBasePath.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            PhoneTools.CBUnity("ReceiveSdCardPath", "");
        }else{
            PhoneTools.CBUnity("ReceiveSdCardPath", SAVE_PATH);
        }
    }
    //获取内存
    public void getMemory(){
        PhoneTools.CBUnity("ReceiveMemory", PhoneTools.getMemory(_context));
    }
    //获取操作系统版本号
    public void getOSVersion(){
        PhoneTools.CBUnity("ReceiveOSVersion", PhoneTools.getOSVersion());
    }
    //获取手机品牌
    public void getPhoneBrand(){
        PhoneTools.CBUnity("ReceivePhoneBrand", PhoneTools.getPhoneBrand());
    }

    public void receiveBasePath(String path){
        // Always appends a slash. "/storage/game" becomes "/storage/game/", while "" becomes "/"
        // and "a/" becomes "a//".
        SAVE_PATH = path + "/";
    }

    public void getPhoneType(){
        PhoneTools.CBUnity("ReceivePhoneType", PhoneTools.getPhoneType());
    }

    public void getOSName(){
        PhoneTools.CBUnity("ReceiveOSName", PhoneTools.getOSName());
    }

    public void gotoNetworkSetting() {
        // Above API 10 it opens the general settings screen. On API 10 and below it opens the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public void EnterGame() {
        // A one-way switch: nothing here resets it, so user switches trigger FNRestart for the
        // rest of the activity's life.
        HasEnterGame = 1;
    }

    public void openEvent(String path){

        System.out.println("eventPath_write "+path);
        // Save and open eventPath
        SharedPreferences sharedata = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Stores the path and the current time in milliseconds in the package-named preferences.
        // commit writes synchronously, so both values are saved before EventManager.openEvent
        // runs.
        android.content.SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("eventPath", path);
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.commit();

        EventManager.openEvent(this);
    }

    public void reStart() {
        Log.i(TAG, "reStart needRestart1");
        // Schedules this activity to be relaunched 1500 ms from now, then finishes. Request code 0
        // with FLAG_CANCEL_CURRENT replaces any earlier pending restart. RTC alarms do not wake a
        // sleeping device, so the launch can be delayed until the device wakes.
        Intent mStartActivity = new Intent(getApplicationContext(), UnityMainActivity.class);
        Log.i(TAG, "reStart needRestart2 " + mStartActivity);
        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(_context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        Log.i(TAG, "reStart needRestart3 " + mPendingIntent);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, mPendingIntent);
        Log.i(TAG, "reStart needRestart4 " + mPendingIntent);
        finish();
    }



    /**
     * Posts the toast to the UI thread so it can be called from SDK callbacks on any thread. The
     * Thread object is used only as a Runnable and is never started.
     */
    private void toast (final String msg){
        runOnUiThread(new Thread(){
            @Override
            public void run() {
                Toast.makeText(UnityMainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private static void putDYBValue(Context context,String key,String value){
        // Writes into the SP_FILE preferences with a synchronous commit. A later write with the
        // same key overwrites the earlier one.
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_FILE,Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }


    public void saveValue(String key, String value) {
        putDYBValue(this, key, value);
    }

    /**
     * The id of the controller that most recently sent an event, or -1 before any event.
     * setVibrate targets this controller.
     */
    private int currentControllerID = -1;

    public void onKeyDown(int keyCode , PadKeyEvent padKeyEvent) {
        // Sends the key code as decimal text, then remembers which controller pressed it.
        PhoneTools.CBUnity("OnGamePadKeyDown", keyCode +"");
        int controllerID = padKeyEvent.getControllerId();
        if (currentControllerID != controllerID) {
            currentControllerID = controllerID;
        }
    }

    public void onKeyUp(int keyCode , PadKeyEvent padKeyEvent) {
        PhoneTools.CBUnity("OnGamePadKeyUp", keyCode +"");
        int controllerID = padKeyEvent.getControllerId();
        if (currentControllerID != controllerID) {
            currentControllerID = controllerID;
        }
    }

    /**
     * Last reported left-stick position, starting at 0,0. It is updated only when a move is
     * reported.
     */
    private float leftStickX;
    private float leftStickY;

    public void onLeftStick(float x, float y, PadMotionEvent padMotionEvent) {

        // Reports a move only when either axis differs from the last reported value by more than
        // 0.0005. For example, from 0,0 a move to 0.0003,0.0004 is dropped and the baseline stays
        // at 0,0, so slow drift is reported once it passes 0.0005. The payload is "x_y", such as
        // "0.5_-0.25".
        if (Math.abs(x - leftStickX) > 0.0005 || Math.abs(y - leftStickY) > 0.0005) {
            String p1 = Float.toString(x);
            String p2 = Float.toString(y);
            PhoneTools.CBUnity("OnGamePadLeftStick", p1 + "_" + p2);
            int controllerID = padMotionEvent.getControllerId();
            if (currentControllerID != controllerID) {
                currentControllerID = controllerID;
            }
            leftStickX = x;
            leftStickY = y;
        }
    }

    private float rightStickX;
    private float rightStickY;

    public void onRightStick(float x, float y , PadMotionEvent padMotionEvent) {
        // Same threshold and "x_y" payload as the left stick, with its own baseline. The
        // controller id is updated only when a move is reported.
        if (Math.abs(x - rightStickX) > 0.0005 || Math.abs(y - rightStickY) > 0.0005) {
            String p1 = Float.toString(x);
            String p2 = Float.toString(y);
            PhoneTools.CBUnity("OnGamePadRightStick", p1 + "_" + p2);
            int controllerID = padMotionEvent.getControllerId();
            if (currentControllerID != controllerID) {
                currentControllerID = controllerID;
            }
            rightStickX = x;
            rightStickY = y;
        }
    }

    public void onStateEvent(PadStateEvent padStateEvent) {
        // State 1 attaches the listener and state 0 detaches it. Any other state is ignored.
        if(padStateEvent.getState()==1) {
            addGamePadListener();
        } else if(padStateEvent.getState()==0) {
            removeGamePadListener();
        }
    }

    public void setVibrate(String left, String right) {
        // Silently returns while no listener is attached or before any controller has sent an
        // event. Non-numeric strings make Float.parseFloat throw NumberFormatException, and null
        // throws NullPointerException.
        if (isAddedListener==false||currentControllerID==-1) {
            return;
        }
        float leftVibrate = Float.parseFloat(left);
        float rightVibrate = Float.parseFloat(right);
        PadServiceBinder.getInstance(this).setVibrate(currentControllerID, leftVibrate, rightVibrate);
    }

    private boolean isAddedListener = false;

    private void addGamePadListener() {
        if(!isAddedListener) {
            // The Handler is created on the calling thread's Looper. From onResume this is the
            // main thread, so listener callbacks are delivered there.
            PadServiceBinder.getInstance(this).setListener(this, new Handler());
            isAddedListener = true;
            PhoneTools.CBUnity("WriteLog", "added gamepad listener.");
        }
    }

    private void removeGamePadListener() {
        if (isAddedListener) {
            // Clears the flag so a later onResume or state-1 event attaches the listener again.
            // currentControllerID keeps its last value.
            PadServiceBinder.getInstance(this).removeListener();
            isAddedListener = false;
            PhoneTools.CBUnity("WriteLog", "removed gamepad listener.");
        }
    }

    public void onKeyPressure(int keyCode, float pressure , PadKeyEvent padKeyEvent) {
        // The payload is the key code and pressure joined by "_". For example, key 96 at half
        // pressure gives "96_0.5".
        PhoneTools.CBUnity("OnGamePadPressure", keyCode + "_" + pressure);
        int controllerID = padKeyEvent.getControllerId();
        if (currentControllerID != controllerID) {
            currentControllerID = controllerID;
        }
    }

}
