package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Pairs devices and works the HID host profile, reached through the adapter's profile proxy.
 */
public class HidConncetUtil {

	public interface GetHidConncetListListener {
		void getSuccess(ArrayList<BluetoothDevice> connectedDevciesList);
	}

	private Context context;
	private BluetoothAdapter bluetoothAdapter;

	public HidConncetUtil(Context context) {
		this.context = context;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Hands over the devices connected on the HID host profile once the proxy is there; nothing is
	 * called without Bluetooth.
	 */
	public void getHidConncetList(final GetHidConncetListListener listener) {
		if (bluetoothAdapter == null)
			return;
		bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				listener.getSuccess(new ArrayList<BluetoothDevice>(proxy.getConnectedDevices()));
			}

			@Override
			public void onServiceDisconnected(int profile) {
			}
		}, BluetoothProfile.HID_HOST);
	}

	/** Starts bonding; the result arrives as ACTION_BOND_STATE_CHANGED. */
	public void pair(BluetoothDevice device) {
		device.createBond();
	}

	/** Asks the HID host profile to connect the device; success arrives as ACTION_ACL_CONNECTED. */
	public void connect(final BluetoothDevice device) {
		if (bluetoothAdapter == null)
			return;
		bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				try {
					// BluetoothHidHost.connect(BluetoothDevice) is hidden from the SDK.
					Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
					connect.invoke(proxy, device);
				} catch (Exception e) {
					LogUtil.e("HidConncetUtil", "connect " + device.getAddress() + " failed: " + e);
				}
			}

			@Override
			public void onServiceDisconnected(int profile) {
			}
		}, BluetoothProfile.HID_HOST);
	}
}
