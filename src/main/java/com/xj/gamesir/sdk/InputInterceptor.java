/*
 * Turns Bluetooth broadcasts into Gamesir connection steps and status text for the floating
 * window. BluetoothBroadcastReceiver is handed this object as its OnBluetoothListener, so the
 * callbacks below run as broadcasts arrive: a found Gamesir pad is paired, or treated as bonded if
 * it already is; a bond then leads to an SPP or HID connection; connect and disconnect events
 * update the flags in MyWindowManager. Calls must come in order: construct, then onStart to
 * register both receivers, then OnDestory to unregister them. Android's unregisterReceiver throws
 * for a receiver that was never registered.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.xj.gamesir.floatwindow.FloatWindowService;
import com.xj.gamesir.floatwindow.MyWindowManager;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.Constants;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;
import com.xj.gamesir.sdk.bluetooth.OnBluetoothListener;
import com.xj.gamesir.sdk.receiver.BluetoothBroadcastReceiver;
import com.xj.gamesir.sdk.receiver.CodeReceiverHelper;

/**
 * 
 * @ClassName: InputInterceptor
 * @Description: 拦载硬件的变化和通知出去
 * 
 */
public class InputInterceptor implements OnBluetoothListener {

	public Context mContext;

	private HidConncetUtil hidConncetUtil;
	private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;

	private IntentFilter mCodeIntentFilter;
	private CodeReceiverHelper codeReceiverHelper;
	
	private IntentFilter intentFilter;


	public InputInterceptor(Context context) {
		super();
		this.mContext = context;
		// Forces the singleton into being early; its constructor looks up the default adapter and
		// tries to enable Bluetooth if it is off.
		BluetoothInstance.getInstance();
		hidConncetUtil = new HidConncetUtil(mContext.getApplicationContext());
		bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver(this);
		codeReceiverHelper = new CodeReceiverHelper();

		// Covers ACL links, discovery, bonding and adapter state, plus the two custom SPP actions
		// from Constants, so one receiver reports the whole connection lifecycle.
		intentFilter = new IntentFilter();
		// 对于蓝牙连接状态的监听
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(Constants.ACTION_SPP_CONNECTED);
		intentFilter.addAction(Constants.ACTION_SPP_DISCONNECTED);

		mCodeIntentFilter = new IntentFilter();
		// Key-code broadcasts get their own receiver and filter, separate from the connection
		// events.
		mCodeIntentFilter.addAction(Constants.KEY_CODE_FROM_SERVICE);
	}

	/**
	 * Both receivers are unregistered, so this is valid only after onStart has registered them.
	 */
	public void OnDestory() {
		mContext.unregisterReceiver(bluetoothBroadcastReceiver);
		mContext.unregisterReceiver(codeReceiverHelper);
	}

	public void onStart() {
		registerReceiver();
	}

	public void startFolatWindow(Context context) {
		Intent intent = new Intent(context, FloatWindowService.class);
		context.startService(intent);
	}

	public void stopFolatWindow(Context context) {
		Intent intent = new Intent(context, FloatWindowService.class);
		context.stopService(intent);
	}

	private void registerReceiver() {
		// From Android 13 the export flag is passed explicitly. System Bluetooth broadcasts still
		// arrive, but the custom SPP and key-code actions are taken only from this app. Older
		// releases use the overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(codeReceiverHelper, mCodeIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
			mContext.registerReceiver(bluetoothBroadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(codeReceiverHelper, mCodeIntentFilter);
			mContext.registerReceiver(bluetoothBroadcastReceiver, intentFilter);
		}
	}

	@Override
	public void onSearchStart() {
		LogUtil.e("GamesirListener", "InputInterceptor-->onSearchStart");
		MyWindowManager.updateConnLog("搜索设备开始...");
	}

	@Override
	public void onSearchOver() {
		LogUtil.e("GamesirListener", "InputInterceptor-->onSearchOver ");
		MyWindowManager.updateConnLog("搜索设备结束...");
	}

	@Override
	public void onDeviceFound(BluetoothDevice bluetoothdevice) {
		LogUtil.d("GamesirListener", "InputInterceptor onDeviceFound "
				+ bluetoothdevice.getName() + "  bondState = "
				+ bluetoothdevice.getBondState());
		// Devices that report no name are ignored, since every match below is a substring test on
		// the name.
		if (TextUtils.isEmpty(bluetoothdevice.getName()))
			return;
		if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
			MyWindowManager.updateConnLog("发现设备 " + bluetoothdevice.getName());
			// An already bonded pad goes straight to the bond-success path without pairing again.
			// A pad still in BOND_BONDING matches neither branch, so nothing happens here beyond
			// the log.
			if (BluetoothDevice.BOND_BONDED == bluetoothdevice.getBondState()) {
				LogUtil.d("GamesirListener",
						"InputInterceptor onDeviceFound --> onBonded(bluetoothdevice)");
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " 绑定成功");
				onBondedSuccess(bluetoothdevice);
			} else if (BluetoothDevice.BOND_NONE == bluetoothdevice
					.getBondState()) {
				LogUtil.d("GamesirListener",
						"InputInterceptor onDeviceFound --> hidConncetUtil.pair");
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " 正在绑定...");
				hidConncetUtil.pair(bluetoothdevice);
			}
		}
	}

	@Override
	public void onBondedSuccess(BluetoothDevice bluetoothdevice) {
		LogUtil.d("GamesirListener", "InputInterceptor-->onBondedSuccess  "
				+ bluetoothdevice.getName());
		// Only named Gamesir devices start a connection, the same filter onDeviceFound applies.
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				// The StateEvent only carries the FoundDevice built from the name and device; its
				// state code is not read again here.
				StateEvent stateEvent = new StateEvent();
				stateEvent.setState(StateEvent.STATE_BOND_BONDED_SUCCESS);
				stateEvent.setFoundDevice(new FoundDevice(
						bluetoothdevice.getName(), bluetoothdevice));
				// The mode comes from the singleton's isConnSPP flag.
				// connectToSPPFromPairedDevices sets it true and connectToHIDFromPairedDevices
				// sets it false; it is false from construction, so HID is used until SPP is
				// chosen. SPP connects by starting GamesirService with the device, and HID
				// connects through a new HidConncetUtil.
				if (BluetoothInstance.getInstance().isConnSPP()) {
					BluetoothInstance.getInstance()
							.startServiceConnectToSPP(mContext,
									stateEvent.getFoundDevice());
				} else {
					BluetoothInstance.getInstance().connectToHid(mContext,
							stateEvent.getFoundDevice());
				}
			}
		}
	}

	@Override
	public void onBondedFaild(BluetoothDevice bluetoothdevice) {
		LogUtil.e("GamesirListener",
				"InputInterceptor-->onBondedFaild  " + bluetoothdevice.getName());
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				MyWindowManager.updateConnLog(bluetoothdevice.getName() + " 绑定失败");
			}
		}
	}

	@Override
	public void onUnBonded(BluetoothDevice bluetoothdevice) {
		LogUtil.e("GamesirListener",
				"InputInterceptor-->onUnBonded   " + bluetoothdevice.getName());
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				MyWindowManager.updateConnLog(bluetoothdevice.getName() + " 解绑成功");
			}
		}
	}

	@Override
	public void onHidConnected(BluetoothDevice bluetoothdevice) {
		LogUtil.d("GamesirListener",
				"InputInterceptor-->onHidConnected STATE_HID_CONNECTED ");
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				// Sets the shared flags that MyWindowManager reads, then refreshes its status
				// label and log.
				MyWindowManager.isHIDConnnected = true;
				MyWindowManager.conn_dev_name = bluetoothdevice.getName();
				MyWindowManager.updateHidStatus("连接成功");
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " HID模式连接成功");
			}
		}

	}

	@Override
	public void onHidDisConnected(BluetoothDevice bluetoothdevice) {
		LogUtil.e("GamesirListener",
				"InputInterceptor-->onHidDisConnected STATE_HID_DISCONNECTED ");
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " HID模式断开连接");
				MyWindowManager.isHIDConnnected = false;
				// The device name is stored even on disconnect, so conn_dev_name holds the last
				// device seen, not only a connected one.
				MyWindowManager.conn_dev_name = bluetoothdevice.getName();
				MyWindowManager.updateHidStatus("连接");
			}
		}
	}

	@Override
	public void onSPPConnected(BluetoothDevice bluetoothdevice) {
		LogUtil.d("GamesirListener",
				"InputInterceptor-->onSPPConnected STATE_SPP_CONNECTED ");
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " SPP模式连接成功");
				MyWindowManager.isSPPConnnected = true;
				// The SPP status label is set to a different text on connect than on disconnect,
				// and onSPPDisConnected switches it back.
				MyWindowManager.conn_dev_name = bluetoothdevice.getName();
				MyWindowManager.updateSppStatus("断开");
			}
		}

	}

	@Override
	public void onSPPDisConnected(BluetoothDevice bluetoothdevice) {
		LogUtil.e("GamesirListener",
				"InputInterceptor-->onSPPDisConnected STATE_SPP_DISCONNECTED ");
		if (!TextUtils.isEmpty(bluetoothdevice.getName())) {
			if (bluetoothdevice.getName().contains(Constants.GAMESIR)) {
				MyWindowManager.updateConnLog(bluetoothdevice.getName()
						+ " SPP模式断开连接");
				MyWindowManager.isSPPConnnected = false;
				MyWindowManager.conn_dev_name = bluetoothdevice.getName();
				MyWindowManager.updateSppStatus("连接");
			}
		}
	}
}
