/*
 * Sends every debug message to Logcat under the single tag CalberioAdapter.
 */
package com.calberio.lajoinadapter;

import android.util.Log;

public class LogManager {
	public static void logD(String msg) {
		Log.d("CalberioAdapter", msg);
	}
}
