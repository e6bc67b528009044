package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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
		follow(hasFocus, owner.accountIcon, DrawableRes.YX_DL_USER_FOCUSED,
				DrawableRes.YX_DL_USER_DEFAULT, owner.accountLine, owner.accountInput);
	}

	/** Turns a field's icon, line and hint colour between normal and focused. */
	void follow(boolean hasFocus, View icon, DrawableRes focusedIcon, DrawableRes normalIcon,
			View line, TextView field) {
		owner.setViewBackgroundByFocus(icon, hasFocus, context,
				focusedIcon.getDrawable(context), normalIcon.getDrawable(context));
		owner.setViewBackgroundByFocus(line, hasFocus, context,
				DrawableRes.YX_DL_LINE_FOCUSED.getDrawable(context),
				DrawableRes.YX_DL_LINE_DEFAULT.getDrawable(context));
		owner.setHintColorByFocus(field, hasFocus);
	}
}
