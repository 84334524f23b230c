/*
 * Callbacks for discovery, bonding and link events; the two discovery callbacks carry no device,
 * and every other callback gets the device the broadcast named.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * The Bluetooth events that BluetoothBroadcastReceiver passes on.
 */
public interface OnBluetoothListener {

	void onSearchStart();

	void onSearchOver();

	void onDeviceFound(BluetoothDevice bluetoothdevice);

	void onBondedSuccess(BluetoothDevice bluetoothdevice);

	void onBondedFaild(BluetoothDevice bluetoothdevice);

	void onUnBonded(BluetoothDevice bluetoothdevice);

	/**
	 * BluetoothBroadcastReceiver calls this for any ACL link, whatever profile made it.
	 */
	void onHidConnected(BluetoothDevice bluetoothdevice);

	void onHidDisConnected(BluetoothDevice bluetoothdevice);

	void onSPPConnected(BluetoothDevice bluetoothdevice);

	void onSPPDisConnected(BluetoothDevice bluetoothdevice);
}
