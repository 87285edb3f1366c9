/*
 * Runs the form for creating or editing a shipping address, then sends it to the server through
 * SpApiManager with this activity as the callback. Fields are filled from the logged-in user, from
 * an address passed in for editing, or from a location picked in SpPickLocationActivity. A
 * six-character pincode triggers an availability lookup that fills city and state. Save validates
 * the fields, builds a JSON body, and calls create or update. Responses arrive in
 * onRequestSuccessFull, go through a parser task, and come back to onParserSuccessFull or
 * onCalretecFailure, which set the activity result and finish.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.calretec.android.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SpAddAddressActivity extends BaseActivity implements SpVolleyCallback{
    Typeface normalFont, boldFont;
    ScrollView scrollView;
    TextInputLayout tilLabel, tilBuilding, tilCity, tilFlatNo, tilLandmark, tilName, tilEmail, tilPhNum, tilPincode, tilState,tilGst,tilPanCard;
    EditText etPincode, etName, etPhoneNum, etEmail, etFlatNo, etBuilding, etCity, etState, etLandmark, etLabel,etPan,etGst;
    LinearLayout llPickLocation;
    RadioButton rbHome, rbWork, rbOther;
    CheckBox cbDefault;
    CalretecButton btSave;
    /**
     * PICK_LOCATION_REQ_CODE is the request code for starting the picker. The other two are never
     * used as request codes here; they are passed to setResult as result codes so the caller can
     * tell an edit from the review screen apart from a plain add or edit.
     */
    private final static  int PICK_LOCATION_REQ_CODE = 4;
    private final static int SELECT_ADDRESS_REQ_CODE = 5;
    private final static int ADD_ADDRESS_REQ_CODE = 6;

    /**
     * Starts empty so the equals checks never see null. Only the value "edit" switches the screen
     * to update mode, which loads editAddress and calls updateShippingAddresses instead of
     * createShippingAddresses.
     */
    private String purpose = "";
    private ShippingAddress editAddress;
    /**
     * Stays 0 when the "From" extra is absent. It is compared with the ordinal of
     * SpScreensTypes.FROM_REVIEW_TO_EDIT_ADDRESS to choose the result sent back after an edit.
     */
    int from ;
    /**
     * Stays null unless the "line_id" extra is present. When it is set, pincode lookups use the
     * orders pickup check for that line instead of the delivery check.
     */
    String orderLineId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_add_address);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Add Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        normalFont = FontDetails.getRegularFont(this);
        boldFont = FontDetails.getBoldFont(this);

        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        llPickLocation = (LinearLayout)findViewById(R.id.ll_pickLocation);

        tilLabel = (TextInputLayout)findViewById(R.id.input_layout_label);
        tilBuilding = (TextInputLayout)findViewById(R.id.input_layout_building);
        tilCity = (TextInputLayout)findViewById(R.id.input_layout_city);
        tilFlatNo= (TextInputLayout)findViewById(R.id.input_layout_flatNo);
        tilLandmark = (TextInputLayout)findViewById(R.id.input_layout_landmark);
        tilName = (TextInputLayout)findViewById(R.id.input_layout_name);
        tilEmail = (TextInputLayout)findViewById(R.id.input_layout_email);
        tilPhNum = (TextInputLayout)findViewById(R.id.input_layout_phNum);
        tilPincode = (TextInputLayout)findViewById(R.id.input_layout_pincode);
        tilState = (TextInputLayout)findViewById(R.id.input_layout_state);
        tilGst = (TextInputLayout)findViewById(R.id.input_layout_gstin);
        tilPanCard = (TextInputLayout)findViewById(R.id.input_layout_pan) ;



        etPincode = (EditText)findViewById(R.id.et_pincode);
        etName = (EditText)findViewById(R.id.et_name);
        etPhoneNum = (EditText)findViewById(R.id.et_phNum);
        etEmail = (EditText)findViewById(R.id.et_email);
        etFlatNo = (EditText)findViewById(R.id.et_flatNo);
        etBuilding = (EditText)findViewById(R.id.et_building);
        etCity = (EditText)findViewById(R.id.et_city);
        etState = (EditText)findViewById(R.id.et_state);
        etLandmark = (EditText)findViewById(R.id.et_landmark);
        etLabel = (EditText)findViewById(R.id.et_label);
        etPan= (EditText)findViewById(R.id.et_pan);
        etGst = (EditText)findViewById(R.id.et_gstin);

        cbDefault = (CheckBox)findViewById(R.id.cb_default);

        btSave =(CalretecButton) findViewById(R.id.bt_save);

        etPincode.setTypeface(normalFont);
        etName.setTypeface(normalFont);
        etPhoneNum.setTypeface(normalFont);
        etFlatNo.setTypeface(normalFont);
        etBuilding.setTypeface(normalFont);
        etCity.setTypeface(normalFont);
        etState.setTypeface(normalFont);
        etLandmark.setTypeface(normalFont);
        etLabel.setTypeface(normalFont);
        etEmail.setTypeface(normalFont);
        etPan.setTypeface(normalFont);
        etGst.setTypeface(normalFont);

        // Pre-fills the phone field with the dialling-code prefix. The watcher added next keeps
        // that prefix present.
        etPhoneNum.setText(getResources().getString(R.string.registration_ph_code));
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // If an edit removes the prefix anywhere in the text, the whole field resets to the
            // bare prefix and the cursor moves to its end. The setText call fires this method
            // again, but the new text contains the prefix, so it stops after one pass.
            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().contains(getResources().getString(R.string.registration_ph_code))) {
                    etPhoneNum.setText(getResources().getString(R.string.registration_ph_code));
                    Selection.setSelection(etPhoneNum.getText(), etPhoneNum.getText().length());
                }
            }
        });

        // When a user is logged in, their phone number replaces the prefix and the name is built
        // as "first last". An edit address loaded below overwrites these values.
        UserInfo user = ((Calretec)getApplication()).getUser_2();
        if(user!=null){
            etPhoneNum.setText(user.getPhonenumber());
            etName.setText(user.getFirstName()+" "+user.getLastName());
            etEmail.setText(user.getEmail());
        }

        if(getIntent().hasExtra("From")){
            from = getIntent().getExtras().getInt("From");
        }

        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("purpose")){
            purpose = getIntent().getExtras().getString("purpose");
        }


        // This runs before the pincode watcher is attached further down, so filling the pincode
        // from the edited address does not start a server lookup. The phone watcher is already
        // attached, so the phone value still passes through the prefix check.
        if(purpose.equals("edit")){
            editAddress = (ShippingAddress)getIntent().getExtras().getSerializable("address");
            if(editAddress!=null){
                fillFieldsWithAddress(editAddress);
            }
        }

        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("line_id")){
            orderLineId = getIntent().getExtras().getString("line_id");
        }


        // The picked Address comes back in onActivityResult under PICK_LOCATION_REQ_CODE.
        llPickLocation.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent i = new Intent(SpAddAddressActivity.this, SpPickLocationActivity.class);
                startActivityForResult(i, PICK_LOCATION_REQ_CODE);
            }
        });

        etPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 6 clears the error, shows the progress dialog, and sends one lookup. The
                // dialog is dismissed in whichever callback answers. Lengths up to 5, including an
                // empty field, set the error and clear city and state so stale values do not
                // remain. Lengths of 7 or more fall through both branches and change nothing.
                if(s.length()==6){
                    tilPincode.setError(null);
                    tilPincode.setErrorEnabled(false);

                    showProgressDialog();

                    // A null orderLineId means an ordinary delivery check with no line id.
                    // Otherwise the pickup check runs for that order line, and its answer is
                    // handled under ORDERS_PICKUP_PIN_CHECK.
                    if(orderLineId==null){
                        SpApiManager.getInstance(SpAddAddressActivity.this).checkPinCodeAvailability(""+s.toString(), null, SpAddAddressActivity.this);
                    }else{
                        SpApiManager.getInstance(SpAddAddressActivity.this).checkOrdersPickupPinCodeAvailability(""+s.toString(), orderLineId, SpAddAddressActivity.this);
                    }

                }else if(s.length()<=5){
                    tilPincode.setError("Enter valid pincode");
                    etCity.setText("");
                    etState.setText("");
                }
            }
        });


        etPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At length 10 the text is tested against the full PAN pattern. Five or fewer
                // characters always shows the error, and other lengths leave the last error as it
                // was.
                if(s.length()==10){
                    if(validatePanCard(s.toString())){
                        etPan.setError(null);
                    }else{
                        etPan.setError("Enter valid pan number");
                    }

                }else if(s.length()<=5){
                    etPan.setError("Enter valid pan number");
                }
            }
        });

        // The validateFields calls are joined with &&, so checking stops at the first failing
        // field, and only that field shows its error and is scrolled into view. Label and landmark
        // are not checked here.
        btSave.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if(validateFields(etName) && validateFields(etPincode) && validateFields(etPhoneNum)&& validateFields(etEmail)
                        && validateFields(etFlatNo)&& validateFields(etBuilding) && validateFields(etCity) && validateFields(etState)){

                    // Agent users must give PAN and GST, and the PAN must also match the full
                    // pattern. Other users skip these checks, so PAN and GST may be blank or
                    // malformed for them.
                    if(validateAgentUserType()){
                        if(!validateFields(etPan))
                        return;
                        if(!validateFields(etGst))
                        return;
                            //Validating pan card
                        if(!validatePanCard(etPan.getText().toString().trim())){
                            tilPanCard.setError("Enter valid pan number");
                            scrollTo(tilPanCard);
                            return;
                        }
                    }
                    try{
                        JSONObject json = new JSONObject();
                        String name = etName.getText().toString();
                        try{
                            // Only the first two space-separated words are used. "Asha Rao" gives
                            // first_name "Asha" and last_name "Rao". A single word "Asha" makes
                            // nameSplit[1] throw, so the catch sends first_name "Asha" and
                            // last_name "A".
                            String[] nameSplit = name.split(" ");
                            json.put("first_name", nameSplit[0]);
                            json.put("last_name", nameSplit[1]);
                        }catch (Exception e){
                            json.put("first_name", name);
                            json.put("last_name", name.substring(0,1));
                        }
                        // The label key takes the name text, not the label field.
                        json.put("label", name);
                        json.put("line1",etFlatNo.getText().toString());
                        json.put("line2",etBuilding.getText().toString());
                        json.put("line3",etLandmark.getText().toString());
                        json.put("line4",etCity.getText().toString());
                        json.put("state",etState.getText().toString());
                        json.put("postcode",etPincode.getText().toString());
                        json.put("phone_number",etPhoneNum.getText().toString());
                        json.put("is_default_for_shipping",cbDefault.isChecked());

                        // Email, PAN and GST are left out of the body when blank after trimming,
                        // rather than sent as empty strings.
                        if(etEmail.getText().toString().trim().length()>0) {
                            json.put("email",etEmail.getText().toString());
                        }
                        if(etPan.getText().toString().trim().length()>0) {
                            json.put("pan",etPan.getText().toString());
                        }
                        if(etGst.getText().toString().trim().length()>0) {
                            json.put("gst",etGst.getText().toString());
                        }

                        showProgressDialog();
                        // An edit updates the address by editAddress's id. Otherwise a new address
                        // is created. Either answer comes back to this activity as ADDRESS_EDIT or
                        // ADDRESS_ADD.
                        if(purpose.equals("edit")){
                            SpApiManager.getInstance(SpAddAddressActivity.this).updateShippingAddresses(SpAddAddressActivity.this, json, editAddress.getId());
                        }else{
                            SpApiManager.getInstance(SpAddAddressActivity.this).createShippingAddresses(SpAddAddressActivity.this, json);
                        }

                    }
                    catch (Exception e){

                    }

                }
            }
        });

        // The hints match the rule enforced on save: optional for everyone except agent users.
        if(!validateAgentUserType()){
            etPan.setHint("PAN NUMBER (OPTIONAL)");
            etGst.setHint("GSTIN (OPTIONAL)");
        }else{
            etPan.setHint("PAN NUMBER ");
            etGst.setHint("GSTIN");

        }

    }

    /**
     * Copies each ShippingAddress value into its matching field. It expects every view to be bound
     * already, so onCreate calls it only after all findViewById lookups are done.
     */
    public void fillFieldsWithAddress(ShippingAddress address){
        etLabel.setText(address.getTitle());
        etPincode.setText(address.getPin());
        etName.setText(address.getName());
        etFlatNo.setText(address.getAddress1());
        etBuilding.setText(address.getAddress2());
        etLandmark.setText(address.getLandmark());
        etEmail.setText(address.getEmail());
        etCity.setText(address.getCity());
        etState.setText(address.getState());
        etPhoneNum.setText(address.getMobile());
        cbDefault.setChecked(address.isDefault());
        etPan.setText(address.getPan());
        etGst.setText(address.getGst());

        // The checkbox shows isDefault, the flag that save sends back as is_default_for_shipping.
        cbDefault.setChecked(address.isDefault());
    }

    /**
     * Writes the current field values onto the given object and returns that same instance. After
     * a successful edit, this is how the updated editAddress is built and sent back to a
     * review-screen caller. Name and landmark are not copied.
     */
    public ShippingAddress setAddressfromFields(ShippingAddress address){

        address.setTitle(etLabel.getText().toString());
        address.setPin(etPincode.getText().toString());

        String AddressLine = etFlatNo.getText().toString()+","+etBuilding.getText().toString();
        address.setAddress1(etFlatNo.getText().toString());
        address.setAddress2(etBuilding.getText().toString());

        address.setCity(etCity.getText().toString());
        address.setState(etState.getText().toString());
        address.setMobile(etPhoneNum.getText().toString());
        address.setDefault(cbDefault.isChecked());

        address.setPan(etPan.getText().toString());
        address.setEmail(etEmail.getText().toString());
        address.setGst(etGst.getText().toString());

        return  address;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location picker's result is handled, and resultCode is not checked; a null data
        // intent is ignored.
        if(requestCode == PICK_LOCATION_REQ_CODE && data!=null){
            Address address = (Address) data.getExtras().getParcelable("address");
            if(address!=null){
                int addressLinesCount = address.getMaxAddressLineIndex();
                etPincode.setText(address.getPostalCode());

                if(addressLinesCount == 0){
                    etBuilding.setText(address.getAddressLine(0));
                }else if(addressLinesCount == 1){
                    etBuilding.setText(address.getAddressLine(0));
                }else{
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0;i< addressLinesCount-1;i++){
                        buffer.append(address.getAddressLine(i));
                        if(i!=addressLinesCount-2)
                            buffer.append(", ");
                    }
                    etBuilding.setText(buffer);
                }

                // Locality and admin area overwrite city and state directly. Setting the postal
                // code above also fires the pincode watcher, which may look them up again.
                etCity.setText(address.getLocality());
                etState.setText(address.getAdminArea());
            }

        }
    }


    /**
     * Returns true only when a user is logged in and their type is AGENT. A null user type counts
     * as CUSTOMER, so it returns false.
     */
    public boolean validateAgentUserType(){
        Calretec calretecApplication = (Calretec)getApplicationContext();
        UserInfo u = calretecApplication.getUser_2();
        if(u==null){
            return false;
        }
        UserInfo.USER_TYPES userType = calretecApplication.getUser_2().getUserType() != null ? calretecApplication.getUser_2().getUserType() : UserInfo.USER_TYPES.CUSTOMER;
        switch (userType){
            case AGENT:
                return true;

        }
        return false;
    }


    /**
     * Picks the rule by view id. A non-blank field clears its error and falls through to return
     * true. A blank field sets its message, scrolls to the field, and returns false. An id with no
     * case, or any exception, returns false.
     */
    public boolean validateFields(EditText view){
        try {
            switch (view.getId()){
                case R.id.et_pincode:
                    // Unlike the other cases, pincode length is measured without trimming, so a
                    // field of only spaces passes this check.
                    if(view.getText().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilPincode.setError(null);
                        tilPincode.setErrorEnabled(false);
                    }else{
                        tilPincode.setErrorEnabled(true);
                        tilPincode.setError("Enter Pincode");
                        scrollTo(tilPincode);
                        return false;
                    }
                    break;
                case R.id.et_name:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilName.setError(null);
                        tilName.setErrorEnabled(false);
                    }else{
                        tilName.setError("Enter Name");
                        scrollTo(tilName);
                        return false;
                    }
                    break;
                case R.id.et_phNum:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {

                        // Length counts the dialling prefix as well, so a total under 13
                        // characters is rejected. This branch sets the error without scrolling to
                        // the field.
                        if(view.getText().length()<13){
                            tilPhNum.setError("Enter Valid Phone Number");
                            return false;
                        }

                        tilPhNum.setError(null);
                        tilPhNum.setErrorEnabled(false);
                    }else{
                        tilPhNum.setError("Enter Phone Number");
                        scrollTo(tilPhNum);
                        return false;
                    }
                    break;

                case R.id.et_email:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        // Non-blank text must also pass Utility.isValidEmail. A blank email is
                        // rejected too, so email is required on save.
                        if(!Utility.isValidEmail(view.getText().toString())){
                            tilEmail.setError("Enter valid email");
                            scrollTo(tilEmail);
                            return false;
                        }
                        tilEmail.setError(null);
                        tilEmail.setErrorEnabled(false);
                    }else{
                        tilEmail.setError("Enter valid email");
                        scrollTo(tilEmail);
                        return false;
                    }
                    break;
                case R.id.et_flatNo:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilFlatNo.setError(null);
                        tilFlatNo.setErrorEnabled(false);
                    }else{
                        tilFlatNo.setError("Enter Flat No");
                        scrollTo(tilFlatNo);
                        return false;
                    }
                    break;
                case R.id.et_building:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilBuilding.setError(null);
                        tilBuilding.setErrorEnabled(false);
                    }else{
                        tilBuilding.setError("Enter Building Address");
                        scrollTo(tilBuilding);
                        return false;

                    }
                    break;
                case R.id.et_city:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilCity.setError(null);
                        tilCity.setErrorEnabled(false);
                    }else{
                        tilCity.setError("Enter City");
                        scrollTo(tilCity);
                        return false;
                    }
                    break;
                case R.id.et_state:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilState.setError(null);
                        tilState.setErrorEnabled(false);
                    }else{
                        tilState.setError("Enter State");
                        scrollTo(tilState);
                        return false;
                    }
                    break;
                case R.id.et_label:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().trim().equalsIgnoreCase("") && view.getText()!=null) {
                        tilLabel.setError(null);
                        tilLabel.setErrorEnabled(false);
                    }else{
                        tilLabel.setError("Enter Label");
                        scrollTo(tilLabel);
                        return false;
                    }
                    break;

                case R.id.et_gstin:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilGst.setError(null);
                        tilGst.setErrorEnabled(false);
                    }else{
                        tilGst.setError("Enter GST");
                        scrollTo(tilGst);
                        return false;
                    }
                    break;
                case R.id.et_pan:
                    if(view.getText().toString().trim().length()!=0 && !view.getText().toString().equalsIgnoreCase("") && view.getText()!=null) {
                        tilPanCard.setError(null);
                        tilPanCard.setErrorEnabled(false);
                    }else{
                        tilPanCard.setError("Enter Pan Number");
                        scrollTo(tilPanCard);
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }catch (Exception e){
            DebugLog.e(e+"");
            return false;
        }

        return true;
    }

    /**
     * Called by the network layer with the raw response stream. Request types without a case here
     * are ignored.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface responseFromServer) {
        // Each raw response goes to a parser task tagged with the same request type. The parsed
        // result comes back through onParserSuccessFull or onCalretecFailure.
        switch (requestType){
            case PINCODE_CHECK:
                SpParserTask task = new SpParserTask(this, SpRequestTypes.PINCODE_CHECK, responseFromServer);
                task.execute();
                break;
            case ADDRESS_ADD:
                SpParserTask task1 = new SpParserTask(this, SpRequestTypes.ADDRESS_ADD, responseFromServer);
                task1.execute();
                break;
            case ADDRESS_EDIT:
                SpParserTask task2 = new SpParserTask(this, SpRequestTypes.ADDRESS_EDIT, responseFromServer);
                task2.execute();
                break;
            case ORDERS_PICKUP_PIN_CHECK:
                SpParserTask task3 = new SpParserTask(this, SpRequestTypes.ORDERS_PICKUP_PIN_CHECK, responseFromServer);
                task3.execute();
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * The progress dialog shown before each request is dismissed first, whichever request type is
     * answered.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object requestOutput) {
        dismissProgressDialog();
        switch (requestType){
            case PINCODE_CHECK:
                DeliveryPinCode deliveryPinCode = (DeliveryPinCode) requestOutput;

                // Fills state and city from the lookup, then toasts which payment modes the
                // pincode supports.
                etState.setText(deliveryPinCode.getStateCode());
                etCity.setText(deliveryPinCode.getDistrictOrCity());

                // The COD line is appended after the prepaid line, or stands alone when prepaid is
                // off.
                String codPrepaidAvailable = null;
                // For example, when both flags are true the toast reads "Prepaid is available"
                // followed by "COD is available" on a second line.
                if(deliveryPinCode.isPrepaid()){
                    codPrepaidAvailable = "Prepaid is available";
                }
                if(deliveryPinCode.isCOD()){
                    codPrepaidAvailable = codPrepaidAvailable!=null ? codPrepaidAvailable + "\n" + "COD is available" : "COD is available";
                }

                showToast(codPrepaidAvailable);
                break;
            case ADDRESS_ADD:
                // The result code is always ADD_ADDRESS_REQ_CODE, and the screen finishes whatever
                // is_success holds. The caller reads the flag from the extra.
                ResultInfo resultInfo = (ResultInfo) requestOutput;
                showToast(resultInfo.getMessage());
                Intent res = new Intent();
                res.putExtra("is_success", resultInfo.getIsSucess());
                setResult(ADD_ADDRESS_REQ_CODE, res);
                finish();
                break;
            case ADDRESS_EDIT:
                ResultInfo info = (ResultInfo) requestOutput;
                showToast(info.getMessage());
                Intent resUpdate = new Intent();

                // A caller that came from the review screen gets the updated address object and
                // SELECT_ADDRESS_REQ_CODE. Any other caller gets only the success flag under
                // ADD_ADDRESS_REQ_CODE.
                if(from == SpScreensTypes.FROM_REVIEW_TO_EDIT_ADDRESS.ordinal()){
                    resUpdate.putExtra("address", setAddressfromFields(editAddress));
                    resUpdate.putExtra("is_success", info.getIsSucess());
                    setResult(SELECT_ADDRESS_REQ_CODE, resUpdate);
                }else{
                    resUpdate.putExtra("is_success", info.getIsSucess());
                    setResult(ADD_ADDRESS_REQ_CODE, resUpdate);
                }
                finish();
                break;

            case ORDERS_PICKUP_PIN_CHECK:
               DeliveryPinCode deliveryPinCode1 = (DeliveryPinCode)requestOutput;
               // City and state are filled only when pickup is offered. Otherwise they keep their
               // earlier values and a toast explains why.
               if(deliveryPinCode1.isPickupAvailability()){
                   etState.setText(deliveryPinCode1.getStateCode());
                   etCity.setText(deliveryPinCode1.getDistrictOrCity());
               }else{
                   showToast("Pickup service is not available at this location.");
               }

                break;
        }
    }

    /**
     * Each handled type casts failureMsg to ResultInfo and toasts its message.
     * ORDERS_PICKUP_PIN_CHECK has no case, so a failure there only dismisses the dialog.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object failureMsg) {
        dismissProgressDialog();
        switch (requestType){
            case PINCODE_CHECK:
                ResultInfo resultInfo = (ResultInfo) failureMsg;
                showToast(resultInfo.getMessage());
                break;
            case ADDRESS_ADD:
                resultInfo = (ResultInfo) failureMsg;
                showToast(resultInfo.getMessage());
                break;
            case ADDRESS_EDIT:
                resultInfo = (ResultInfo) failureMsg;
                showToast(resultInfo.getMessage());
                break;
        }
    }

    /**
     * A network-level error only dismisses the progress dialog. No message is shown, and the form
     * stays as it was.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        dismissProgressDialog();
        switch (requestType){
            case PINCODE_CHECK:

                break;
            case ADDRESS_ADD:

                break;
            case ADDRESS_EDIT:
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
       return super.onOptionsItemSelected(item);
    }


    //Validating  the pan script
    private boolean validatePanCard(String pan_code){
        // matches() needs the whole string to fit five uppercase letters, four digits, then one
        // uppercase letter. For example, "ABCDE1234F" passes, while "abcde1234f" or an
        // 11-character string fails.
        Pattern p = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher m = p.matcher(pan_code);
        return m.matches();

    }


    /**
     * Posting to the scroll view runs the scroll after pending layout work, such as the newly
     * shown error text. getTop is measured from the view's own parent, so the scroll lands on the
     * field only when that parent sits at the top of the scroll content.
     */
    private void scrollTo(final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, view.getTop());
            }
        });


    }
}
