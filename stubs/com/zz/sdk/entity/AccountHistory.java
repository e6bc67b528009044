// Stand-in for the SDK's account history: the accounts logged in on this device, newest first,
// kept in the app's preferences.
package com.zz.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistory {
	private static AccountHistory sInstance;

	private final Context context;
	private final SharedPreferences prefs;

	private AccountHistory(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("zz_sdk_account_history", Context.MODE_PRIVATE);
	}

	public static synchronized AccountHistory getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app)
			sInstance = new AccountHistory(app);
		return sInstance;
	}

	/** Newest first; null when no account was logged in. */
	public synchronized UserAccount[] getAccounts() {
		try {
			JSONArray list = new JSONArray(prefs.getString("accounts", "[]"));
			if (list.length() == 0)
				return null;
			UserAccount[] accounts = new UserAccount[list.length()];
			for (int i = 0; i < accounts.length; i++)
				accounts[i] = new UserAccount(list.getJSONObject(i).getString("name"),
						list.getJSONObject(i).getString("password"));
			return accounts;
		} catch (JSONException e) {
			return null;
		}
	}

	/** Puts the account first, in place of an earlier entry of the same name. */
	public synchronized void add(UserAccount account) {
		try {
			JSONArray list = new JSONArray();
			list.put(new JSONObject().put("name", account.getName()).put("password", account.getPassword()));
			UserAccount[] old = getAccounts();
			if (old != null)
				for (UserAccount a : old)
					if (!a.getName().equals(account.getName()))
						list.put(new JSONObject().put("name", a.getName()).put("password", a.getPassword()));
			prefs.edit().putString("accounts", list.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
