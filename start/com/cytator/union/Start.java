/*
 * The start: launches UnityMainActivity under Robolectric as Android does, then does Unity's part.
 * Each line of standard input, "method arg ...", calls that public method on the activity, as
 * Unity's AndroidJavaObject.Call does (String arguments, int and float where the method takes
 * them). A line that starts with a class's simple name ("FNSpecialApi momoGetFriendList",
 * "InputInterceptor onStart") calls the method on that class's getInstance(), or on one instance
 * built with the activity. After each line the main looper runs; every UnitySendMessage and log
 * line is printed, and so is what a method returns.
 */
package com.cytator.union;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            UnityMainActivity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                Class<?> type = classNamed(words[0]);
                String[] call = type == null ? words : Arrays.copyOfRange(words, 1, words.length);
                try {
                    call(type == null ? activity : null, type == null ? UnityMainActivity.class : type, call, activity);
                } catch (InvocationTargetException e) {
                    System.out.println("! " + e.getCause());
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                shadowOf(Looper.getMainLooper()).idle();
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
            for (Method m : type.getMethods()) {
                if (!m.getName().equals(words[0])) {
                    continue;
                }
                // A Context or Activity parameter gets the activity; the words fill the others.
                Class<?>[] params = m.getParameterTypes();
                Object[] args = new Object[params.length];
                int next = 1;
                for (int i = 0; i < params.length && next <= words.length; i++) {
                    if (params[i].isInstance(activity)) {
                        args[i] = activity;
                    } else if (next < words.length) {
                        String word = words[next++];
                        args[i] = params[i] == int.class ? Integer.valueOf(word)
                                : params[i] == float.class ? Float.valueOf(word) : word;
                    } else {
                        next++;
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
