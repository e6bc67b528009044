/*
 * Receives a task, its tag and its result when the task reports back.
 */
package com.zz.sdk.login;

import android.os.AsyncTask;

import com.zz.sdk.entity.result.BaseResult;

interface ResultCallback {
	void onResult(AsyncTask task, Object tag, BaseResult result);
}
