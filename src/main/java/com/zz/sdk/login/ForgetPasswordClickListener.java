package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zz.sdk.entity.result.LoginResult;
import com.zz.sdk.util.AccountService;

/**
 * Asks the account service for a new password for the typed account; the new password is shown
 * and filled into the password field.
 */
class ForgetPasswordClickListener implements View.OnClickListener {
	final LoginPanel owner;
	final Context context;

	ForgetPasswordClickListener(LoginPanel own, Context context) {
		owner = own;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String account = owner.getAccount();
		if (account.length() == 0) {
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else {
			LoginResult result = AccountService.getInstance(context).resetPassword(account);
			if (result.isSuccess()) {
				Toast.makeText(context, "新密码：" + result.getPassword(), Toast.LENGTH_LONG).show();
				owner.setPassWord(result.getPassword());
			} else {
				Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
