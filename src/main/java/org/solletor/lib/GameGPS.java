/*
 * Turns location fixes into a shared text string and, when asked, hands them to script code.
 * InitGPS stores the context and starts updates, and GetLocation and GetGPSLocation post StartGPS
 * to the main thread. Each good fix rewrites strLocation as longitude|latitude|name|address. On
 * the GL thread it then calls GameJniHelper.GPSCallBack if a script id is set, and removes
 * updates, so each start ends after its first good fix.
 */
package org.solletor.lib;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.cocos2dx.plugin.PluginWrapper;

public class GameGPS implements TencentLocationListener
{
	private static GameGPS					sGameGPS	= new GameGPS();
	private static Context 					sContext	= null;
	/**
	 * Returned until a fix arrives; it keeps the same four pipe-separated fields, so callers can
	 * split it the same way.
	 */
	private static String 					strLocation	= "0|0| | ";

	/**
	 * Script callback id, where zero means no callback. GetGPSLocation sets it and nothing clears
	 * it, so later fixes started through GetLocation also report to it.
	 */
	private static int nLuaFunc	=0;
	public GameGPS()
	{
	}
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason)
	{
        // A failed fix is ignored and updates keep running, so the last good string stays.
        if (error == TencentLocation.ERROR_OK)
        {
        	strLocation  = location.getLongitude() + "";
        	strLocation += "|" + location.getLatitude();
        	strLocation += "|" + location.getName();
        	strLocation += "|" + location.getAddress();
        	
            PluginWrapper.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                	if( nLuaFunc > 0 )
                		GameJniHelper.GPSCallBack(strLocation, nLuaFunc);
                	TencentLocationManager.getInstance(sContext).removeUpdates(sGameGPS);
                }
            });
        }
	}
	@Override
	public void onStatusUpdate(String name, int error, String desc) {
	}

	static public GameGPS GetInstance()
	{
		return sGameGPS;
	}

	static public void InitGPS(Context pContex)
	{
		sContext	= pContex;
		StartGPS(TencentLocationRequest.REQUEST_LEVEL_NAME);
	}

	static public void Destroy()
	{
		TencentLocationManager locationManager = TencentLocationManager.getInstance(sContext);
		locationManager.stopIndoorLocation();
		locationManager.removeUpdates(sGameGPS);
	}

	static public void StartGPS(int level)
	{
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(5000);
		request.setAllowGPS(true);
		request.setAllowIndoorLocation(true);
		request.setRequestLevel(level);
		TencentLocationManager locationManager = TencentLocationManager.getInstance(sContext);
		locationManager.requestLocationUpdates(request, sGameGPS);
	}

	static public String GetLocation(final int level)
	{
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
        		StartGPS(level);
            }
        });
    	// Returns at once, before the posted request can update the string, so the caller gets the
    	// previous fix or the placeholder.
    	return strLocation;
	}
	static public void GetGPSLocation(final int level, int nLuaFun)
	{
		nLuaFunc = nLuaFun;
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
        		StartGPS(level);
            }
        });
	}
}
