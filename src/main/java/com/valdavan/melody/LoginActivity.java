/*
 * Runs the login screen, which offers email and password login, Facebook and Google sign-in, and a
 * password-reset dialog. onCreate sends analytics events, reads the requested video's extras,
 * saves a device id, logs the app's signing key hash and builds the Google sign-in client.
 * Facebook and Google results fill the shared profile fields (mFirstName, mEmail, mGender and
 * others) before RegisterUser is called. Login and registration results come back to
 * redirectBackToLastScreen, which saves the user details and, using mVideoId and mScreenCode from
 * the launching intent, opens the next screen. Password-reset results come back to
 * updateForgotPasswordStatus.
 */
package com.valdavan.melody;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.FriendsList;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity handles the user login screen
 *
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private EditText etUsername, etPassword;
    private TextView tvForgotPassword, tvLogin, tvSignUp;
    private ImageView ivOr;
    private Button btFbLogin;
    private FriendsList mFriendsList;
    /**
     * Profile values filled by the Facebook or Google callback just before RegisterUser;
     * mFriendsList is never assigned in this class, so RegisterUser always receives null for it.
     */
    private String mFirstName, mLastName, mEmail, mDOB, mGender, mUserId;

    /**
     * Video extras from the launching intent; they are passed on to FullscreenVideoActivity after
     * login.
     */
    private String mVideoUrl, mVideoThumb, mVideoName;
    /**
     * Stays -1 when the intent has no "VideoId"; redirectBackToLastScreen checks -1 to choose
     * between playing a video and the screen-code routes.
     */
    private int mVideoId;
    /**
     * Read in onStart with default 0; it selects the channel or feedback screen after a login with
     * no video.
     */
    private int mScreenCode;
    /**
     * Created again on each showForgotPasswordDialog call and dismissed only when a reset
     * succeeds.
     */
    private Dialog mForgotPasswordDialog;
    /**
     * Request code that ties the startActivityForResult call in signIn to the check in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private static final String TAG = "LoginActivity";

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeAnalyticsTracker("Login Screen");
        // The layout must be set before prepareViews and initSignInGoogle, because both call
        // findViewById.
        setContentView(R.layout.activity_login);
        prepareViews();
        retrieveAndSaveDeviceId();
        retrieveFacebookHashkey();
        initSignInGoogle();
    }

    private void initSignInGoogle() {
        // Asks for the email in addition to the default sign-in data, so acct.getEmail() in
        // handleSignInResult can return a value; enableAutoManage ties the client's connection to
        // this activity's lifecycle and sends failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Sign-in starts from the btn_login_google click handled in onClick; the SignInButton only
        // gets its size and scopes here and has no listener.
        findViewById(R.id.btn_login_google).setOnClickListener(this);
        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setScopes(gso.getScopeArray());
    }

    private void retrieveAndSaveDeviceId() {

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // No id is stored when READ_PHONE_STATE is not granted, and this method never requests the
        // permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String szImei = TelephonyMgr.getDeviceId();
            // getDeviceId can return null, for example on devices with no telephony, so ANDROID_ID
            // is stored as the fallback.
            if(szImei==null){
               String  android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                SharedPreferencesUtils.setDeviceId(this,android_id);
            }else{
                SharedPreferencesUtils.setDeviceId(this,szImei);
            }
        }
    }

    /**
     * Finds the views in layout and initialises them
     */
    private void prepareViews() {
        mVideoUrl = getIntent().getStringExtra("VideoUrl");
        mVideoId = getIntent().getIntExtra("VideoId", -1);
        mVideoThumb = getIntent().getStringExtra("VideoThumb");
        mVideoName = getIntent().getStringExtra("VideoName");
        btFbLogin = (Button) findViewById(R.id.activity_login_bt_facebook_login);
        ivOr = (ImageView) findViewById(R.id.activity_login_iv_or);
        etUsername = (EditText) findViewById(R.id.activity_login_et_username);
        etPassword = (EditText) findViewById(R.id.activity_login_et_password);
        tvForgotPassword = (TextView) findViewById(R.id.activity_login_tv_forgot_password);
        tvLogin = (TextView) findViewById(R.id.activity_login_tv_login);
        tvSignUp = (TextView) findViewById(R.id.activity_login_tv_sign_up);

        btFbLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        // Chooses the Arabic or default "or" image to match the device locale.
        ivOr.setImageResource(AppUtility.isLocaleArabic(this) ? R.drawable.or_text_arabic : R.drawable.or_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables the Facebook button again after onClick disabled it, so the user can retry after
        // coming back from the Facebook screens.
        btFbLogin.setClickable(true);
    }

    /**
     * If user is logged in via facebook it fetches the user profile from facebook
     */
    private void loginUserViaFacebook() {
        List<String> permissions = Arrays.asList("public_profile", "email");
        // Passing true allows the Facebook login UI to open; its result comes through
        // onActivityResult, which forwards it to the active session, and the /me request is sent
        // only once the session is open.
        Session.openActiveSession(this, true, permissions, new Session.StatusCallback() {
            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {
// make request to the /me API
                    Request.newMeRequest(session, new Request.GraphUserCallback() {

                        // callback after Graph API response with user
                        // object
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            // A failed request gives no user, and nothing is registered.
                            if (user == null) {
                                return;
                            }
                            mFirstName = user.getFirstName();
                            mLastName = user.getLastName();
                            // With no email property, mEmail is set to AppUtility.stringAsBlank();
                            // otherwise the property is appended to that value to turn it into a
                            // String.
                            mEmail = user.getProperty("email") == null ? AppUtility.stringAsBlank() : AppUtility.stringAsBlank() + user.getProperty("email");
                            mDOB = user.getBirthday();
                            try {
                                // If "gender" is missing, get returns null and toString throws;
                                // the catch then sets an empty gender, which signUpFacebookUser
                                // maps to 2.
                                mGender = user.asMap().get("gender").toString();
                            } catch (Exception e) {
                                mGender = "";
                            }
                            mUserId = user.getId();
                            signUpFacebookUser();
                        }
                    }).executeAsync();
                }
            }
        });
    }

    /**
     * Creates an instance of MelodyController class and calls RegisterUser() method which
     * send api request to fetch result for facebook user email address provided
     */
    private void signUpFacebookUser() {
        MelodyController melodyController = new MelodyController(this, "redirectBackToLastScreen");
        // Password is null for social sign-up, and a null birthday becomes a blank string. The
        // gender test ignores case: "male" or "Male" gives 1, while "female" or "" gives 2.
        melodyController.RegisterUser(mEmail, null, mFirstName, mLastName,
        		mDOB == null ? AppUtility.stringAsBlank() : mDOB, mGender.equalsIgnoreCase("male") ? 1 : 2, mUserId, mFriendsList);
    }

    /**
     * Creates an instance of MelodyController class and calls LoginUser() method which
     * send api request to fetch result for username and password provided as argument
     */
    private void loginUser() {
        // Fields are checked in order, so only the first empty one gets an error and no request is
        // sent until both are filled.
        if (AppUtility.isEmpty(etUsername)) {
            etUsername.setError(getString(R.string.activity_login_text_enter_email));
        } else if (AppUtility.isEmpty(etPassword)) {
            etPassword.setError(getString(R.string.activity_login_text_enter_password));
        } else {
            // The string matches the name of the public handler redirectBackToLastScreen, so
            // rename both together.
            MelodyController melodyController = new MelodyController(this, "redirectBackToLastScreen");
            melodyController.LoginUser(etUsername.getText().toString(), etPassword.getText().toString());
        }
    }

    /**
     * Takes user to sign up screen if user does not have account in melody
     */
    private void navigateUserToSignUpScreen() {
        Intent intentToSignUp = new Intent(this, SignUpActivity.class);
        startActivity(intentToSignUp);
    }

    /**
     * Creates an instance of MelodyController class and calls resetForgotPassword() method which
     * send api request to reset the password for the email provided as argument
     */
    private void sendPasswordResetLinkToUserEmail(String userEmail) {
        // The string matches updateForgotPasswordStatus, which handles this request's response.
        MelodyController melodyController = new MelodyController(this, "updateForgotPasswordStatus");
        melodyController.resetForgotPassword(userEmail);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start; it is 0 when the launching intent has no "ScreenCode".
        mScreenCode = getIntent().getIntExtra("ScreenCode", 0);
    }

    /**
     * Updates ui according to response of calling reset forgot password method
     *
     * @param object
     */
    public void updateForgotPasswordStatus(Object object) {
        // The dialog is closed only on success, but the controller's message is shown as a toast
        // in both cases.
        if (((MelodyController) object).Error == MelodyController.ERRORCODE_NOERROR) {
            mForgotPasswordDialog.dismiss();
        }
        AppUtility.showLongToast(this, ((MelodyController) object).errorMesg);
    }

    /**
     * Takes the user back to last screen if login successful and saves the user details,
     * otherwise shows the error message
     *
     * @param object
     */
    public void redirectBackToLastScreen(Object object) {
        // A null object skips the login checks: the requested video plays, if there is one, and
        // the screen closes.
        if (object != null) {
            // On success the details are saved, then routing happens: with VideoId 12 the video
            // plays; with no video, the channel screen code opens ChannelActivity, the feedback
            // code opens SendFeedbackActivity, and any other code goes back.
            if (((MelodyController) object).mIsLoggedIn) {
                SharedPreferencesUtils.setAccessToken(this, ((MelodyController) object).mUserDetails.AccessToken);
                SharedPreferencesUtils.setUserId(this, ((MelodyController) object).mUserDetails.UserID);
                SharedPreferencesUtils.setDOB(this, ((MelodyController) object).mUserDetails.DateOfBirth);
                // Gender is stored as its decimal text, for example 1 becomes "1".
                SharedPreferencesUtils.setGender(this, String.format("%d", ((MelodyController) object).mUserDetails.Gender));
                SharedPreferencesUtils.setUserId(this, ((MelodyController) object).mUserDetails.UserID);
                SharedPreferencesUtils.setUserName(this, ((MelodyController) object).mUserDetails.FirstName + " " + ((MelodyController) object).mUserDetails.LastName);
                if (mVideoId != -1) {
                    startVideoActivity();
                } else {
                    if (mScreenCode == AppConstants.SCREEN_CODE_CHANNEL) {
                        startChannelActivity();
                    }else if (mScreenCode == AppConstants.SCREEN_CODE_FEEDBACK) {
                        startFeedBackActivity();
                    } else {
                        onBackPressed();
                    }
                }
                // Closes the login screen after the next activity starts, so Back does not return
                // to it.
                finish();
            } else {
                // A failed login keeps the screen open and shows the controller's error message.
                AppUtility.showLongToast(this, ((MelodyController) object).errorMesg);
            }
        } else {
            startVideoActivity();
            finish();
        }
    }

    private void startVideoActivity() {
        // Opens nothing when the URL is null or only whitespace; the callers still finish, so the
        // user simply leaves the login screen.
        if (mVideoUrl != null && mVideoUrl.trim().length() > 0) {
            Intent videoPlayIntent = new Intent(this, FullscreenVideoActivity.class);
            videoPlayIntent.putExtra("VideoId", mVideoId);
            videoPlayIntent.putExtra("VideoUrl", mVideoUrl);
            videoPlayIntent.putExtra("VideoThumb", mVideoThumb);
            videoPlayIntent.putExtra("VideoName", mVideoName);
            startActivity(videoPlayIntent);
        }
    }

    private void startChannelActivity() {
        // Passes the screen code on so ChannelActivity gets the same value this screen received.
        startActivity(new Intent(this, ChannelActivity.class).putExtra("ScreenCode", mScreenCode));
    }

    private void startFeedBackActivity() {
        startActivity(new Intent(this, SendFeedbackActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results must be passed to the active session; without this, the
        // Session.StatusCallback in loginUserViaFacebook would not see the session open.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            // The sign-in result is unpacked from the returned intent and handled by
            // handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }


    /**
     * Performs different actions according to views clicked by user
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_google:
                signIn();
                break;
            case R.id.activity_login_bt_facebook_login:
                loginUserViaFacebook();
                // Blocks repeated taps while the Facebook session opens; onResume enables the
                // button again.
                btFbLogin.setClickable(false);
                break;
            case R.id.activity_login_tv_sign_up:
                navigateUserToSignUpScreen();
                break;
            case R.id.activity_login_tv_login:
                loginUser();
                break;
            case R.id.activity_login_tv_forgot_password:
                showForgotPasswordDialog();
                break;
            default:
                break;
        }
    }

    private void signIn() {
        // Uses the client built in initSignInGoogle; the result comes back to onActivityResult
        // with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Shows dialog which containes edittext for user to enter its email address and a button
     * to register the entered value
     */
    private void showForgotPasswordDialog() {
        // A new dialog is built on each tap, and the field is overwritten so
        // updateForgotPasswordStatus dismisses the latest one.
        mForgotPasswordDialog = new Dialog(this, R.style.ThemeDialogCustom);
        mForgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mForgotPasswordDialog.setContentView(R.layout.dialog_forgot_password);
        final EditText etEmail = (EditText) mForgotPasswordDialog.findViewById(R.id.dialog_forgot_password_et_email);
        TextView tvResetPassword = (TextView) mForgotPasswordDialog.findViewById(R.id.dialog_forgot_password_tv_reset_password);
        tvResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry gives the "enter email" toast, an entry that fails validateEmail
                // gives the "valid email" toast, and only a valid address sends the reset request.
                if (etEmail.getText().toString().trim().length() > 0) {
                    if (AppUtility.validateEmail(etEmail.getText().toString())) {
                        sendPasswordResetLinkToUserEmail(etEmail.getText().toString());
                    } else {
                        AppUtility.showShortToast(LoginActivity.this, getString(R.string.activity_login_text_enter_valid_email));
                    }
                } else {
                    AppUtility.showShortToast(LoginActivity.this, getString(R.string.activity_login_text_enter_email));
                }
            }
        });
        mForgotPasswordDialog.show();
    }

    private void retrieveFacebookHashkey() {
        try {
            // Hashes each signing certificate with SHA and logs it Base64-encoded, the key hash
            // format Facebook login uses. Lookup or digest errors are ignored, because the result
            // is only logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.valdavan.melody", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    public void initializeAnalyticsTracker(String screenName) {
        // Sends a screen view to the Google Analytics app tracker and an "Open" event to AppsFlyer
        // under the screen's name.
        Tracker mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("Event", "Open");
        AppsFlyerLib.trackEvent(this, screenName, eventValues);

    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // A failed sign-in is only logged, and the screen stays as it is.
        if (result.isSuccess()) {
            // Signed in successfully, register the Google user.
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // Google gives only a display name, so the last name and gender are blank, and
                // gender is sent as 2. mDOB is whatever an earlier Facebook callback left, or
                // blank if it is null.
                mUserId = acct.getId();
                mFirstName = acct.getDisplayName();
                mEmail = acct.getEmail();
                mLastName = "";
                mGender = "";
                MelodyController melodyController = new MelodyController(this, "redirectBackToLastScreen");
                melodyController.RegisterUser(mEmail, null, mFirstName, mLastName,
                        mDOB == null ? AppUtility.stringAsBlank() : mDOB, mGender.equalsIgnoreCase("male") ? 1 : 2, mUserId, mFriendsList);

            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are only logged; sign-in is not retried here.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }
}
