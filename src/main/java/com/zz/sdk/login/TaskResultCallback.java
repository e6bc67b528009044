/*
 * Passes a login result to the host only when the finished task is still the host's current task,
 * which clearIfCurrent also clears.
 */
package com.zz.sdk.login;

import android.os.AsyncTask;

import com.zz.sdk.entity.result.BaseResult;

class TaskResultCallback implements ResultCallback {
	final LoginHost owner;
	TaskResultCallback(LoginHost own) {
		owner = own;
	}

	@Override
	public void onResult(AsyncTask task, Object tag, BaseResult result) {
		if (owner.clearIfCurrent(task)) {
			owner.onLoginTaskResult(result);
		}
	}
}
