package com.zz.sdk.login;

import android.content.Context;
import android.view.View;

import com.zz.sdk.util.DrawableRes;

/**
 * The password field's lock icon, line and hint colour follow its focus.
 */
class PasswordFocusListener extends AccountFocusListener {
	PasswordFocusListener(LoginPanel own, Context context) {
		super(own, context);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		follow(hasFocus, owner.passwordLockIcon, DrawableRes.YX_DL_LOCK_FOCUSED,
				DrawableRes.YX_DL_LOCK_DEFAULT, owner.passwordLine, owner.passwordInput);
	}
}
