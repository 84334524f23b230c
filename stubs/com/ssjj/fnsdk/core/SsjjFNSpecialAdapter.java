/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * callbacks of the platform-special calls in SsjjFNSpecial and the Momo user record they hand over.
 */
package com.ssjj.fnsdk.core;

import java.util.ArrayList;

public class SsjjFNSpecialAdapter {

    public interface QihooRegRealNameListener {
        void onCompleted(String message);
    }

    public interface QihooQueryAntiAddictionListener {
        void onCompleted(String isAdult);
    }

    public interface UCShowVipPageListener {
        void onExitPage();
    }

    public interface MomoFriendListListener {
        void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);

        void onFriendListFailed();
    }

    public interface MomoGetUserInfoListener {
        void onGetInfoSuccess(MomoUserInfo userInfo);

        void onGetInfoFailed();
    }

    public interface MomoShareListener {
        void onShareSuccess();

        void onShareFailed();

        void onShareCancel();
    }

    public static class MomoUserInfo {
        public String userId;
        public String name;

        public MomoUserInfo(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        @Override
        public String toString() {
            return "userId=" + userId + "\nname=" + name;
        }
    }
}
