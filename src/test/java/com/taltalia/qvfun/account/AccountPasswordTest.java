/*
 * Drives registration by phone, password reset by mail and by phone, and the password change in
 * MeSettingActivity, with AccountLoginTest's static helpers and its start(). setUp clears the
 * state and opens a LoginActivity but adds no account, so each test adds the accounts it needs to
 * Cloud. Codes that Cloud sends are read back with lastAuthCode, keyed by the full number with its
 * country prefix or by the account name. A wrong code is any six digits that differ from the sent
 * one. Refusals come either as an immediate toast from the screen or as a Cloud error code, shown
 * through error() after the request returns.
 */
package com.taltalia.qvfun.account;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.CountryCodeSelectActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.PasswordActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdByEmailActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdByPhoneActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.account.view.activity.SignInSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.AppSettings;
import com.taltalia.qvfun.publico.user.UserInfoProvider;
import com.taltalia.standin.Cloud;

import app.module.util.codec.CidCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.taltalia.qvfun.account.AccountLoginTest.chooseInDialog;
import static com.taltalia.qvfun.account.AccountLoginTest.click;
import static com.taltalia.qvfun.account.AccountLoginTest.error;
import static com.taltalia.qvfun.account.AccountLoginTest.logIn;
import static com.taltalia.qvfun.account.AccountLoginTest.text;
import static com.taltalia.qvfun.account.AccountLoginTest.type;
import static com.taltalia.qvfun.account.AccountLoginTest.waitStarted;
import static com.taltalia.qvfun.account.AccountLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone, resetting a password by mail or phone, and changing it from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    /**
     * The login screen every test starts from; the register and forgot-password dialogs open from
     * its buttons.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AccountLoginTest.start();
        // No account is added here, unlike AccountLoginTest.setUp, so tests that need alice add
        // her themselves.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps "send code" and waits for the screen to show the code went out. */
    private static void sendCode(Activity screen) throws InterruptedException {
        // The send row is tapped, then the test polls until its text turns to the success string.
        click(screen, R.id.tv_send);
        TextView send = screen.findViewById(R.id.tv_send);
        TestSupport.waitFor(() -> send.getText().toString().equals(screen.getString(R.string.key_login_send_success)), 10000);
        // After a code goes out, the send row stays unclickable, so a second tap cannot ask for
        // another code at once.
        assertFalse(send.isClickable());
    }

    @Test
    public void registerByPhoneWithAPickedCountryAndTheCodeSentMakesAnAccount() throws Exception {
        // The register dialog's phone row.
        chooseInDialog(login, R.id.bt_register, R.id.tv_phone, R.string.key_login_register_by_phone_number);
        SignInSendAuthCodeToPhoneActivity phone = TestSupport.openStarted(SignInSendAuthCodeToPhoneActivity.class);

        click(phone, R.id.tv_country);
        CountryCodeSelectActivity countries = TestSupport.openStarted(CountryCodeSelectActivity.class);
        // The country picker was started for a result; this keeps its request so the result can be
        // handed back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        ListView list = countries.findViewById(R.id.listview);
        int italy = 0;
        // Searches for the row whose item id is 39, the code that later shows as "+39". The loop
        // has no bound, so it relies on such a row being in the list.
        while (list.getAdapter().getItemId(italy) != 39) {
            italy++;
        }
        shadowOf(list).performItemClick(italy);
        assertTrue(countries.isFinishing());
        // Robolectric does not deliver the picker's result itself; it is passed to the phone
        // screen with the picker's own result code and intent.
        shadowOf(phone).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+39", text(phone, R.id.tv_country));

        type(phone, R.id.et_phone_number, "3471234567");
        sendCode(phone);
        // The code is filed under the full number, prefix "+39" followed by the typed digits.
        String code = Cloud.get().lastAuthCode("+393471234567");
        assertNotNull(code);
        // Next stays unclickable until a code is typed, then becomes clickable.
        assertFalse(phone.findViewById(R.id.bt_next).isClickable());
        type(phone, R.id.et_auth_code, code);
        assertTrue(phone.findViewById(R.id.bt_next).isClickable());
        click(phone, R.id.bt_next);
        PasswordActivity password = TestSupport.openStarted(PasswordActivity.class);

        type(password, R.id.et_password, "phonepw1");
        type(password, R.id.et_confirm_pwd, "phonepw1");
        click(password, R.id.bt_next);
        // A finished phone registration goes back to the login screen, not to the main tabs.
        assertEquals(LoginActivity.class.getName(), waitStarted());
        assertTrue(password.isFinishing());
        assertNotNull(Cloud.get().account("+393471234567"));
        // The new account logs in with the full number as its name.
        assertTrue(logIn("+393471234567", "phonepw1"));
    }

    @Test
    public void registerByPhoneRefusesABadNumberMismatchedPasswordsAndAWrongCode() throws Exception {
        SignInSendAuthCodeToPhoneActivity phone = Robolectric.buildActivity(SignInSendAuthCodeToPhoneActivity.class).setup().get();
        // A number with a letter in it is refused on the screen, and the send row stays clickable.
        type(phone, R.id.et_phone_number, "55512x");
        click(phone, R.id.tv_send);
        assertEquals(phone.getString(R.string.key_sdk_invaild_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.tv_send).isClickable());

        type(phone, R.id.et_phone_number, "5550001111");
        sendCode(phone);
        // With no country picked, the number is filed with the "+1" prefix.
        String code = Cloud.get().lastAuthCode("+15550001111");
        // Whatever the sent code is, this gives six digits that differ from it.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(phone, R.id.et_auth_code, wrong);
        // The screen does not check the code itself; it opens the password screen, and the code is
        // checked when the password is sent.
        click(phone, R.id.bt_next);
        PasswordActivity password = TestSupport.openStarted(PasswordActivity.class);
        type(password, R.id.et_password, "phonepw1");
        type(password, R.id.et_confirm_pwd, "phonepw2");
        click(password, R.id.bt_next);
        // A password mismatch is refused on the screen, before the wrong code is sent.
        assertEquals(password.getString(R.string.key_login_password_mismatch), ShadowToast.getTextOfLatestToast());

        type(password, R.id.et_confirm_pwd, "phonepw1");
        int toasts = ShadowToast.shownToastCount();
        click(password, R.id.bt_next);
        // With the passwords agreeing, Cloud refuses the wrong code and no account is made for the
        // number.
        assertEquals(error(Cloud.ERR_AUTH_CODE), waitToast(toasts));
        assertFalse(password.isFinishing());
        assertNull(Cloud.get().account("+15550001111"));
    }

    @Test
    public void resetByMailSendsTheMailForAKnownAccountOnly() throws Exception {
        // Alice is added here, since setUp adds no account.
        Cloud.get().addAccount("alice", "secret1", "alice@example.com", null);
        chooseInDialog(login, R.id.bt_loss_password, R.id.tv_email, R.string.key_login_getback_by_email);
        ResetPwdByEmailActivity reset = TestSupport.openStarted(ResetPwdByEmailActivity.class);

        int toasts = ShadowToast.shownToastCount();
        // With the account field still empty the tap shows no toast at all, and the count stays as
        // it was.
        click(reset, R.id.bt_send_email);
        assertEquals(toasts, ShadowToast.shownToastCount());

        type(reset, R.id.et_account, "nobody");
        click(reset, R.id.bt_send_email);
        // An unknown name reaches Cloud and comes back as ERR_NO_ACCOUNT.
        assertEquals(error(Cloud.ERR_NO_ACCOUNT), waitToast(toasts));

        type(reset, R.id.et_account, "alice");
        click(reset, R.id.bt_send_email);
        // The error toast has raised the count by one, so the wait starts from toasts + 1 to catch
        // the next toast.
        assertEquals(reset.getString(R.string.key_login_reset_password_email_tip), waitToast(toasts + 1));
        // A code is filed under the account name once the reset mail is sent.
        assertNotNull(Cloud.get().lastAuthCode("alice"));
    }

    @Test
    public void resetByPhoneRefusesAWrongCodeThenSetsTheNewPasswordForLogin() throws Exception {
        // Carol has no mail address, only a phone number with the "+1" prefix.
        Cloud.get().addAccount("carol", "oldpass1", null, "+15551234567");
        chooseInDialog(login, R.id.bt_loss_password, R.id.tv_phone, R.string.key_login_getback_by_phone_number);
        ResetPwdSendAuthCodeToPhoneActivity phone = TestSupport.openStarted(ResetPwdSendAuthCodeToPhoneActivity.class);
        type(phone, R.id.et_phone_number, "5551234567");
        sendCode(phone);
        String code = Cloud.get().lastAuthCode("+15551234567");
        assertNotNull(code);

        // A code that surely differs from the sent one.
        type(phone, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.bt_next);
        // The reset screen that goes with the wrong code; the code is checked only when its new
        // password is sent.
        ResetPwdByPhoneActivity wrong = TestSupport.openStarted(ResetPwdByPhoneActivity.class);
        type(wrong, R.id.et_password, "newpass1");
        type(wrong, R.id.et_confirm_pwd, "newpass1");
        int toasts = ShadowToast.shownToastCount();
        click(wrong, R.id.bt_next);
        assertEquals(error(Cloud.ERR_AUTH_CODE), waitToast(toasts));
        // After the refusal the reset screen stays open and the phone screen is still there behind
        // it.
        assertFalse(wrong.isFinishing());

        // The same phone screen is used again with the right code and opens a second reset screen.
        type(phone, R.id.et_auth_code, code);
        click(phone, R.id.bt_next);
        ResetPwdByPhoneActivity reset = TestSupport.openStarted(ResetPwdByPhoneActivity.class);
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_confirm_pwd, "newpass1");
        click(reset, R.id.bt_next);
        // A finished reset goes back to the login screen.
        assertEquals(LoginActivity.class.getName(), waitStarted());
        assertTrue(reset.isFinishing());

        // The failed attempt comes first; each logIn builds a new screen and types both fields, so
        // the order does not change what is sent.
        assertFalse(logIn("carol", "oldpass1"));
        assertTrue(logIn("carol", "newpass1"));
    }

    @Test
    public void changePasswordFromTheSettingsChecksTheOldOneAndSetsTheNew() throws Exception {
        Cloud.get().addAccount("alice", "secret1", "alice@example.com", null);
        // The settings screen reads the logged-in user, so the login has to come before the screen
        // is built.
        assertTrue(logIn("alice", "secret1"));
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        assertEquals("alice", text(settings, R.id.tv_username));
        click(settings, R.id.ll_change_password);
        AccountPasswordModifyActivity modify = TestSupport.openStarted(AccountPasswordModifyActivity.class);

        // With every field empty the first refusal is the empty password.
        click(modify, R.id.bt_confirm);
        assertEquals(modify.getString(R.string.key_login_password_cannot_empty), ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_current_password, "secret9");
        type(modify, R.id.et_new_password, "secret2");
        type(modify, R.id.et_repeat_password, "secret2");
        click(modify, R.id.bt_confirm);
        // A wrong current password is reported as a mismatch and the screen stays open.
        assertEquals(modify.getString(R.string.key_login_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        type(modify, R.id.et_current_password, "secret1");
        int toasts = ShadowToast.shownToastCount();
        click(modify, R.id.bt_confirm);
        assertEquals(modify.getString(R.string.DM_EditPwd_Success), waitToast(toasts));
        assertTrue(modify.isFinishing());
        // The remembered password is kept in its encoded form; encoding the new password the same
        // way gives the expected value.
        assertEquals(CidCodec.encode("secret2"), AppSettings.getInstance().getPassword());

        // Cloud now refuses the old password and accepts the new one.
        assertFalse(logIn("alice", "secret1"));
        assertTrue(logIn("alice", "secret2"));
    }

    @Test
    public void changePasswordInTheDefaultModeIsRefusedAsAWrongOldPassword() throws Exception {
        // the app's start in its default (no login) mode sets a user without a password
        SDKConfig.isAccountLogin = false;
        // A User built with no password, as the default mode sets it, so any current password
        // typed cannot match.
        UserInfoProvider.setUser(new User());
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        click(settings, R.id.ll_change_password);
        AccountPasswordModifyActivity modify = TestSupport.openStarted(AccountPasswordModifyActivity.class);
        type(modify, R.id.et_current_password, "secret1");
        type(modify, R.id.et_new_password, "secret2");
        type(modify, R.id.et_repeat_password, "secret2");
        click(modify, R.id.bt_confirm);
        // The change is refused with the mismatch toast and the screen stays open.
        assertEquals(modify.getString(R.string.key_login_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }
}
