package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Connects one pad over an RFCOMM socket on its own thread, retrying until connected, and
 * broadcasts the connection changes and every report the pad sends.
 */
public class GamesirBTConnector {

	private static final String TAG = "GamesirBTConnector";
	private static final long RETRY_DELAY_MS = 1000;

	private FoundDevice foundDevice;
	private String uuid;
	private Context context;

	private volatile boolean retry = true;
	private volatile boolean closed = false;
	private volatile BluetoothSocket socket;

	public GamesirBTConnector(FoundDevice foundDevice, String uuid, Context context) {
		this.foundDevice = foundDevice;
		this.uuid = uuid;
		this.context = context;
	}

	public void execute() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				connectAndRead();
			}
		}, TAG).start();
	}

	/** Stops further connect attempts; a connection already made stays. */
	public void stopRetryConnect() {
		retry = false;
	}

	/** Stops retrying and closes the socket, which ends a running connection. */
	public void close() {
		closed = true;
		retry = false;
		closeSocket();
	}

	private void connectAndRead() {
		BluetoothDevice device = foundDevice.getBluetoothDevice();
		while (retry) {
			try {
				// Kept in the field while connecting, so close() can break off connect().
				socket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
				socket.connect();
				break;
			} catch (IOException e) {
				LogUtil.e(TAG, "connect " + device.getAddress() + " failed: " + e.getMessage());
				closeSocket();
				socket = null;
				try {
					Thread.sleep(RETRY_DELAY_MS);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
		if (socket == null)
			return;
		if (closed) {
			closeSocket();
			return;
		}
		String mac = device.getAddress();
		BluetoothInstance.getInstance().putDeviceToConnectedDevice(mac);
		send(new Intent(Constants.ACTION_SPP_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		try {
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[256];
			int n;
			// Each read is one report: its bytes as unsigned numbers, each followed by a comma.
			while ((n = in.read(buffer)) > 0) {
				StringBuilder keyCode = new StringBuilder();
				for (int i = 0; i < n; i++) {
					keyCode.append(buffer[i] & 0xFF).append(',');
				}
				send(new Intent(Constants.KEY_CODE_FROM_SERVICE)
						.putExtra(Constants.KEY_INDEX, GamesirIndex.getGamapadIndex(device.hashCode()))
						.putExtra(Constants.KEY_CODE, keyCode.toString()));
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "read " + mac + " ended: " + e.getMessage());
		}
		closeSocket();
		BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(mac, device.hashCode());
		send(new Intent(Constants.ACTION_SPP_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
	}

	/** InputInterceptor's receivers are not exported, so the broadcasts name this app's package. */
	private void send(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private void closeSocket() {
		BluetoothSocket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
