// Stand-in for QuickSDK's logout notifier, which the game registers.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();
}
