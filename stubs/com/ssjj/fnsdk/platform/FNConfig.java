/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * platform id and tag, as plain constants.
 */
package com.ssjj.fnsdk.platform;

public class FNConfig {
    public static final String fn_platformId = "1";
    public static final String fn_platformTag = "fnsdk";
}
