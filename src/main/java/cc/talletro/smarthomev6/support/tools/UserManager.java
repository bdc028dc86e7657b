/*
 * Reads the sign-in token from the private "user" preferences on every call, through the
 * application instance, giving "" when none was stored; nothing is cached in the shared instance.
 */
package cc.talletro.smarthomev6.support.tools;

import android.content.Context;

import cc.talletro.smarthomev6.main.application.MainApplication;

/**
 * The signed-in user. The sign-in keeps the token in the "user" preferences; an empty token
 * means nobody is signed in.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return MainApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
    }
}
