// Stand-in for the SDK's result of a call to its service: success, or a failure with a message.
package com.zz.sdk.entity.result;

public class BaseResult {
	private final boolean success;
	private final String errorMessage;

	public BaseResult(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean hasErrorMessage() {
		return errorMessage != null && errorMessage.length() > 0;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
