/*
 * Checks the account first and then the password, and stops with a toast at the first empty one.
 * Otherwise it registers both with the account service synchronously. On success it stores them on
 * the panel and starts the login progress; on failure it toasts the service's error.
 */
package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.util.AccountService;

/**
 * Registers the typed account and password with the account service, then logs in with them.
 */
class RegisterClickListener implements View.OnClickListener {
	final LoginPanel owner;
	final Context context;

	RegisterClickListener(LoginPanel own, Context context) {
		owner = own;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String account = owner.getAccount();
		String password = owner.getPassWord();
		if (account.length() == 0) {
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (password.length() == 0) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			BaseResult result = AccountService.getInstance(context).register(account, password);
			if (result.isSuccess()) {
				Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
				// Both values are stored on the panel before showLoginProgress runs, so they are
				// in place when the login starts.
				owner.savedAccount = account;
				owner.savedPassword = password;
				owner.showLoginProgress();
			} else {
				Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
