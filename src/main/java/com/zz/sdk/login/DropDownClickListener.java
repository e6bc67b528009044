package com.zz.sdk.login;

import android.view.View;

/**
 * Shows the account history under the account field.
 */
class DropDownClickListener implements View.OnClickListener {
	final LoginPanel owner;

	DropDownClickListener(LoginPanel own) {
		owner = own;
	}

	/**
	 * The history is on the field only when accounts were saved before the panel was built.
	 */
	@Override
	public void onClick(View v) {
		if (owner.accountInput.getAdapter() != null) {
			owner.accountInput.showDropDown();
		}
	}
}
