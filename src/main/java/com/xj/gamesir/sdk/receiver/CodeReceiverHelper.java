package com.xj.gamesir.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.GamesirUnityInput;
import com.xj.gamesir.sdk.bluetooth.Constants;

/**
 * Registered by InputInterceptor for Constants.KEY_CODE_FROM_SERVICE only: passes each pad report
 * that GamesirBTConnector broadcasts on to Unity.
 */
public class CodeReceiverHelper extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GamesirUnityInput.messgae(intent.getIntExtra(Constants.KEY_INDEX, 0),
				intent.getStringExtra(Constants.KEY_CODE));
	}
}
