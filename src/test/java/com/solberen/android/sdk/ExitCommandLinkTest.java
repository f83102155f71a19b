/*
 * Covers the game's exit calls, its numbered SDK commands, link opening and simple state queries,
 * all through the game activity. U3dConfirmExit(1) answers at once, and U3dConfirmExit(0) waits on
 * a dialog. Command 9999 signs out, and 30001 signs out, sends the exit notification and schedules
 * the launcher through AlarmManager. U3dGoURL opens a VIEW intent and skips a link that no
 * activity takes.
 */
package com.solberen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.solberen.android.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitCommandLinkTest extends GameTestBase {

    @Test
    public void exitAtOnceOrAfterTheDialogsYes() {
        // With 1, no dialog is shown and cmd 10001 is sent at once.
        game.U3dConfirmExit(1);
        idle();
        assertEquals("{\"cmd\":10001}", last("kResultNotification"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        game.U3dConfirmExit(0);
        idle();
        // Nothing is sent until the dialog's yes button is pressed.
        assertNull(last("kNdGameCenterExit"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", last("kNdGameCenterExit"));

        // U3dExit sends the same notification without any button press, so two are counted.
        game.U3dExit();
        idle();
        assertEquals(2, sent("kNdGameCenterExit").size());
    }

    @Test
    public void exitDialogsNoSendsNothing() {
        game.U3dConfirmExit(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(last("kNdGameCenterExit"));
        assertNull(last("kResultNotification"));
    }

    @Test
    public void sdkCommandsClearTheLoginAndRestart() {
        login(1, 1000, Activity.RESULT_OK, new Intent().putExtra("id", "1234"));
        // An unknown command such as 12345 leaves the login in place; 9999 clears it and sends no
        // exit.
        game.U3dInvokeSDKMethod(12345, "");
        idle();
        assertTrue(game.U3dIsLogined());
        game.U3dInvokeSDKMethod(9999, "");
        idle();
        assertFalse(game.U3dIsLogined());
        assertNull(last("kNdGameCenterExit"));

        login(1, 1000, Activity.RESULT_OK, new Intent().putExtra("id", "1234"));
        long now = System.currentTimeMillis();
        // now is read before the command, so the alarm's time can be checked against it.
        game.U3dInvokeSDKMethod(30001, "");
        idle();
        assertFalse(game.U3dIsLogined());
        assertEquals("", last("kNdGameCenterExit"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getNextScheduledAlarm();
        // The relaunch must fall at least 100 ms and under 1 s after now; e.g. now+500 passes,
        // now+1000 fails.
        assertTrue(relaunch.triggerAtTime >= now + 100 && relaunch.triggerAtTime < now + 1000);
        Intent launch = shadowOf(relaunch.operation).getSavedIntent();
        // The relaunch goes to the launcher activity, so the game restarts through the same path
        // as a normal launch.
        assertEquals("com.solberen.android.GarvafenProxyActivity", launch.getComponent().getClassName());
    }

    @Test
    public void linksOpenAViewIntentAndAnUnknownOneIsIgnored() {
        game.U3dGoURL("https://example.org/news");
        idle();
        Intent view = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
        game.U3dRateApp();
        idle();
        // Rating opens a market search for the game's own package name.
        assertEquals("market://search?q=pname:" + game.getPackageName(), shadowOf(game).getNextStartedActivityForResult().intent.getDataString());

        // With activity checks on, starting an intent that no activity resolves throws. The test
        // therefore needs the game to catch it and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.U3dGoURL("nothing-takes-this://x");
        idle();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void stateAnswersTheGame() {
        game.U3dSetDebugMode();
        idle();
        assertTrue(UnityPlatformDelegate.getSDK().isDebug());
        assertEquals(1, game.U3dGetBindPhone());
        assertEquals(1, game.U3DGetBindSdkUserid());
        assertFalse(game.U3DIsPlayAd());
        UnityPlatformDelegate.getSDK().U3dSwitchWaitLayerCallback(1);
        assertEquals("{\"open\":1}", last("kSwitchWaitLayerNotification"));
    }
}
