/*
 * Stand-in for the NGDS pad SDK's binder to its device service (the service and the pads are not
 * rebuilt here): one per process; it keeps the listener and its handler and logs vibrations.
 */
package com.ngds.pad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class PadServiceBinder {

    private static PadServiceBinder instance;

    private ControllerListener listener;
    private Handler handler;

    public static synchronized PadServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new PadServiceBinder();
        }
        return instance;
    }

    public void setListener(ControllerListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public void removeListener() {
        listener = null;
        handler = null;
    }

    public void setVibrate(int controllerId, float left, float right) {
        Log.i("PadServiceBinder", "setVibrate " + controllerId + " " + left + " " + right);
    }
}
