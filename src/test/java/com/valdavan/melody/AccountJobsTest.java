/*
 * Drives the account screens under Robolectric: login from settings and from a play request, the
 * Facebook and Google buttons, sign-up with its checks, forgot-password, and logout. Each test
 * builds an activity, types into its fields with type, clicks, then reads field errors, toasts,
 * started intents and what SharedPreferencesUtils holds. The inherited next, until and idle carry
 * the checks from one started activity to the next and hold them until the expected state appears.
 * Sign-up tests build a fresh email from a UUID, so each run starts with an address the server has
 * not seen.
 */
package com.valdavan.melody;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends Jobs for next, until, idle, signInNewUser and post. Stored account values are read
 * through app after each flow.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Jobs {

    /**
     * The Robolectric application, passed as the Context to each SharedPreferencesUtils call in
     * this class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text of the EditText with this id. The cast throws ClassCastException if the id
     * names another kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the error set on that EditText, or null when none is set. Tests compare it with the
     * expected string resource.
     */
    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Takes the LoginActivity that from has just started, fills both fields and taps login. The
     * outcome comes back after a request, so callers wait on it instead of checking at once.
     */
    private LoginActivity login(Activity from, String email, String password) {
        LoginActivity login = next(from, LoginActivity.class);
        type(login, R.id.activity_login_et_username, email);
        type(login, R.id.activity_login_et_password, password);
        login.findViewById(R.id.activity_login_tv_login).performClick();
        return login;
    }

    /**
     * A signed-out settings row reads Login. Tapping it starts LoginActivity for a result, which
     * is then tried with an empty email, an empty password, a wrong password and finally the right
     * one.
     */
    @Test
    public void loginFromSettingsStoresTheUserAndGoesBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView row = (TextView) settings.findViewById(R.id.activity_settings_tv_logout);
        assertEquals(settings.getString(R.string.activity_settings_text_login), row.getText().toString());
        row.performClick();
        // The request intent is kept so the login's result can be handed back to settings at the
        // end.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        // With both fields empty only the email error is expected, so the email is checked before
        // the password.
        final LoginActivity login = login(settings, "", "");
        assertEquals(login.getString(R.string.activity_login_text_enter_email), error(login, R.id.activity_login_et_username));
        type(login, R.id.activity_login_et_username, "demo@mediahub.example");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        assertEquals(login.getString(R.string.activity_login_text_enter_password), error(login, R.id.activity_login_et_password));

        // A wrong password brings the server's toast and leaves login open. Only the right one
        // finishes it.
        type(login, R.id.activity_login_et_password, "wrong1");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        until(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.activity_login_et_password, "secret1");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        until(login::isFinishing);
        // A successful login stores a non-empty token and the profile values the server returns
        // for the demo account.
        assertTrue(SharedPreferencesUtils.getAccessToken(app).length() > 0);
        assertEquals(1, SharedPreferencesUtils.getUserId(app));
        assertEquals("Demo Viewer", SharedPreferencesUtils.getUserName(app));
        assertEquals("1/5/1990", SharedPreferencesUtils.getDOB(app));
        assertEquals("1", SharedPreferencesUtils.getGender(app));
        // Handing the login's result code back to settings makes settings finish as well.
        shadowOf(settings).receiveResult(request, shadowOf(login).getResultCode(), null);
        assertTrue(settings.isFinishing());
    }

    /**
     * Tapping play on a detail screen while signed out leads to login. After login the player
     * starts with the requested video's id, URL and name, so the id 101 survives the trip through
     * login.
     */
    @Test
    public void loginFromAPlayRequestOpensThePlayerWithThatVideo() {
        final VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("VideoId", 101)).setup().get();
        // The play view gets its listener only after the detail has loaded, so the tap waits for
        // it.
        until(() -> detail.findViewById(R.id.activity_video_detail_iv_play).hasOnClickListeners());
        detail.findViewById(R.id.activity_video_detail_iv_play).performClick();
        LoginActivity login = login(detail, "demo@mediahub.example", "secret1");
        until(login::isFinishing);
        FullscreenVideoActivity player = next(login, FullscreenVideoActivity.class);
        Intent intent = player.getIntent();
        assertEquals(101, intent.getIntExtra("VideoId", 0));
        assertEquals("http://api.mediahub.example/media/desert-road.mp4", intent.getStringExtra("VideoUrl"));
        assertEquals("Desert Road", intent.getStringExtra("VideoName"));
    }

    /**
     * Neither the Facebook nor the Google button leaves the user signed in.
     */
    @Test
    public void facebookAndGoogleLoginEndWithoutASignIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        TextView facebook = (TextView) login.findViewById(R.id.activity_login_bt_facebook_login);
        facebook.performClick();
        // While the Facebook attempt is pending the button is not clickable. After a pause and
        // resume it is clickable again.
        assertFalse(facebook.isClickable());

        login.findViewById(R.id.btn_login_google).performClick();
        Intent google = shadowOf(login).peekNextStartedActivityForResult().intent;
        SignInActivity signIn = next(login, SignInActivity.class);
        // Feeds the sign-in activity's result code and intent back to login, as the Google flow
        // would.
        shadowOf(login).receiveResult(google, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        controller.pause().resume();
        idle();
        assertTrue(facebook.isClickable());
        assertFalse(login.isFinishing());
        // No activity started, login still open and an empty token together show that no sign-in
        // happened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharedPreferencesUtils.getAccessToken(app));
    }

    /**
     * Opens sign-up from login and fills every text field with valid values, including a matching
     * confirmation. The birth date is left to pickBirthDate and the submit tap to the caller.
     */
    private SignUpActivity signUp(LoginActivity login, String email) {
        login.findViewById(R.id.activity_login_tv_sign_up).performClick();
        SignUpActivity signUp = next(login, SignUpActivity.class);
        type(signUp, R.id.activity_sign_up_et_first_name, "Nadia");
        type(signUp, R.id.activity_sign_up_et_last_name, "Karim");
        type(signUp, R.id.activity_sign_up_et_email, email);
        type(signUp, R.id.activity_sign_up_et_password, "secret1");
        type(signUp, R.id.activity_sign_up_et_confirm_password, "secret1");
        return signUp;
    }

    /**
     * Sets a date in the DatePickerDialog opened by the day field. The month argument is 0-based
     * in DatePickerDialog, so 0 is January. After OK, idle lets the chosen date reach the fields.
     */
    private static void pickBirthDate(SignUpActivity signUp) {
        signUp.findViewById(R.id.activity_sign_up_et_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The same email is submitted twice. The first sign-up is accepted and the second is refused,
     * and each attempt finishes the sign-up screen with its own server toast.
     */
    @Test
    public void signUpCreatesTheUserOnceOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An 8-character UUID prefix gives an address not used by earlier runs, so the first pass
        // reaches the created branch.
        String email = "new" + UUID.randomUUID().toString().substring(0, 8) + "@mediahub.example";
        for (String message : new String[]{"Your account has been created", "Email already registered"}) {
            final SignUpActivity signUp = signUp(login, email);
            pickBirthDate(signUp);
            assertEquals("1990", ((EditText) signUp.findViewById(R.id.activity_sign_up_et_year)).getText().toString());
            signUp.findViewById(R.id.activity_sign_up_bt_signup).performClick();
            until(signUp::isFinishing);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
        // Besides the server messages, both the success and the failure string resources were
        // shown.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.toast_signed_successfully)));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.toast_signed_failed)));
    }

    /**
     * A first name in Arabic script survives sign-up and login unchanged. The stored user name is
     * first and last name joined by a space.
     */
    @Test
    public void signUpWithAnArabicNameThenLoginKeepsTheName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String email = "new" + UUID.randomUUID().toString().substring(0, 8) + "@mediahub.example";
        final SignUpActivity signUp = signUp(login, email);
        type(signUp, R.id.activity_sign_up_et_first_name, "نادية");
        pickBirthDate(signUp);
        signUp.findViewById(R.id.activity_sign_up_bt_signup).performClick();
        until(signUp::isFinishing);
        // The LoginActivity that started sign-up is still open afterwards and is used for the
        // login.
        type(login, R.id.activity_login_et_username, email);
        type(login, R.id.activity_login_et_password, "secret1");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        until(login::isFinishing);
        assertEquals("نادية Karim", SharedPreferencesUtils.getUserName(app));
    }

    /**
     * Each case breaks one field, submits, and expects that field's error. The field is then
     * restored, so every later case fails only on its own field.
     */
    @Test
    public void signUpRefusesBadInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignUpActivity signUp = signUp(login, "nadia@mediahub.example");
        // Each row holds a field id, the bad text and the expected error resource. A single space
        // counts as an empty last name. A password of three letters and two spaces gets the
        // minimum-length error, not the empty one.
        Object[][] cases = {
                {R.id.activity_sign_up_et_first_name, "", R.string.activity_signup_text_enter_first_name},
                {R.id.activity_sign_up_et_last_name, " ", R.string.activity_signup_text_enter_last_name},
                {R.id.activity_sign_up_et_email, "", R.string.activity_login_text_enter_email},
                {R.id.activity_sign_up_et_email, "nadia@", R.string.activity_login_text_enter_valid_email},
                {R.id.activity_sign_up_et_password, "", R.string.activity_login_text_enter_password},
                {R.id.activity_sign_up_et_password, "abc  ", R.string.activity_signup_text_min_password},
                {R.id.activity_sign_up_et_confirm_password, "", R.string.activity_login_text_enter_confirm_password},
                {R.id.activity_sign_up_et_confirm_password, "secret2", R.string.activity_signup_text_mismatch_password}};
        for (Object[] c : cases) {
            EditText field = (EditText) signUp.findViewById((Integer) c[0]);
            String good = field.getText().toString();
            field.setText((String) c[1]);
            signUp.findViewById(R.id.activity_sign_up_bt_signup).performClick();
            assertEquals(signUp.getString((Integer) c[2]), String.valueOf(field.getError()));
            field.setText(good);
        }
        // With all text fields valid but no birth date, submit shows only the date-of-birth toast.
        // No dialog opens and the screen stays open.
        signUp.findViewById(R.id.activity_sign_up_bt_signup).performClick();
        assertEquals(signUp.getString(R.string.activity_signup_text_enter_dob), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(signUp.isFinishing());
    }

    /**
     * Opens the forgot-password dialog from login, types the email and taps reset. The dialog is
     * returned so the caller can see whether it closed.
     */
    private static Dialog forgotPassword(LoginActivity login, String email) {
        login.findViewById(R.id.activity_login_tv_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_et_email)).setText(email);
        dialog.findViewById(R.id.dialog_forgot_password_tv_reset_password).performClick();
        return dialog;
    }

    /**
     * An unknown email leaves the dialog open with the server's toast. A registered one closes it
     * and names the address the instructions went to.
     */
    @Test
    public void forgotPasswordClosesForAKnownEmailOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Dialog unknown = forgotPassword(login, "nobody@mediahub.example");
        until(() -> "This email is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.isShowing());
        final Dialog known = forgotPassword(login, "sara@mediahub.example");
        until(() -> !known.isShowing());
        assertEquals("Password reset instructions were sent to sara@mediahub.example", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A blank or malformed email is refused by the dialog with a local string resource. The same
     * dialog remains the latest one and is still showing.
     */
    @Test
    public void forgotPasswordRefusesBadEmailBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {{"   ", login.getString(R.string.activity_login_text_enter_email)},
                {"sara@mediahub", login.getString(R.string.activity_login_text_enter_valid_email)}};
        for (String[] c : cases) {
            Dialog dialog = forgotPassword(login, c[0]);
            idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertTrue(dialog.isShowing());
        }
    }

    /**
     * After signInNewUser the settings row reads Logout. Tapping it finishes settings, clears the
     * token and sets the user id to -1.
     */
    @Test
    public void logoutDropsTheTokenAndTheRowReadsLoginAgain() throws Exception {
        signInNewUser();
        String token = SharedPreferencesUtils.getAccessToken(app);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView row = (TextView) settings.findViewById(R.id.activity_settings_tv_logout);
        assertEquals(settings.getString(R.string.activity_settings_text_logout), row.getText().toString());
        row.performClick();
        until(settings::isFinishing);
        assertEquals(settings.getString(R.string.text_logout), ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getAccessToken(app));
        assertEquals(-1, SharedPreferencesUtils.getUserId(app));
        // The old token no longer signs a feedback post, so logout ends the session on the server
        // as well as on the device.
        assertTrue(feedbackWith(token).contains("Please sign in to send feedback"));

        // A new settings screen reads the signed-out state and labels the row Login again.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(again.getString(R.string.activity_settings_text_login),
                ((TextView) again.findViewById(R.id.activity_settings_tv_logout)).getText().toString());
    }

    /** Sends feedback as the holder of the token: the server accepts it only from a signed-in user. */
    private static String feedbackWith(String token) {
        // The body is a JSON object with Subject and Content. The caller searches the response
        // text that post returns.
        return post("api/Feedback/Save", "{\"Subject\":\"Hi\",\"Content\":\"Hello\"}", token);
    }
}
