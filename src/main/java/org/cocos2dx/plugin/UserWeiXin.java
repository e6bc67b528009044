/*
 * Drives WeChat login and share traffic for the plugin layer and reports results to UserWrapper
 * and ShareWrapper on the main thread. configDeveloperInfo must run first: it creates and
 * registers the shared IWXAPI from the "ID" key, and every send or install check dereferences it.
 * WxSend records in a static field whether the outgoing request is a login (1) or a share (2), and
 * WxResp uses that field to pass the SDK's reply to LoginResult or ShareResult. Results from those
 * and from the worker threads in GetToken and GetUserInfo are packed into Bundles and posted to
 * WxHandler, which unpacks them on the main thread.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.solletor.lib.GameJniHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWeiXin implements InterfaceUser{	
	static final String TAG = "UserWeiXin";
    
    // 保存UserWeiXin的实例
    private static UserWeiXin mAdapter = null;
    
    // 上下文对象
    private static Context mContext = null;
    
    // 保存WXApi对象
    private static IWXAPI mWXApi;
	
    // 构造方法
    public UserWeiXin(Context context) {
    	// Context and instance are static, so the last constructed adapter is the one that WxResp
    	// and the handler report through.
    	mContext = context;
    	mAdapter = this;
    	// The handler is created on the main thread, so messages posted from worker threads are
    	// handled there. Until this runs, wxHandler is null.
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				wxHandler = new WxHandler();
			}
    	});
    }
    
    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        // Only logs when bDebug is set; it starts false.
        if (bDebug) {
            Log.d(TAG, msg);
        }
    }
    
    public static IWXAPI getWXApiInstance() {
    	return mWXApi;
    }
    
    /**
     * Throws if called before configDeveloperInfo has created mWXApi.
     */
    public static boolean CheckInstallWechat(){
    	return  mWXApi.isWXAppInstalled();
    }
    
    public static WxHandler getWXHandler(){
    	return wxHandler;
    }
    
    /**
     * Bundle keys and the two message.what codes shared by the senders and WxHandler.
     */
    private static class WxCode{
    	public static final String RETCODE = "RETCODE";
    	public static final String SESSION = "SESSION";
    	public static final int LOGIN = 10000;
    	public static final int SHARE = 10001;
    }
    
    /**
     * A non-static inner class built on the main thread, so handleMessage runs there. LOGIN
     * delivers a code and a session string to UserWrapper, and SHARE delivers a code to
     * ShareWrapper with an empty message; other what values are ignored.
     */
    class WxHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		int RetCode;
    		switch(msg.what){
    		case WxCode.LOGIN:
    			String strSession = "";
    			RetCode = msg.getData().getInt(WxCode.RETCODE);
    			strSession = msg.getData().getString(WxCode.SESSION);
    			UserWrapper.onActionResult(mAdapter, RetCode, strSession);
    			break;
    		case WxCode.SHARE:
    			RetCode = msg.getData().getInt(WxCode.RETCODE);
    			ShareWrapper.onShareResult(ShareWeiXin.getWxShare(), RetCode, "");
    			break;
    		}
    	}
    }
    
    public static boolean m_bLogin = false;
    private static boolean bDebug = false;
    private static WxHandler wxHandler = null;
    
    private static String strKey;
    private static String strSecret;
    private static String headUrl;
    
    private static String mSessionID;
    /**
     * Kind of the last request passed to WxSend: 0 before any, 1 for login, 2 for share; WxResp
     * reads it.
     */
    private static int nSendType = 0;
    
    /**
     * 加载wxappid
     */
    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    	// "ID" is the app ID and also fills APPID in the token URL; "Secret" fills SECRET.
    	strKey = cpInfo.get("ID");
    	strSecret = cpInfo.get("Secret");
    	mWXApi = WXAPIFactory.createWXAPI(mContext, strKey);
		mWXApi.registerApp(strKey);
    }
    
	@Override
	public void login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "gamelogin";
		// Send type 1 routes the auth reply to LoginResult.
		WxSend(req, 1);
	}

	@Override
	public void logout() {
		
	}

	@Override
	public boolean isLogined() {
		return m_bLogin;
	}

	@Override
	public String getSessionID() {
		return mSessionID;
	}
	
	public static void WxSend(BaseReq req, int nType){
		// When the app is absent, a message box is shown and neither nSendType nor the request is
		// touched, so no result callback follows.
		if(!mWXApi.isWXAppInstalled()){
			GameJniHelper.JniShowBox("提示", "没有找到微信");
		}else {
			nSendType = nType;
			mWXApi.sendReq(req);
		}
	}
	
	public static void WxResp(BaseResp resp){
		// Any value but 1, including 0 before any send, routes the reply to ShareResult.
		if(nSendType == 1){
			mAdapter.LoginResult(resp);
		}else {
			mAdapter.ShareResult(resp);
		}
	}
	
	/**
	 * Posts failure code 1 with an empty session; worker threads can call it because the Handler
	 * delivers on the main thread.
	 */
	public void LoginFaild(){
		Bundle bundle = new Bundle();
		bundle.putInt(WxCode.RETCODE, 1);
		bundle.putString(WxCode.SESSION, "");
		
		Message msg = new Message();
		msg.what = WxCode.LOGIN;
		msg.setData(bundle);
		
		wxHandler.sendMessage(msg);
	}
	
	public void LoginSuccess(){
		Bundle bundle = new Bundle();
		bundle.putInt(WxCode.RETCODE, 0);
		// The session here is the auth code stored by LoginResult, not a token.
		bundle.putString(WxCode.SESSION, mSessionID);
		
		Message msg = new Message();
		msg.what = WxCode.LOGIN;
		msg.setData(bundle);
		
		wxHandler.sendMessage(msg);
	}
	
	public void GetToken(){
		Thread tokenThread = new Thread(
				new Runnable(){
					@Override
					public void run() {

						HttpClient httpclient = new DefaultHttpClient();
						
						try {
							String token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
							
							// Placeholders are filled from configDeveloperInfo and from the auth
							// code that LoginResult stored in mSessionID.
							String requestUrl = token_url.replace("APPID", strKey);
							requestUrl = requestUrl.replace("SECRET", strSecret);
							requestUrl = requestUrl.replace("CODE", mSessionID);
							
							HttpGet httpGet = new HttpGet(requestUrl);
							
							HttpResponse httpResponse = httpclient.execute(httpGet);
							// A non-200 reply, a network error or a malformed reply reports login
							// failure.
							if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
								String result = EntityUtils.toString(httpResponse.getEntity());
								JSONObject json = new JSONObject(result);
								// A 200 reply whose JSON lacks access_token or openid fails later
								// in GetUserInfo with a JSONException, which also reports login
								// failure.
								GetUserInfo(json);
							}else {
								LoginFaild();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							LoginFaild();
						} catch (IOException e) {
							e.printStackTrace();
							LoginFaild();
						} catch (JSONException e) {
							e.printStackTrace();
							LoginFaild();
						}
					}
				}
			);
		tokenThread.start();
	}
	
	/**
	 * Runs on its own thread; the token object must hold access_token and openid.
	 */
	public void GetUserInfo(final JSONObject token){
		Thread infoThread = new Thread(
				new Runnable(){
					@Override
					public void run() {
						
						HttpClient httpclient = new DefaultHttpClient();
						
						try {
							String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
							
							String requestUrl = userUrl.replace("ACCESS_TOKEN", token.getString("access_token"));
							requestUrl = requestUrl.replace("OPENID", token.getString("openid"));
							
							HttpGet httpGet = new HttpGet(requestUrl);
							
							HttpResponse httpResponse = httpclient.execute(httpGet);
							if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
								String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
								
								JSONObject json = new JSONObject(result);
									// Kept in a static field as well as being placed in the
									// session string.
									headUrl = json.getString("headimgurl");
									String name = json.getString("nickname");
										// Strips every char in U+E000–U+EFFF and every unpaired
										// UTF-16 surrogate (U+D800–U+DFFF); the regex matches whole
										// code points, so paired ones stay. Spaces are removed next.
										name = name.replaceAll("[\\ue000-\\uefff]", "");
										name = name.replaceAll("[\\ud800-\\udfff]", "");
										name = name.replaceAll(" ", "");
									int sex = json.getInt("sex");
										// 1 stays 1; any other value, such as 2 or 0, becomes 0.
										sex = (sex==1) ? 1 : 0;
										
									// The session string is
									// access_token|openid|unionid|name|sex|headimgurl; for example
									// token T, openid O, unionid U, nickname "Li Lei" and sex 2
									// give "T|O|U|LiLei|0|" followed by the URL. A reply without
									// unionid throws a JSONException and reports failure.
									String buf = "";
									buf+=token.getString("access_token")+"|";
									buf+=token.getString("openid")+"|";
									buf+=json.getString("unionid")+"|";
									buf+=name+"|";
									buf+=sex+"|";
									buf+=json.getString("headimgurl");
									
									Bundle bundle = new Bundle();
									bundle.putInt(WxCode.RETCODE, 0);
									bundle.putString(WxCode.SESSION, buf);
									
									Message msg = new Message();
									msg.what = WxCode.LOGIN;
									msg.setData(bundle);
									
									// Posts directly rather than through LoginSuccess because this
									// session is the joined string, not the auth code.
									wxHandler.sendMessage(msg);
							}else {
								LoginFaild();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							LoginFaild();
						} catch (IOException e) {
							e.printStackTrace();
							LoginFaild();
						} catch (JSONException e) {
							e.printStackTrace();
							LoginFaild();
						}
					}
				}
			);
		infoThread.start();
	}
	
	public void LoginResult(BaseResp resp){
		int nRet = 0;
		// Denial, cancel and every other error map to failure code 1.
		switch (resp.errCode) {
			default:
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				nRet =1;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				nRet =1;
				break;
			case BaseResp.ErrCode.ERR_OK:
				nRet =0;
				// The cast holds for replies to the SendAuth request; m_bLogin is set only here.
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				mSessionID = sendResp.code;
				m_bLogin = true;
				break;
		}
		
		if(nRet == 0){
			LoginSuccess();
		}else {
			LoginFaild();
		}
	}
	
	public void ShareResult(BaseResp resp){
		int nRet = 0;
		// Result codes are 0 for success, 2 for cancelled and 1 for denied or any other error.
		switch (resp.errCode) {
		default:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			nRet = 1;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			nRet = 2;
			break;
		case BaseResp.ErrCode.ERR_OK:
			nRet = 0;
			break;
		}
		// Posted to the main thread, where the handler passes ShareWeiXin's latest instance to
		// ShareWrapper.
		Bundle bundle = new Bundle();
		bundle.putInt(WxCode.RETCODE, nRet);
		
		Message msg = new Message();
		msg.what = WxCode.SHARE;
		msg.setData(bundle);
		
		wxHandler.sendMessage(msg);
	}
	
	/**
	 * Downloads url on a new thread and writes it as PNG under the data path; the callback fires
	 * only on success.
	 */
	public static void DownloadHeadImage(final int userID, String token, String openID, final String url, final int nLuaID){
		Thread downloadThread = new Thread(
			new Runnable(){
				@Override
				public void run() {
					
					HttpClient httpclient = new DefaultHttpClient();
					
					try {
						// url is the head image of the player userID names.
						if(!url.isEmpty()){
							HttpGet saveHeader = new HttpGet(url);
							HttpResponse saveResp = httpclient.execute(saveHeader);
							if(saveResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
								
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
							    InputStream is = saveResp.getEntity().getContent();
							    Bitmap bitmap = BitmapFactory.decodeStream(is);
							    is.close();
							    
							    // For example, userID 42 gives the data path followed by
							    // /download/player/42.png; if the directory is missing,
							    // FileOutputStream throws, which is caught with no callback.
							    String file = GameJniHelper.JniGetDataPath()+"/download/player/"+userID+".png";
							    File saveFile = new File(file);
							    
							  	// The image is encoded to memory first, then copied to the file.
							  	bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
							     
							    OutputStream out = new FileOutputStream(saveFile);
							    
							    bos.writeTo(out);
							    out.close();
							    bos.flush();
							    bos.close();
							    
							    // An empty url, a non-200 status and I/O errors all end without
							    // this callback.
							    GameJniHelper.DownloadHeadCallBack(file, true, nLuaID);
							}
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
		);
		downloadThread.start();
	}
	
	@Override
	public void setDebugMode(boolean debug) {
	}
	
	@Override
	public String getSDKVersion() {
		return "1.0";
	}
	
	@Override
	public String getPluginVersion() {
		return "1.0";
	}
}
