package com.xj.gamesir.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the float window up: started by InputInterceptor.startFolatWindow it shows the small
 * window, and stopping it removes both windows.
 */
public class FloatWindowService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyWindowManager.createSmallWindow(this);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		MyWindowManager.removeSmallWindow(this);
		MyWindowManager.removeBigWindow(this);
		super.onDestroy();
	}
}
