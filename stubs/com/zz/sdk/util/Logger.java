// Stand-in for the SDK's logger.
package com.zz.sdk.util;

import android.util.Log;

public class Logger {
	public static void log(String msg) {
		Log.d("zz_sdk", msg);
	}
}
