/*
 * Runs as the adapter's Android service; onCreate, onStartCommand and onDestroy each write one
 * debug line through LogManager.
 */
package com.calberio.lajoinadapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The adapter's service: CalberioAdapter.init starts it, release stops it. It only logs its
 * lifecycle.
 */
public class CalberioAdapterService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		LogManager.logD("Service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogManager.logD("Service onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new plain Binder per bind gives binding clients a non-null handle without offering any
		// interface.
		return new Binder();
	}

	@Override
	public void onDestroy() {
		LogManager.logD("Service onDestroy");
		super.onDestroy();
	}
}
