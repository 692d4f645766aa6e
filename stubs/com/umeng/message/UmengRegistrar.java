/** Stand-in for Umeng's push registration: a random id made once per install, kept in the app's SharedPreferences. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
