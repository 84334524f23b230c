/*
 * Tests InputInterceptor's Bluetooth handling for Gamesir pads: broadcasts about found and
 * connected devices, the HID and SPP cells of the big float window, and pad reports sent on to
 * Unity. setUp resets the static BluetoothInstance fields, the connection flags and GamesirIndex,
 * so tests do not see each other's state. It puts a proxy in as the HID host profile that records
 * connected devices in hid, then starts the interceptor and opens the big window whose texts the
 * tests read. The SPP path runs on another thread, so waitFor polls while running the main looper.
 */
package com.xj.gamesir.sdk;

import static android.bluetooth.BluetoothDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.xj.gamesir.floatwindow.MyWindowManager;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamesirService;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class InputInterceptorTest {
	/**
	 * Declares connect so the proxy built from it can answer that call.
	 */
	public interface Hid extends BluetoothProfile { boolean connect(BluetoothDevice d); }
	/**
	 * Each device handed to connect on the HID profile, in order.
	 */
	List<Object> hid = new ArrayList<>();
	Activity a;
	BluetoothAdapter ad;
	InputInterceptor ii;

	@Before public void setUp() throws Exception {
		// Sets both static fields to null, so the next use builds a new instance on this test's
		// adapter.
		for (String f : new String[] {"instance", "bluetoothAdapter"}) {
			Field x = BluetoothInstance.class.getDeclaredField(f);
			x.setAccessible(true);
			x.set(null, null);
		}
		MyWindowManager.isHIDConnnected = MyWindowManager.isSPPConnnected = false;
		GamesirIndex.mConnected.clear();
		GamesirIndex.mNextId = 1;
		a = Robolectric.buildActivity(Activity.class).setup().get();
		ad = BluetoothAdapter.getDefaultAdapter();
		// The handler answers connect by recording the device and returning true, from List.add;
		// every other call gets an empty list.
		shadowOf(ad).setProfileProxy(BluetoothProfile.HID_HOST, (BluetoothProfile) Proxy.newProxyInstance(
				Hid.class.getClassLoader(), new Class<?>[] {Hid.class}, (p, m, x) ->
				m.getName().equals("connect") ? hid.add(x[0]) : new ArrayList<BluetoothDevice>()));
		ii = new InputInterceptor(a);
		ii.onStart();
		// Opens the big window so the texts with ids 10001 to 10003 and the cells exist.
		MyWindowManager.createBigWindow(a);
	}

	@After public void tearDown() {
		// Tears down in reverse: interceptor first, then the window.
		ii.OnDestory();
		MyWindowManager.removeBigWindow(a);
	}

	BluetoothDevice dev(String mac, String name, int bond) {
		BluetoothDevice d = ad.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(bond);
		// Makes createBond succeed, so a device being paired moves to bonded.
		shadowOf(d).setCreatedBond(true);
		return d;
	}

	void send(String action, BluetoothDevice d) {
		a.sendBroadcast(new Intent(action).putExtra(EXTRA_DEVICE, d));
		// Idling delivers the broadcast before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ViewGroup big() {
		List<android.view.View> v = ((ShadowWindowManagerImpl) Shadow.extract(
				a.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The last view added is the topmost window, the big window.
		return (ViewGroup) v.get(v.size() - 1);
	}

	String text(int id) { return ((TextView) big().findViewById(id)).getText().toString(); }

	/**
	 * Cell index within the first row of the big window.
	 */
	void click(int cell) { ((ViewGroup) big().getChildAt(0)).getChildAt(cell).performClick(); }

	void waitFor(BooleanSupplier c) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s, running the main looper each round so work posted
		// from other threads lands.
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	boolean unity(String msg) {
		// True only when Unity got this exact OnGamesirKey message.
		return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("GamesirInput OnGamesirKey " + msg));
	}

	// Bluetooth events: found devices are connected or paired, ACL changes update flags and texts, no name is ignored
	@Test public void bluetoothEvents() {
		// d is bonded, u is not bonded, n has no name.
		BluetoothDevice d = dev("00:11:22:33:44:01", "Gamesir-X", BOND_BONDED),
				u = dev("00:11:22:33:44:02", "Gamesir-X", BOND_NONE), n = dev("00:11:22:33:44:03", null, BOND_NONE);
		send(ACTION_FOUND, d);
		send(ACTION_FOUND, u);
		send(ACTION_FOUND, n);
		// Only the bonded d is connected on HID; u is paired instead, and the nameless n is left
		// alone.
		assertEquals(List.of(d), hid);
		assertEquals(BOND_BONDED, u.getBondState());
		assertEquals(BOND_NONE, n.getBondState());
		send(ACTION_ACL_CONNECTED, d);
		assertTrue(MyWindowManager.isHIDConnnected);
		assertEquals("连接成功", text(10001));
		assertEquals("Gamesir-X HID模式连接成功", text(10003));
		// Connect and disconnect events for the nameless device leave the HID flag as it was.
		send(ACTION_ACL_CONNECTED, n);
		send(ACTION_ACL_DISCONNECTED, n);
		assertTrue(MyWindowManager.isHIDConnnected);
		send(ACTION_ACL_DISCONNECTED, d);
		assertFalse(MyWindowManager.isHIDConnnected);
		assertEquals("连接", text(10001));
		assertEquals("Gamesir-X HID模式断开连接", text(10003));
	}

	// HID: the HID cell connects the paired Gamesir on the HID host profile and starts discovery
	@Test public void hidCell() {
		BluetoothDevice d = dev("00:11:22:33:44:01", "Gamesir-X", BOND_BONDED);
		// Of the two bonded devices, only the one named Gamesir-X is connected.
		shadowOf(ad).setBondedDevices(Set.of(d, dev("00:11:22:33:44:02", "Other", BOND_BONDED)));
		click(0);
		assertEquals(List.of(d), hid);
		assertTrue(ad.isDiscovering());
	}

	// SPP: the SPP cell connects through GamesirService, pad reports and the reset reach Unity with the index
	@Test public void sppCell() throws Exception {
		BluetoothDevice d = dev("00:11:22:33:44:01", "Gamesir-X", BOND_BONDED);
		shadowOf(ad).setBondedDevices(Set.of(d));
		// Cell 2 asks for GamesirService; the test then builds it from the recorded start and
		// sends the start itself.
		click(2);
		ServiceController<GamesirService> s = Robolectric.buildService(GamesirService.class,
				shadowOf(a).getNextStartedService()).create().startCommand(0, 0);
		waitFor(() -> MyWindowManager.isSPPConnnected);
		assertEquals("断开", text(10002));
		// The test expects this socket to share its input stream with the one the service opened,
		// so bytes written to the feeder reach the service.
		BluetoothSocket so = d.createRfcommSocketToServiceRecord(UUID.randomUUID());
		OutputStream pad = shadowOf(so).getInputStreamFeeder();
		pad.write(new byte[] {1, (byte) 255, 3});
		pad.flush();
		// Unity gets the pad index 1, then each byte as an unsigned number followed by a comma, so
		// (byte) 255 shows as 255.
		waitFor(() -> unity("1|1,255,3,"));
		// Clicking the SPP cell again stops the service.
		click(2);
		assertEquals(GamesirService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		s.destroy();
		assertFalse(so.isConnected());
		pad.close();
		// Closing the feeder ends the stream being read, and the SPP flag drops.
		waitFor(() -> !MyWindowManager.isSPPConnnected);
		// On disconnect Unity gets a reset: index 1, then 24 zeros, each followed by a comma.
		assertTrue(unity("1|" + "0,".repeat(24)));
		assertEquals("连接", text(10002));
	}
}
