package com.zz.sdk.login;

import android.graphics.Typeface;
import android.widget.EditText;

final class EditTextHelper {
	/**
	 * setInputType(129) turns a password field's typeface to monospace; this gives it the default
	 * typeface back.
	 */
	static void setup(EditText editText) {
		editText.setTypeface(Typeface.DEFAULT);
	}
}
