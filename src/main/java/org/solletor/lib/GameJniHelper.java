/*
 * Static bridge between native game code and Android services. It reports device, network, package
 * and storage details, opens links and the market page, vibrates, uses the clipboard and writes QR
 * code images. Location, ad, splash and head-image requests are handed on to other classes. init
 * must run first with an Activity, since most methods use the stored context and dialog requests
 * go through the GameJniHandler built there. Clipboard, GPS and head-image results reach native
 * code through wrappers that post to the GL thread with a script function id.
 */
package org.solletor.lib;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.melvito.ibox.slots;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserWeiXin;

public class GameJniHelper
{

	/**
	 * Set by init to the Activity; several methods cast it back to Activity.
	 */
	static private Context					sContext		= null;
	static private Vibrator					vibrator		= null;
	/**
	 * Returned by JniGetStartParam; empty until JniPlatformInit runs.
	 */
	static private String					strAuto			= "";

	private static GameJniHandler			mHandler;
	/**
	 * Holds the cur value last passed to SetPower; JniGetDevicePower returns it unchanged, and it
	 * is 0 before any call.
	 */
	private static int nPower	= 0;

	/**
	 * Filled in init with the default display's width and height in pixels.
	 */
	public static float scalX = 0.0f;
    public static float scalY = 0.0f;
	public static void init(Context pContex)
	{
		sContext		= pContex;
		WindowManager wm = (WindowManager)sContext.getSystemService(Context.WINDOW_SERVICE);
        scalX = wm.getDefaultDisplay().getWidth();
        scalY = wm.getDefaultDisplay().getHeight();
		// The handler is built once; later init calls only point it at the new activity.
		if (mHandler == null)
			mHandler = new GameJniHandler ((Activity)pContex);
		else
			mHandler.SetActivity((Activity)pContex);

		// Fetched once and reused by JniVibrator, which needs init to have run.
		if (vibrator == null)
			vibrator = (Vibrator)pContex.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void destroy()
	{
		if (vibrator != null)
			vibrator.cancel();
	}

	public static int GetResID(String name, String type)
	{
		// getIdentifier returns 0 when no resource of that name and type exists.
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}

	public static void JniPlatformInit()
	{
    	strAuto	= "test";
	}

	public static int JniGetDevicePower()
	{
		return nPower;
	}
    //	获取设备ID,WIFI状态,WIFI地址,电话号码等
	public static String JniGetDeviceInfo(int nType)
	{
		// An unknown nType or a caught exception leaves this empty string as the result.
		String ret	= "";

		final int INFO_WIFISTATE	= 0;
		final int INFO_WIFIMAK		= 1;
		final int INFO_IMEI			= 2;
		final int INFO_SIM			= 3;
		final int INFO_PHONE		= 4;


		switch (nType) {
			case INFO_WIFISTATE:
				try {
					ConnectivityManager conn	= (ConnectivityManager)sContext.getSystemService(
							Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo			= conn.getActiveNetworkInfo();
					// Checks the active network of any kind, not only Wi-Fi: no network or an
					// unavailable one gives "0", otherwise "1".
					if ((netInfo == null) || (netInfo.isAvailable() == false)) {
						ret	= "0";
					} else {
						if (netInfo.isAvailable())
							ret	= "1";
					}
				} catch (Exception e) {
					// Each case logs a caught exception and leaves ret empty; the caller cannot
					// tell a failure from an empty value.
					Log.d("Cocos2dActivity__", "Fail to check kInfoWifiState status");
				}
				break;

			case INFO_WIFIMAK:
				try {
					WifiManager wifi	= (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info		= wifi.getConnectionInfo();
					ret					= info.getMacAddress();
				} catch (Exception e) {
					Log.d("Cocos2dActivity__", "Fail to check kInfoWifiMak status");
				}
				break;

			case INFO_IMEI:
				try {
					TelephonyManager mTelephonyMgr	= (TelephonyManager)sContext.getSystemService(
							Context.TELEPHONY_SERVICE);
					ret								= mTelephonyMgr.getDeviceId();
				} catch (Exception e) {
					Log.d("Cocos2dActivity__", "Fail to check kInfoImeiMak status");
				}
				break;

			case INFO_SIM:
				try {
					TelephonyManager mTelephonyMgr	= (TelephonyManager)sContext.getSystemService(
							Context.TELEPHONY_SERVICE);
					ret								= mTelephonyMgr.getSubscriberId();
				} catch (Exception e) {
					Log.d("Cocos2dActivity__", "Fail to check kInfoSimMak status");
				}
				break;

			case INFO_PHONE:
				try {
					TelephonyManager mTelephonyMgr	= (TelephonyManager)sContext.getSystemService(
							Context.TELEPHONY_SERVICE);
					ret								= mTelephonyMgr.getLine1Number();
				} catch (Exception e) {
					Log.d("Cocos2dActivity__", "Fail to check kInfopHone status");
				}
				break;
		}

		return ret;
	}
	//	获得设备型号
	public static String JniGetDeviceModel()
	{
		return Build.MODEL;
	}
	//	获得系统版本
	public static String JniGetDeviceSystemCode()
	{
		return Build.VERSION.RELEASE;
	}

	public static boolean JniGetNetworkState()
	{
		boolean		bRet = false;

		ConnectivityManager conn	= (ConnectivityManager)sContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
		NetworkInfo	ni				= conn.getActiveNetworkInfo();
		// Also true while a connection is still being set up, so a link that is not usable yet
		// counts as connected.
		bRet						= (ni != null ? ni.isConnectedOrConnecting() : false);

		return (bRet);
	}

	public static int JniGetDeviceNetCode()
	{
		// 如果没有找到，或者连接 ,就认为是太空,没有网络可连接.
		int				nNetworkType = 4;
		ConnectivityManager conn		= (ConnectivityManager)sContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo				= conn.getActiveNetworkInfo();

		// Result codes: 0 is Wi-Fi, 1 is 3G, 2 is 4G, 3 is 2G, and 4 is no connection or an
		// unknown type, for example a connected network that is neither Wi-Fi nor mobile.
		if ((netInfo != null) && netInfo.isConnected()) {
			// 检查是不是wifi
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				nNetworkType = 0;
			}
			// 区分2g,3g,4g
			else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String	_strSubTypeName	= netInfo.getSubtypeName();
				Log.e("cocos2d-x", "Network getSubtypeName : " + _strSubTypeName);

				// TD-SCDMA   networkType 17
				int networkType		= netInfo.getSubtype();

				switch (networkType) {
					// 2g
					case TelephonyManager.NETWORK_TYPE_GPRS :
					case TelephonyManager.NETWORK_TYPE_EDGE :
					case TelephonyManager.NETWORK_TYPE_CDMA :
					case TelephonyManager.NETWORK_TYPE_1xRTT :
					case TelephonyManager.NETWORK_TYPE_IDEN :
						nNetworkType = 3;    // 2G
						break;
					// 3g
					case TelephonyManager.NETWORK_TYPE_UMTS :
					case TelephonyManager.NETWORK_TYPE_EVDO_0 :
					case TelephonyManager.NETWORK_TYPE_EVDO_A :
					case TelephonyManager.NETWORK_TYPE_HSDPA :
					case TelephonyManager.NETWORK_TYPE_HSUPA :
					case TelephonyManager.NETWORK_TYPE_HSPA :
					case TelephonyManager.NETWORK_TYPE_EVDO_B :
					case TelephonyManager.NETWORK_TYPE_EHRPD :
					case TelephonyManager.NETWORK_TYPE_HSPAP :
						nNetworkType = 1;    // 3G
						break;
					case TelephonyManager.NETWORK_TYPE_LTE :
						nNetworkType = 2;    // 4G
						break;
					// An unlisted subtype falls back to its name: "WCDMA" in any case gives 1, and
					// any other name gives 4.
					default :
						if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase(
								"WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
							nNetworkType = 1;  // 3G
						} else {
							nNetworkType = 4;
						}
						break;
				}
			}
		}

		return nNetworkType;
	}

	//	获得客户端包名
	public static String JniGetPackageName()
	{
		return sContext.getPackageName();
	}

	// 显示阻挡式的Loding动画
	//	pTitle:			标题, 为空则不设置.
	//	pMessage:		消息, 为空则不设置.
	//	bCancel:		是否可以cancel(点Android的返回键关闭).
	//	bVisible:		true:显示, false:关闭
	public static void JniShowProcess(final String pTitle, final String pMessage, final boolean bCancel, final boolean bIcon, final boolean bVisible)
	{
	    // The message is built on the main thread and queued, so the dialog appears on a later
	    // pass of the handler's loop, not inside this call.
	    PluginWrapper.runOnMainThread(new Runnable()
	    {
			public void run()
			{
				Message msg		= new Message();
				msg.what		= GameJniHandler.HandlerCode.HANDLER_SHOW_WAITBOX;
				msg.obj			= new GameJniHandler.DialogWaitBox(bVisible, pTitle, pMessage, bIcon, bCancel);
				// mHandler exists only after init, so this and JniShowBox must not run before it.
				mHandler.sendMessage(msg);
			}
		});
	}

	// 显示弹出的信息，纯显示的
	public static void JniShowBox(final String pTitle, final String pMessage)
	{
	    PluginWrapper.runOnMainThread(new Runnable()
	    {
			public void run()
			{
				Message msg		= new Message();
				msg.what		= GameJniHandler.HandlerCode.HANDLER_SHOW_DIALOG;
				msg.obj			= new GameJniHandler.DialogMessage(pTitle, pMessage);
				mHandler.sendMessage(msg);
			}
		});
	}

	// 打开网页
	public static void JniOpenUrl(String pUrl, String pTag)
	{
		Uri uri		= Uri.parse(pUrl);
		Intent it	= new Intent(Intent.ACTION_VIEW, uri);
		// The stored context is the Activity, so the browser opens without a new-task flag.
		sContext.startActivity(it);
	}

	// 获取游戏参数到本地文件路径
    public static String JniGetDataPath()
    {
        String dataPath = "";

        // Uses the app's external files folder when storage is mounted or not removable, otherwise
        // the internal files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
        	dataPath = sContext.getExternalFilesDir(null).getPath();
        }
        else
        {
        	dataPath = sContext.getFilesDir().getPath();
        }
		File newDir = new File(dataPath);
		// mkdir creates only the last folder level.
		if( !newDir.exists() )
			newDir.mkdir();
        // The trailing slash lets callers append names directly, as CheckNewVersion does with
        // "data".
        return dataPath+"/";
    }

	// 打开应用市场的地址
	public static void JniOpenMarket(final String url)
	{
	    PluginWrapper.runOnMainThread(new Runnable()
	    {
			public void run()
			{
				// The url argument is not read; the link always points to this app's own package
				// page.
				String pkgUrl	= "market://details?id="+sContext.getPackageName();

				Intent intent	= new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pkgUrl));

				sContext.startActivity(intent);
			}
		});
	}

	// 使设备振动
	public static void JniVibrator(int nTime)
	{
		// Waits 100 ms and then vibrates for nTime ms; for example, nTime 300 gives a 100 ms pause
		// and then a 300 ms buzz. The -1 index means the pattern plays once.
		long[] pattern	= {100, nTime};

		vibrator.vibrate(pattern, -1);
	}

	public static String JniGetLocation(final int level)
	{
		// Returns GameGPS's cached string at once, before the new request can update it.
		return GameGPS.GetLocation(level);
	}

	public static void JniGetGPSLocation(final int level, int nLuaFunc)
	{
		GameGPS.GetGPSLocation(level, nLuaFunc);
	}

	public static String JniGetStartParam()
	{
		Intent intent	= ((Activity)sContext).getIntent();
		Uri uridata		= intent.getData();

		if (uridata != null)
		{
			String name	= uridata.getQueryParameter("name");
			String age		= uridata.getQueryParameter("age");
		}

		// The result is strAuto whatever the launch URI holds.
		return strAuto;
	}

	public static native void nativeUrlCallBack(int nType, String url, String tag);

	public static void JniSplash()
	{
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
           		slots.CloseSplash();
            }
        });
	}

	public static native void nativeAdCallBack(int nType, String adID, int nLuaFuncID);

	public static void JniPlayAd(final int nType, final String adID, final int nLuaFuncID)
	{
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
           		slots.PlayAd(nType, adID, nLuaFuncID);
            }
        });
	}

	public static void JniEventCollection( final int nType,final String id, final Hashtable<String, String> cpInfo)
	{
		switch(nType) {
		case 0:
			String s = cpInfo.get("Lable");
			break;
		}
	}
	// 是否安装微信
	public static boolean JniCheckInstallWechat()
	{
	    return UserWeiXin.CheckInstallWechat();
	}

	public static void JniDownloadHeadImage(int userID, String token, String openID, String url,int nLuaID)
	{
		UserWeiXin.DownloadHeadImage(userID, token, openID, url, nLuaID);
	}

	public static void JniMakeQRCode(String file, String msg, int width, int height, int nLuaID)
	{
		QRCodeWriter	qrCodeWriter	= new QRCodeWriter ();
		Map<EncodeHintType, String> hints	= new HashMap<EncodeHintType, String>();

		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		try {
			BitMatrix bm	= qrCodeWriter.encode(msg, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels	= new int[width * height];

			// Pixel (column j, row i) goes to pixels[i * width + j]; with width 200, the module at
			// x 5, y 2 lands at index 405. bm.get takes x first, so j is passed before i.
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// Set modules get 0x00000000, which shows as black once RGB_565 drops alpha,
					// and clear ones get white.
					if (bm.get(j, i)) {
						pixels[i * width + j] = 0x00000000;
					} else {
						pixels[i * width + j] = 0xffffffff;
					}
				}
			}

			Bitmap qrcode			= Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
			ByteArrayOutputStream bos	= new ByteArrayOutputStream();
			File destFile			= new File(file);
			// PNG is lossless, so the quality value 80 has no effect on the output.
			qrcode.compress(Bitmap.CompressFormat.PNG, 80, bos);
			OutputStream os			= new FileOutputStream(destFile);

			// The file is closed in finally even if writing fails.
			try {
				bos.writeTo(os);
			} finally {
				os.close();
			}
			bos.flush();
			bos.close();

			// Reached only after a full write; any exception skips it, so the script gets no
			// reply. It runs on the caller's thread, not posted to the GL thread like the other
			// callbacks.
			nativeQRCodeCallBack(file, nLuaID);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static native void		nativeQRCodeCallBack(String file, int nLuaID);

	public static void JniCopyString(final String str)
	{
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
				ClipboardManager cm	= (ClipboardManager)sContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(str);
				// The clipboard is set even to empty text, but the toast shows only for non-empty
				// text.
				if( !str.isEmpty() )
					Toast.makeText(sContext,"复制成功." , Toast.LENGTH_SHORT).show();
            }
        });
	}

	public static void JniGetClipboardText(final int nLuaFunc)
	{
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
				ClipboardManager cm	= (ClipboardManager)sContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// A missing clipboard service gives an empty-string callback, while empty
				// clipboard text gives no callback at all.
				if( cm == null )
					ClipboardCallBack("", nLuaFunc);
				else
				{
					if( cm.getText() !=null )
						ClipboardCallBack(cm.getText().toString(), nLuaFunc);
				}
			}
		});
	}

    public static void	JniOpenWeiXin()
    {   
        // Opens a contacts data item with a custom MIME type; the new-task flag lets it start from
        // the stored context.
        Intent intent = new Intent(Intent.ACTION_VIEW);    
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.withAppendedPath(
        		ContactsContract.Data.CONTENT_URI, String.valueOf(0)),
                    "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
        sContext.startActivity(intent);
    }

	public static native void		nativeClipboardCallBack(String str, int nLuaID);
	public static void ClipboardCallBack(final String str, final int nLuaID)
	{
        // This and the other wrappers post the native call to the GL thread, so native code gets
        // results on its render thread and not on the caller's thread.
        PluginWrapper.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
				nativeClipboardCallBack(str, nLuaID);
            }
        });

	}

	public static native void		nativeGPSLocationCallBack(String gps, int nLuaID);
	public static void GPSCallBack(final String gps, final int nLuaID)
	{
        PluginWrapper.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
				nativeGPSLocationCallBack(gps, nLuaID);
            }
        });
	}

	public static native void		nativeDownloadHeadCallBack(String path, boolean ret, int nLuaID);
	public static void DownloadHeadCallBack(final String path, final boolean ret, final int nLuaID)
	{
        PluginWrapper.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
				nativeDownloadHeadCallBack(path, ret, nLuaID);
            }
        });
	}

	public static void SetPower(int cur, int max)
	{
		nPower	= cur;
	}
	public static void CheckNewVersion() {
		SharedPreferences preferences = sContext.getSharedPreferences("app_version_info", Context.MODE_WORLD_READABLE);
		boolean bFirstUse   = true;
		int     oldCode     = 0;
		int     curCode     = 0;

		// Defaults treat a first run as new: FirstUse true and OldCode 0.
		bFirstUse   = preferences.getBoolean("FirstUse", true);
		oldCode     = preferences.getInt("OldCode", 0);
		try
		{
			PackageInfo packageInfo = sContext.getPackageManager()
				.getPackageInfo(sContext.getPackageName(), 0);
			curCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
		  e.printStackTrace();
		}

		// Example: stored code 12 and installed 13 records 13 and clears data; a later run with 13
		// again skips. If the package lookup failed, curCode stays 0 and only the first run
		// clears.
		if (bFirstUse || curCode > oldCode) {
		  // 第一次使用或者新版本比旧版本高时，记录版本并删除旧的数据目录
		  SharedPreferences.Editor editor = preferences.edit();
		  editor.putBoolean("FirstUse", false);
		  editor.putInt("OldCode", curCode);  
		  // commit writes at once, before the folders are deleted.
		  editor.commit();
		  
		  // Removes the data and Script folders under the data path so nothing from the older
		  // version is kept.
		  DeleteDirectory(new File(JniGetDataPath() + "data"));
		  DeleteDirectory(new File(JniGetDataPath() + "Script"));
		  
		}  

	}
	public static void DeleteDirectory(File directory) {
		if (directory != null && directory.exists()
				&& directory.isDirectory()) {
			// Subfolders are emptied first because a folder must be empty before delete can remove
			// it.
			for (File item : directory.listFiles()) {
				if (item.isDirectory())
					DeleteDirectory(item);
				item.delete();
			}
			directory.delete();
		}
	}
}
