/*
 * Dispatches each received Intent by action to the listener given at construction. Discovery start
 * and finish are passed on without a device. Every other action needs the EXTRA_DEVICE device and
 * is dropped when it is absent. Bond changes are split by new and previous state, ACL link events
 * are reported as HID connection changes, and the two Constants SPP actions as SPP ones. Unmatched
 * actions are ignored.
 */
package com.xj.gamesir.sdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.bluetooth.Constants;
import com.xj.gamesir.sdk.bluetooth.OnBluetoothListener;

/**
 * Turns the system Bluetooth broadcasts and the SPP ones of GamesirBTConnector into
 * OnBluetoothListener calls.
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {

	private OnBluetoothListener listener;

	public BluetoothBroadcastReceiver(OnBluetoothListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			listener.onSearchStart();
			return;
		}
		if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			listener.onSearchOver();
			return;
		}
		// The other actions concern one device; ACTION_STATE_CHANGED carries none and is ignored.
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device == null)
			return;
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			listener.onDeviceFound(device);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// ERROR is the default when an extra is missing, so it matches none of the branches
			// below and nothing is reported.
			int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
			int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
					BluetoothDevice.ERROR);
			// A new state of BONDING reports nothing; only the final states are passed on.
			if (state == BluetoothDevice.BOND_BONDED) {
				listener.onBondedSuccess(device);
			} else if (state == BluetoothDevice.BOND_NONE) {
				// NONE after BONDING is a failed pairing, NONE after BONDED an unpairing.
				if (previous == BluetoothDevice.BOND_BONDING) {
					listener.onBondedFaild(device);
				} else if (previous == BluetoothDevice.BOND_BONDED) {
					listener.onUnBonded(device);
				}
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			listener.onHidConnected(device);
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			listener.onHidDisConnected(device);
		} else if (Constants.ACTION_SPP_CONNECTED.equals(action)) {
			listener.onSPPConnected(device);
		} else if (Constants.ACTION_SPP_DISCONNECTED.equals(action)) {
			listener.onSPPDisConnected(device);
		}
	}
}
