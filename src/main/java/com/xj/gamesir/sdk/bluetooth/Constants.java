/*
 * Shared string keys, UUIDs and name filters for the Bluetooth code. SPP_UUID is the standard
 * Serial Port Profile UUID that GamesirBTConnector is given; HID_UUID is the standard HID profile
 * UUID.
 */
package com.xj.gamesir.sdk.bluetooth;

/**
 * 
 * @ClassName: Constants
 * @Description: 静态变量
 * 
 */
public class Constants {

	public static final String HANDLE_NAME_GAMESIR = "Gamesir";
	public static final String HANDLE_NAME_MOJING = "Mojing";
	public static final String HANDLE_NAME_SKY = "SKY-001";
	public static final String DEBUG = "NykoService";

	/**
	 * SPP COnstant
	 */
	public static final String SPP_UUID = "00001101-0000-1000-8000-00805f9b34fb";
	public static final String MAGIC_UUID = "8e1f0cf7-508f-4875-b62c-fbb67fd34812";
	public static final String HID_UUID = "00001124-0000-1000-8000-00805f9b34fb";
	public static final int MAX_THREAD_COUNT = 1;

	/**
	 * Paired and discovered devices count as Gamesir pads when their name contains this text,
	 * tested case-sensitively with String.contains.
	 */
	public static final String GAMESIR = "Gamesir";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final String KEY_CODE = "KEY_CODE";
	public static final String KEY_3D = "KEY_3D";
	/**
	 * Action of the key-code broadcast that InputInterceptor registers CodeReceiverHelper for.
	 */
	public static final String KEY_CODE_FROM_SERVICE = "KEY_CODE_FROM_SERVICE_SDK";
	
	/** SPP ACTION 指定广播接收*/
	public static final String ACTION_SPP_CONNECTED = "ACTION_SPP_CONNECTED";
	public static final String ACTION_SPP_DISCONNECTED = "ACTION_SPP_DISCONNECTED";
	
	/**
	 * Intent extra key under which startServiceConnectToSPP passes the FoundDevice to
	 * GamesirService.
	 */
	public static final String SPP_DEVICE = "SPP_DEVICE";
}
