/*
 * Collects sign-up details, fills the date-of-birth fields from a date picker dialog, checks every
 * field in a fixed order and passes the data to MelodyController. A tap on any of the three date
 * fields opens the same dialog. Its listener writes the picked date back into those fields, and
 * sign-up reads the date from there. The year, month and day fields seed the dialog. Registration
 * is handed the name of updateSignUpStatus, which reports the outcome in toasts and closes the
 * screen.
 */
package com.valdavan.melody;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

import java.util.Calendar;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the date dialog's listener fills the date fields here; validation checks just that they
     * are non-empty, not what they hold.
     */
    private EditText etFirstName, etLastName, etEmail, etPassword, etPasswordConfirmation, etDay, etMonth, etYear;
    private Button btSignUp;
    private RadioButton rbMale;
    /**
     * Seed values for the date picker. month starts zero-based, as Calendar gives it, and after a
     * valid pick holds the one-based value shown in etMonth.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeAnalyticsTracker("SignUp Screen");
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sign_up);
        prepareViews();
    }

    private void prepareViews() {
        etFirstName = (EditText) findViewById(R.id.activity_sign_up_et_first_name);
        etLastName = (EditText) findViewById(R.id.activity_sign_up_et_last_name);
        etEmail = (EditText) findViewById(R.id.activity_sign_up_et_email);
        etPassword = (EditText) findViewById(R.id.activity_sign_up_et_password);
        etPasswordConfirmation = (EditText) findViewById(R.id.activity_sign_up_et_confirm_password);
        etDay = (EditText) findViewById(R.id.activity_sign_up_et_day);
        etMonth = (EditText) findViewById(R.id.activity_sign_up_et_month);
        etYear = (EditText) findViewById(R.id.activity_sign_up_et_year);
        btSignUp = (Button) findViewById(R.id.activity_sign_up_bt_signup);
        rbMale = (RadioButton) findViewById(R.id.activity_sign_up_rb_male);

        btSignUp.setOnClickListener(this);
        // Making the date fields clickable and routing them to onClick lets a tap open the date
        // dialog.
        etDay.setClickable(true);
        etMonth.setClickable(true);
        etYear.setClickable(true);

        etDay.setOnClickListener(this);
        etMonth.setOnClickListener(this);
        etYear.setOnClickListener(this);

        // Seeds year, month and day with today's date, so the dialog first opens there.
        initializeDatePicker();
    }

    private void initializeDatePicker() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        // All three date fields open the same dialog id; any other view id does nothing.
        switch (v.getId()) {
        case R.id.activity_sign_up_et_month:
            // With managed dialogs, onCreateDialog runs only the first time this id is shown and
            // later taps reuse that dialog, so the seed fields are read once.
            showDialog(AppConstants.DATE_DIALOG_ID);
            break;
        case R.id.activity_sign_up_et_day:
            showDialog(AppConstants.DATE_DIALOG_ID);
            break;
        case R.id.activity_sign_up_et_year:
            showDialog(AppConstants.DATE_DIALOG_ID);
            break;
        case R.id.activity_sign_up_bt_signup:
            ValidateAndSignUpUser();
            break;
        default:
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than DATE_DIALOG_ID gets null, so no dialog is built for it.
        DatePickerDialog dialog = null;
        switch (id) {
        case AppConstants.DATE_DIALOG_ID:
            dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
            break;
        default:
            break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so one is added: picking 5 March 2000 arrives as
            // month 2 and builds "3/5/2000".
            String selectedDOB = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
            // A date that isDOBValid rejects clears all three fields, and sign-up then stops at
            // the empty-date check.
            if (AppUtility.isDOBValid(selectedDOB)) {
                year = selectedYear;
                month = selectedMonth + 1;
                day = selectedDay;
                etDay.setText(String.valueOf(day));
                etMonth.setText(String.valueOf(month));
                etYear.setText(String.valueOf(year));
            } else {
                etDay.setText(AppUtility.stringAsBlank());
                etMonth.setText(AppUtility.stringAsBlank());
                etYear.setText(AppUtility.stringAsBlank());
            }

        }
    };

    /**
     * Stops at the first failing check, so each tap shows at most one error. The order is first
     * name, last name, email presence and then format, password presence and length, confirmation
     * presence and match, and finally date of birth. The user is registered only when every check
     * passes.
     */
    private void ValidateAndSignUpUser() {
        if (AppUtility.isEmpty(etFirstName)) {
            etFirstName.setError(getString(R.string.activity_signup_text_enter_first_name));
        } else if (AppUtility.isEmpty(etLastName)) {
            etLastName.setError(getString(R.string.activity_signup_text_enter_last_name));
        } else if (AppUtility.isEmpty(etEmail)) {
            etEmail.setError(getString(R.string.activity_login_text_enter_email));
        } else if (!AppUtility.validateEmail(etEmail.getText().toString())) {
            etEmail.setError(getString(R.string.activity_login_text_enter_valid_email));
        } else if (AppUtility.isEmpty(etPassword)) {
            etPassword.setError(getString(R.string.activity_login_text_enter_password));
        } else if (etPassword.getText().toString().trim().length() < AppConstants.MINIMUM_PASSWORD_LENGTH) {
            etPassword.setError(getString(R.string.activity_signup_text_min_password));
        } else if (AppUtility.isEmpty(etPasswordConfirmation)) {
            etPasswordConfirmation.setError(getString(R.string.activity_login_text_enter_confirm_password));
        } else if (!etPassword.getText().toString().equals(etPasswordConfirmation.getText().toString())) {
            etPasswordConfirmation.setError(getString(R.string.activity_signup_text_mismatch_password));
        } else if (AppUtility.isEmpty(etDay) || AppUtility.isEmpty(etMonth) || AppUtility.isEmpty(etYear)) {
            AppUtility.showShortToast(this, getString(R.string.activity_signup_text_enter_dob));
        } else {
            // The string matches the name of the public callback updateSignUpStatus below.
            MelodyController melodyController = new MelodyController(this, "updateSignUpStatus");
            // The birth date is sent as month/day/year taken from the fields, e.g. "3/5/2000".
            // Gender is 1 when the male button is checked and 2 otherwise.
            melodyController.RegisterUser(etEmail.getText().toString(), etPassword.getText().toString(), etFirstName
                    .getText().toString(), etLastName.getText().toString(), etMonth.getText().toString() + "/"
                    + etDay.getText().toString() + "/" + etYear.getText().toString(), rbMale.isChecked() ? 1 : 2,
                    null, null);
        }
    }

    /**
     * The response is the controller itself, and Error equal to ERRORCODE_NOERROR means success. A
     * second toast then shows errorMesg in either case, and the screen finishes whatever the
     * outcome.
     */
    public void updateSignUpStatus(Object response) {
        MelodyController resultObject = (MelodyController) response;
        if (resultObject.Error == MelodyController.ERRORCODE_NOERROR) {
            AppUtility.showLongToast(this, getString(R.string.toast_signed_successfully));
        } else {

            AppUtility.showLongToast(this, getString(R.string.toast_signed_failed));
        }
        AppUtility.showLongToast(this, AppUtility.stringAsBlank() + resultObject.errorMesg);
        finish();
    }

    @Override
    public void onInterstitialDismiss() {

    }
}
