package com.zz.sdk.login;

import android.graphics.Typeface;
import android.widget.EditText;

final class EditTextHelper {
	/**
	 * A password input type turns a field's typeface to monospace; this gives it the default
	 * typeface back.
	 */
	static void setup(EditText editText) {
		editText.setTypeface(Typeface.DEFAULT);
	}
}
