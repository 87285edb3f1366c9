/*
 * Shows an influencer application form and, when the launching intent asks for it, first fetches
 * the user's current application status to decide whether the form or a result panel is shown.
 * onCreate finds the views, prefills name, phone, email and gender from the logged-in user, and
 * sets the click listeners. The submit listener checks the fields in order and posts the form
 * through SpApiManager, with this activity as the callback. Responses reach onRequestSuccessFull,
 * are handed to SpParserTask, and the parsed result lands in onParserSuccessFull, which switches
 * between formLayout and successLayout and fills responseTxt. The gender picked in the spinner is
 * kept in strGender and read only at submit time.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.ClickableTextLinkUtils;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own Volley callback and spinner listener, so every request result and gender
 * selection for this screen comes back to the methods below.
 */
public class SpInfluencerFormActivity extends BaseActivity implements SpVolleyCallback, AdapterView.OnItemSelectedListener {

    LinearLayout formLayout, successLayout, submitBtn, doneBtn;
    CustomTextView responseTxt, nameTxt, emailTxt, phoneNnumberTxt, ageTxt, genderTxt, instagramTxt, influencerPrivacyText;
    ImageView tickImage, learnMoreImg;
    EditText etName, etEmail, etPhone, etAge, etInsta, etFb;
    UserInfo userInfo;
    Spinner genderSpinner;
    List<String> genderList;
    ArrayAdapter spinnerArrayAdapter;
    /**
     * Resolved once in onCreate. spinnerColor greys out a spinner entry that is not a gender. The
     * other three tint the terms checkbox when it is checked, unchecked, or still unchecked when
     * submit is tapped.
     */
    int spinnerColor, greenSelectedColor, blackUnselectedColor, errorRedColor;
    GenderListAdapter genderListAdapter;
    CheckBox agreeCheckbox;
    /**
     * strGender holds "M", "F" or null and is sent unchanged at submit. The two fixed texts
     * replace the server message in the result panel. privacyPolicyString is the part of
     * influencerPrivacyText that becomes a link.
     */
    String strGender, successfullySubmitedFormtext = "We’ve received your details and will contact you soon!", alreadySubmitedFormtext = "You have already submitted your details and will contact you soon!"
            , privacyPolicyString = "terms & conditions";

    /**
     * Passing true makes onCreate fetch the influencer status before either panel is picked.
     * Passing false shows the empty form at once.
     */
    public static void newActivity(Activity activity, boolean sendServiceCall) {
        Intent sendSpoylnewsIntent = new Intent(activity, SpInfluencerFormActivity.class);
        sendSpoylnewsIntent.putExtra("isServiceCallRequired", sendServiceCall);
        activity.startActivity(sendSpoylnewsIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_for_influencer_layout);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Influencer Application");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        formLayout = (LinearLayout) findViewById(R.id.form_layout);
        successLayout = (LinearLayout) findViewById(R.id.form_done_layout);
        submitBtn = (LinearLayout) findViewById(R.id.form_btn_submit);
        doneBtn = (LinearLayout) findViewById(R.id.form_btn_done);
        responseTxt = (CustomTextView) findViewById(R.id.form_response_text);
        tickImage = (ImageView) findViewById(R.id.form_response_tick_img);
        nameTxt = (CustomTextView) findViewById(R.id.form_txt_name);
        emailTxt = (CustomTextView) findViewById(R.id.form_txt_email);
        phoneNnumberTxt = (CustomTextView) findViewById(R.id.form_txt_phone);
        ageTxt = (CustomTextView) findViewById(R.id.form_txt_age);
        etName = (EditText) findViewById(R.id.form_et_name);
        etEmail = (EditText) findViewById(R.id.form_et_email);
        etPhone = (EditText) findViewById(R.id.form_et_phone);
        etAge = (EditText) findViewById(R.id.form_et_age);
        etInsta = (EditText) findViewById(R.id.form_et_instagram);
        etFb = (EditText) findViewById(R.id.form_et_fb);
        genderSpinner = (Spinner) findViewById(R.id.form_spinner_gender);
        learnMoreImg = (ImageView) findViewById(R.id.learn_more_img);
        influencerPrivacyText = (CustomTextView) findViewById(R.id.influencer_privacy_txt);
        agreeCheckbox = (CheckBox) findViewById(R.id.influencer_checkbox);

        // Null when no user is stored, which skips the whole prefill block below.
        userInfo = ((Calretec) getApplication()).getUser_2();
        genderList = Arrays.asList(getResources().getStringArray(R.array.gender));
        genderSpinner.setOnItemSelectedListener(this);
        spinnerColor = Color.parseColor("#FF989898");
        greenSelectedColor = ResourcesCompat.getColor(getResources(), R.color.green_highlight, null);
        blackUnselectedColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        errorRedColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);

        genderListAdapter = new GenderListAdapter(this, genderList);
        genderSpinner.setAdapter(genderListAdapter);

        // With no extras, or with the flag false, the form is shown directly. With the flag true,
        // both panels keep their layout-defined visibility until onParserSuccessFull or
        // onCalretecFailure chooses one.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("isServiceCallRequired")) {
                showProgressDialog();
                SpApiManager.getInstance(this).getInfluencerStatus(this);
            } else {
                formLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
            }
        } else {
            formLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }


        if (userInfo != null) {// if user is logged in , then update the details
            // Joins first and last name with a space and trims the result, so a missing half
            // leaves no stray space. For example, first name "A" and a null last name gives "A".
            if (userInfo.getFirstName() != null || userInfo.getLastName() != null) {
                validateViews(etName, ((userInfo.getFirstName() != null ? userInfo.getFirstName() : "") + " "
                        + (userInfo.getLastName() != null ? userInfo.getLastName() : "")).trim());
            }
            if (userInfo.getPhonenumber() != null) {
                validateViews(etPhone, userInfo.getPhonenumber());

            }
            if (userInfo.getEmail() != null) {
                validateViews(etEmail, userInfo.getEmail());

                // The email field is locked only when the stored email is non-empty and contains
                // '@'. Otherwise the user can still correct it.
                if (userInfo.getEmail().length() > 0 && userInfo.getEmail().contains("@")) {
                    etEmail.setEnabled(false);
                }
            }

            if (userInfo.getGender() != null) {
                // Any non-null gender other than "M" (in any case) selects position 1. strGender
                // is set from the item's text in onItemSelected, not here.
                if (userInfo.getGender().equalsIgnoreCase("M")) {
                    genderSpinner.setSelection(0);

                } else {
                    genderSpinner.setSelection(1);

                }
            }
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: name, email, age, Instagram, then phone format, then
                // email format. The first failure sets an error on that field and stops, so each
                // tap adds at most one new error. etFb is sent without any check, and strGender
                // may be null.
                if (agreeCheckbox.isChecked()) {
                    if (validateEditText(etName))
                        if (validateEditText(etEmail))
                            if (validateEditText(etAge))
                                if (validateEditText(etInsta)) {
                                    if (!Utility.validateFormPhoneNumber(etPhone)) {
                                        etPhone.setError("Enter valid Phone number");

                                    } else if (!Utility.isValidEmail(etEmail.getText().toString())) {
                                        etEmail.setError("Enter valid Email");
                                    } else {
                                        showProgressDialog(true);

                                        SpApiManager.getInstance(SpInfluencerFormActivity.this)
                                                .postInfluencerForm(etName.getText().toString(), etPhone.getText().toString(), etEmail.getText().toString(),
                                                        strGender, etAge.getText().toString(), etInsta.getText().toString(), etFb.getText().toString(), SpInfluencerFormActivity.this);
                                    }
                                }
                } else {
                    // The red colour set here is replaced only by the checkbox's own change
                    // listener below, once the user toggles it.
                    agreeCheckbox.setTextColor(errorRedColor);
                    showToast(" Please agree the terms and conditions");

                }
            }
        });


        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting home means back navigation does not return to this
                // form.
                Intent homeIntent = new Intent(SpInfluencerFormActivity.this, SpSwitchHomeActivity.class);
                SpInfluencerFormActivity.this.startActivity(homeIntent);
                SpInfluencerFormActivity.this.finish();
            }
        });

        learnMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help screen with the fromEarnings flag and closes this one, so back
                // does not return to the form.
                Intent intent = new Intent(SpInfluencerFormActivity.this,SpHelpActivity.class);
                intent.putExtra("fromEarnings",true);
                SpInfluencerFormActivity.this.startActivity(intent);
                SpInfluencerFormActivity.this.finish();
            }
        });

        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    agreeCheckbox.setTextColor(greenSelectedColor);
                } else {
                    agreeCheckbox.setTextColor(blackUnselectedColor);

                }
            }
        });

        // Only the privacyPolicyString part of the text becomes a link, and it opens the terms in
        // the in-app browser. updateDrawState keeps the default link styling from super but
        // removes the underline.
        ClickableTextLinkUtils.createLink(influencerPrivacyText, influencerPrivacyText.getText().toString(), privacyPolicyString, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SpBrowserActivity.newActivity(SpInfluencerFormActivity.this, "http://www.calretec.in/influencer-terms-ob-one", "Terms & Conditions");
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        });

    }

    /**
     * Accepts any non-empty text, including whitespace: a single space passes. On success it
     * clears an earlier error, so a corrected field stops showing it.
     */
    private boolean validateEditText(EditText editText) {
        if (editText.getText().toString() != null && !editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
            editText.setError(null);
            return true;
        }
        editText.setError("Enter valid input");
        return false;
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes mRequestType, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(mRequestType, response);
        switch (mRequestType) {
            case POST_INFLUENCER_FORM:
                new SpParserTask(this, mRequestType, response).execute();
                break;

            case GET_INFLUENCER_STATUS:
                new SpParserTask(this, mRequestType, response).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes tag, Object response) {
        super.onParserSuccessFull(tag, response);
        // Closing the dialog before branching ends the wait started at submit or in onCreate,
        // whatever the tag.
        dismissProgressDialog();
        switch (tag) {

            case POST_INFLUENCER_FORM:
                if (response != null) {
                    ResultInfo resultInfo = (ResultInfo) response;
                    // On success, the fixed thank-you text replaces the server message and the
                    // learn-more image is shown. On failure, a message containing "already"
                    // becomes alreadySubmitedFormtext, and any other message is shown as sent. In
                    // both cases the form is hidden and the server message is also shown as a
                    // toast.
                    if (resultInfo.getIsSucess()) {

                        responseTxt.setText(successfullySubmitedFormtext);
                        learnMoreImg.setVisibility(View.VISIBLE);
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);

                    } else {

                        if (resultInfo.getMessage().contains("already")) {
                            responseTxt.setText(alreadySubmitedFormtext);
                        } else {
                            responseTxt.setText(resultInfo.getMessage());
                        }

                        learnMoreImg.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    }
                    showToast(resultInfo.getMessage());

                }
                break;

            case GET_INFLUENCER_STATUS:
                InfluencerObject influencerObject = (InfluencerObject) response;
                if (influencerObject != null) {

                    // REVIEW, REJECTED and APPROVED all hide the form and show the result panel
                    // with the server's message. NONE leaves the form visible.
                    switch (influencerObject.getInfluencerStatus()) {
                        case REVIEW:
                            formLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            responseTxt.setText(influencerObject.getMessage());
                            learnMoreImg.setVisibility(View.GONE);
                            break;
                        case REJECTED:
                            formLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            responseTxt.setText(influencerObject.getMessage());
                            learnMoreImg.setVisibility(View.GONE);

                            break;

                        case APPROVED:
                            formLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            responseTxt.setText(influencerObject.getMessage());
                            learnMoreImg.setVisibility(View.GONE);

                            break;
                        case NONE:
                            formLayout.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.GONE);
                            responseTxt.setText(influencerObject.getMessage());
                            learnMoreImg.setVisibility(View.GONE);

                            break;
                    }

                } else {
                    // With no parsed status object, the screen falls back to the empty form.
                    formLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                    learnMoreImg.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onCalretecFailure(SpRequestTypes tag, Object failureErrorObject) {
        super.onCalretecFailure(tag, failureErrorObject);
        dismissProgressDialog();
        switch (tag) {

            case POST_INFLUENCER_FORM:
                if (failureErrorObject != null) {
                    ResultInfo resultInfo = (ResultInfo) failureErrorObject;
                    // Repeats the POST_INFLUENCER_FORM branch of onParserSuccessFull, so a failure
                    // object that still reports success shows the thank-you panel.
                    if (resultInfo.getIsSucess()) {

                        responseTxt.setText(successfullySubmitedFormtext);
                        learnMoreImg.setVisibility(View.VISIBLE);
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);

                    } else {

                        if (resultInfo.getMessage().contains("already")) {
                            responseTxt.setText(alreadySubmitedFormtext);
                        } else {
                            responseTxt.setText(resultInfo.getMessage());
                        }
                        learnMoreImg.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    }
                    showToast(resultInfo.getMessage());

                }
                break;


            case GET_INFLUENCER_STATUS:
                // A failed status lookup still lets the user fill in the form, and the server
                // message is shown as a toast.
                ResultInfo resultInfo = (ResultInfo) failureErrorObject;
                formLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                learnMoreImg.setVisibility(View.GONE);
                showToast(resultInfo.getMessage());

                break;

        }

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes mRequestType) {
        super.onFailure(error, mRequestType);
        dismissProgressDialog();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView selectedView = (view.findViewById(R.id.custom_influencer_spinner_text));
        String selectedText = parent.getItemAtPosition(position).toString();
        if (selectedText.equalsIgnoreCase("Male")) {
            strGender = "M";
            selectedView.setTextColor(Color.BLACK);
        } else if (selectedText.equalsIgnoreCase("Female")) {
            strGender = "F";
            selectedView.setTextColor(Color.BLACK);

        } else {
            strGender = null;
            selectedView.setTextColor(spinnerColor);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing strGender here means a submit with no selection sends null as the gender.
        strGender = null;

    }

    /**
     * Backs the spinner with its own copy of the gender strings and draws each row in the regular
     * font. getItemId returns 0 for every row. The constructor casts the context to Activity, so
     * it must be given one; onCreate passes this activity.
     */
    class GenderListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<String> genderList;
        Typeface fontTypeFace;

        public GenderListAdapter(Context context, List<String> genderList) {
            this.mContext = context;
            this.genderList = new ArrayList<String>();
            this.genderList.addAll(genderList);
            fontTypeFace = FontDetails.getRegularFont((Activity) mContext);

        }

        @Override
        public int getCount() {
            return genderList.size();
        }

        @Override
        public Object getItem(int position) {
            if (genderList != null) {
                return genderList.get(position);
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            NetbankingViewHolder viewHolder;
            // inflate the layout

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.custom_influencer_spinner, null);

                viewHolder = new NetbankingViewHolder(view);

                view.setTag(viewHolder);
                viewHolder.genderTextView.setTypeface(fontTypeFace);

            } else {
                viewHolder = (NetbankingViewHolder) view.getTag();
            }


            viewHolder.genderTextView.setText(genderList.get(position));

            return view;
        }

        class NetbankingViewHolder {
            TextView genderTextView;


            NetbankingViewHolder(View view) {
                genderTextView = (TextView) view.findViewById(R.id.custom_influencer_spinner_text);

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Fills a field only with non-empty text, so missing profile data never clears what the field
     * already holds.
     */
    private void validateViews(EditText editText, String text) {
        if (text != null && text.length() > 0) {
            editText.setText(text);
        }
    }


}
