// Stand-in for the Cocos2d-x engine's GL view: a plain GLSurfaceView with no renderer, so the
// game's activity can run without the engine.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	/** The view that the activity created last. */
	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}
}
