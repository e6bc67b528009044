package com.zz.sdk.login;

/**
 * The column around the eye button toggles the password as the button does.
 */
class PasswordToggleContainerClickListener extends PasswordToggleClickListener {
	PasswordToggleContainerClickListener(LoginPanel own) {
		super(own);
	}
}
