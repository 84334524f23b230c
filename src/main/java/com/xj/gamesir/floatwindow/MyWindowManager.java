package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.io.InputStream;

/**
 * Shows and removes the two overlay windows, at most one of each, and keeps the connection state
 * that the big window displays.
 */
public class MyWindowManager {

	public static boolean isHIDConnnected;
	public static boolean isSPPConnnected;
	public static String conn_dev_name;

	private static ImageView smallWindow;
	private static FloatWindowBigView bigWindow;

	/** The small window: the HID icon, which opens the big window when tapped. */
	public static void createSmallWindow(final Context context) {
		if (smallWindow != null)
			return;
		smallWindow = new ImageView(context);
		try {
			InputStream in = context.getAssets().open("gamesir_conn_hid.png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Shown at its pixel size in dp, like the 60 x 40 dp icons of the big window.
			bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
			smallWindow.setImageBitmap(bitmap);
		} catch (Exception e) {
			LogUtil.e("MyWindowManager", e.toString());
		}
		smallWindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeSmallWindow(context);
				createBigWindow(context);
			}
		});
		WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		getWindowManager(context).addView(smallWindow, params);
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void createBigWindow(Context context) {
		if (bigWindow != null)
			return;
		bigWindow = new FloatWindowBigView(context);
		// The size the view set on itself (400 x 150 dp), recorded in viewWidth / viewHeight.
		WindowManager.LayoutParams params = overlayParams(FloatWindowBigView.viewWidth,
				FloatWindowBigView.viewHeight);
		params.gravity = Gravity.CENTER;
		getWindowManager(context).addView(bigWindow, params);
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}

	public static void updateConnLog(String text) {
		setBigWindowText(10003, text);
	}

	public static void updateHidStatus(String text) {
		setBigWindowText(10001, text);
	}

	public static void updateSppStatus(String text) {
		setBigWindowText(10002, text);
	}

	/** Sets a text of the big window while it shows; otherwise does nothing. */
	private static void setBigWindowText(int id, String text) {
		if (bigWindow == null)
			return;
		TextView textView = bigWindow.findViewById(id);
		if (textView != null)
			textView.setText(text);
	}

	private static WindowManager.LayoutParams overlayParams(int width, int height) {
		return new WindowManager.LayoutParams(width, height,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}
}
