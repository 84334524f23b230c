/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * version check callback.
 */
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
    void onNotSDCard();

    void onNetWorkError();

    void onCancelNormalUpdate();

    void onCancelForceUpdate();

    void onCheckVersionFailure();

    void onNotNewVersion();

    void onNormalUpdateLoading();

    void onForceUpdateLoading();

    void onException(String msg);
}
