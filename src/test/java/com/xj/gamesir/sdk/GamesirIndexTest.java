package com.xj.gamesir.sdk;

import static com.xj.gamesir.sdk.GamesirIndex.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesirIndexTest {
	// player index: one index per device, 1 to 4, then wraps; removal frees the index
	@Test public void indexPerDevice() {
		mConnected.clear();
		mNextId = 1;
		for (int i = 1; i <= 4; i++)
			assertEquals(i, getGamapadIndex(100 + i));
		assertEquals(2, getGamapadIndex(102));
		assertEquals(1, getGamapadIndex(105));
		removeGamapadIndex(105);
		assertEquals(0, mConnected.get(105));
		assertEquals(1, getGamapadIndex(106));
		// three pads, the first removed: its index comes back, and new pads take no index that a
		// connected pad holds
		mConnected.clear();
		mNextId = 1;
		for (int i = 1; i <= 3; i++)
			getGamapadIndex(200 + i);
		assertEquals(1, removeGamapadIndex(201));
		assertEquals(1, getGamapadIndex(204));
		assertEquals(4, getGamapadIndex(205));
	}
}
