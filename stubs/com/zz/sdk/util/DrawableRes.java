// Stand-in for the SDK's drawables: each is a plain one-colour PNG among the app's assets under
// zz_sdk/, named as the constant in lower case.
package com.zz.sdk.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public enum DrawableRes {
	DL_LOGO, PUBLIC_LOGO, LOGIN_TEXT_BACK_DEFAULT, LOGIN_TEXT_BACK_PRESS, YX_DL_USER_DEFAULT,
	YX_DL_USER_FOCUSED, YX_DL_LOCK_DEFAULT, YX_DL_LOCK_FOCUSED, YX_DL_LINE_DEFAULT, YX_DL_LINE_FOCUSED,
	DL_SELECT_DEFAULT, DL_LOGIN_OBSERVE_BTN_NORMAL, DL_LOGIN_OBSERVE_BTN_PRESSED, YX_DL_BTN_DEFAULT,
	YX_DL_BTN_PRESSED, YX_DL_BTN_FOCUSED, YX_DL_TEXT_FOCUSED;

	public Drawable getDrawable(Context context) {
		try (InputStream in = context.getAssets().open("zz_sdk/" + name().toLowerCase(Locale.ROOT) + ".png")) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Drawable createSelector(Context context, DrawableRes normal, DrawableRes pressed) {
		return createSelector(context, normal, pressed, null);
	}

	/** Pressed, then focused, then normal; any of them may be null. */
	public static Drawable createSelector(Context context, DrawableRes normal, DrawableRes pressed,
			DrawableRes focused) {
		StateListDrawable selector = new StateListDrawable();
		if (pressed != null)
			selector.addState(new int[] { android.R.attr.state_pressed }, pressed.getDrawable(context));
		if (focused != null)
			selector.addState(new int[] { android.R.attr.state_focused }, focused.getDrawable(context));
		if (normal != null)
			selector.addState(new int[0], normal.getDrawable(context));
		return selector;
	}
}
