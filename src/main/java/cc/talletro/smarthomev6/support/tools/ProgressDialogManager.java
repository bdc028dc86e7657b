/*
 * Keeps at most one progress dialog per key, and closes every dialog through one main-looper
 * handler. showDialog replaces any dialog under the same key and schedules its timeout. Each
 * close, whether from dismissDialog or the timeout, is posted through that handler.
 */
package cc.talletro.smarthomev6.support.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress dialogs kept by key. Each is dismissed by its key, or when its timeout runs out.
 */
public class ProgressDialogManager {

    private final Map<String, ProgressDialog> dialogs = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void showDialog(String key, Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener, int timeoutMs) {
        // The old dialog's close is only posted here, so it runs after this method; the map entry
        // is overwritten just below.
        dismissDialog(key, 0);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        dialogs.put(key, dialog);
        // The timeout is never cancelled, so a dialog dismissed earlier goes through close a
        // second time.
        handler.postDelayed(() -> close(key, dialog), timeoutMs);
    }

    public void dismissDialog(String key, int delayMs) {
        final ProgressDialog dialog = dialogs.get(key);
        if (dialog != null) {
            handler.postDelayed(() -> close(key, dialog), delayMs);
        }
    }

    private void close(String key, ProgressDialog dialog) {
        dialog.dismiss();
        // Two-argument remove drops the entry only while it still maps to this dialog. A late
        // timeout from a replaced dialog therefore leaves the newer one tracked.
        dialogs.remove(key, dialog);
    }
}
