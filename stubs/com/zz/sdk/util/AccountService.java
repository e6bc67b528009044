// Stand-in for the SDK's account service and its sign-in server, which can't be had here. The
// saved account and the last login live in the app's preferences; the sign-in server is a plain
// local account book (also in the app's preferences): register adds an account, login takes a
// known account with its password, a password change needs the old password, and a reset issues
// a new one.
package com.zz.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zz.sdk.ParamChain;
import com.zz.sdk.entity.AccountHistory;
import com.zz.sdk.entity.UserAccount;
import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.entity.result.LoginResult;

import java.security.SecureRandom;

public class AccountService {
	private static AccountService sInstance;

	private final Context context;
	private final SharedPreferences saved;
	private final SharedPreferences book;
	private final SecureRandom random = new SecureRandom();
	private String toolBarType;
	private boolean toolBarOpen;

	private AccountService(Context context) {
		this.context = context;
		saved = context.getSharedPreferences("zz_sdk_account", Context.MODE_PRIVATE);
		book = context.getSharedPreferences("zz_sdk_account_book", Context.MODE_PRIVATE);
	}

	public static synchronized AccountService getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app)
			sInstance = new AccountService(app);
		return sInstance;
	}

	public void saveAccount(String name, String password) {
		saved.edit().putString("name", name).putString("password", password).commit();
	}

	public String getAccountName() {
		return saved.getString("name", null);
	}

	public String getPassword() {
		return saved.getString("password", null);
	}

	public int getAccountType() {
		return saved.getInt("type", 0);
	}

	/** Puts the user in the chain, remembers the login and, if asked, adds it to the history. */
	public void recordLogin(ParamChain env, boolean addToHistory, String name, String password,
			int accountType) {
		env.add("global.user.account", new UserAccount(name, password));
		saved.edit().putString("login_name", name).putInt("type", accountType).commit();
		if (addToHistory)
			AccountHistory.getInstance(context).add(new UserAccount(name, password));
	}

	public String getLoginName() {
		return saved.getString("login_name", null);
	}

	/** Unset until the service sends it; this stand-in sends none. */
	public String getToolBarType() {
		return toolBarType;
	}

	public boolean isToolBarOpen() {
		return toolBarOpen;
	}

	public boolean isKnown(String name) {
		return name != null && book.contains(name);
	}

	public BaseResult register(String name, String password) {
		if (isKnown(name))
			return new BaseResult(false, "该帐号已被注册");
		book.edit().putString(name, password).commit();
		return new BaseResult(true, null);
	}

	public LoginResult login(String name, String password, int accountType) {
		if (!isKnown(name))
			return new LoginResult(false, "帐号不存在", null);
		if (!book.getString(name, "").equals(password))
			return new LoginResult(false, "密码错误", null);
		return new LoginResult(true, null, password);
	}

	public BaseResult changePassword(String name, String oldPassword, String newPassword) {
		LoginResult check = login(name, oldPassword, 0);
		if (!check.isSuccess())
			return check;
		book.edit().putString(name, newPassword).commit();
		return new BaseResult(true, null);
	}

	public LoginResult resetPassword(String name) {
		if (!isKnown(name))
			return new LoginResult(false, "帐号不存在", null);
		String password = String.valueOf(100000 + random.nextInt(900000));
		book.edit().putString(name, password).commit();
		return new LoginResult(true, null, password);
	}
}
