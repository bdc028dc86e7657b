/*
 * Builds an AlertDialog subclass from a title, a message, a cancelable flag and positive-button
 * text collected by AppDialogBuilder. create copies these onto a new dialog. Only when the dialog
 * is shown does the positive button's view get a click handler, which forwards to the listener's
 * onClickPositive. Nothing in this code dismisses the dialog on that click, so the listener must
 * dismiss it if it should close.
 */
package cc.talletro.smarthomev6.support.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message dialog: a title, a message and a positive button whose clicks go to an
 * AppDialogListener. Built with AppDialogBuilder.
 */
public class AppDialog extends AlertDialog {

    protected AppDialog(Context context) {
        super(context);
    }

    public interface AppDialogListener {
        void onClickPositive(View btn);

        void onClickNegative(View btn);
    }

    public static class AppDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        /**
         * Stays true unless setCancelable(false) is called, so by default the back key cancels the
         * dialog.
         */
        private boolean cancelable = true;
        private AppDialogListener listener;

        public AppDialogBuilder(Context context) {
            this.context = context;
        }

        public AppDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AppDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AppDialogBuilder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public AppDialogBuilder setListener(AppDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public AppDialog create() {
            final AppDialog dialog = new AppDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            // The button's own click listener keeps the dialog open until the listener decides.
            dialog.setOnShowListener(d -> dialog.getButton(BUTTON_POSITIVE).setOnClickListener(listener::onClickPositive));
            return dialog;
        }
    }
}
