/*
 * Builds a vertical form with three fields: account, old password and new password. The first two
 * are prefilled from DialogManager's preset account and password, and the form has two buttons
 * whose ids are LoginElement ids. On a click, the button id is turned back into a LoginElement,
 * and ButtonSwitchMap picks a branch from the element's ordinal. Branch 1 only swaps the dialog's
 * content back to a new LoginPanel. Branch 2 calls the account service synchronously; only on
 * success does it save the account with the new password and swap back, otherwise it toasts the
 * service's error and the form stays.
 */
package com.zz.sdk.login;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zz.sdk.dialog.DialogManager;
import com.zz.sdk.entity.result.BaseResult;
import com.zz.sdk.util.AccountService;

/**
 * Changes an account's password: account and old password come from DialogManager's presets.
 * Both buttons return to a login panel in the dialog; commit only once the service took the new
 * password.
 */
class ChangePasswordPanel extends LinearLayout implements View.OnClickListener {
	/**
	 * Held only to pass on to the LoginPanel that replaces this panel.
	 */
	final LoginFlow flowEnv;
	final EditText accountInput;
	final EditText oldPasswordInput;
	final EditText newPasswordInput;

	ChangePasswordPanel(Context context, LoginFlow env) {
		super(context);
		flowEnv = env;
		setOrientation(LinearLayout.VERTICAL);
		DialogManager manager = DialogManager.getInstance(context);
		accountInput = addInput(context, "请输入帐号", manager.presetAccount, InputType.TYPE_CLASS_TEXT);
		oldPasswordInput = addInput(context, "请输入原密码", manager.presetPassword,
				EditTextHelper.PASSWORD_INPUT_TYPE);
		newPasswordInput = addInput(context, "请输入新密码", null, EditTextHelper.PASSWORD_INPUT_TYPE);
		addButton(context, "确定", LoginElement.BT_COMMIT);
		addButton(context, "取消", LoginElement.BT_CANCEL);
	}

	private EditText addInput(Context context, String hint, String text, int inputType) {
		EditText input = new EditText(context);
		input.setHint(hint);
		input.setText(text);
		input.setSingleLine(true);
		input.setInputType(inputType);
		// Runs after setInputType, so it gives back the default typeface that the password input
		// type changes.
		EditTextHelper.setup(input);
		addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return input;
	}

	private void addButton(Context context, String text, LoginElement element) {
		Button button = new Button(context);
		button.setText(text);
		// The element's offset id is what onClick later turns back into the element with
		// LoginElement.fromId.
		button.setId(element.getId());
		button.setOnClickListener(this);
		addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// An id whose branch is neither 1 nor 2 matches no case, and the click does nothing.
		switch (ButtonSwitchMap.BRANCHES[LoginElement.fromId(
				v.getId()).ordinal()]) {
		case 1:
			backToLogin();
			break;
		case 2:
			// All three values are trimmed, so surrounding spaces never reach the service or the
			// saved account.
			String account = accountInput.getText().toString().trim();
			String password = newPasswordInput.getText().toString().trim();
			AccountService service = AccountService.getInstance(getContext());
			BaseResult result = service.changePassword(account,
					oldPasswordInput.getText().toString().trim(), password);
			if (result.isSuccess()) {
				// Saved only after the service accepted the change, and with the new password
				// rather than the old one.
				service.saveAccount(account, password);
				backToLogin();
			} else {
				Toast.makeText(getContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void backToLogin() {
		DialogManager.getInstance(getContext()).getDialog()
				.setContentView(new LoginPanel(getContext(), false, flowEnv));
	}
}
