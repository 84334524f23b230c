package com.xj.gamesir.sdk;

import android.util.SparseIntArray;

public class GamesirIndex {

	public static int mNextId = 1;
	public static SparseIntArray mConnected = new SparseIntArray();

	/**
	 * Indices cycle 1 to 4; SparseIntArray returns 0 for an unknown id, so 0 means no index
	 * assigned yet.
	 */
	public static int getGamapadIndex(int deviceId) {

		int playerIndex = mConnected.get(deviceId);
		if (playerIndex == 0) {
			// An index that a connected pad holds is passed over while one of the four is free.
			do {
				playerIndex = mNextId++;

				// Reset the player Id for a new round
				playerIndex %= 4;
				// For example, mNextId 4 gives 0, which becomes 4, and 5 wraps to 1.
				if ((playerIndex % 4) == 0) {
					playerIndex = 4;
				}
			} while (mConnected.size() < 4 && mConnected.indexOfValue(playerIndex) >= 0);
			mConnected.put(deviceId, playerIndex);
		}

		return playerIndex;
	}
	
	public static int removeGamapadIndex(int deviceId) {

		int playerIndex = mConnected.get(deviceId);
		if (playerIndex > 0) {
			// The freed index goes to the next new pad; the removed index is returned.
			mNextId = playerIndex;
			mConnected.delete(deviceId);
		}

		return playerIndex;
	}
}
