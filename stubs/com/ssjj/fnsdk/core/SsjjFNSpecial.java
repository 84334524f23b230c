/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * platform-special calls (Qihoo, UC, Momo, WeChat, YYB through invoke). They answer from Java
 * system properties, read at each call: fnsdk.friends = "uid:name,uid:name" are the Momo friends,
 * and a call or API named in fnsdk.off or fnsdk.fail (see SsjjFNSDK) fails. Each call writes one
 * log line.
 */
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoUserInfo;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.QihooRegRealNameListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.UCShowVipPageListener;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import java.io.File;
import java.util.ArrayList;

public class SsjjFNSpecial {

    private static SsjjFNSpecial instance;

    public static synchronized SsjjFNSpecial getInstance() {
        if (instance == null) {
            instance = new SsjjFNSpecial();
        }
        return instance;
    }

    private static void log(Object... words) {
        Log.i("SsjjFNSpecial", TextUtils.join(" ", words));
    }

    // fnsdk.friends as Momo user records; an entry without ":" has the name "".
    private static ArrayList<MomoUserInfo> friends() {
        ArrayList<MomoUserInfo> list = new ArrayList<>();
        for (String entry : SsjjFNSDK.setting("fnsdk.friends").split(",")) {
            if (!entry.trim().isEmpty()) {
                String[] parts = entry.trim().split(":", 2);
                list.add(new MomoUserInfo(parts[0], parts.length > 1 ? parts[1] : ""));
            }
        }
        return list;
    }

    public boolean isSurportApi(String api) {
        return !SsjjFNSDK.isOff(api);
    }

    public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        log("invoke", api, params);
        if (listener != null) {
            boolean failed = SsjjFNSDK.fails(api);
            listener.onCallback(failed ? 16602 : 16601, failed ? "failed" : "succeeded", new SsjjFNParams());
        }
    }

    public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {
        log("qihooRegRealName");
        listener.onCompleted("");
    }

    public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {
        log("qihooQueryAntiAddiction");
        listener.onCompleted("1");
    }

    public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {
        log("ucShowVipPage");
        listener.onExitPage();
    }

    public void momoGetFriendList(int type, MomoFriendListListener listener) {
        log("momoGetFriendList", type);
        if (SsjjFNSDK.fails("momoGetFriendList")) {
            listener.onFriendListFailed();
        } else {
            listener.onFriendListSuccess(friends());
        }
    }

    public void momoGetUserInfo(MomoGetUserInfoListener listener) {
        log("momoGetUserInfo");
        SsjjFNUser user = SsjjFNSDK.getInstance().user;
        if (user == null || SsjjFNSDK.fails("momoGetUserInfo")) {
            listener.onGetInfoFailed();
        } else {
            listener.onGetInfoSuccess(new MomoUserInfo(user.uid, user.name));
        }
    }

    public void momoGetUserInfo(String otherUserId, MomoGetUserInfoListener listener) {
        log("momoGetUserInfo", otherUserId);
        if (!SsjjFNSDK.fails("momoGetUserInfo")) {
            for (MomoUserInfo friend : friends()) {
                if (friend.userId.equals(otherUserId)) {
                    listener.onGetInfoSuccess(friend);
                    return;
                }
            }
        }
        listener.onGetInfoFailed();
    }

    // The Momo shares: onShareSuccess, or onShareFailed when the call fails.
    private static void share(String call, MomoShareListener listener) {
        if (SsjjFNSDK.fails(call)) {
            listener.onShareFailed();
        } else {
            listener.onShareSuccess();
        }
    }

    public void momoGetShareWithUiItent(Activity activity, int type, String text, String shareUrl,
            String feedCallbackId, MomoShareListener listener) {
        log("momoGetShareWithUiItent", type, text, shareUrl, feedCallbackId);
        share("momoGetShareWithUiItent", listener);
    }

    public void momoShareToFeed(Activity activity, String shareText, File shareImage,
            String feedCallbackId, MomoShareListener listener) {
        log("momoShareToFeed", shareText, shareImage, feedCallbackId);
        share("momoShareToFeed", listener);
    }

    public void momoShareToFriend(Activity activity, String friendUid, String shareText,
            String feedCallbackId, MomoShareListener listener) {
        log("momoShareToFriend", friendUid, shareText, feedCallbackId);
        share("momoShareToFriend", listener);
    }

    public void momoFeedback(Activity activity) {
        log("momoFeedback");
    }

    public void momoShowUserCenterLogo(Activity activity, int gravity) {
        log("momoShowUserCenterLogo", gravity);
    }

    public void momoHideUserCenterLogo(Activity activity) {
        log("momoHideUserCenterLogo");
    }

    public void momoShowUserCenter(Activity activity) {
        log("momoShowUserCenter");
    }

    public void wxLogin(Activity activity) {
        log("wxLogin");
    }

    public void cwEntryThirdNearbyUser(Activity activity) {
        log("cwEntryThirdNearbyUser");
    }
}
