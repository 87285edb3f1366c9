/*
 * Collects an email address, checks it, and sends a forgot-password request over the network while
 * a progress dialog is shown. A successful network reply is handed to SpParserTask for parsing.
 * The parsed ResultInfo then arrives in onParserSuccessFull, where its success flag decides
 * whether the screen closes or stays open. Network errors and server-reported failures arrive
 * through onFailure and onCalretecFailure. Both of those callbacks dismiss the dialog opened on
 * submit.
 */
package com.calretec.android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;

/**
 * Implementing SpVolleyCallback lets this activity pass itself to SpApiManager and receive the
 * request, parse and failure callbacks for the call it starts.
 */
public class SpForgotPassword extends BaseActivity implements SpVolleyCallback {
    /**
     * Cancelling the progress bar triggers no action on this screen.
     */
    @Override
    public void onProgressBarCancelled() {

    }


    CalretecButton btSubmit;
    EditText etEmail;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mToolbar=getDefaultToolbar();
        getSupportActionBar().setTitle("Forgot password");
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etEmail = (EditText) findViewById(R.id.forgot_et_email);
        btSubmit = (CalretecButton) findViewById(R.id.forgot_submit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connectivity check, so an empty or malformed address
                // shows "Enter Email Address" even when the device is offline.
                if (validateFields(etEmail)) {
                    if (NetworkUtil.isOnline(SpForgotPassword.this)) {
                        showProgressDialog();
                        // The email is trimmed here, matching the trimmed form that validateFields
                        // checked. The progress dialog shown just before is dismissed by the
                        // parser and failure callbacks.
                        SpApiManager.getInstance(SpForgotPassword.this).doForgotPassword(etEmail.getText().toString().trim(), SpForgotPassword.this);
                    } else
                        showToast("Check Internet Connection");
                } else {
                    showToast("Enter Email Address");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, its simple class name is recorded on the
        // application object.
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow, enabled in onCreate, simply finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validateFields(EditText editText) {
        // Empty text fails at once. Otherwise the trimmed text must pass Utility.isValidEmail, so
        // leading or trailing spaces on their own do not fail the check.
        int length = editText.getText().length();
        if (length == 0 || editText.getText().toString().equalsIgnoreCase("") || null == editText.getText()) {
            return false;
        }
        return Utility.isValidEmail(editText.getText().toString().trim());
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes callType, SpInputStreamMarkerInterface response) {
        // Only FORGOT_PASSWORD replies are acted on. The raw stream is parsed in SpParserTask
        // instead of here, so the progress dialog stays up until a later callback dismisses it.
        switch (callType) {

            case FORGOT_PASSWORD:
                new SpParserTask(SpForgotPassword.this, SpRequestTypes.FORGOT_PASSWORD, response).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes callType, Object response) {

        switch (callType) {
            case FORGOT_PASSWORD:
                dismissProgressDialog();
                // On success the server message is shown and the screen closes. On failure the
                // message is shown and the form stays open so the user can retry.
                ResultInfo resultInfo = (ResultInfo) response;
                try {
                    if (resultInfo.getIsSucess()) {
                        showToast(resultInfo.getMessage());
                        finish();
                    } else {
                        showToast(resultInfo.getMessage());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCalretecFailure(SpRequestTypes callType, Object response) {
        // The dialog is dismissed and the server message is shown in every case. If the result
        // still reports success for FORGOT_PASSWORD, the screen is also closed.
        dismissProgressDialog();

        ResultInfo resultInfo = (ResultInfo) response;
        if(resultInfo.getIsSucess()) {
            switch (callType) {
                case FORGOT_PASSWORD:
                    finish();
                    break;
            }
        }
        showToast(resultInfo.getMessage());
    }

    @Override
    public void onFailure(VolleyError result, SpRequestTypes callType) {

        dismissProgressDialog();

        // Transport-level errors show a generic retry toast only for FORGOT_PASSWORD. Other call
        // types just get the dialog dismissed.
        switch (callType) {
            case FORGOT_PASSWORD:
                showToast("Please, try after sometime");
                break;
        }
    }

}
