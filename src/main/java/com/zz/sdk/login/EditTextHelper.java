package com.zz.sdk.login;

import android.graphics.Typeface;
import android.text.InputType;
import android.widget.EditText;

final class EditTextHelper {
	/** Text input that masks what is typed. */
	static final int PASSWORD_INPUT_TYPE = InputType.TYPE_CLASS_TEXT
			| InputType.TYPE_TEXT_VARIATION_PASSWORD;

	/**
	 * A password input type turns a field's typeface to monospace; this gives it the default
	 * typeface back.
	 */
	static void setup(EditText editText) {
		editText.setTypeface(Typeface.DEFAULT);
	}
}
