/*
 * Holds one connection event: an integer state code from the constants below and the FoundDevice
 * it concerns. In the code shown, only onBondedSuccess in InputInterceptor builds one, with state
 * STATE_BOND_BONDED_SUCCESS.
 */
package com.xj.gamesir.sdk;

public class StateEvent {
		/**开始搜索*/
		public static final int STATE_SEARCH_START = 1;
		/**结束搜索*/
		public static final int STATE_SEARCH_FINISH = 2;
		/**找到设备*/
		public static final int STATE_FOUND_DEVICE = 3;
		/** 绑定 - HID模式- 绑定成功 */
		public static final int STATE_BOND_BONDED_SUCCESS = 4;
		/** 绑定 - HID模式- 绑定失败 */
		public static final int STATE_BOND_BONDED_FAILD = 5;
		/** 解绑 */
		public static final int STATE_BOND_UNBOND = 6;
		/** HID-连接成功*/
		public static final int STATE_HID_CONNECTED = 7;
		/** HID-断开连接*/
		public static final int STATE_HID_DISCONNECTED = 8;
		/** SPP-连接成功*/
		public static final int STATE_SPP_CONNECTED = 9;
		/** SPP-断开连接*/
		public static final int STATE_SPP_DISCONNECTED = 10;
		
	/**
	 * state is expected to be one of the STATE_ constants, 1 to 10. It stays 0 until setState is
	 * called, and foundDevice stays null until setFoundDevice is called.
	 */
	private int state;
	private FoundDevice foundDevice;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public FoundDevice getFoundDevice() {
		return foundDevice;
	}
	public void setFoundDevice(FoundDevice foundDevice) {
		this.foundDevice = foundDevice;
	}
}
