package com.zz.sdk.login;

import android.view.KeyEvent;
import android.view.View;

class ClearPasswordKeyListener implements View.OnKeyListener {
	final LoginPanel owner;

	ClearPasswordKeyListener(LoginPanel own) {
		owner = own;
	}

	/**
	 * Key-down of KEYCODE_DEL in the account field wipes the password. Returning false still lets
	 * the delete edit the account text.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {// 按下删除键时清空密码输入框
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DEL) &&
		(owner.passwordInput != null)) {
			owner.passwordInput.setText("");
		}
		return false;
	}
}
