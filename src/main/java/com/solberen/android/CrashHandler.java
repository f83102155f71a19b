/*
 * init makes the shared instance the default handler and keeps the earlier one; from then on each
 * uncaught exception becomes one text report, which is logged and saved to its own file before the
 * earlier handler gets it. init must run before any crash, because the file path needs the saved
 * context.
 */
package com.solberen.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception in Logcat and in a file under the app's files dir, then hands it
 * on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
        // init runs on every start of the game activity: keep the first handler, never this one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter report = new StringWriter();
        report.write("thread: " + thread.getName() + "\n");
        ex.printStackTrace(new PrintWriter(report));
        Log.e(TAG, report.toString());
        // The millisecond time gives one file per crash, named as crash-<millis>.log.
        File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(report.toString());
        } catch (Exception e) {
            // A failed write is only logged, so the earlier handler is still called.
            Log.e(TAG, "write crash report", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
