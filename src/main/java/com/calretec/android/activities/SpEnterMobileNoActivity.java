/*
 * Collects a mobile number and verifies it by one-time code on a single screen that holds two
 * layouts, number entry and code entry, and switches between them by visibility. sendCode turns
 * the typed digits into a +91 number, stores it in phNum and asks the server for a code. The
 * server callbacks sentOTP and resentOTP show the code layout, and checkOTP sends phNum with the
 * typed pin. otpCheckSuccessful marks the cached user verified and then either registers the user
 * or updates the account number, and updatedMobileNo routes onward by the origin screen. The
 * launch extras set the origin, the mandatory flag and an optional preset number.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.TextUtilities;
import com.calretec.android.util.Utility;
import com.calretec.android.widgets.Pinview;

import org.json.JSONObject;

public class SpEnterMobileNoActivity extends LoginBaseActivity implements SpVolleyCallback {

    Toolbar mToolbar;
    private EditText et_phno;
    private CalretecButton bt_continue_mobile;
    private Pinview pinView;
    private CalretecButton btContinue;
    /**
     * Holds the ordinal of the SpScreensTypes origin and defaults to 0 when the "From" extra is
     * absent; onCreate compares it with EDIT_PROFILE and updatedMobileNo with CART.
     */
    private int fromScreen;
    private boolean mShowOnboarding;
    /**
     * Number in +91 form, shared by sendCode, the go-to-OTP handler, checkOTP, otpCheckSuccessful
     * and updatedMobileNo; it is null until one of the first two has run.
     */
    private String phNum;
    private CustomTextView ctvOTP;
    private CustomTextView tvPhoneNumber;
    private CustomTextView tvSkip;
    private LinearLayout enterMobileNoLayout;
    private LinearLayout enterOTPLayout;
    private boolean resend;
    private Typeface boldFont;

    /**
     * True selects the registration flow: sendCode asks for a code by the user's email, and
     * otpCheckSuccessful registers instead of updating the number.
     */
    private boolean isVerificationMandatory;
    BroadcastReceiver smsReceiver;


    /**
     * The three extras are written into the caller's intent, and then all of that intent's extras
     * are copied into a new intent aimed at this activity. Other extras the caller set therefore
     * carry over, and these three keys replace any of the same name. The caller's intent is itself
     * changed by the puts.
     */
    public static void newActivityWithExtras(Activity activity, int from, boolean isMobileVerificationRequired, Intent intent) {
        Intent intent1 = new Intent(activity, SpEnterMobileNoActivity.class);
        intent.putExtra("From", from);
        intent.putExtra("phnum", "");

        intent.putExtra("mobile_verification_required", isMobileVerificationRequired);
        intent1.putExtras(intent);
        activity.startActivity(intent1);

    }

    /**
     * Sends an empty "phnum", so onCreate does not fill the field or send a code automatically.
     */
    public static void newActivity(Activity activity, int fromScreen, boolean isMobileVerificationRequired) {
        Intent intent = new Intent(activity, SpEnterMobileNoActivity.class);
        intent.putExtra("From", fromScreen);
        intent.putExtra("phnum", "");
        intent.putExtra("mobile_verification_required", isMobileVerificationRequired);
        activity.startActivity(intent);
    }

    /**
     * Also passes the onboarding flag, which onCreate reads into mShowOnboarding.
     */
    public static void newActivity(Activity activity, boolean showOnboarding, int fromScreen, boolean isMobileVerificationRequired) {
        Intent intent = new Intent(activity, SpEnterMobileNoActivity.class);
        intent.putExtra("From", fromScreen);
        intent.putExtra("phnum", "");
        intent.putExtra("mobile_verification_required", isMobileVerificationRequired);
        intent.putExtra("intent_is_show_onboarding", showOnboarding);
        activity.startActivity(intent);
    }

    /**
     * Sets no verification flag, so the optional flow runs. A non-empty phoneNumber makes onCreate
     * send a code for it at once.
     */
    public static void newActivity(Activity activity, int fromScreen, String phoneNumber) {
        Intent intent = new Intent(activity, SpEnterMobileNoActivity.class);
        intent.putExtra("From", fromScreen);
        intent.putExtra("phnum", phoneNumber);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_enter_mobile_no);
        et_phno = findViewById(R.id.et_mobile_no);
        bt_continue_mobile = findViewById(R.id.bt_continue_mobile);
        pinView = findViewById(R.id.pinView);
        btContinue = findViewById(R.id.bt_continue);
        boldFont = TextUtilities.FontCache.getTypeface(this, "Lato-Bold.ttf");
        ctvOTP = findViewById(R.id.ctv_goto_otp);
        tvSkip = findViewById(R.id.tv_skip);
        tvPhoneNumber = findViewById(R.id.tv_ph_no);
        enterMobileNoLayout = findViewById(R.id.ll_enter_mobile_no);
        enterOTPLayout = findViewById(R.id.ll_verify_otp);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Places the cursor after any text already in the field.
        et_phno.setSelection(et_phno.getText().length());
        et_phno.setTypeface(boldFont);

        showSoftKeyboard(et_phno);

        if (getIntent().hasExtra("From")) {
            fromScreen = getIntent().getIntExtra("From", 0);
        }

        if (getIntent().hasExtra("intent_is_show_onboarding")) {
            mShowOnboarding = getIntent().getBooleanExtra("intent_is_show_onboarding", false);
        }

        if (getIntent().hasExtra("mobile_verification_required")) {
            isVerificationMandatory = getIntent().getBooleanExtra("mobile_verification_required", false);
        }


        // Only the edit profile origin gets an up arrow in the toolbar.
        if (fromScreen == SpScreensTypes.EDIT_PROFILE.ordinal()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Skipping is offered only when verification is optional and the origin is not edit
        // profile.
        if (isVerificationMandatory || fromScreen == SpScreensTypes.EDIT_PROFILE.ordinal()) {
            tvSkip.setVisibility(View.GONE);
        } else {
            tvSkip.setVisibility(View.VISIBLE);
        }
        getSupportActionBar().setTitle("");

        bt_continue_mobile.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The code is requested only when the field holds a valid phone number.
                if (Utility.validateFormPhoneNumber(et_phno)) {
                    sendCode();
                }
            }
        });

        btContinue.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkOTP();
            }
        });

        // Moves to the OTP layout without sending a code. phNum is taken from the field only when
        // no code was sent yet; otherwise checkOTP uses whatever number was sent last.
        ctvOTP.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utility.validateFormPhoneNumber(et_phno)) {
                    if (phNum == null) {
                        phNum = et_phno.getText().toString().startsWith("+91") ? et_phno.getText().toString().trim() : "+91" + et_phno.getText().toString().trim();
                    }
                    sentOTP();
                } else {
                    showToast("Enter valid Mobile Number");
                }
            }
        });

        tvSkip.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });


        // Tapping the shown number returns to number entry so it can be edited, the same as back
        // does from the code layout.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterOTPLayout.setVisibility(View.GONE);
                enterMobileNoLayout.setVisibility(View.VISIBLE);
            }
        });

        // Every newActivity overload puts "phnum", with an empty string when no preset number is
        // given. A preset such as "+919876543210" is stripped to "9876543210" and put in the
        // field, and performClick then runs the same validation and sendCode as a tap would.
        if (!getIntent().getExtras().getString("phnum").isEmpty()) {
            String phoneNumber;
            if (getIntent().getExtras().getString("phnum").startsWith("+91")) {
                phoneNumber = getIntent().getExtras().getString("phnum").replace("+91", "");
            } else {
                phoneNumber = getIntent().getExtras().getString("phnum");
            }
            et_phno.setText(phoneNumber);
            bt_continue_mobile.performClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the code layout is showing, back returns to number entry instead of closing the
        // screen.
        if (enterOTPLayout.getVisibility() == View.VISIBLE) {
            enterOTPLayout.setVisibility(View.GONE);
            enterMobileNoLayout.setVisibility(View.VISIBLE);
        } else if (fromScreen == SpScreensTypes.EDIT_PROFILE.ordinal()) {
            // Leaving this screen by back is only allowed when opened from the edit profile screen
            super.onBackPressed();
        }
    }

    @Override
    public void loginSuccessful() {
        // The application context is passed with the origin, and this screen is not finished here.
        UserPreferenceActivity.Companion.newActivity(this.getApplicationContext(), fromScreen);
    }

    @Override
    public void sentOTP() {
        enterMobileNoLayout.setVisibility(View.GONE);
        enterOTPLayout.setVisibility(View.VISIBLE);
        pinView.requestFocus();
    }

    @Override
    public void resentOTP() {
        enterMobileNoLayout.setVisibility(View.GONE);
        enterOTPLayout.setVisibility(View.VISIBLE);
        pinView.requestFocus();

    }

    /**
     * The cached user is marked verified before the server call is made. Both flows send phNum,
     * the number the OTP was checked for: the mandatory flow registers with it and the optional
     * flow updates the account's number to it.
     */
    @Override
    public void otpCheckSuccessful() {
        updateUserObjectMobileVerified();
        showProgressDialog();

        if (isVerificationMandatory) {
            registerUserAfterMobileVerificaiton(phNum);
        } else {
            SpApiManager.getInstance(SpEnterMobileNoActivity.this).doPhoneNumberUpdate(
                    phNum,
                    this);
        }
    }

    /**
     * Runs after the number update succeeds. The cached user gets phNum, the verified number.
     * Only the cart and edit profile origins lead anywhere further, and the screen always
     * finishes.
     */
    @Override
    public void updatedMobileNo() {
        UserInfo user_2 = ((Calretec) getApplication()).getUser_2();
        if (user_2 != null) {
            user_2.setMobileVerified(true);
            user_2.setPhonenumber(phNum);
            ((Calretec) getApplication()).setUser(user_2);
        }

        if (fromScreen == SpScreensTypes.CART.ordinal()) {
            startActivity(new Intent(this, SpShippingActivity.class));
        } else if (fromScreen == SpScreensTypes.EDIT_PROFILE.ordinal()) {
            RxEventBus.getInstance().post(new SpEditProfileActivity.OtpFragmentState(phNum, true));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    public void sendCode() {
        // The startsWith test looks at the untrimmed text and the result is trimmed. For example,
        // "9876543210" becomes "+919876543210" and the label reads "+91-9876543210 (Edit number)".
        phNum = et_phno.getText().toString().startsWith("+91") ? et_phno.getText().toString().trim() : "+91" + et_phno.getText().toString().trim();
        tvPhoneNumber.setText("+91-" + phNum.replace("+91", "") + " (Edit number)");

        showProgressDialog();
        // In the mandatory flow the code is tied to an email, taken from the cached user or else
        // from the "email" key of the stored login JSON. When neither exists, no request is sent.
        // A JSON parse error is only logged.
        if (isVerificationMandatory) {
            UserInfo user = ((Calretec) getApplication()).getUser_2();
            String loginJsonObject = ((Calretec) getApplication()).getLoginJsonObject();
            if (user != null) {
                SpApiManager.getInstance(SpEnterMobileNoActivity.this).sendOTP(user.getEmail(), phNum.startsWith("+91") ? phNum : "+91" + phNum, this);
            } else if (StringUtils.isString(loginJsonObject)) {
                try {
                    JSONObject jsonObject = new JSONObject(loginJsonObject);
                    SpApiManager.getInstance(SpEnterMobileNoActivity.this).sendOTP(jsonObject.getString("email"), phNum.startsWith("+91") ? phNum : "+91" + phNum, this);
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            }
        } else {
            SpApiManager.getInstance(SpEnterMobileNoActivity.this).resendOTP(phNum.startsWith("+91") ? phNum : "+91" + phNum, this);
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Does nothing when getUser_2 returns null; otherwise it sets the verified flag and phNum on
     * the cached user and stores it back.
     */
    public void updateUserObjectMobileVerified() {
        UserInfo user_2 = ((Calretec) getApplication()).getUser_2();
        if (user_2 != null) {
            user_2.setMobileVerified(true);
            user_2.setPhonenumber(phNum);
            ((Calretec) getApplication()).setUser(user_2);
        }
    }

    public void checkOTP() {
        // Only an empty or null pin is rejected here. The pin's length is checked by the server
        // call, not by this method.
        if (pinView.getValue() == null || pinView.getValue().isEmpty()) {
            showToast("Enter 6 digit OTP");
        } else {
            showProgressDialog();
            SpApiManager.getInstance(this).checkOTPWithCookies(phNum, pinView.getValue(), this);
        }
    }

}
