/*
 * Shows a short toast with the given text, always through MainApplication's instance, so a caller
 * needs no activity of its own; the one shared instance holds no state.
 */
package cc.talletro.smarthomev6.support.tools;

import android.widget.Toast;

import cc.talletro.smarthomev6.main.application.MainApplication;

/**
 * Shows short notices to the user as toasts.
 */
public class Notifier {

    private static final Notifier INSTANCE = new Notifier();

    public static Notifier getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
