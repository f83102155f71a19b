/*
 * Every test begins with startGame and then calls the game activity's U3d methods. It follows each
 * call with idle, and reads the result with sent or last, which keep only the Unity-tagged lines
 * for one notification, or with logged, which searches any tag. login and field serve the tests
 * that need a started screen answered or a private listener reached.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the launcher does and reads what reached the game from the Unity stand-in's
 * log lines ("GarvafenObject <notification> <data>").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<GarvafenUnityPlayerActivity> controller;
    protected GarvafenUnityPlayerActivity game;

    @Before
    public void startGame() {
        // As on a device, a picture that can't be read decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        GarvafenProxyActivity proxy = Robolectric.buildActivity(GarvafenProxyActivity.class).setup().get();
        // The launcher's own start request is replayed rather than built, so the game activity
        // gets exactly the extras and flags the launcher set.
        Intent intent = shadowOf(proxy).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(GarvafenUnityPlayerActivity.class, intent).setup();
        game = controller.get();
        // Work the activities posted while starting runs before any test begins.
        idle();
    }

    /** Logs in with the given SDK type and answers the screen that the login started. */
    protected void login(int sdkType, int expectedRequestCode, int resultCode, Intent data) {
        game.U3dInitSDK(sdkType);
        game.U3dLogin();
        idle();
        // The login must have started a screen for a result. Its request code is checked (1000 for
        // Google and 1001 for Facebook in LoginTest) before the chosen result is fed back.
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(expectedRequestCode, screen.requestCode);
        shadowOf(game).receiveResult(screen.intent, resultCode, data);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each message with this notification that reached the game, in order. */
    protected static List<String> sent(String notification) {
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // For "kLoginNotification" the prefix is "GarvafenObject kLoginNotification ", and the
            // rest of the line is the data, which may be empty.
            String prefix = "GarvafenObject " + notification + " ";
            if (item.msg.startsWith(prefix)) {
                data.add(item.msg.substring(prefix.length()));
            }
        }
        return data;
    }

    protected static String last(String notification) {
        List<String> data = sent(notification);
        // null means the notification never reached the game, while an empty string means it
        // arrived with empty data; the tests rely on the difference.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match over the whole log, so any earlier line with that text also
            // counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A private field of the app, to reach a listener that it registered with a service. */
    protected static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // setAccessible lets a test read a private field; owner is null for a static field, as
        // with IronSource's listener.
        field.setAccessible(true);
        return field.get(owner);
    }
}
