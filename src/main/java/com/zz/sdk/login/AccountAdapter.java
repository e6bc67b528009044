package com.zz.sdk.login;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zz.sdk.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * History suggestions of the account field: a filterable list of account names, newest first,
 * each with its saved password.
 */
class AccountAdapter extends ArrayAdapter<String> {
	private final Map<String, String> passwords = new HashMap<String, String>();

	AccountAdapter(Context context, UserAccount[] accounts, boolean isFocusChanged) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		for (int i = accounts.length - 1; i >= 0; i--)
			putAccount(accounts[i].getName(), accounts[i].getPassword());
	}

	void putAccount(String name, String password) {
		if (!passwords.containsKey(name))
			insert(name, 0);
		passwords.put(name, password);
	}

	String getPassword(String name) {
		return passwords.get(name);
	}
}
