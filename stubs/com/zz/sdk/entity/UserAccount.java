// Stand-in for the SDK's account entity: a name and its password.
package com.zz.sdk.entity;

public class UserAccount {
	private final String name;
	private final String password;

	public UserAccount(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
}
