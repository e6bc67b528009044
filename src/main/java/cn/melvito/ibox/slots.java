/*
 * Hosts the game as a Cocos2d-x activity and wires platform services around it. onCreate fetches
 * the audio service, initializes the JNI, plugin, GPS, crash and voice helpers, and registers a
 * battery receiver before the base activity's own onCreate runs. Battery broadcasts are forwarded
 * to GameJniHelper.SetPower, and volume keys are handled here. onDestroy tears down the helpers
 * and unregisters the receiver registered in onCreate. Static splash and ad fields are shared
 * through static methods.
 */
package cn.melvito.ibox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qk.game.cocos2dx.QKCocos2dxActivity;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.solletor.lib.GameCrash;
import org.solletor.lib.GameGPS;
import org.solletor.lib.GameJniHelper;

public class slots extends QKCocos2dxActivity{
	private static LinearLayout vSplash = null;
    private static FrameLayout vLayout = null;
    
    private static int nADFunc = 0;
    private static String sADID = "";
	private AudioManager audio=null;
	private BatteryReceiver batteryReceiver = null;
    /**
     * Removes the splash only when both views are set, then nulls both so repeated calls do
     * nothing.
     */
    public static void CloseSplash(){
    	
    	if( vSplash != null && vLayout != null){
    		vLayout.removeView(vSplash);		
    	}
    	vSplash = null;
    	vLayout = null;
    }
    /**
     * Only stores the ad id and the Lua callback id in static fields; nType is not kept.
     */
    public  static void PlayAd(int nType,String adID,int nLuaFuncID){
    	sADID = adID;
    	nADFunc = nLuaFuncID;
    }
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		
		// Fetched first because onKeyDown uses it for volume changes.
		audio = (AudioManager) this.getSystemService(Activity.AUDIO_SERVICE);
		
		GameJniHelper.init(this);
		PluginWrapper.init(this);
	 
		GameJniHelper.CheckNewVersion();
		AutoStartParam();

		// Registers the receiver that onDestroy unregisters; the two calls must stay paired.
		InitPowerServer();
		 
		GameGPS.InitGPS(this.getApplicationContext());
		GameCrash crashHandler = GameCrash.getInstance();  
		crashHandler.init(getApplicationContext()); 
		GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);

		// The surface view handed to PluginWrapper is fetched only after super.onCreate returns.
		super.onCreate(savedInstanceState);
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		// Keeps the screen on while this activity's window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new Handler().postDelayed(new Runnable(){
			
			public void run(){
			}
		},5000);
		
	}
	
	protected void onDestroy(){
		

		GameJniHelper.destroy();
		
		GameGPS.Destroy();
		// unregisterReceiver throws IllegalArgumentException if this receiver was never
		// registered, so it relies on InitPowerServer having run in onCreate.
		unregisterReceiver(batteryReceiver);
				
		super.onDestroy();
		
		
	}

	@Override
	public void initSdk(Activity context) {
		
		 
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 
		// Both volume keys change the music stream with on-screen and sound feedback; any other
		// key goes to the base activity.
		switch (keyCode){
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	// Returning true consumes the key, so the base activity never sees it.
	    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	    	return true;
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	    	return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void AutoStartParam(){
		Uri uridata = this.getIntent().getData();
		if(uridata!=null){
			String extParams = uridata.getQueryParameter("startparam");
		}
	 
	 
	}
	
	
	public void InitPowerServer(){
		  // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		  // battery state right away.
		  IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		  batteryReceiver = new BatteryReceiver();
		  registerReceiver(batteryReceiver, batteryIntentFilter);
		
	}	
	

	/**
	 * SetPower receives the "level" extra first (default 0) and the "scale" extra second (default
	 * 100).
	 */
	class BatteryReceiver extends BroadcastReceiver {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				// For example, level 45 and scale 100 pass straight through as SetPower(45, 100).
				int scale = intent.getIntExtra("scale", 100);
				GameJniHelper.SetPower(level, scale);
		   }
		  }
		 }
	
	
	 
	 
}
