/*
 * On a click, checks the trimmed account and password and stores each on the panel. It shows a
 * toast for the first empty field, or starts the login progress when both are present.
 */
package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {// 登录button的点击回掉函数
	final LoginPanel owner;
	final Context context;

	LoginClickListener(LoginPanel own, Context context) {
		owner = own;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		owner.savedAccount = owner.accountInput.getText().toString().trim();
		if ((owner.savedAccount == null) || (owner.savedAccount.length() == 0)) {
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();// 用户名为空提示
		} else {
			// The password is read only after the account passes, so an empty account leaves
			// savedPassword as it was.
			owner.savedPassword = owner.passwordInput.getText().toString().trim();
			if ((owner.savedPassword == null)
					|| (owner.savedPassword.length() == 0)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();// 密码为空提示
			} else {
				owner.showLoginProgress();// 开始
			}
		}
	}
}
