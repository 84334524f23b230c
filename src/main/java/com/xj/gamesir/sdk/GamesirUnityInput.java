package com.xj.gamesir.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * The way into the game: Unity's GameObject "GamesirInput" gets OnGamesirKey with "index|keyCode",
 * e.g. "1|0,255,3,".
 */
public class GamesirUnityInput {

	public static void messgae(int index, String keyCode) {
		UnityPlayer.UnitySendMessage("GamesirInput", "OnGamesirKey", index + "|" + keyCode);
	}
}
