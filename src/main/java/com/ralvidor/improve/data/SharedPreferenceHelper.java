package com.ralvidor.improve.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the chat profile of the signed-in user from its own preferences file. The avatar is a
 * Base64 image, or StaticConfig.STR_DEFAULT_BASE64 when none is stored.
 */
public class SharedPreferenceHelper {
    private static final String SHARE_USER_INFO = "userinfo";
    private static final String SHARE_KEY_AVATA = "avata";
    private SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SHARE_USER_INFO, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance(Context context) {
        return new SharedPreferenceHelper(context);
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.avata = preferences.getString(SHARE_KEY_AVATA, StaticConfig.STR_DEFAULT_BASE64);
        return userInfo;
    }

    public static class UserInfo {
        public String avata;
    }
}
