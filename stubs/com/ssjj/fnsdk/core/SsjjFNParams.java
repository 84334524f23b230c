/*
 * Stand-in for the FN platform SDK (sign-in, billing and platform pages are not rebuilt here): the
 * parameter map for the special APIs; its toString shows the entries.
 */
package com.ssjj.fnsdk.core;

import java.util.HashMap;

public class SsjjFNParams extends HashMap<String, Object> {

    public void add(String key, String value) {
        put(key, value);
    }

    public void addObj(String key, Object value) {
        put(key, value);
    }
}
