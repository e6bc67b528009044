/*
 * Forwards a dialog dismissal to the host's handleDismiss method.
 */
package com.zz.sdk.login;

class DismissCallback extends DismissListener {
	final LoginHost owner;
	DismissCallback(LoginHost own) {
		owner = own;
	}

	@Override
	public void onDismiss() {
		owner.handleDismiss();
	}
}
