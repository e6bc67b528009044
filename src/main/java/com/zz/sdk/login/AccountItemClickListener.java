package com.zz.sdk.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked account from the history fills in the account and its saved password.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final LoginPanel owner;

	AccountItemClickListener(LoginPanel own) {
		owner = own;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		owner.accountInput.setText(name);
		owner.setPassWord(owner.accountAdapter.getPassword(name));
	}
}
