/*
 * Sends one GET with the address and the language; a null value is dropped from the query, and the
 * callback receives as an Object whatever Gson makes of the answer.
 */
package cc.talletro.smarthomev6.support.core.apiunit;

import android.content.Context;

/**
 * Password reset through the cloud.
 */
public class PasswordApi extends CloudApi {

    public interface PasswordCallback extends Callback<Object> {
    }

    public PasswordApi(Context context) {
        super(context);
    }

    /**
     * Asks the cloud to mail a reset link to the account with that address, in language lang.
     */
    public void sendResetEmail(String email, String lang, PasswordCallback callback) {
        get("password/reset", Object.class, callback, "email", email, "lang", lang);
    }
}
