/*
 * main runs this class as a JUnit test, so Robolectric builds the app, and exits with 0 only when
 * the run succeeded. run starts the chosen activity and reports. Then, for each input line, it
 * calls the line, runs the main looper until idle and reports again, printing an error for a
 * failed line and going on. start keeps the last activity that did not finish as the game, and the
 * result, lifecycle and method commands act on it.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Stand-in for the Unity engine's host and the game's C# scripts: a console, no test. Robolectric
 * boots the app from its manifest and starts the launcher activity (or the activity named by the
 * first argument), following each activity that the app starts inside itself. Then each line of
 * standard input is one call of the game: "U3dPay order-1 gem_100" calls that public method of the
 * game activity, the last String taking the rest of the line; "result <requestCode> <resultCode>
 * [key=value ...]" answers a screen that the game started for a result; "dialog yes|no" presses a
 * button of the dialog on screen; "wait <seconds>" runs the main looper's clock; "pause", "resume",
 * "stop" and "destroy" move the game activity; "crash" throws on a new thread.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    private static final String ACTIVITY_PROPERTY = "unity.console.activity";

    private ActivityController<? extends Activity> game;
    private Activity lastStarted;
    private final Map<Integer, Intent> startedForResult = new HashMap<Integer, Intent>();
    private AlertDialog shownDialog;
    private boolean stopped;

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(ACTIVITY_PROPERTY, args[0]);
        }
        Result result = JUnitCore.runClasses(UnityConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // As on a device, a picture that can't be read decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty(ACTIVITY_PROPERTY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (name != null) {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    launch = new Intent().setClassName(app, info.name);
                }
            }
        }
        start(launch);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                call(line);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            report();
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        lastStarted = controller.get();
        if (lastStarted.isFinishing()) {
            System.out.println("finished " + cls.getName());
        } else {
            game = controller;
        }
    }

    /** Prints what the app started and showed; follows the activities that are the app's own. */
    private void report() throws ClassNotFoundException {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(lastStarted).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(intent);
            } else if (started.requestCode >= 0) {
                startedForResult.put(started.requestCode, intent);
                System.out.println("started " + intent + " for result " + started.requestCode);
            } else {
                System.out.println("started " + intent);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\" \"" + shadowOf(dialog).getMessage() + "\" yes: \""
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "\" no: \""
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "\"");
        }
    }

    private void call(String line) throws Exception {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "result":
                Intent data = new Intent();
                for (int i = 3; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    data.putExtra(pair[0], pair[1]);
                }
                int requestCode = Integer.parseInt(words[1]);
                if (!startedForResult.containsKey(requestCode)) {
                    System.out.println("error: nothing was started for result " + requestCode);
                    return;
                }
                shadowOf(game.get()).receiveResult(startedForResult.remove(requestCode), Integer.parseInt(words[2]), data);
                return;
            case "dialog":
                shownDialog.getButton("yes".equals(words[1]) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                return;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                return;
            case "pause":
                game.pause();
                return;
            case "resume":
                if (stopped) {
                    game.restart();
                    stopped = false;
                }
                game.resume();
                return;
            case "stop":
                game.stop();
                stopped = true;
                return;
            case "destroy":
                game.destroy();
                return;
            case "crash":
                // In the root thread group, as on a device: exec:java's own group keeps uncaught
                // exceptions from the default handler.
                ThreadGroup root = Thread.currentThread().getThreadGroup();
                while (root.getParent() != null) {
                    root = root.getParent();
                }
                Thread thread = new Thread(root, new Runnable() {
                    @Override
                    public void run() {
                        throw new IllegalStateException("crash from the console");
                    }
                });
                thread.start();
                thread.join();
                return;
            default:
                invoke(line, words);
        }
    }

    private void invoke(String line, String[] words) throws Exception {
        for (Method method : game.get().getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length > words.length - 1 && !(types.length == words.length && types[types.length - 1] == String.class)) {
                continue;
            }
            Object[] args = new Object[types.length];
            String rest = line.substring(words[0].length()).trim();
            for (int i = 0; i < types.length; i++) {
                String word = i == types.length - 1 && types[i] == String.class ? rest : rest.split(" +", 2)[0];
                rest = rest.substring(word.length()).trim();
                args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == double.class ? Double.valueOf(word)
                        : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            Object value = method.invoke(game.get(), args);
            if (method.getReturnType() != void.class) {
                System.out.println(value);
            }
            return;
        }
        System.out.println("error: the game activity has no method " + words[0] + " for those arguments");
    }
}
