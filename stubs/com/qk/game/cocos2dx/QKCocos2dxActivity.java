// Stand-in for the SDK's Cocos2d-x base activity: creates the engine's GL view, shows it and
// hands the activity to initSdk.
package com.qk.game.cocos2dx;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class QKCocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
		initSdk(this);
	}

	public abstract void initSdk(Activity context);
}
