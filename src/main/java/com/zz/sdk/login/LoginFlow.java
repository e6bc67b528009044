package com.zz.sdk.login;

import android.app.Activity;

import com.zz.sdk.ParamChain;
import com.zz.sdk.SdkCore;

/**
 * The login flow that hosts the panels: its activity, and its parameter chain under the SDK's root
 * chain.
 */
public class LoginFlow {
	private final Activity activity;
	private final ParamChain env;
	/** -1 until a login succeeds, then 0. */
	public int loginState = -1;

	public LoginFlow(Activity activity) {
		this.activity = activity;
		env = new ParamChain(LoginFlow.class.getName(), SdkCore.getRootEnv());
	}

	public Activity getActivity() {
		return activity;
	}

	public ParamChain getEnv() {
		return env;
	}

	/** A new chain for a child panel; what it does not hold is looked up in this flow's chain. */
	public ParamChain getEnvForChild() {
		return new ParamChain(LoginPanel.class.getName(), env);
	}
}
