/*
 * The start: launches UnityMainActivity under Robolectric as Android does, then does Unity's part.
 * Each line of standard input, "method arg ...", calls that public method on the activity, as
 * Unity's AndroidJavaObject.Call does (String arguments, int and float where the method takes
 * them, and an object with a public constructor from one int, such as a pad event, built from the
 * word). A line that starts with a class's simple name ("FNSpecialApi momoGetFriendList",
 * "InputInterceptor onStart") calls the method on that class's getInstance(), or on one instance
 * built with the activity. Every UnitySendMessage and log line is printed, and so is what a method
 * returns.
 * Robolectric records what the app asks of Android; after the launch and after each line the start
 * also does the host's part: it runs the main looper, creates each started service once and hands
 * it each start, destroys stopped ones, and prints what appeared on screen (toasts, dialogs and
 * windows with their texts, started activities, alarms). The clickable views of the topmost dialog
 * or window are printed numbered; "click N" taps the Nth. When the activity finishes, or the input
 * ends, the activity is paused, stopped and destroyed. -Dchannel=<id> puts com.ssjjsy.channelId
 * into the app's meta-data before the launch, as a channel build's manifest does.
 */
package com.cytator.union;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class Start {

    /** The packages whose classes a line may name. */
    private static final String[] PACKAGES = {"com.cytator.union", "com.cytator.union.event",
            "com.iflytek.voicedemo", "com.calberio.lajoinadapter", "com.xj.gamesir.sdk",
            "com.xj.gamesir.sdk.bluetooth", "com.xj.gamesir.floatwindow"};

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Unity.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Unity {

        private final Map<Class<?>, Object> objects = new HashMap<>();
        private final Map<String, ServiceController<?>> services = new HashMap<>();
        private final List<View> clickables = new ArrayList<>();
        private List<View> windows = new ArrayList<>();
        private int startId;
        private int toastCount;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            // -Dchannel=<id>: the meta-data that a channel build's manifest adds.
            if (System.getProperty("channel") != null) {
                ApplicationInfo info = shadowOf(app.getPackageManager())
                        .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
                if (info.metaData == null) {
                    info.metaData = new Bundle();
                }
                info.metaData.putString("com.ssjjsy.channelId", System.getProperty("channel"));
            }
            // Installing the app grants the normal permissions that its manifest asks for.
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
            ActivityController<UnityMainActivity> controller = Robolectric.buildActivity(UnityMainActivity.class).setup();
            UnityMainActivity activity = controller.get();
            host(app, activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; !activity.isFinishing() && (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                try {
                    if (words[0].equals("click") && words.length == 2) {
                        clickables.get(Integer.parseInt(words[1]) - 1).performClick();
                    } else {
                        Class<?> type = classNamed(words[0]);
                        String[] call = type == null ? words : Arrays.copyOfRange(words, 1, words.length);
                        call(type == null ? activity : null, type == null ? UnityMainActivity.class : type, call, activity);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("! " + e.getCause());
                } catch (Exception e) {
                    System.out.println("! " + e);
                } finally {
                    host(app, activity);
                }
            }
            controller.pause().stop().destroy();
            host(app, activity);
        }

        /**
         * Does what Android would after a step (the looper's messages, the started and stopped
         * services), then prints what appeared on screen since the last step.
         */
        private void host(Application app, UnityMainActivity activity) throws Exception {
            for (boolean more = true; more; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(app).getNextStartedService();
                Intent stopped = started == null ? shadowOf(app).getNextStoppedService() : null;
                if (started != null) {
                    String name = started.getComponent().getClassName();
                    ServiceController<?> service = services.get(name);
                    if (service == null) {
                        service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                        services.put(name, service);
                    } else {
                        service.withIntent(started);
                    }
                    service.startCommand(0, ++startId);
                } else if (stopped != null) {
                    ServiceController<?> service = services.remove(stopped.getComponent().getClassName());
                    if (service != null) {
                        service.destroy();
                    }
                }
                more = started != null || stopped != null;
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastCount < toasts.size(); toastCount++) {
                System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastCount)), "text"));
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("[activity] " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                        : intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())));
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.getNextScheduledAlarm()) != null; ) {
                System.out.println("[alarm] in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms: "
                        + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            }
            ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            List<View> now = new ArrayList<>(windowManager.getViews());
            now.remove(activity.getWindow().getDecorView());
            for (View view : windows) {
                if (!now.contains(view)) {
                    System.out.println("[" + kind(view) + " removed] " + label(view));
                }
            }
            for (View view : now) {
                if (!windows.contains(view)) {
                    System.out.println("[" + kind(view) + " shown] " + label(view));
                }
            }
            View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
            windows = now;
            View newest = now.isEmpty() ? null : now.get(now.size() - 1);
            if (newest != top) {
                clickables.clear();
                if (newest != null) {
                    clickables(newest);
                }
                for (int i = 0; i < clickables.size(); i++) {
                    System.out.println("  click " + (i + 1) + ": " + label(clickables.get(i)));
                }
            }
        }

        /** A dialog's window, or another window (such as an overlay). */
        private static String kind(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            return params instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION
                    ? "dialog" : "window";
        }

        /** The view's texts, or "image" when it shows none. */
        private static String label(View view) {
            String texts = texts(view);
            return texts.isEmpty() ? "image" : texts;
        }

        /** The texts of the visible TextViews in the view (a line break as " / "), and the URL a WebView loaded. */
        private static String texts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return "";
            }
            String texts = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl()
                    : view instanceof TextView ? ((TextView) view).getText().toString().trim().replace("\n", " / ") : "";
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                String more = texts(((ViewGroup) view).getChildAt(i));
                texts = texts.isEmpty() ? more : more.isEmpty() ? texts : texts + " | " + more;
            }
            return texts;
        }

        /** Collects the visible views in the view that have a click listener, in order. */
        private void clickables(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view.hasOnClickListeners()) {
                clickables.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                clickables(((ViewGroup) view).getChildAt(i));
            }
        }

        /** The class that the first word names, or null when it is the activity's own method. */
        private Class<?> classNamed(String word) {
            for (Method m : UnityMainActivity.class.getMethods()) {
                if (m.getName().equals(word)) {
                    return null;
                }
            }
            for (String pkg : PACKAGES) {
                try {
                    return Class.forName(pkg + "." + word);
                } catch (ClassNotFoundException e) {
                    // not in this package
                }
            }
            return null;
        }

        private void call(Object target, Class<?> type, String[] words, UnityMainActivity activity) throws Exception {
            methods:
            for (Method m : type.getMethods()) {
                if (!m.getName().equals(words[0])) {
                    continue;
                }
                // A Context or Activity parameter gets the activity; the words fill the others.
                Class<?>[] params = m.getParameterTypes();
                Object[] args = new Object[params.length];
                int next = 1;
                for (int i = 0; i < params.length; i++) {
                    if (params[i].isInstance(activity)) {
                        args[i] = activity;
                    } else if (next < words.length) {
                        args[i] = argument(params[i], words[next++]);
                        if (args[i] == null) {
                            continue methods;
                        }
                    } else {
                        continue methods;
                    }
                }
                if (next != words.length) {
                    continue;
                }
                if (target == null && !Modifier.isStatic(m.getModifiers())) {
                    target = instance(type, activity);
                }
                Object result = m.invoke(target, args);
                if (m.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
            throw new NoSuchMethodException(type.getSimpleName() + "." + words[0] + " with " + (words.length - 1) + " arguments");
        }

        /** The word as an int, a float, a String, or built by a public constructor from one int; else null. */
        private static Object argument(Class<?> type, String word) throws Exception {
            if (type == int.class) {
                return Integer.valueOf(word);
            } else if (type == float.class) {
                return Float.valueOf(word);
            } else if (type.isAssignableFrom(String.class)) {
                return word;
            }
            try {
                return type.getConstructor(int.class).newInstance(Integer.valueOf(word));
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /** The class's getInstance(), or the one instance built with the activity. */
        private Object instance(Class<?> type, UnityMainActivity activity) throws Exception {
            Object object = objects.get(type);
            if (object == null) {
                try {
                    object = type.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    for (Constructor<?> c : type.getConstructors()) {
                        if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(activity)) {
                            object = c.newInstance(activity);
                        }
                    }
                }
                objects.put(type, object);
            }
            return object;
        }
    }
}
