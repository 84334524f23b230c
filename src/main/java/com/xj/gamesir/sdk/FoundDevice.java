package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth device with the name it was found under. Parcelable, so BluetoothInstance can hand it
 * to GamesirService in an Intent.
 */
public class FoundDevice implements Parcelable {

	private String name;
	private BluetoothDevice bluetoothDevice;

	public FoundDevice(String name, BluetoothDevice bluetoothDevice) {
		this.name = name;
		this.bluetoothDevice = bluetoothDevice;
	}

	public String getName() {
		return name;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		bluetoothDevice.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<FoundDevice> CREATOR = new Parcelable.Creator<FoundDevice>() {

		@Override
		public FoundDevice createFromParcel(Parcel in) {
			// Read in the order writeToParcel wrote.
			String name = in.readString();
			return new FoundDevice(name, BluetoothDevice.CREATOR.createFromParcel(in));
		}

		@Override
		public FoundDevice[] newArray(int size) {
			return new FoundDevice[size];
		}
	};
}
