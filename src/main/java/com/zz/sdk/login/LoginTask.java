/*
 * Runs one AccountService.login call in the background and passes its LoginResult to a
 * ResultCallback on the UI thread. start packs the arguments into params in a fixed order that
 * loginInBackground unpacks by index, so the two must change together. The callback and tag are
 * kept only if the task was not cancelled when login returned; deliverResult then calls the
 * callback at most once and clears both.
 */
package com.zz.sdk.login;

import android.os.AsyncTask;

import com.zz.sdk.entity.result.LoginResult;
import com.zz.sdk.util.AccountService;

class LoginTask extends AsyncTask {
	private ResultCallback callback;
	private Object callbackArg;

	private LoginTask() {
	}

	protected static AsyncTask start(AccountService ls, ResultCallback rc, Object arg,
			String userName, String password, int accountType) {
		LoginTask task = new LoginTask();
		task.execute(new Object[] { ls, rc, arg, userName, password,
				Integer.valueOf(accountType) });
		return task;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((LoginResult) result);
	}

	protected LoginResult loginInBackground(Object[] params) {
		AccountService store = (AccountService) params[0];
		ResultCallback rc = (ResultCallback) params[1];
		Object arg = params[2];
		LoginResult result = store.login((String) params[3], (String) params[4],
				((Integer) params[5]).intValue());
		if (!isCancelled()) {
			callback = rc;
			callbackArg = arg;
		}
		return result;
	}

	protected void deliverResult(LoginResult result) {
		if (callback != null) {
			callback.onResult(this, callbackArg, result);
		}
		callback = null;
		callbackArg = null;
	}
}
