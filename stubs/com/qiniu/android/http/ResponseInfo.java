/** Stand-in for Qiniu's upload response: the HTTP status of the upload (-1 when the server could not be reached). */
package com.qiniu.android.http;

public class ResponseInfo {
    private final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
