/*
 * Shows a login form as a bottom sheet over the calling activity, offering Facebook, Google or
 * email login through methods inherited from LoginBaseActivity. show starts it for a result, and
 * onCreate binds the views, locks the sheet against dragging and closes the activity on an outside
 * tap or when the sheet is hidden. The email button runs a chain of checks before calling
 * emailLogin, and each failed check shows a popup. On loginSuccessful it posts a bus event, may
 * open mobile verification, refreshes the user details and returns result code 123.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.calretec.android.customui.UserLockBottomSheetBehavior;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

public class BottomLoginActivity
	extends LoginBaseActivity {

	private CoordinatorLayout bottom_sheet_login;
	private UserLockBottomSheetBehavior<CoordinatorLayout> bottom_sheet_behaviour;
	private CalretecButton login;
	private LinearLayout fbLayout;
	private LinearLayout googleLayout;
	EditText etPassword;
	private TextInputLayout tilEmail;
	private TextInputLayout tilPassword;
	private LinearLayout loginEmailLayout;
	EditText etEmail;
	private CustomTextView tvPassword;

	/**
	 * Starts the activity with request code 123, the same value loginSuccessful later passes to
	 * setResult, so the caller can match both numbers in onActivityResult.
	 */
	public static void show(Activity activity) {
		Intent intent = new Intent(
			activity,
			BottomLoginActivity.class);
		activity.startActivityForResult(
			intent,
			123);
		activity.overridePendingTransition(
			R.anim.slide_up,
			0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bottom_login);
		bottom_sheet_login = (CoordinatorLayout) findViewById(R.id.bottom_sheet_login);
		bottom_sheet_behaviour = UserLockBottomSheetBehavior.from(bottom_sheet_login);
		// With dragging off, the sheet expands only through the loginEmailLayout click handler
		// below.
		bottom_sheet_behaviour.setAllowUserDragging(false);
		loginEmailLayout = (LinearLayout) findViewById(R.id.loginEmailLayout);
		tilEmail = (TextInputLayout) findViewById(R.id.login_et_email_layout);
		tilPassword = (TextInputLayout) findViewById(R.id.login_et_password_layout);
		tvPassword = (CustomTextView) findViewById(R.id.login_tv_password);
		etEmail = (EditText) findViewById(R.id.login_et_email);
		etPassword = (EditText) findViewById(R.id.login_et_password);

		// A tap outside the sheet logs a skip event and finishes without calling setResult, so the
		// caller receives no 123 result.
		findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CalretecEventTracking.getInstance(BottomLoginActivity.this).sendLoginPopupSkipEvent(BottomLoginActivity.this);
				finish();
			}
		});

		loginEmailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				bottom_sheet_behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});

		bottom_sheet_behaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Hiding the sheet finishes the activity so that no empty overlay is left on
				// screen.
				if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					finish();
				}
			}
		});
		
		// Sets the inherited source field before any login button can be pressed.
		source = "login_popup";
		
		fbLayout = (LinearLayout) findViewById(R.id.ll_fb);
		googleLayout = (LinearLayout) findViewById(R.id.ll_google);
		
		fbLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				facebookLogin();
			}
		});

		googleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleLogin();
			}
		});

		login = (CalretecButton) findViewById(R.id.login_button);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate both fields first so each one shows its own error
				validateEmptyFields(etEmail);
				validateEmptyFields(etPassword);
				// Each check runs in order and stops at the first failure: empty email, empty
				// password, email format, password length, then connectivity.
				if (validateEmptyFields(etEmail)) {

					if (validateEmptyFields(etPassword)) {

						if (Utility.isValidEmail(etEmail.getText().toString())) {


							// The length must be greater than 3, so "abcd" passes and "abc" falls
							// to the else branch.
							if (etPassword.getText().length() > 3) {
								
								// The connectivity check comes last, so emailLogin is only called
								// when every field check has passed and the device is online.
								if (NetworkUtil.isOnline(BottomLoginActivity.this)) {
									emailLogin(etEmail.getText().toString(), etPassword.getText().toString());
								} else {
									initiatePopupWindow("Login", "Check Internet Connection", BottomLoginActivity.this);
								}

							} else {

								tilPassword.setError("Password must have minimum 3 characters");
								initiatePopupWindow("Login", "Password must have minimum 3 characters", BottomLoginActivity.this);
							}
						} else {

							tilEmail.setError("Enter valid Email");
							initiatePopupWindow("Login", "Enter valid Email", BottomLoginActivity.this);
						}
					} else {

						initiatePopupWindow("Login", "Fill all fields", BottomLoginActivity.this);
					}
				} else {

					initiatePopupWindow("Login", "Fill all fields", BottomLoginActivity.this);
				}
			}
		});
		// Logs the forgot-password event and opens SpForgotPassword without finishing, so this
		// sheet stays underneath.
		tvPassword.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				CalretecEventTracking.getInstance(BottomLoginActivity.this).sendForgotPasswordEvent(BottomLoginActivity.this);
				Intent intent=new Intent(BottomLoginActivity.this,SpForgotPassword.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Returns false for empty text and sets an error on the layout that matches the view id. Any
	 * other id returns false without showing an error.
	 */
	private boolean validateEmptyFields(EditText et) {

		if (et.getText().length() == 0 || et.getText().toString().equalsIgnoreCase("") || et.getText() == null) {
			int id = et.getId();
			if (id == R.id.login_et_email) {

				tilEmail.setError("Enter Email");
			} else if (id == R.id.login_et_password) {

				tilPassword.setError("Enter Password");
			}
			return false;
		}
		return true;
	}

	/**
	 * Posts DetailChange(true) first. If the stored user is not mobile verified, it opens
	 * SpEnterMobileNoActivity tagged with the BOTTOM_LOGIN ordinal. It then requests the user's
	 * details and always ends with result 123 and finish, even when the user is null.
	 */
	@Override
	public void loginSuccessful() {
		RxEventBus.getInstance().post(new EcommProductDetailActivity.DetailChange(true));
		UserInfo user=((Calretec)getApplication()).getUser_2();
		if(user!=null&&!user.isMobileVerified()){
			SpEnterMobileNoActivity.newActivity(this,SpScreensTypes.BOTTOM_LOGIN.ordinal(),false);
		}

		if(user!=null){
			SpApiManager.getInstance(BottomLoginActivity.this).getMyDetails(user.getUserID(),BottomLoginActivity.this,"");

		}

		setResult(123);
		finish();
	}

	/**
	 * The OTP and mobile-number callbacks are empty, so this screen takes no action when they
	 * fire.
	 */
	@Override
	public void sentOTP() {

	}

	@Override
	public void otpCheckSuccessful() {

	}

	@Override
	public void resentOTP() {

	}

	@Override
	public void updatedMobileNo() {

	}
}
