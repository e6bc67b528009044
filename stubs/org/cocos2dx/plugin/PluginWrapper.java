// Stand-in for the Cocos2d-x plugin framework's PluginWrapper: runs work on the main thread and on
// a thread that stands in for the engine's GL thread.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class PluginWrapper {
	private static Activity sContext;
	private static GLSurfaceView sGLSurfaceView;
	private static Handler sGLThreadHandler;

	public static void init(Activity context) {
		sContext = context;
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static synchronized void runOnGLThread(Runnable r) {
		if (sGLThreadHandler == null) {
			HandlerThread thread = new HandlerThread("GLThread");
			thread.start();
			sGLThreadHandler = new Handler(thread.getLooper());
		}
		sGLThreadHandler.post(r);
	}
}
