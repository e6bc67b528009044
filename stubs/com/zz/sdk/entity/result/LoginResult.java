// Stand-in for the SDK's login result: on success, the account's current password.
package com.zz.sdk.entity.result;

public class LoginResult extends BaseResult {
	private final String password;

	public LoginResult(boolean success, String errorMessage, String password) {
		super(success, errorMessage);
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
