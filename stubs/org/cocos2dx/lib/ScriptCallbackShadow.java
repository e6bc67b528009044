// Stand-in for the engine's native side: a Robolectric shadow that replaces GameJniHelper's
// native callbacks (there is no engine library here). Each call is logged under TAG with its
// arguments, as the game's script would receive it.
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.solletor.lib.GameJniHelper;

@Implements(GameJniHelper.class)
public class ScriptCallbackShadow {
	public static final String TAG = "ScriptCallback";

	private static void deliver(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name);
		for (Object arg : args)
			sb.append('|').append(arg);
		Log.i(TAG, sb.toString());
	}

	@Implementation
	protected static void nativeQRCodeCallBack(String file, int nLuaID) {
		deliver("nativeQRCodeCallBack", file, nLuaID);
	}

	@Implementation
	protected static void nativeClipboardCallBack(String str, int nLuaID) {
		deliver("nativeClipboardCallBack", str, nLuaID);
	}

	@Implementation
	protected static void nativeGPSLocationCallBack(String gps, int nLuaID) {
		deliver("nativeGPSLocationCallBack", gps, nLuaID);
	}

	@Implementation
	protected static void nativeDownloadHeadCallBack(String path, boolean ret, int nLuaID) {
		deliver("nativeDownloadHeadCallBack", path, ret, nLuaID);
	}
}
