/** Stand-in for iFlytek's SDK set-up: keeps the app id from "appid=..."; there is no cloud to sign in to. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params.substring(params.indexOf('=') + 1));
        return utility;
    }
}
