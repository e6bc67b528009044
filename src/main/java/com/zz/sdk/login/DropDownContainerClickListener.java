package com.zz.sdk.login;

/**
 * The column around the drop-down arrow shows the history as the arrow does.
 */
class DropDownContainerClickListener extends DropDownClickListener {
	DropDownContainerClickListener(LoginPanel own) {
		super(own);
	}
}
