package com.xj.gamesir.sdk.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xj.gamesir.sdk.FoundDevice;

/**
 * Holds an SPP connection: started by BluetoothInstance.startServiceConnectToSPP with the device,
 * stopped by disConnectSPP, which closes the connector.
 */
public class GamesirService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FoundDevice device = intent.getParcelableExtra(Constants.SPP_DEVICE);
		BluetoothInstance.getInstance().connectToSpp(this, device);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		GamesirBTConnector connector = BluetoothInstance.getInstance().getBTConnector();
		if (connector != null)
			connector.close();
		super.onDestroy();
	}
}
