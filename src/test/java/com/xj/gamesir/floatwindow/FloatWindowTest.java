/*
 * Walks the Gamesir float window through InputInterceptor and FloatWindowService: the small
 * window, the big window it opens, the close cell, the settings and help cells, and stopping.
 * Robolectric only records service starts and stops, so the test builds the service from the
 * recorded intent and drives startCommand and destroy itself. views() reads the windows from the
 * window manager, leaving out the activity's own.
 */
package com.xj.gamesir.floatwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import com.xj.gamesir.sdk.InputInterceptor;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	Application app = RuntimeEnvironment.getApplication();
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	List<View> views() {
		// Every view added through the window manager except the activity's decor view, which
		// leaves only the float windows.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
				.filter(v -> v != a.getWindow().getDecorView()).collect(Collectors.toList());
	}

	ViewGroup openBig(ServiceController<FloatWindowService> s) {
		// A start shows one view, the small window; a click on it swaps it for the big view, still
		// one view.
		s.startCommand(0, 0);
		assertEquals(1, views().size());
		views().get(0).performClick();
		assertEquals(1, views().size());
		return (FloatWindowBigView) views().get(0);
	}

	/**
	 * The i-th child of the given row of the big view.
	 */
	View cell(ViewGroup big, int row, int i) { return ((ViewGroup) big.getChildAt(row)).getChildAt(i); }

	String started() { return shadowOf(app).getNextStartedActivity().getAction(); }

	// float window: small window, big window, hide, settings, help, and stopFolatWindow
	@Test public void floatWindow() {
		InputInterceptor ii = new InputInterceptor(a);
		ii.startFolatWindow(a);
		ServiceController<FloatWindowService> s = Robolectric.buildService(FloatWindowService.class,
				shadowOf(a).getNextStartedService()).create();
		// Cell 6 of row 0 swaps the big view back for the small window.
		cell(openBig(s), 0, 6).performClick();
		assertEquals(1, views().size());
		assertFalse(views().get(0) instanceof FloatWindowBigView);
		views().get(0).performClick();
		// Cell 0 of row 2 opens Bluetooth settings and removes every float window.
		cell((ViewGroup) views().get(0), 2, 0).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started());
		assertTrue(views().isEmpty());
		// Cell 4 of row 0 opens a VIEW intent and also clears the windows.
		cell(openBig(s), 0, 4).performClick();
		assertEquals(Intent.ACTION_VIEW, started());
		assertTrue(views().isEmpty());
		openBig(s);
		ii.stopFolatWindow(a);
		// stopFolatWindow only asks to stop the service; the destroy below is what removes the
		// windows.
		assertEquals(FloatWindowService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		s.destroy();
		assertTrue(views().isEmpty());
	}
}
