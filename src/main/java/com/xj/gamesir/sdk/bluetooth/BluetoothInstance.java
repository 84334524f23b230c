package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.GamesirUnityInput;

import java.util.HashMap;
import java.util.Set;

/**
 * Process-wide singleton holding the adapter, the MACs of connected devices, the chosen transport
 * and the active SPP connector.
 */
public class BluetoothInstance {

	/**
	 * Singleton instance.
	 */
	private static BluetoothInstance instance;

	/**
	 * The instance of the bluetooth adapter.
	 */
	private static BluetoothAdapter bluetoothAdapter;

	/**
	 * A map of the MAC addresses of all connected devices.
	 */
	private HashMap<String, String> connectedDevices;

	/**
	 * The remembered state of bluetooth before this was started.
	 */
	private boolean bluetoothPreviouslyOn;

	/**
	 * if Conn spp
	 */
	private boolean isConnSPP;

	private BluetoothInstance() {
		connectedDevices = new HashMap<String, String>();
		// doesBluetoothExist fills bluetoothAdapter, which the accessors below depend on; the
		// user's state is recorded before ensureBluetoothIsOn switches it on.
		bluetoothPreviouslyOn = doesBluetoothExist() && bluetoothAdapter.isEnabled();
		ensureBluetoothIsOn();
		isConnSPP = false;

	}

	public boolean isConnSPP() {
		return isConnSPP;
	}

	public void setConnSPP(boolean isConnSPP) {
		this.isConnSPP = isConnSPP;
	}

	/**
	 * Makes sure the remote device and bluetooth have been initialized
	 * correctly.
	 * 
	 * @return true if bluetooth is on when it returns. False if bluetooth is
	 *         off when it returns.
	 */
	private boolean ensureBluetoothIsOn() {
		if (!isOn()) {
			return initBluetooth();
		}
		return true;
	}

	/** @return the singleton instance. */
	public static BluetoothInstance getInstance() {
		// Creation is lazy and unsynchronized, and the first call also tries to enable Bluetooth.
		if (instance == null) {
			instance = new BluetoothInstance();
			return instance;
		}
		return instance;
	}
	
   /**
    * This accessor and the ones below up to getDeviceByMAC dereference the adapter without a null
    * check, so they need Bluetooth hardware.
    */
   public String getDeviceName() {
       return bluetoothAdapter.getName();
   }

	public void setDeviceName(String broadcastName) {
		bluetoothAdapter.setName(broadcastName);
    }

    /** @return the bluetooth's MAC address */
    public String getDeviceAddress() {
        return bluetoothAdapter.getAddress();
    }

	/** @return true if bluetooth is enabled, false if it is not */
	public boolean isOn() {
		// Null-safe, unlike the other adapter accessors.
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	public boolean isDiscovering() {
		return bluetoothAdapter.isDiscovering();
	}

	/** @return true if bluetooth exists, and false if it doesn't */
	public boolean doesBluetoothExist() {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return (bluetoothAdapter != null);
	}

	/** @return a set of all of the bonded devices */
	public Set<BluetoothDevice> getBondedDevices() {
		return bluetoothAdapter.getBondedDevices();
	}

	/**
	 * @param MAC
	 *            device MAC address
	 * @return the BluetoothDevice that matches the MAC address
	 */
	public BluetoothDevice getDeviceByMAC(String MAC) {
		return bluetoothAdapter.getRemoteDevice(MAC);
	}

	/**
	 * Initializes both the remote device and the bluetooth adapter.
	 */
	public boolean initBluetooth() {
		if (!doesBluetoothExist()) {
			return false; // device doesn't support bluetooth
		}
		if (!bluetoothAdapter.isEnabled()) {
			// enable() only requests the switch-on; true means the request was accepted, not that
			// the adapter is already on.
			return bluetoothAdapter.enable();
		}
		return true;
	}

	/**
	 * Connects to the device over SPP. The GamesirBTConnector is in charge of
	 * connecting to the bluetooth device.
	 * 
	 * @param context
	 *            Context
	 * @param foundDevice
	 *            device to connect to
	 */
	public void connectToSpp(Context context, FoundDevice foundDevice) {
			GamesirBTConnector handshake = new GamesirBTConnector(
					foundDevice, Constants.SPP_UUID, context);
			// Stored so forceDiscovery can stop its connection retries.
			getInstance().setBTConnector(handshake); // global connection
														// handshake
			handshake.execute(); // begin the handshake

	}
	
	public void connectToHid(Context context, FoundDevice foundDevice) {
		// A new HidConncetUtil on the application context is built for each call.
		HidConncetUtil handshake = new HidConncetUtil(context.getApplicationContext());
		handshake.connect(foundDevice.getBluetoothDevice());
}
	
	public void connectToSPPFromPairedDevices(Context context)
	{
		// SPP is recorded first, so later bond callbacks in InputInterceptor take the SPP path.
		setConnSPP(true);
		LogUtil.d("GamesirListener", "connectToSPPFromPairedDevices  --- START");
		boolean hastarget = false;
		Set<BluetoothDevice> pairedDevices = getBondedDevices();
		if (pairedDevices.size() > 0) {

			LogUtil.d("GamesirListener", "pairedDevices.size() = "
					+ pairedDevices.size());
			for (BluetoothDevice device : pairedDevices) {
				// Every paired Gamesir not yet in connectedDevices gets its own service start.
				// Discovery runs only when none was started.
				if (device.getName() != null && device.getName().contains(Constants.GAMESIR)) {
					FoundDevice sppdevice = new FoundDevice(
							device.getName(), device);
					if (BluetoothInstance.getInstance().isConnected(
							device.getAddress()) == false) {
						LogUtil.d("GamesirListener",
						"connectToSPPFromPairedDevices-->connectToSPP");
						startServiceConnectToSPP(context, sppdevice);
						hastarget = true;
					} else {
						LogUtil.e("GamesirListener", device.getAddress()
								+ "  has connected");
					}
				}
			}

			if (hastarget == false) {
				forceDiscovery();
			}

		} else {
			LogUtil.d("GamesirListener",
					"pairedDevices.size()< =0----forceDiscovery");
			forceDiscovery();
		}
	}
	
	public void connectToHIDFromPairedDevices(Context context)
	{
		// Unlike the SPP path, every paired Gamesir is connected whatever connectedDevices holds,
		// and discovery is always forced afterwards.
		setConnSPP(false);
		LogUtil.d("GamesirListener", "connectToHIDFromPairedDevices  --- START");
		Set<BluetoothDevice> pairedDevices = getBondedDevices();
		if (pairedDevices.size() > 0) {
			LogUtil.d("GamesirListener", "pairedDevices.size() = "
					+ pairedDevices.size());
			for (BluetoothDevice device : pairedDevices) {
				if (device.getName() != null && device.getName().contains(Constants.GAMESIR)) {
					FoundDevice hidDevice = new FoundDevice(
							device.getName(), device);
						LogUtil.d("GamesirListener",
						"connectToHIDFromPairedDevices-->connectToHID");
						connectToHid(context, hidDevice);
				}
			}
				forceDiscovery();

		} else {
			LogUtil.d("GamesirListener",
					"pairedDevices.size()< =0----forceDiscovery");
			forceDiscovery();
		}
	}
	
	 public void startServiceConnectToSPP(Context context,FoundDevice foundDevide)
	{
		 Intent mintent = new Intent(context, GamesirService.class);
		 // putExtra only accepts Parcelable or Serializable objects, so FoundDevice must be one of
		 // them for this to compile.
		 mintent.putExtra(Constants.SPP_DEVICE, foundDevide);
		 context.startService(mintent);
	}
	 
	 public void disConnectSPP(Context context)
	{
		 LogUtil.d("GamesirListener","disConnectSPP");
		 Intent mintent = new Intent(context, GamesirService.class);
		 // Stopping GamesirService is how SPP is disconnected.
		 context.stopService(mintent);
	}

	/** Define bluetooth discovery states, for return types */
	/**
	 * Return code for a successful bluetooth discovery that's just now
	 * started(physical discovery)
	 */
	public static final int DISCOVERY_STARTED = 2;
	/**
	 * Return code for a successful bluetooth discovery that's restarted: if
	 * BluetoothDiscovery was forced.
	 */
	public static final int DISCOVERY_RESTARTED = 3;
	/**
	 * Return code for an attempt to start another bluetooth discovery if one is
	 * already being conducted
	 */
	public static final int DISCOVERY_ALREADY_ONGOING = 1;
	/** Return code for a null bluetooth adapter */
	public static final int DISCOVERY_ADAPTER_NULL = 0;

	/**
	 * Starts a bluetooth discovery.
	 * 
	 * @param forceRestart
	 *            if true, stops any other discoveries and starts again; if
	 *            false, proceeds only if not already discovering
	 * @return DISCOVERY_STARTED if discovery just started, DISCOVERY_RESTARTED
	 *         if forceRestart was true and it stopped and then started again,
	 *         DISCOVERY_ALREADY_ONGOING if you tried to start another discovery
	 *         while one was currently going on, and DISCOVERY_ADAPTER_NULL if
	 *         there is no bluetooth adapter.
	 */
	private int startDiscovery(boolean forceRestart) {
		// For example, an idle adapter returns 2, and forcing while discovering cancels, restarts
		// and returns 3. The adapter's own startDiscovery result is not checked.
		int returnValue;
		if (bluetoothAdapter == null) {
			return DISCOVERY_ADAPTER_NULL;
		} else if (bluetoothAdapter.isDiscovering()) {
			if (forceRestart) {
				bluetoothAdapter.cancelDiscovery();
				returnValue = DISCOVERY_RESTARTED;
			} else {
				return DISCOVERY_ALREADY_ONGOING;
			}
		} else {
			returnValue = DISCOVERY_STARTED;
		}
		bluetoothAdapter.startDiscovery();
		return returnValue;
	}

	/**
	 * Starts a discovery. If it's already discovering, returns
	 * DISCOVERY_ALREADY_ONGOING. If it's not, it will start one.
	 * 
	 * @return return code, either 0 for failure, 1 for already Discovering, or
	 *         2 for started discovery
	 */
	public int startDiscovery() {
		return startDiscovery(false);
	}

	/**
	 * Stops a bluetooth discovery.
	 * 
	 * @return true if it stopped it, false if it didn't.
	 */
	public boolean stopDiscovery() {
		// Fills the adapter field first if it is still null.
		doesBluetoothExist();
		return bluetoothAdapter.cancelDiscovery();
	}

	/**
	 * Starts a discovery, stopping any previous discovery ongoing if necessary.
	 * 
	 * @return the discovery return code
	 */
	public int forceDiscovery() {
		// Retries on the SPP connector are stopped before discovery restarts.
		if (getBTConnector() != null)
			getBTConnector().stopRetryConnect();
		return startDiscovery(true);
	}

	/**
	 * Turns off bluetooth.
	 * 
	 * @param gracefully
	 *            if true and bluetooth was on before but is now off, it is
	 *            turned back on instead.
	 * @return the result of disabling bluetooth, true if there is no adapter,
	 *         false if it was turned back on
	 */
	private boolean turnOffBluetooth(boolean gracefully) {
		// In graceful mode, Bluetooth that was on before but is now off is re-enabled and false is
		// returned. Otherwise discovery is cancelled and the adapter disabled.
		if (bluetoothAdapter == null)
			return true;
		else if (gracefully) {
			if (bluetoothPreviouslyOn && !bluetoothAdapter.isEnabled()) {
				// it was on before, turn it back on
				bluetoothAdapter.enable();
				return false;
			}
		} else {
			if (bluetoothAdapter.isDiscovering())
				bluetoothAdapter.cancelDiscovery();
		}
		return bluetoothAdapter.disable();
	}

	/**
	 * Turns off bluetooth.
	 * 
	 * @return true if bluetooth shut off correctly, and false if there was an
	 *         error.
	 */
	public boolean turnOffBluetooth() {
		return turnOffBluetooth(false);
	}

	/**
	 * Turns off bluetooth gracefully.
	 * 
	 * @return true if bluetooth shut off, false if unsuccessful or it was
	 *         turned back on.
	 */
	public boolean turnOffBluetoothGracefully() {
		return turnOffBluetooth(true);
	}
	

	/**
	 * All found device
	 */
	private FoundDevice foundDevice;

	public FoundDevice getFoundDevice() {
		return foundDevice;
	}

	/**
	 * Set all found foundDevice
	 * 
	 */
	public void setFoundDevice(FoundDevice foundDevice) {
		this.foundDevice = foundDevice;
	}

	// ////////////////////
	// / CONNECTED DEVICES
	// ////////////////////
	/**
	 * Puts a device into the connectedDevices hashmap.
	 * 
	 * @param macAddress
	 */
	public void putDeviceToConnectedDevice(String macAddress) {
		LogUtil.d("GamesirListener",
				"putDeviceToConnectedDevice  mac = "+macAddress);
		// Only the key's presence matters; "1" is a marker, and putting a MAC that is already
		// stored does nothing.
		if (connectedDevices.get(macAddress) == null) {
			connectedDevices.put(macAddress, "1");
			LogUtil.d("GamesirListener",
			"putDeviceToConnectedDevice put ok");
		}
	}

	/**
	 * Removes a device from the connectedDevices hashmap
	 * 
	 * @param macAddress
	 */
	public void removeDeviceFromConnectedDevice(String macAddress,int hashcode) {
	
		LogUtil.d("GamesirListener",
				"removeDeviceFromConnectedDevice  mac = "+macAddress);
		// A reset message of 24 zero values, sent for this gamepad before its index is released.
		String keyCode = "0,0,0,0,0,0,0,0,0,0,"
				+ "0,0,0,0,0,0,0,0,0,0,"
				+ "0,0,0,0,";//reset
		// getGamapadIndex assigns an index if hashcode has none, so the reset must come before
		// removeGamapadIndex frees it.
		GamesirUnityInput.messgae(GamesirIndex.getGamapadIndex(hashcode),keyCode);
		if (connectedDevices.get(macAddress) != null) {
			LogUtil.d("GamesirListener",
					"putDeviceToConnectedDevice remove ok");
			connectedDevices.remove(macAddress);
		}
		GamesirIndex.removeGamapadIndex(hashcode);
	}

	/**
	 * @param macAddress
	 *            device MAC address
	 * @return true if connect correctly, else false
	 */
	public boolean isConnected(String macAddress) {
		return (connectedDevices.get(macAddress) != null);
	}

	// ////////////////////
	// / Bluetooth Connector
	// ////////////////////
	/**
	 * Holds the connector that connects to the server that is running on the
	 * other end.
	 */
	private GamesirBTConnector connector;

	/**
	 * @param connector
	 *            set Connector
	 */
	public void setBTConnector(GamesirBTConnector connector) {
		this.connector = connector;
	}

	/**
	 * @return the bluetooth connector.
	 */
	public GamesirBTConnector getBTConnector() {
		return connector;
	}

}
