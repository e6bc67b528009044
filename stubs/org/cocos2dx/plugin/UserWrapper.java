// Stand-in for the plugin framework's UserWrapper: hands a user plug-in's result to the game's
// script, here logged under TAG as "plugin|code|message".
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
	public static final String TAG = "PluginResult";

	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		Log.i(TAG, obj.getClass().getSimpleName() + "|" + ret + "|" + msg);
	}
}
