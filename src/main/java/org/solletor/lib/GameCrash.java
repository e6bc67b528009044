package org.solletor.lib;

import android.content.Context;
import android.util.Log;

/**
 * Crash handler: logs an uncaught exception with its stack trace, then hands it to the handler
 * that was installed before.
 */
public class GameCrash implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "GameCrash";
	private static GameCrash sInstance = new GameCrash();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static GameCrash getInstance()
	{
		return sInstance;
	}

	public void init(Context context)
	{
		// A repeated init keeps the handler found the first time, so the chain never loops.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
