package com.zz.sdk.login;

import android.content.Context;
import android.view.View;

import com.zz.sdk.util.DrawableRes;

/**
 * The account field's icon, line and hint colour follow its focus.
 */
class AccountFocusListener implements View.OnFocusChangeListener {
	final LoginPanel owner;
	final Context context;

	AccountFocusListener(LoginPanel own, Context context) {
		owner = own;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.setViewBackgroundByFocus(owner.accountIcon, hasFocus, context,
				DrawableRes.YX_DL_USER_FOCUSED.getDrawable(context),
				DrawableRes.YX_DL_USER_DEFAULT.getDrawable(context));
		owner.setViewBackgroundByFocus(owner.accountLine, hasFocus, context,
				DrawableRes.YX_DL_LINE_FOCUSED.getDrawable(context),
				DrawableRes.YX_DL_LINE_DEFAULT.getDrawable(context));
		owner.setHintColorByFocus(owner.accountInput, hasFocus);
	}
}
