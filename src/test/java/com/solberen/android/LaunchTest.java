/*
 * Starts each entry activity with a MAIN intent carrying the extra server=s1. It checks that both
 * proxy activities start the game activity with that extra and finish, that the launcher starts
 * nothing and only finishes when it is not its task's root, and that UnityPlayerActivity runs
 * without a title bar and selects GarvafenPlatformSDK.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.solberen.android.sdk.GarvafenPlatformSDK;
import com.solberen.android.sdk.UnityPlatformDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Activity launch(Class<? extends Activity> entry, boolean taskRoot) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("server", "s1");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(entry, intent);
        // The task-root flag must be set before setup, because setup runs the lifecycle in which
        // the activity reads it.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup().get();
    }

    private static void assertStartsTheGameWithItsExtrasAndFinishes(Class<? extends Activity> entry) {
        Activity proxy = launch(entry, true);
        Intent started = shadowOf(proxy).getNextStartedActivity();
        // Only the class name is compared, not the package of the component.
        assertEquals(GarvafenUnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s1", started.getStringExtra("server"));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void launcherStartsTheGameWithItsExtrasAndFinishes() {
        assertStartsTheGameWithItsExtrasAndFinishes(GarvafenProxyActivity.class);
    }

    @Test
    public void launcherThatIsNotTheTaskRootFinishesWithoutASecondGame() {
        Activity proxy = launch(GarvafenProxyActivity.class, false);
        // A launcher that is not the task root starts nothing, so no second game activity is
        // started.
        assertNull(shadowOf(proxy).getNextStartedActivity());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void proxyUnityActivityStartsTheGameWithItsExtrasAndFinishes() {
        assertStartsTheGameWithItsExtrasAndFinishes(GarvafenProxyUnityActivity.class);
    }

    @Test
    public void unityPlayerActivityIsTheGameWithoutATitleBar() {
        Activity activity = Robolectric.buildActivity(com.bellenor.bxyy.UnityPlayerActivity.class).setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Starting this activity alone, without the launcher, is enough to select
        // GarvafenPlatformSDK.
        assertTrue(UnityPlatformDelegate.getSDK() instanceof GarvafenPlatformSDK);
    }
}
