/*
 * Gives request listeners empty default handlers for each stage of a request, so a subclass
 * overrides only the events it needs.
 */
package com.lorlavik.oil.exception;

public class ApiCallback {
	public void onStart() {
	}

	public void onFinish() {
	}

	public void onRetry(int retryNo) {
	}

	public void onProgress(long current, long total) {
	}

	public void onSuccess(Object result) {
	}

	public void onFailure(int statusCode, String errorMessage,
			boolean alertMsg) {
	}

	public void onCancel() {
	}
}
