package com.zz.sdk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Shown while a login runs. Cancelling it (back key) cancels the login task through the panel.
 */
class LoginProgressDialog extends ProgressDialog {
	LoginProgressDialog(LoginPanel owner, Activity activity) {
		super(activity);
		setMessage("正在登录...");
		final DismissListener listener = new DismissCallback(owner);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onDismiss();
			}
		});
	}
}
