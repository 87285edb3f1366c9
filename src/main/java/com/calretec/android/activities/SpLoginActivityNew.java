/*
 * Runs the email-and-password login screen, which also offers Facebook and Google sign-in through
 * inherited methods. onCreate binds the views and may prefill the email from shared preferences.
 * It then wires the click handlers. The login button runs a fixed chain of checks before calling
 * emailLogin: both fields filled, a valid email format, password length, and network. Each failed
 * check shows an inline error or a popup. After sign-in, loginSuccessful is called back; it routes
 * to mobile-number entry or to the home screen and then closes this activity.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.calretec.android.R;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

public class SpLoginActivityNew extends LoginBaseActivity implements SpVolleyCallback,
        SpProgressDialog.ProgressBarCancelation {

    TextInputLayout tilEmail, tilPassword;
    CalretecButton login;
    Toolbar mToolbar;
    EditText etEmail, etPassword;
    CustomTextView tvPassword;
    LinearLayout fbLayout, googleLayout;
    UserInfo userInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mToolbar = getDefaultToolbar();
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        source = "email_loginscreen";

        login = (CalretecButton) findViewById(R.id.login_button);
        etEmail = (EditText) findViewById(R.id.login_et_email);
        etPassword = (EditText) findViewById(R.id.login_et_password);
        tilEmail = (TextInputLayout) findViewById(R.id.login_et_email_layout);
        tilPassword = (TextInputLayout) findViewById(R.id.login_et_password_layout);

        tvPassword = (CustomTextView) findViewById(R.id.login_tv_password);
        tvPassword.setClickable(true);

        fbLayout = (LinearLayout) findViewById(R.id.ll_fb);
        googleLayout = (LinearLayout) findViewById(R.id.ll_google);

        // Prefills only when the "notLogged" flag is false and a non-empty email is stored, so a
        // user who left the app logged in sees their last address.
        if(!SpSharedPreferences.getInstance(this).getBoolean("notLogged") && !SpSharedPreferences.getInstance(this).getString("email").equalsIgnoreCase("")){
            etEmail.setText(SpSharedPreferences.getInstance(this).getString("email"));
        }

        tvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalretecEventTracking.getInstance(SpLoginActivityNew.this).sendForgotPasswordEvent(SpLoginActivityNew.this);
                Intent i = new Intent(SpLoginActivityNew.this, SpForgotPassword.class);
                startActivity(i);
            }
        });

        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  facebookLogin();
            }
        });

        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  googleLogin();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are validated on their own first so each one gets its inline error;
                // the && on the next check short-circuits, so an empty email alone would leave the
                // password error unset.
                validateEmptyFields(etEmail);
                validateEmptyFields(etPassword);

                if(validateEmptyFields(etEmail) && validateEmptyFields(etPassword)) {
                    if(Utility.isValidEmail(etEmail.getText().toString())) {
                        // Needs more than 3 characters: "abc" is rejected and "abcd" passes.
                        if(etPassword.getText().length() > 3) {
                            if(NetworkUtil.isOnline(SpLoginActivityNew.this)) {
                                emailLogin(etEmail.getText().toString(), etPassword.getText().toString());
                            }else{

                                // Reached only after every field check passes, so the offline
                                // message replaces any validation popup.
                                initiatePopupWindow("Login", "Check Internet Connection", SpLoginActivityNew.this);
                            }

                        } else{
                            tilPassword.setError("Password must have minimum 3 characters");
                            initiatePopupWindow("Login", "Password must have minimum 3 characters", SpLoginActivityNew.this);
                        }
                    } else{
                        tilEmail.setError("Enter valid Email");
                        initiatePopupWindow("Login", "Enter valid Email", SpLoginActivityNew.this);
                    }
                } else{
                    initiatePopupWindow("Login", "Fill all fields", SpLoginActivityNew.this);
                }
            }
        });
    }

    @Override
    public void loginSuccessful() {

        // This local shadows the userInfo field, which stays null; the user object comes from the
        // application instance.
        UserInfo userInfo = ((Calretec)getApplication()).getUser_2();
        // An empty phone number sends the user to mobile-number entry before they can reach the
        // home screen.
        if (userInfo.getPhonenumber().isEmpty()) {
            boolean isShowOnBoarding = false;
            // Onboarding is considered only when the launching intent carries
            // intent_is_show_onboarding set to true; otherwise false is passed on.
            if((getIntent()!= null)&&(getIntent().getBooleanExtra("intent_is_show_onboarding",false))){
                isShowOnBoarding = isShowOnboarding(userInfo.getPreferences());
            }
            SpEnterMobileNoActivity.newActivity(this, isShowOnBoarding, SpScreensTypes.LOGIN.ordinal(),false);
        } else {
            // Clears any stored referral code before entering the home screen.
            SpSharedPreferences.getInstance(getApplicationContext()).put("userReferredCode","");
            Intent intent = new Intent(this, SpSwitchHomeActivity.class);
            // NEW_TASK with CLEAR_TASK drops the login stack, so Back from home does not return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Forwards the launching intent's extras so the home screen receives whatever this
            // screen was started with.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        // Runs in both branches, so the login screen never stays behind the next screen.
        finish();
    }


    /**
     * The OTP and mobile-number callbacks below are required by the listener interface but do
     * nothing on this screen.
     */
    @Override
    public void sentOTP() {

    }

    @Override
    public void resentOTP() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden using etEmail after the base back handling has run.
        hideSoftKeyboard(etEmail);
    }

    /**
     * Returns true when the field has text; otherwise it sets the matching layout error ("Enter
     * Email" or "Enter Password") and returns false. For any other view id it returns false
     * without setting an error.
     */
    private boolean validateEmptyFields(EditText et){

        if(et.getText().length() == 0 || et.getText().toString().equalsIgnoreCase("") || et.getText() == null){
            switch (et.getId()) {
                case R.id.login_et_email:
                    tilEmail.setError("Enter Email");
                    break;

                case R.id.login_et_password:
                    tilPassword.setError("Enter Password");
                    break;
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec)getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }


    @Override
    public void otpCheckSuccessful() {

    }

    @Override
    public void updatedMobileNo() {

    }
}
