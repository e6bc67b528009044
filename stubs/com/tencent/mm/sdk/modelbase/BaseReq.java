// Stand-in for the WeChat SDK's request base class. toBundle writes what sendReq hands to the
// WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public static final String KEY_TYPE = "wx_type";
	public static final String KEY_TRANSACTION = "wx_transaction";

	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putString(KEY_TRANSACTION, transaction);
	}
}
