/*
 * Carries a numeric code with its message; the response handler passes both on to onFailure.
 */
package com.lorlavik.oil.exception;

public class ApiException extends Exception {

	public int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}
}
