// Stand-in for the WeChat SDK's response base class. fromBundle reads the answer that the WeChat
// app puts in the intent it starts the app's entry activity with.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static final String KEY_ERR_CODE = "wx_err_code";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE);
		transaction = bundle.getString(BaseReq.KEY_TRANSACTION);
	}
}
