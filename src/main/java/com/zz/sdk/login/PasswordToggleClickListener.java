package com.zz.sdk.login;

import android.view.View;

/**
 * The eye button shows a hidden password and hides a shown one.
 */
class PasswordToggleClickListener implements View.OnClickListener {
	final LoginPanel owner;

	PasswordToggleClickListener(LoginPanel own) {
		owner = own;
	}

	@Override
	public void onClick(View v) {
		owner.setPasswordVisible(owner.passwordVisible);
	}
}
