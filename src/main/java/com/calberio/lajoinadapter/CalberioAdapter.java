/*
 * Starts and stops CalberioAdapterService through static helpers that take a Context: init starts
 * it and release stops it. The shared static connection only logs when a binding connects or
 * disconnects, and nothing in this class binds it to the service.
 */
package com.calberio.lajoinadapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class CalberioAdapter  {
	public static void init(Context ctx) {
		Intent mlajoinAdapterIntent = new Intent(ctx,CalberioAdapterService.class);
		ctx.startService(mlajoinAdapterIntent);
	}
	public static ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			Log.d("CalberioAdapter", "Activity ->Connected the Service");

		}

		public void onServiceDisconnected(ComponentName arg0) {
			Log.d("CalberioAdapter", "Activity ->Disconnected the Service");
		}
	};
	public static void release(Context ctx) {
		ctx.stopService(new Intent(ctx, CalberioAdapterService.class));
	}
}
