package com.zz.sdk.login;

/**
 * Starts the login with the account and password that the panel saved from its fields: while the
 * panel is shown, any earlier task is cancelled and the login is reloaded.
 */
class StartLoginRunnable extends CheckAndRetryRunnable {
	StartLoginRunnable(LoginPanel own) {
		super(own);
	}
}
