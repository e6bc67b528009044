package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zz.sdk.dialog.DialogManager;
import com.zz.sdk.dialog.SdkDialog;

class ChangePasswordClickListener implements View.OnClickListener {
	final LoginPanel owner;
	final Context context;
	
	ChangePasswordClickListener(LoginPanel own,Context context) {
		owner = own;
		this.context=context;
	}

	/**
	 * Only values of at least 6 characters are preset for the change-password panel. Shorter ones
	 * leave any earlier preset unchanged.
	 */
	@Override
	public void onClick(View v) {// 点击事件回掉函数
		String account = owner.accountInput.getText().toString().trim();
		if ((account != null) && (account.length() >= 6)) {
			DialogManager.getInstance(owner.context).presetAccount = account;// 保存account
		}

		String password = owner.passwordInput.getText().toString().trim();
		if ((password != null) && (password.length() >= 6)) {
			DialogManager.getInstance(owner.context).presetPassword = password;
		}

		ChangePasswordPanel panel = new ChangePasswordPanel(context, owner.flowEnv);
		SdkDialog dialog = DialogManager.getInstance(context).getDialog();
		// The dialog is shown before its content is replaced. Clearing FLAG_ALT_FOCUSABLE_IM lets
		// the new fields use the input method, and setCancelable(false) means back cannot close it.
		dialog.show();
		dialog.setContentView(panel);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(false);
	}
}
