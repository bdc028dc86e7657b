package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import cc.talletro.smarthomev6.main.login.ForgotPassWordMailActivity;
import cc.talletro.smarthomev6.support.tools.dialog.AppDialog;
import cloudstub.CloudServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private CloudServer cloud;
    private ForgotPassWordMailActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = Cloud.start("{'accounts': [{'token': 't1', 'email': 'ann@example.com'}], 'gateways': [], 'messages': []}");
        activity = Robolectric.setupActivity(ForgotPassWordMailActivity.class);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void send(String email) {
        ((EditText) activity.findViewById(R.id.et_fp_phone_number)).setText(email);
        activity.findViewById(R.id.tv_fp_button).performClick();
    }

    @Test
    public void wrongAddressIsRefusedWithoutRequest() {
        send("ann@example");
        assertEquals(activity.getString(R.string.AccountSecurity_WrongEmail), ShadowToast.getTextOfLatestToast());
        // A null latest dialog means not even the progress dialog was shown, so no request was
        // started.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registeredAddressGetsMailAndDialogClosesScreen() throws Exception {
        send("ann@example.com");
        // The progress dialog appears at once, before the reply arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the confirmation dialog is an AppDialog, so this waits past the progress dialog.
        Cloud.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AppDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The server records "email lang", so the app sent the language code zh-cn with the
        // address.
        assertEquals(List.of("ann@example.com zh-cn"), cloud.sentMails);
        assertEquals(activity.getString(R.string.AccountSecurity_EmailSended_Tips1) + "ann@example.com"
                + activity.getString(R.string.AccountSecurity_EmailSended_Tips2), Shadows.shadowOf(dialog).getMessage().toString());
        // Clicking positive must both close the dialog and finish the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownAddressToastsTheServersMessage() throws Exception {
        send("bob@example.com");
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The text is the server's 404 message, shown verbatim.
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed after a refusal as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cloud.sentMails.isEmpty());
    }
}
