package com.zz.sdk.login;

/**
 * Starts the login with the account and password that the panel saved from its fields.
 */
class StartLoginRunnable implements Runnable {
	final LoginPanel owner;

	StartLoginRunnable(LoginPanel own) {
		owner = own;
	}

	@Override
	public void run() {
		owner.startLogin(owner.savedAccount, owner.savedPassword);
	}
}
