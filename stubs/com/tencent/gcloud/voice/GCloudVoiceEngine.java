// Stand-in for the GCloud voice service: init accepts the app and does nothing more here.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() {
		return sInstance;
	}

	public int init(Context context, Activity activity) {
		return 0;
	}
}
