package com.zz.sdk.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action in the account field moves on to the password.
 */
class AccountEditorActionListener implements TextView.OnEditorActionListener {
	final LoginPanel owner;

	AccountEditorActionListener(LoginPanel own) {
		owner = own;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.passwordInput.requestFocus();
		return true;
	}
}
