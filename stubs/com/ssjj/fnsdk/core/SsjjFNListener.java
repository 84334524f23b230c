/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * general callback, with which SsjjFNSpecial.invoke answers.
 */
package com.ssjj.fnsdk.core;

public interface SsjjFNListener {
    void onCallback(int flag, String desc, SsjjFNParams data);
}
