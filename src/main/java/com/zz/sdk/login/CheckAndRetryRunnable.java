/*
 * When the host is still active, cancels its current work and starts it again.
 */
package com.zz.sdk.login;

class  CheckAndRetryRunnable implements Runnable {
	final LoginHost owner;
	CheckAndRetryRunnable(LoginHost own) {
		owner = own;
	}

	@Override
	public void run() {
		if (owner.isActive()) {
			owner.reset();
			owner.reload();
		}
	}
}
