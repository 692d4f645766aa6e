/** Stand-in for Umeng's push agent: there is no push service here, so it records nothing and sends nothing. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }
}
