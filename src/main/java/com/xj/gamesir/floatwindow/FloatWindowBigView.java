/*
 * Builds, entirely in code, an expanded floating panel for choosing how to connect a game
 * controller over Bluetooth. The panel has a row of four clickable cells (HID connect, SPP
 * connect, help, hide) with thin dividers between them, then a horizontal rule, then a status
 * strip holding a status text and a small button that opens system Bluetooth settings. The cell
 * icons are decoded from five asset images that are opened at the start of the constructor and
 * closed at its end, after the build, even if the build threw. Connection state is kept in static
 * fields of MyWindowManager. updateConnInfo reads those fields to set the cell labels and the
 * status line, and the HidConncetUtil callback can set them and refresh the labels. Taps are
 * passed to BluetoothInstance, or they close this panel through MyWindowManager and then open
 * settings, a help page or the small window.
 */
package com.xj.gamesir.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class FloatWindowBigView extends LinearLayout {


	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;
	
	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;
	
	
	
	/**
	 * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
	 * cast, so positive results round to the nearest pixel; e.g. 1 dp at density 2.75 gives 3.25,
	 * which becomes 3 rather than 2.
	 */
	public int dip2px(Context context, float dpValue) {  
	final float scale = context.getResources().getDisplayMetrics().density;  
	return (int) (dpValue * scale + 0.5f);  
	}  
	
	/**
	 * Taken from the constructing context and used only in the constructor to open the icon
	 * images.
	 */
	private AssetManager assetManager;
	
	/**
	 * 构造方法，加载布局
	 * @param context
	 */
	public FloatWindowBigView(final Context context) {
		super(context);
		assetManager  =context.getAssets();
		
		setOrientation(LinearLayout.VERTICAL);
		
		// The whole panel is a fixed 400 by 150 dp; the top row is given 100 dp and the status
		// strip 50 dp of that height.
		LinearLayout.LayoutParams wraParams = new LinearLayout.LayoutParams(dip2px(context,400),dip2px(context,150));
		
		// Declared outside the try so the close blocks after the catch can reach them; a stream
		// whose open was never reached stays null.
		InputStream inputStreamhid = null,inputStreamspp = null,inputStreamhelp = null,inputStreamhide = null,inputStreamopenblue = null;
		
		try {
			
			// If any open fails, the exception jumps to the catch and skips the rest of the build,
			// including the layout params and every child view.
			inputStreamhid = assetManager.open("gamesir_conn_hid.png");
			inputStreamspp = assetManager.open("gamesir_conn_spp.png");
			inputStreamhelp = assetManager.open("gamesir_conn_help.png");
			inputStreamhide = assetManager.open("gamesir_conn_hide.png");
			inputStreamopenblue = assetManager.open("gamesir_bluetoothsetting.png");
			
			
			setLayoutParams(wraParams);
		
		
			GradientDrawable wrapDrawable = new GradientDrawable();
			wrapDrawable.setShape(GradientDrawable.RECTANGLE);
			// ARGB hex; the alpha byte C0 is 192 of 255, about 75 % opaque. The divider colour
			// below has alpha 0x38, about 22 %.
			wrapDrawable.setColor(Color.parseColor("#C0211b1a"));
			// The radius is in raw pixels, not dp; the inner cells use the same 20 so their
			// rounded corners line up with this outline.
			wrapDrawable.setCornerRadius(20);
			
			wrapDrawable.setStroke(dip2px(context,1), Color.parseColor("#FFEBEBEB"));
		
			setBackground(wrapDrawable);
			
			
			//布局===========
			LinearLayout topLayout = new LinearLayout(context);	
			
			// The top row is 100 dp high and centres four equal cells horizontally.
			LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context,100));
			
			topLayout.setOrientation(LinearLayout.HORIZONTAL);
			topLayout.setGravity(Gravity.CENTER);
			
			
			//左
				GradientDrawable leftDrawable  = new GradientDrawable();
				leftDrawable.setShape(GradientDrawable.RECTANGLE);
				// The radii go as x,y pairs for top-left, top-right, bottom-right, bottom-left, so
				// only the top-left corner is rounded, matching the outer radius of 20. The right
				// cell below rounds only the top-right.
				leftDrawable.setCornerRadii(new float[] {20, 20, 0, 0,0, 0, 0, 0});
				leftDrawable.setColor(Color.parseColor("#FFFD8900"));
			
				//中
				GradientDrawable centerDrawable = new GradientDrawable();
				centerDrawable.setShape(GradientDrawable.RECTANGLE);
				centerDrawable.setColor(Color.parseColor("#FFFD8900"));
				
				//右
				GradientDrawable rightDrawable  = new GradientDrawable();
				rightDrawable.setShape(GradientDrawable.RECTANGLE);
				rightDrawable.setCornerRadii(new float[] {0, 0, 20, 20,0, 0, 0, 0});
				rightDrawable.setColor(Color.parseColor("#FFFD8900"));
				

				// Each selector maps only the pressed, focused and selected states to an orange
				// fill and has no catch-all state, so a cell in none of these states draws no fill
				// and the panel's dark background shows through.
				StateListDrawable layout_selector1 = new StateListDrawable();  
				layout_selector1.addState(View.PRESSED_STATE_SET, leftDrawable);  
				layout_selector1.addState(View.FOCUSED_STATE_SET, leftDrawable);  
				layout_selector1.addState(View.SELECTED_STATE_SET, leftDrawable);  
				
				StateListDrawable layout_selector2 = new StateListDrawable();  
				layout_selector2.addState(View.PRESSED_STATE_SET, centerDrawable);  
				layout_selector2.addState(View.FOCUSED_STATE_SET, centerDrawable);  
				layout_selector2.addState(View.SELECTED_STATE_SET, centerDrawable);  
				
				// The help cell reuses the centre drawable, so both middle cells highlight with
				// square corners; only the outermost cells round their outer top corner.
				StateListDrawable layout_selector3 = new StateListDrawable();  
				layout_selector3.addState(View.PRESSED_STATE_SET, centerDrawable);  
				layout_selector3.addState(View.FOCUSED_STATE_SET, centerDrawable);  
				layout_selector3.addState(View.SELECTED_STATE_SET, centerDrawable);  
				
				
				StateListDrawable layout_selector4= new StateListDrawable();  
				layout_selector4.addState(View.PRESSED_STATE_SET, rightDrawable);  
				layout_selector4.addState(View.FOCUSED_STATE_SET, rightDrawable);  
				layout_selector4.addState(View.SELECTED_STATE_SET, rightDrawable);  
				

				//ConnHID模块  ==========
				LinearLayout connhidLayout = new LinearLayout(context);	
				// A width of 0 with weight 1 makes the four cells share equally whatever row width
				// the three 1 dp dividers leave.
				LinearLayout.LayoutParams connhidLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				connhidLayoutParams.weight = 1;
				
				connhidLayout.setGravity(Gravity.CENTER);
				connhidLayout.setClickable(true);
				connhidLayout.setOrientation(LinearLayout.VERTICAL);
				
				connhidLayout.setBackground(layout_selector1);
				
				TextView connhid_text = new TextView(context);
				LinearLayout.LayoutParams connhid_textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				connhid_text.setTextColor(Color.WHITE);
				// Fixed ids are set only on the two connect labels and the status text; this class
				// reaches those views through the direct references it passes to updateConnInfo.
				connhid_text.setId(10001);
				connhid_text.setText("连接");
				connhid_text.setGravity(Gravity.CENTER);
				
				ImageView connhid_img = new ImageView(context);
				
				
				
				LinearLayout.LayoutParams connhid_imgParams = new LinearLayout.LayoutParams(dip2px(context,60), dip2px(context,40));
			
				// The icon is set as a background rather than an image, so it stretches to fill
				// the 60 by 40 dp box.
				connhid_img.setBackground(inputStream2Drawable(inputStreamhid));

				
				connhidLayout.addView(connhid_img,connhid_imgParams);
	
				connhidLayout.addView(connhid_text,connhid_textParams);
				
				
				
				
				//ConnSpp模块  ==========
				LinearLayout connsppLayout = new LinearLayout(context);	
				LinearLayout.LayoutParams connsppLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				connsppLayoutParams.weight = 1;
				
				connsppLayout.setGravity(Gravity.CENTER);
				connsppLayout.setClickable(true);
				connsppLayout.setOrientation(LinearLayout.VERTICAL);
			
				
				connsppLayout.setBackground(layout_selector2);
				
				
				TextView connspp_text = new TextView(context);
				LinearLayout.LayoutParams connspp_textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				connspp_text.setTextColor(Color.WHITE);
				connspp_text.setId(10002);
				connspp_text.setText("连接");
				connspp_text.setGravity(Gravity.CENTER);
				ImageView connspp_img = new ImageView(context);
				LinearLayout.LayoutParams connspp_imgParams = new LinearLayout.LayoutParams(dip2px(context,60), dip2px(context,40));
				connspp_img.setBackground(inputStream2Drawable(inputStreamspp));
				connsppLayout.addView(connspp_img,connspp_imgParams);
				connsppLayout.addView(connspp_text,connspp_textParams);
				
				//help模块  ==========
				LinearLayout connhelpLayout = new LinearLayout(context);	
				LinearLayout.LayoutParams connhelpLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				connhelpLayoutParams.weight = 1;
				
				connhelpLayout.setGravity(Gravity.CENTER);
				connhelpLayout.setClickable(true);
				connhelpLayout.setOrientation(LinearLayout.VERTICAL);
				
				connhelpLayout.setBackground(layout_selector3);

				
				TextView connhelp_text = new TextView(context);
					
				LinearLayout.LayoutParams connhelp_textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				connhelp_text.setTextColor(Color.WHITE);
				connhelp_text.setText("帮助");
				connhelp_text.setGravity(Gravity.CENTER);
				
				ImageView connhelp_img = new ImageView(context);
				
				LinearLayout.LayoutParams connhelp_imgParams = new LinearLayout.LayoutParams(dip2px(context,60), dip2px(context,40));
			
				connhelp_img.setBackground(inputStream2Drawable(inputStreamhelp));

				
				connhelpLayout.addView(connhelp_img,connhelp_imgParams);
				connhelpLayout.addView(connhelp_text,connhelp_textParams);
				

				//隐藏模块  ==========
				LinearLayout connhideLayout = new LinearLayout(context);	
				LinearLayout.LayoutParams connhideLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				connhideLayoutParams.weight = 1;
				
				connhideLayout.setGravity(Gravity.CENTER);
				connhideLayout.setClickable(true);
				connhideLayout.setOrientation(LinearLayout.VERTICAL);

				connhideLayout.setBackground(layout_selector4);
				
				TextView connhide_text = new TextView(context);
				LinearLayout.LayoutParams connhide_textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				connhide_text.setTextColor(Color.WHITE);
				connhide_text.setText("隐藏");
				connhide_text.setGravity(Gravity.CENTER);
				
				ImageView connhide_img = new ImageView(context);
				LinearLayout.LayoutParams connhide_imgParams = new LinearLayout.LayoutParams(dip2px(context,60), dip2px(context,40));
			
				connhide_img.setBackground(inputStream2Drawable(inputStreamhide));

				
				connhideLayout.addView(connhide_img,connhide_imgParams);
				connhideLayout.addView(connhide_text,connhide_textParams);
				
				
				//状态布局
				RelativeLayout relativeLayout = new RelativeLayout(context);
				
				LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context,50));
				
				ImageButton open_sys_bluetooth = new ImageButton(context);
				
				// A 16 dp button pinned to the right edge, centred vertically and inset 10 dp.
				RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(dip2px(context,16), dip2px(context,16));
				
				btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				btnLayoutParams.rightMargin = dip2px(context,10);
				
				open_sys_bluetooth.setBackground(inputStream2Drawable(inputStreamopenblue));
				
				open_sys_bluetooth.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Removes this panel first and then starts system Bluetooth settings;
						// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
						MyWindowManager.removeBigWindow(context);

						Intent intent = new Intent(
								Settings.ACTION_BLUETOOTH_SETTINGS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				relativeLayout.addView(open_sys_bluetooth,btnLayoutParams);
				
				TextView conn_log = new TextView(context);
				conn_log.setId(10003);
				//连接状态文本，默认无连接
				conn_log.setText("请在上方选择手柄连接模式");
				conn_log.setTextColor(Color.WHITE);
				conn_log.setGravity(android.view.Gravity.CENTER);
				
				RelativeLayout.LayoutParams conn_logLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
				conn_logLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				relativeLayout.addView(conn_log,conn_logLayoutParams);
				
				
				//分割线
				View spitView1 = new View(context);
				
				// One params object is shared by the three vertical dividers, each 1 dp wide and
				// the full row height.
				LinearLayout.LayoutParams spitViewParams = new LinearLayout.LayoutParams(dip2px(context,1) , LayoutParams.MATCH_PARENT);
				
				spitView1.setBackgroundColor(Color.parseColor("#38D9DED9"));
				spitView1.setLayoutParams(spitViewParams);
				
				View spitView2 = new View(context);
				spitView2.setBackgroundColor(Color.parseColor("#38D9DED9"));
				spitView2.setLayoutParams(spitViewParams);
				
				
				View spitView3 = new View(context);
				spitView3.setBackgroundColor(Color.parseColor("#38D9DED9"));
				spitView3.setLayoutParams(spitViewParams);

				
				View spitView4 = new View(context);
				// A full-width 1 dp rule that separates the row from the status strip.
				LinearLayout.LayoutParams spitViewParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context,1) );
				
				spitView4.setBackgroundColor(Color.parseColor("#38D9DED9"));
				spitView4.setLayoutParams(spitViewParams2);
				
				
				topLayout.addView(connhidLayout,connhidLayoutParams);
				
				// Added without params, so the divider uses the params set on it above.
				topLayout.addView(spitView1);
				
				topLayout.addView(connsppLayout,connsppLayoutParams);
				
				topLayout.addView(spitView2);
				
				topLayout.addView(connhelpLayout,connhelpLayoutParams);
				
				topLayout.addView(spitView3);
				
				topLayout.addView(connhideLayout,connhideLayoutParams);
				
				//把布局添加到悬浮窗口
				
				this.addView(topLayout, topLayoutParams);
				// The children stack vertically in this order: cell row, rule, status strip.
				this.addView(spitView4);
				this.addView(relativeLayout,relativeLayoutParams);

				//按钮事件
				connhidLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When Bluetooth is off, the tap only calls initBluetooth and makes no
						// connection attempt; a later tap is needed to connect.
						if (BluetoothInstance.getInstance().isOn()) {
							// 直接连接到游戏手柄
							BluetoothInstance.getInstance()
									.connectToHIDFromPairedDevices(context);
						} else {
							// 启动蓝牙
							BluetoothInstance.getInstance().initBluetooth();
						}
					
					}
				});
				
				connsppLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 检测蓝牙是否打开
						if (BluetoothInstance.getInstance().isOn()) {
							// Toggles on the shared SPP flag, so the action matches the label set
							// by updateConnInfo: "断开" disconnects and "连接" connects.
							if (MyWindowManager.isSPPConnnected) {
								BluetoothInstance.getInstance().disConnectSPP(
										context);
							} else {
								BluetoothInstance.getInstance()
										.connectToSPPFromPairedDevices(context);
							}

						} else {
							// 启动蓝牙
							BluetoothInstance.getInstance().initBluetooth();
						}
					

					}

				});
				
				connhelpLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// 隐藏悬浮窗
						MyWindowManager.removeBigWindow(context);
						try {
							// Any failure to open the page, such as no app handling the view
							// intent, is caught and printed; the panel has already been removed by
							// then.
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://www.gamepad-vendor.example/help/sdk/"));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
				// Swaps the expanded panel for the small one, removing first and then creating.
				connhideLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 隐藏大的悬浮窗
						MyWindowManager.removeBigWindow(context);
						// 显示小悬浮窗
						MyWindowManager.createSmallWindow(context);
					}
				});
				
				
				// Asks for the HID devices that are currently connected; each matching device in
				// the callback sets the shared flags and refreshes the labels, on top of the
				// direct refresh at the end of the build.
				HidConncetUtil hidConncetUtil = new HidConncetUtil(
						context.getApplicationContext());
				hidConncetUtil
						.getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {

							@Override
							public void getSuccess(
									ArrayList<BluetoothDevice> connectedDevciesList) {

								for (BluetoothDevice bluetoothDevice : connectedDevciesList) {
									
									// Matches only names that contain "Gamesir", case-sensitively,
									// and skips empty or null names. Each match overwrites
									// conn_dev_name, so with two matching devices the second name
									// is the one shown.
									if (!TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().contains("Gamesir")) {
										
										MyWindowManager.isHIDConnnected = true;
										MyWindowManager.conn_dev_name = bluetoothDevice.getName();
										updateConnInfo(conn_log, connhid_text, connspp_text);
									}
								}
							}

						});
				
				
				//设置连接信息
				updateConnInfo(conn_log, connhid_text, connspp_text);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error", e.toString());
				}
		
		// Records the panel's pixel size in the static fields, e.g. 400 by 150 dp at density 2
		// gives 800 by 300. Every instance shares these fields, so the latest panel built
		// overwrites them.
		viewWidth = getLayoutParams().width;
		viewHeight = getLayoutParams().height;
		
		// Each stream is closed in its own try, so a close that throws, including on a stream left
		// null by a failed open, does not stop the others from closing.
		try {
			inputStreamhid.close();
		} catch (Exception e2) {
		}
		try {
			inputStreamspp.close();
		} catch (Exception e2) {
		}
		try {
			inputStreamhelp.close();
		} catch (Exception e2) {
		}
		try {
			inputStreamhide.close();
		} catch (Exception e2) {
		}
		try {
			inputStreamopenblue.close();
		} catch (Exception e2) {
		}
	}
	
	/**
	 * InputStream转为Drawable
	 * @param is InputStream
	 * @return Drawable
	 */
	public Drawable inputStream2Drawable(InputStream is){
	    // Decodes the stream and wraps the result; BitmapFactory returns null when the data can't
	    // be decoded, and the drawable then has no image.
	    Bitmap bitmap = InputStream2Bitmap(is);
	    return bitmap2Drawable(bitmap);
	}
	
	/**
	 * Bitmap转为Drawable
	 * @param bitmap Bitmap
	 * @return Drawable
	 */
	public Drawable bitmap2Drawable(Bitmap bitmap) {
	    return new BitmapDrawable(bitmap);
	}
	
	/**
	 * InputStream转Bitmap
	 */
	public Bitmap InputStream2Bitmap(InputStream is) {
	    // Reads from the stream's current position; the constructor uses each asset stream exactly
	    // once.
	    return BitmapFactory.decodeStream(is);
	}
	
	/**
	 * 根据连接状态更新文本信息
	 * @param connlog  状态信息文本显示控件
	 */
	private void updateConnInfo(TextView connlog,TextView hidConnText,TextView sppConnText) {
		
		// The HID label reads "连接成功" while the shared HID flag is set and "连接" otherwise.
		if (MyWindowManager.isHIDConnnected) {
			hidConnText.setText("连接成功");
		}else {
			hidConnText.setText("连接");
		}
		
		if (MyWindowManager.isSPPConnnected) {
			sppConnText.setText("断开");
		}else{
			sppConnText.setText("连接");
		}

		// When both flags are set, the SPP line wins because it is written second, and both lines
		// use the same conn_dev_name. When neither flag is set, the status text keeps its earlier
		// value, such as the initial prompt.
		if (MyWindowManager.isHIDConnnected) {
			connlog.setText(MyWindowManager.conn_dev_name+" HID模式已连接");
		}
		if (MyWindowManager.isSPPConnnected) {
			connlog.setText(MyWindowManager.conn_dev_name+" SPP模式已连接");
		}
	}
}
