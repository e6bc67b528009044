/*
 * Receives intents from UserWeiXin's API instance, which dispatches them back to onReq or onResp.
 * onResp keeps the response and finishes the activity, and onDestroy then passes the kept response
 * to UserWeiXin.WxResp.
 */
package cn.melvito.ibox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.plugin.UserWeiXin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private BaseResp wxResp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserWeiXin.getWXApiInstance().handleIntent(getIntent(),this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
		UserWeiXin.getWXApiInstance().handleIntent(intent,this);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// wxResp is still null here if the activity closes before any response arrives.
		UserWeiXin.WxResp(wxResp);
	}
	
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		
		wxResp = resp;
		
		this.finish();
	}
	
}
