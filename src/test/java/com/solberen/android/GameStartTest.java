/*
 * Checks what starting the game through its launcher leaves in place: CrashHandler as the default
 * handler, GarvafenPlatformSDK as the SDK, billing set up, and IronSource following pause and
 * resume. It also checks that a crash is logged, saved to a file and forwarded exactly once, even
 * after repeated init.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solberen.android.sdk.GarvafenPlatformSDK;
import com.solberen.android.sdk.UnityPlatformDelegate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameStartTest extends GameTestBase {

    @Test
    public void gameStartUpSetsUpTheSdkAndPassesOnLifecycle() {
        // Startup alone has already made CrashHandler the default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(UnityPlatformDelegate.getSDK() instanceof GarvafenPlatformSDK);
        assertEquals("{\"initSuccess\":0,\"channel\":\"\"}", last("kSDKInitFinishNotification"));
        // Response code 0 is the billing client's OK.
        assertTrue(logged("NewGooglePlatformSDK", "initPay billingResult.getResponseCode()  :0"));
        assertTrue(logged("IronSource", "onResume"));
        controller.pause();
        assertTrue(logged("IronSource", "onPause"));
        assertSame(game, UnityPlatformDelegate.getSDK().getActivity());
    }

    @Test
    public void uncaughtExceptionIsRecordedAndHandedOnOnce() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // A recording handler replaces the current default, so the forwarding can be counted
        // without ending the test run; finally restores the old one.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            // Each start of the game activity runs init again; the handler must not wrap itself.
            CrashHandler.getInstance().init(game);
            // The second init finds CrashHandler already default and keeps the recording handler
            // as the one to forward to. Without that check it would save itself as the earlier
            // handler and call itself without end.
            CrashHandler.getInstance().init(game);
            RuntimeException crash = new RuntimeException("boom in the game");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();

            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            assertTrue(logged("CrashHandler", "boom in the game"));
            // Only files named crash-* count, and exactly one means one report per crash.
            File[] reports = game.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
            assertTrue(report.contains("thread: " + thread.getName()));
            assertTrue(report.contains("RuntimeException: boom in the game"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
