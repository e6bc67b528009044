/*
 * Turns a share request, a string map from the plugin layer, into a WeChat SDK message and hands
 * it to UserWeiXin.WxSend with send type 2, so the reply comes back as a share result. share reads
 * "ntype" and dispatches to the text, picture or web builder. Each builder makes a media object,
 * wraps it in a WXMediaMessage, picks the chat or timeline scene and sends it. The constructor
 * records the latest instance statically so getWxShare can name it when the share result is
 * reported.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ShareWeiXin implements InterfaceShare{
	/**
	 * Set by every constructor call; getWxShare returns the most recently built instance, or null
	 * before any is built.
	 */
	private static ShareWeiXin g_shareContext = null;
    private static Context mContext = null;
    private String m_strPath = "";
    
    /**
     * Fixed size of the preview thumbnail; a picture is stretched to it whatever its aspect ratio.
     */
    private static final int THUMB_WIDTH = 180;
    private static final int THUMB_HEIGHT = 90;
    /**
     * Target width for pictures wider than 800 pixels; their height is scaled by the same factor.
     */
    private static final int THUMB_WIDTHEX = 1000;
    
    public ShareWeiXin(Context context){
    	g_shareContext = this;
    	mContext = context;
    }
    
    public static InterfaceShare getWxShare(){
    	return g_shareContext;
    }
    
    @Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		
	}
	
	/**
	 * Tags the request with the type followed by the current time in milliseconds; a null type
	 * gives just the digits.
	 */
	private String buildTransaction(String type){
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

	@Override
	public void share(Hashtable<String, String> cpInfo) {
		// A missing or non-numeric "ntype" makes parseInt throw; values other than 1, 2, 3 and 5
		// fall through the switch and send nothing.
		int nType = Integer.parseInt(cpInfo.get("ntype"));
		switch(nType){
		case 1:
			ShareText(cpInfo);
			break;
		case 2:
			SharePicture(cpInfo);
			break;
		case 3:
			ShareMusic(cpInfo);
			break;
		case 5:
			ShareWeb(cpInfo);
			break;
		}
	}
	
	/**
	 * Returns the whole bitmap encoded as PNG bytes; the bitmap itself is left as is.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		return result;
	}
	
	public void SharePicture(Hashtable<String, String> cpInfo){
		String msgTitle = cpInfo.get("title");
		String msgDescription = cpInfo.get("description");
		String bitmapPath = cpInfo.get("bitmap");
		Boolean bFriendGroup = Boolean.parseBoolean(cpInfo.get("bfriendgroup"));
		
		//WXImageObjectLargeSize
		Bitmap bmpA = BitmapFactory.decodeFile(bitmapPath);
		// The file is decoded twice: bmpA feeds the image object and is recycled, while bmpB
		// survives to make the thumbnail. A path that cannot be decoded leaves both null, so the
		// message is sent with no image and no thumbnail.
		Bitmap bmpB = BitmapFactory.decodeFile(bitmapPath);
		WXImageObject imageWx = null;
		
		if(bmpA != null){
			if(bmpA.getWidth() <= 800){
				imageWx = new WXImageObject(bmpA);
			}else {
				// Example: a 2000×1500 picture gives x = 0.5 and a 1000×750 copy; any width above
				// 800 is resized to exactly 1000.
				float x = (float)THUMB_WIDTHEX/bmpA.getWidth();
				Bitmap thumbBmp = Bitmap.createScaledBitmap(
					bmpA,
					THUMB_WIDTHEX,
					(int)Math.floor(bmpA.getHeight()*x),
					true);
				
				imageWx = new WXImageObject(thumbBmp);
				thumbBmp.recycle();
			}
			bmpA.recycle();
		}
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageWx;
		msg.title = msgTitle;
		msg.description = msgDescription;

		if(bmpB != null){
			// The thumbnail is always 180×90, so a square picture comes out twice as wide as it is
			// tall.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpB, THUMB_WIDTH, THUMB_HEIGHT, true);				
			msg.thumbData = bmpToByteArray(thumbBmp);
			thumbBmp.recycle();
			bmpB.recycle();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// True only when "bfriendgroup" is "true" in any letter case; a missing or other value
		// sends to a chat session rather than the timeline.
		req.scene = (bFriendGroup) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// Type 2 marks the pending reply as a share so that WxResp hands it to ShareResult.
		UserWeiXin.WxSend(req, 2);
	}
	
	public void ShareWeb(Hashtable<String, String> cpInfo){
		String webURL = cpInfo.get("weburl");
		String msgTitle = cpInfo.get("title");
		String msgDescription = cpInfo.get("description");
		String fileName = cpInfo.get("bitmap");
		Boolean bFriendGroup = Boolean.parseBoolean(cpInfo.get("bfriendgroup"));
		WXWebpageObject webWx = new WXWebpageObject();
		webWx.webpageUrl = webURL;
		webWx.extInfo = cpInfo.get("extinfo");
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webWx;
		msg.title = msgTitle;
		msg.description = msgDescription;
		// mContext is static and comes from the last constructor call.
		AssetManager assetMgr = mContext.getResources().getAssets();
		
		// The thumbnail is read from the app's assets, not the file system, and is used at full
		// size. Without a name, or if opening fails, the page is shared without one.
		if(fileName != null){
			try {
				InputStream stream = assetMgr.open(fileName);
				Bitmap bmp = BitmapFactory.decodeStream(stream);
				if(bmp != null){
					msg.thumbData = bmpToByteArray(bmp);
				}
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = (bFriendGroup) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		UserWeiXin.WxSend(req, 2);
	}
	
	public void ShareMusic(Hashtable<String, String> cpInfo){
	}
	
	/**
	 * Text shares put "description" in both the text object and the message description; "title"
	 * fills only the title.
	 */
	public void ShareText(Hashtable<String, String> cpInfo){
		String msgTitle = cpInfo.get("title");
		String msgText = cpInfo.get("description");
		Boolean bFriendGroup = Boolean.parseBoolean(cpInfo.get("bfriendgroup"));
		WXTextObject WxText = new WXTextObject();
		WxText.text = msgText;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = WxText;
		msg.title = msgTitle;
		msg.description = msgText;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		
		req.scene = (bFriendGroup) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		UserWeiXin.WxSend(req, 2);
	}
	
	@Override
	public String getSDKVersion() {
		return "1.0";
	}
	
	@Override
	public String getPluginVersion() {
		return "1.0";
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}
}
