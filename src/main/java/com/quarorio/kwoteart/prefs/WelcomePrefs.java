/*
 * Wraps a private SharedPreferences file to remember whether the app has been launched before. One
 * Editor is created in the constructor and reused, and each write is committed at once, so a later
 * isFirstTimeLaunch call on any instance reads the stored flag.
 */
package com.quarorio.kwoteart.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    private int mode = Context.MODE_PRIVATE;

    private String
            userNameKey = "username",
            phoneNumberKey = "phoneNumber",
            emailKey = "emailId",
            passwordKey = "password",
            regIdKey = "regId",
            playerIdKey = "playerId",
            phoneModelKey = "phoneModel",
            tagProPicKey = "tagProPic";

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("event_organizer_welcome", mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit() writes synchronously; its success result is ignored.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install with nothing stored counts as a first launch.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

}
