/*
 * Collects a new password twice, checks it locally, and then sends either a change-password
 * request or a registration request, depending on the "fromWhichScreen" extra. The activity is its
 * own SpVolleyCallback. onRequestSuccessFull saves any header cookie from a registration and
 * passes the raw response to SpParserTask, whose result comes back in onParserSuccessFull.
 * Server-reported failures arrive in onCalretecFailure and transport errors in onFailure. A
 * successful registration stores the user's ids and referral texts in SpSharedPreferences and
 * opens the home screen; a successful password change clears app data and returns to the login
 * screen.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpByteArrayInputStream;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

import java.util.HashMap;
import java.util.Map;

public class SpConfirmPassword extends BaseActivity implements SpVolleyCallback{
	
	CalretecEditText etPassword, etConfirmPassword;
	CalretecButton btRegister;
	
	/**
	 * Starts empty so the equals("login") checks never see null; only the exact value "login" puts
	 * the screen into change-password mode, and any other value means registration.
	 */
	String fromScreen = ""; 
	/**
	 * Filled from the response header in onRequestSuccessFull and written to preferences again
	 * after parsing; it stays empty when the response carried no cookie.
	 */
	String cookie= "";
	/**
	 * Set only after a REGISTER response parses; launchHomeScreen reads it, so it must be filled
	 * before that call.
	 */
	UserInfo userInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_password);
		
		etPassword = (CalretecEditText) findViewById(R.id.register_password);
		etConfirmPassword = (CalretecEditText) findViewById(R.id.register_confirm_password);
		btRegister = (CalretecButton) findViewById(R.id.register_button);
		
		// Both the extras bundle and the key must be present, or fromScreen keeps its empty
		// default.
		if(getIntent().getExtras()!=null && getIntent().getExtras().getString("fromWhichScreen")!=null){
			fromScreen=getIntent().getExtras().getString("fromWhichScreen");

		}

		if(fromScreen.equals("login")){
			btRegister.setText("Change Password");
		}
		
		// Revalidates on every keystroke so the inline error appears or clears as the user types;
		// the returned boolean is ignored here.
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateFileds(etPassword);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Each change to the confirm field compares it against the password field through
		// validateFileds.
		etConfirmPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				validateFileds(etConfirmPassword);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		btRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checks run in a fixed order (both filled, then length of at least 4, then
				// match), and only the first failure's popup is shown. For example, "abc" typed in
				// both fields passes the first check but fails the length check.
				if(validateEmptyFields(etPassword)&&validateEmptyFields(etConfirmPassword)){
					if(etPassword.getText().length()>=4){
						if(validatePasswords()){
							
							// The password is put on the application-held user before the
							// connectivity check, so it is kept even when the request is never
							// sent.
							UserInfo user = ((Calretec)getApplication()).getUser_2();
							user.setPassword(etPassword.getText().toString());
							((Calretec)getApplication()).setUser(user);
							if(NetworkUtil.isOnline(SpConfirmPassword.this)){
								showProgressDialog();
								// The change-password call sends the trimmed text, so " abcd "
								// goes out as "abcd".
								if(fromScreen.equals("login")) {
									SpApiManager.getInstance(SpConfirmPassword.this).doChangePassword(etPassword.getText().toString().trim(), SpConfirmPassword.this);
								}else {
									// The untrimmed password is saved to preferences before the
									// registration request, which sends the application-held user
									// updated just above.
									SpSharedPreferences.getInstance(getApplicationContext()).put("password",etPassword.getText().toString());
									SpApiManager.getInstance(SpConfirmPassword.this).doOnlineRegistration(((Calretec)getApplication()).getUser_2(), SpConfirmPassword.this);
								}


							}else{
								showToast("Check Internet Connection");
							}
						}else{
							initiatePopupWindow("Registration", "Passwords Mismatch", SpConfirmPassword.this);
						}
					}else{
						initiatePopupWindow("Registration", "Password must contain minimum 4 characters", SpConfirmPassword.this);
					}
				}else{
					initiatePopupWindow("Registration", "Fill all fields", SpConfirmPassword.this);
				}
			}
		});
	}

	@Override
	public void onProgressBarCancelled() {


	}


	@Override
	public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
		super.onRequestSuccessFull(requestType, response);

		// The progress dialog stays up only for LOGIN and APP_LOGIN; REGISTER and CHANGE_PASSWORD
		// close it here, before parsing starts.
		if (requestType!=SpRequestTypes.LOGIN && requestType!=SpRequestTypes.APP_LOGIN ) {
			dismissProgressDialog();
		}

		switch (requestType) {

		case REGISTER:

			// Both stream types can carry a header cookie. It is saved right away and the login is
			// marked as not third-party, before parsing has confirmed the registration.
			if (response instanceof SpByteArrayInputStream) {
				SpByteArrayInputStream mInputstream = (SpByteArrayInputStream) response;
				if (mInputstream.getHeaderCookie() != null) {
					cookie = mInputstream.getHeaderCookie();
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("COOKIE", cookie);
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("is_third_party_login", false);
				}
			} else if (response instanceof SpZipByteArrayInputStream) {
				SpZipByteArrayInputStream mZipInputstream = (SpZipByteArrayInputStream) response;
				if (mZipInputstream.getHeaderCookie() != null) {
					cookie = mZipInputstream.getHeaderCookie();
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("COOKIE", cookie);
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("is_third_party_login", false);
				}
			}

			// Parsing runs as an asynchronous task, whose parsed UserInfo is delivered to
			// onParserSuccessFull.
			SpParserTask task = new SpParserTask(this, SpRequestTypes.REGISTER, response);
			task.execute();
			break;

			case CHANGE_PASSWORD :
				SpParserTask taskLoginChange = new SpParserTask(this, SpRequestTypes.CHANGE_PASSWORD, response);
				taskLoginChange.execute();
				break;

		}

		DebugLog.i("on request success");

	}
	


	@Override
	public void onParserSuccessFull(SpRequestTypes requestType, Object object) {

		super.onParserSuccessFull(requestType, object);

		switch(requestType){

			case REGISTER:


					// Assumes the parser returns a UserInfo for REGISTER.
					UserInfo temp = (UserInfo) object;
					DebugLog.i("on parser success::" + temp.getPic());
					dismissProgressDialog();
					userInfo = temp;

					// A different, non-empty stored userid means another account was used on this
					// device, so all app data and preferences are wiped first. For example, stored
					// "u1" and new "u2" trigger the wipe, while an empty stored id does not. This
					// wipe is also why COOKIE is written again below.
					if (SpSharedPreferences.getInstance(SpConfirmPassword.this).getString("userid").length() > 0 && !SpSharedPreferences.getInstance(SpConfirmPassword.this).getString("userid").equals(userInfo.getUserID())) {
						((Calretec) getApplication()).clearAllCalretecData();
						SpSharedPreferences.getInstance(getApplicationContext()).clearSharedPreferences();
					}
					((Calretec) getApplication()).setUser(userInfo);
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("COOKIE", cookie);
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("id", userInfo.getId());
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("userid", userInfo.getUserID());
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("notLogged", false);
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("referral_msg_1", userInfo.getReferral_msg_1());
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("referral_msg_2", userInfo.getReferral_msg_2());
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("userloggedintime", System.currentTimeMillis());
					// A flag value of 3 sends signup events tagged with the app's versionCode; any
					// other value sends a login event.
					if(userInfo.getFlag_value()==3){
						try {
							PackageInfo pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
							int version = pInfo.versionCode;
							CalretecEventTracking.getInstance(SpConfirmPassword.this).sendSignupEvent(SpConfirmPassword.this,userInfo.getUserID(),version, "Calretec");
							CalretecEventTracking.getInstance(SpConfirmPassword.this).sendCrashlyticsLoginUpEvent(SpConfirmPassword.this,version, "Calretec", userInfo);
						} catch (Exception e) {
							// Failures while reading package info or sending events are only
							// logged, so the home screen still opens.
							DebugLog.e("");
						}
					}else{
						CalretecEventTracking.getInstance(SpConfirmPassword.this).sendAFLoginEvent(SpConfirmPassword.this,"",userInfo.getUserID());
					}

					// Only shows a warning; the home screen is launched whether or not the device
					// is online.
					if(!NetworkUtil.isOnline(SpConfirmPassword.this)){
						showToast("Check Internet Connection");
					}
					launchHomeScreen();

					break;

				case CHANGE_PASSWORD:
					ResultInfo res1 = (ResultInfo) object;
					try{
						// On success the new password is stored, notLogged is set to true, app
						// data is cleared and userid is nulled before the login screen opens. This
						// activity is not finished here.
						if (res1.getIsSucess()) {
							SpSharedPreferences.getInstance(getApplicationContext()).put("password",etPassword.getText().toString());
							SpSharedPreferences.getInstance(getApplicationContext()).put("notLogged", true);
							CalretecEventTracking.getInstance(SpConfirmPassword.this).sendResetPasswordEvent(SpConfirmPassword.this);
							((Calretec)getApplication()).clearAllCalretecData();
							SpSharedPreferences.getInstance(SpConfirmPassword.this).put("userid", null);
							Intent i = new Intent(SpConfirmPassword.this, SpLoginActivityNew.class);
							i.putExtra("fromWhichScreen", "login");
							startActivity(i);
							showToast(res1.getMessage());
						} else {
							showToast(res1.getMessage());
						}


					}catch (Exception e) {
						e.printStackTrace();
					}
					break;

		}
	}

	@Override
	public void onCalretecFailure(SpRequestTypes requestType, Object object) {

		dismissProgressDialog();
		// Assumes the failure payload is a ResultInfo for every request type handled below.
		ResultInfo res1 = (ResultInfo)object;

		switch(requestType){

			case REGISTER:
				initiatePopupWindow("Registration", res1.getMessage(), this);
				break;
			case CHANGE_PASSWORD:
				// A success flag inside this failure callback is handled like a completed change:
				// it clears data and returns to login, but stores no password and sends no event.
				if (res1.getIsSucess()){
					SpSharedPreferences.getInstance(getApplicationContext()).put("notLogged", true);
					((Calretec)getApplication()).clearAllCalretecData();
					SpSharedPreferences.getInstance(SpConfirmPassword.this).put("userid", null);
					Intent i = new Intent(SpConfirmPassword.this, SpLoginActivityNew.class);
					i.putExtra("fromWhichScreen", "login");
					startActivity(i);
				}else{
					showToast(res1.getMessage());
				}

					break;

		}

	}

	@Override
	public void onFailure(VolleyError mError, SpRequestTypes requestType) {

		DebugLog.i("on Failure");
		dismissProgressDialog();

		// Only REGISTER shows a popup; other request types just close the progress dialog.
		switch(requestType){

			case REGISTER :

				initiatePopupWindow("Registration", "Error Registering, try again", this);

				break;

		}

	}
	
	/**
	 * For the confirm field, an empty value sets an error, and a non-empty value clears the error
	 * only when it matches the password; a mismatch returns false without setting any error. Every
	 * other field id falls to the default branch and gets the "Enter Password" check.
	 */
	private boolean validateFileds(CalretecEditText editText) {
		switch (editText.getId()) {
		case R.id.register_confirm_password:
			
			if(editText.getText().length()==0 || editText.getText().toString().equalsIgnoreCase("") || editText.getText() == null){
				editText.setError("Enter Confirm Password");
				return false;
			}else if(validatePasswords()){
				editText.setError(null);
				return true;
			}else{
				return false;
			}

		default:

			if(editText.getText().length()==0 || editText.getText().toString().equalsIgnoreCase("")|| editText.getText() == null){
				editText.setError("Enter Password");
				return false;
			}else{
				editText.setError(null);
				return true;
			}
		}
	}

	
	/**
	 * Used by the register button. It returns false for empty text and sets an error only for the
	 * two known field ids.
	 */
	private boolean validateEmptyFields(CalretecEditText editText) {

		if(editText.getText().length()==0 || editText.getText().toString().equalsIgnoreCase("") || editText.getText() == null){

			switch (editText.getId()) {
			case R.id.register_confirm_password:
				editText.setError("Enter Confirm Password");
				break;
			case R.id.register_password:
				editText.setError("Enter Password");
				break;
			}
			return false;
		}else{
			return true;
		}
	}


	/**
	 * True only when both texts are exactly equal, with case counted; two empty fields count as
	 * equal.
	 */
	private boolean validatePasswords(){
		return !(!etPassword.getText().toString().equals(etConfirmPassword.getText().toString()));
	}

	/**
	 * Sets the AppsFlyer customer id and sends a "New Registration" event with the user id and
	 * email. It then clears the stored referral code, opens SpSwitchHomeActivity, and finishes
	 * this screen so Back cannot return to it.
	 */
	private void launchHomeScreen() {
		dismissProgressDialog();
		AppsFlyerLib.getInstance().setCustomerUserId(userInfo.getUserID());
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_customer_user_id", userInfo.getUserID());
		eventValue.put("af_param_1", userInfo.getEmail());
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "New Registration", eventValue);
		SpSharedPreferences.getInstance(getApplicationContext()).put("userReferredCode", "");
				Intent intent = new Intent(this,SpSwitchHomeActivity.class);
				intent.putExtra("fromWhichScreen", "login");

		startActivity(intent);
		finish();
	}


	/**
	 * Records this activity's simple class name on the application object each time it comes to
	 * the front.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		((Calretec)getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
	}

}
