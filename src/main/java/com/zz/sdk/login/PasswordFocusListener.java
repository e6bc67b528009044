package com.zz.sdk.login;

import android.content.Context;
import android.view.View;

import com.zz.sdk.util.DrawableRes;

/**
 * The password field's lock icon, line and hint colour follow its focus.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginPanel owner;
	final Context context;

	PasswordFocusListener(LoginPanel own, Context context) {
		owner = own;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.setViewBackgroundByFocus(owner.accountLockIcon, hasFocus, context,
				DrawableRes.YX_DL_LOCK_FOCUSED.getDrawable(context),
				DrawableRes.YX_DL_LOCK_DEFAULT.getDrawable(context));
		owner.setViewBackgroundByFocus(owner.passwordLine, hasFocus, context,
				DrawableRes.YX_DL_LINE_FOCUSED.getDrawable(context),
				DrawableRes.YX_DL_LINE_DEFAULT.getDrawable(context));
		owner.setHintColorByFocus(owner.passwordInput, hasFocus);
	}
}
