package com.talrabex.android.input.simeji.theme.tools;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was the
 * default before, so that the app still ends the way Android ends it.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyUncaughtException";

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public MyUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // a relaunch installs a new handler: hand on past the one before it, not through it
        mDefaultHandler = previous instanceof MyUncaughtExceptionHandler
                ? ((MyUncaughtExceptionHandler) previous).mDefaultHandler : previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
