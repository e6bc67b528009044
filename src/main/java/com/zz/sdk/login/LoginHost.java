package com.zz.sdk.login;

import android.os.AsyncTask;

import com.zz.sdk.entity.result.BaseResult;

/**
 * What a login task's callbacks and retries need from the view that started the login.
 */
interface LoginHost {
	boolean clearIfCurrent(AsyncTask task);

	void onLoginTaskResult(BaseResult result);

	boolean isActive();

	void reset();

	void reload();

	void handleDismiss();
}
