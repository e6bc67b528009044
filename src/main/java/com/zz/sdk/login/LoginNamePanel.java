/*
 * Builds a vertical panel with a text line, showing DialogManager's login name, and a full-width
 * button whose click dismisses DialogManager's dialog.
 */
package com.zz.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.sdk.dialog.DialogManager;

/**
 * The step after a login: shows the login name, and its one button closes the dialog.
 */
class LoginNamePanel extends LinearLayout {
	LoginNamePanel(final Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(context);
		// The name is read once, when the panel is built, so a later change to loginName is not
		// shown.
		name.setText("登录帐号：" + DialogManager.getInstance(context).loginName);
		addView(name, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button button = new Button(context);
		button.setText("进入游戏");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is looked up at click time through the final context the listener
				// captured.
				DialogManager.getInstance(context).getDialog().dismiss();
			}
		});
		addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
