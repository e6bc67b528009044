// Stand-in for the plugin framework's ShareWrapper: hands a share plug-in's result to the game's
// script, logged like UserWrapper's under its TAG as "plugin|code|message".
package org.cocos2dx.plugin;

import android.util.Log;

public class ShareWrapper {
	public static void onShareResult(InterfaceShare obj, int ret, String msg) {
		Log.i(UserWrapper.TAG, obj.getClass().getSimpleName() + "|" + ret + "|" + msg);
	}
}
