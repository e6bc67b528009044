// Stand-in for the QuickSDK entry point: just the notifier and setting that the test channel uses.
package com.quicksdk;

import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.utility.AppConfig;

public class QuickSDK {
	private static final QuickSDK sInstance = new QuickSDK();
	private LogoutNotifier logoutNotifier;

	public static QuickSDK getInstance() {
		return sInstance;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public void setShowExitDialog(boolean show) {
		AppConfig.getInstance().setShowExistDialog(show);
	}
}
