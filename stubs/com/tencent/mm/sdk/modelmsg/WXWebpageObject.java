// Stand-in for the WeChat SDK's web page media object.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
	public String extInfo;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString("wx_webpage_url", webpageUrl);
		bundle.putString("wx_ext_info", extInfo);
	}
}
