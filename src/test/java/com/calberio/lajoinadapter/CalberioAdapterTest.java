/*
 * Robolectric tests of how UnityMainActivity reacts to the com.ssjjsy.channelId meta-data. launch
 * writes that value into the package's meta-data and builds the activity. next pops the class name
 * of the next started or stopped service intent, or null when none is queued. The tests check
 * which channel starts and stops CalberioAdapterService, that its binder reaches
 * CalberioAdapter.connection, and which channels switch Bluetooth on.
 */
package com.calberio.lajoinadapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.os.*;
import com.cytator.union.UnityMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CalberioAdapterTest {
	Application app = RuntimeEnvironment.getApplication();

	ActivityController<UnityMainActivity> launch(String ch) {
		Bundle b = new Bundle();
		b.putString("com.ssjjsy.channelId", ch);
		// This is set before setup runs onCreate, so the activity being built sees this channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = b;
		return Robolectric.buildActivity(UnityMainActivity.class).setup();
	}

	String next(boolean stopped) {
		Intent i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	// channel_6026: launch starts the service, destroy stops it, the connection is reached; other channels start nothing
	@Test
	public void channel6026RunsService() {
		String svc = CalberioAdapterService.class.getName();
		ActivityController<UnityMainActivity> a = launch("channel_6026");
		assertEquals(svc, next(false));
		a.destroy();
		assertEquals(svc, next(true));
		// A second channel launched and destroyed must queue neither a start nor a stop, so both
		// queues are empty afterwards.
		launch("channel_5960").destroy();
		assertNull(next(false));
		assertNull(next(true));
		// the channel does not wait for the SDK's init success: with no success the service still starts
		System.setProperty("fnsdk.off", "init");
		try {
			launch("channel_6026");
			assertEquals(svc, next(false));
		} finally {
			// Cleared in finally so the property cannot carry over into later tests in the same
			// JVM.
			System.clearProperty("fnsdk.off");
		}
		ComponentName cn = new ComponentName(app, CalberioAdapterService.class);
		IBinder b = Robolectric.buildService(CalberioAdapterService.class).create().get().onBind(null);
		assertNotNull(b);
		// Tells the shadow application which binder to hand to connections bound to this
		// component.
		shadowOf(app).setComponentNameAndServiceForBindService(cn, b);
		assertTrue(app.bindService(new Intent().setComponent(cn), CalberioAdapter.connection, Context.BIND_AUTO_CREATE));
		// onServiceConnected is delivered through the main looper, so it is idled before the log
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("CalberioAdapter").stream().anyMatch(l -> l.msg.equals("Activity ->Connected the Service")));
	}

	// channel_5960 / 4696 / 6100: launch switches an off Bluetooth adapter on
	@Test
	public void bluetoothChannelsEnableAdapter() {
		for (String ch : new String[] {"channel_5960", "channel_4696", "channel_6100"}) {
			BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
			// State and enabled flag are reset in each round, so each channel has to switch the
			// adapter on by itself.
			shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
			shadowOf(bt).setEnabled(false);
			launch(ch);
			assertTrue(ch, bt.isEnabled());
		}
	}
}
