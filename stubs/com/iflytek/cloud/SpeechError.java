/** Stand-in for iFlytek's speech error: a code and its description. */
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    /** With the code: "description(错误码:code)". */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
