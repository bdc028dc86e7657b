/*
 * Sends a password-reset email for an entered address. The address must first match emailPattern;
 * PasswordApi.sendResetEmail then runs behind a progress dialog tagged "FORGOT_PASSWORD". On
 * success a non-cancelable dialog repeats the address and closes the screen when confirmed. On
 * failure the progress dialog is dismissed and the error message is shown as a toast. setListeners
 * routes the submit button's clicks to onClick, which calls submitEmail.
 */
package cc.talletro.smarthomev6.main.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.main.application.BaseActivity;
import cc.talletro.smarthomev6.support.core.apiunit.PasswordApi;
import cc.talletro.smarthomev6.support.tools.dialog.AppDialog;
import cc.talletro.smarthomev6.support.tools.dialog.AppDialog.AppDialogBuilder;
import cc.talletro.smarthomev6.support.tools.dialog.AppDialog.AppDialogListener;

import java.util.regex.Pattern;

public class ForgotPassWordMailActivity extends BaseActivity {
    private TextView submitButton;
    private EditText emailInput;
    private Pattern emailPattern;

    private PasswordApi passwordApi;

    public ForgotPassWordMailActivity() {
        emailPattern = Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
    }

    private AppDialogBuilder dialogBuilder;
    private AppDialog dialog;

    private void submitEmail() {
        final String emailString = emailInput.getText().toString();

        // Invalid input returns here with a toast before any progress dialog is shown or any
        // request is sent, so nothing needs dismissing.
        if (!isValidEmail(emailString)) {
            Toast.makeText(this, R.string.AccountSecurity_WrongEmail, Toast.LENGTH_SHORT).show();
            return;
        }

        // Both callbacks use the same "FORGOT_PASSWORD" tag to dismiss this dialog.
        progressDialogManager.showDialog("FORGOT_PASSWORD", this, null, null, getResources().getInteger(R.integer.http_timeout));

        // The language code sent with every request is fixed at "zh-cn".
        passwordApi.sendResetEmail(emailString, "zh-cn", new PasswordApi.PasswordCallback() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                progressDialogManager.dismissDialog("FORGOT_PASSWORD", 0);
                Toast.makeText(ForgotPassWordMailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismissDialog("FORGOT_PASSWORD", 0);
                showSuccessDialog();
            }
        });
    }

    private void showSuccessDialog() {
        // The message is the address read from the input field at display time, placed between two
        // string resources.
        String message = getResources().getString(R.string.AccountSecurity_EmailSended_Tips1) + emailInput.getText().toString() + getResources().getString(R.string.AccountSecurity_EmailSended_Tips2);
        dialogBuilder = new AppDialogBuilder(this);
        dialogBuilder.setTitle(getString(R.string.Tip_Warm))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.Tip_I_Known))
                .setListener(new AppDialogListener() {
                    @Override
                    public void onClickPositive(View btn) {
                        // The dialog field is assigned by create() below before show() is called,
                        // so it is set by the time this button can be clicked; finish() then
                        // leaves the screen.
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onClickNegative(View btn) {
                    }
                });
        dialog = dialogBuilder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //验证邮箱
    public boolean isValidEmail(String email) {
        // Returns true only if the entire string matches the pattern built in the constructor.
        return emailPattern.matcher(email).matches();
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle(getString(R.string.GatewayList_ForgotPwd));
    }

    @Override
    protected void findViews() {
        emailInput = findViewById(R.id.et_fp_phone_number);
        submitButton = findViewById(R.id.tv_fp_button);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Passing this routes clicks to onClick, which runs super.onClick first and then handles
        // the submit button by its id.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_fp_button:
                submitEmail();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_mail, true);
        passwordApi = new PasswordApi(this);
    }
}
