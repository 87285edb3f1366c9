/*
 * Collects bank details and an amount, saves or updates the user's bank account on the server,
 * then requests a money transfer. onCreate shows a progress dialog and fetches the stored account,
 * and that reply sets createFlag or updateFlag and may prefill the form. The Send button validates
 * the fields and then, by those flags, creates the account, updates it when any detail differs
 * from the prev_ values, or goes straight to the transfer; a successful create or update reply
 * chains into transferCalretecMoney. Replies arrive in onRequestSuccessFull, are parsed by
 * SpParserTask and acted on in onParserSuccessFull or onCalretecFailure. Typing an 11-character
 * IFSC code starts a separate lookup that shows bank and branch details under the field.
 */
package com.calretec.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.customui.PointerPopupWindow;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.IFSCDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the SpVolleyCallback for every request it makes, so all replies
 * come back here and are told apart only by their SpRequestTypes value.
 */
public class SpSendMoneyActivity extends BaseActivity implements SpVolleyCallback {

    CalretecEditText et_amount;
    CalretecEditText et_name;
    CalretecEditText et_bankName;
    CalretecEditText et_accountNumber;
    CalretecEditText et_ifsc;
    CalretecEditText et_comments;
    TextView ifscDetailsText;
    CalretecButton bt_send;
    Toolbar mToolbar;
    /**
     * Set by the GET_BANK_ACCOUNT reply and switched to update once an account is created; while
     * neither is set, Send shows the progress dialog and requests the account again. createFlag is
     * checked first if both are set.
     */
    boolean createFlag = false, updateFlag = false;
    /**
     * Read only under updateFlag; they stay null on the create path until the account is created.
     */
    String prev_name, prev_bankName, prev_accNum, prev_ifsc;
    /**
     * Shown when an IFSC lookup starts and hidden again by an IFSC_CHECK reply or by a network
     * failure of that request.
     */
    ProgressBar ifscProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendmoney);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(SpSendMoneyActivity.this, mToolbar);
        getSupportActionBar().setTitle("Calretec Money");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_amount = (CalretecEditText) findViewById(R.id.et_amount);
        et_name = (CalretecEditText) findViewById(R.id.et_name);
        et_bankName = (CalretecEditText) findViewById(R.id.et_bankname);
        et_accountNumber = (CalretecEditText) findViewById(R.id.et_accountNumber);
        et_ifsc = (CalretecEditText) findViewById(R.id.et_ifsc);
        et_comments = (CalretecEditText) findViewById(R.id.et_comment);

        ifscDetailsText = (TextView)findViewById(R.id.ifsc_details_text);
        ifscProgress = (ProgressBar) findViewById(R.id.ifsc_progress);


        ifscDetailsText.setTypeface(FontDetails.getRegularFont(SpSendMoneyActivity.this));

        et_ifsc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText done by the GET_BANK_ACCOUNT reply,
                // so a prefilled 11-character code also starts a lookup. Any other length shows
                // the length error; typing "ICIC0" sets it, and the eleventh character clears it.
                // The pattern is not checked before the lookup is sent.
                if(s.length()==11) {
                    ifscProgress.setVisibility(View.VISIBLE);
                    et_ifsc.setError(null);
                    // The reply comes back as IFSC_CHECK and fills ifscDetailsText or marks the
                    // field invalid.
                    SpApiManager.getInstance(SpSendMoneyActivity.this).getIFSCDetails(SpSendMoneyActivity.this,s.toString());
                }else{
                    et_ifsc.setError("Enter 11 digit IFSC code");
                }
            }

        });

        bt_send = (CalretecButton) findViewById(R.id.bt_send_money);

        // The dialog stays up until the account reply or a failure dismisses it; until then
        // neither createFlag nor updateFlag is set.
        showProgressDialog();
        SpApiManager.getInstance(SpSendMoneyActivity.this).getBankAccount(SpSendMoneyActivity.this);
        // The amount cannot be edited here; it only comes from the intent extras below.
        et_amount.setEnabled(false);

        if (getIntent().getExtras() != null) {
            // getFloat gives 0.0 when the bundle exists but lacks the key, and string
            // concatenation turns 250f into "250.0", which is the exact text later sent to
            // transferCalretecMoney.
            Float amount = getIntent().getExtras().getFloat("amount");
            et_amount.setText(amount+"");
        }

        bt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(NetworkUtil.isOnline(SpSendMoneyActivity.this)) {

                    // These standalone calls mark every empty or invalid field at once; the &&
                    // chain below stops at the first false, so without them only the first bad
                    // field would show an error.
                    validateFileds(et_amount);
                    validateFileds(et_name);
                    validateFileds(et_bankName);
                    validateFileds(et_accountNumber);
                    validateFileds(et_ifsc);
                    if (validateFileds(et_amount) && validateFileds(et_name) && validateFileds(et_bankName) &&
                            validateFileds(et_accountNumber) && validateFileds(et_ifsc)) {


                        // The pattern is case-sensitive, so a code typed in lowercase is refused
                        // here even when the lookup found its bank.
                        if (isValidIFSC(et_ifsc.getText().toString())) {

                            // Whichever reply or failure comes back for the request chosen below
                            // dismisses this dialog.
                            showProgressDialog();
                            if (createFlag) {
                                SpApiManager.getInstance(SpSendMoneyActivity.this).createBankAccount(et_name.getText().toString(), et_bankName.getText().toString(), et_accountNumber.getText().toString(), et_ifsc.getText().toString(), SpSendMoneyActivity.this);
                            } else if (updateFlag) {

                                // Update the stored account only if any detail changed, otherwise transfer directly
                                if (!et_name.getText().toString().equals(prev_name) || !et_bankName.getText().toString().equals(prev_bankName) || !et_accountNumber.getText().toString().equals(prev_accNum) || !et_ifsc.getText().toString().equals(prev_ifsc)) {
                                    SpApiManager.getInstance(SpSendMoneyActivity.this).updateBankAccount(et_name.getText().toString(), et_bankName.getText().toString(), et_accountNumber.getText().toString(), et_ifsc.getText().toString(), SpSendMoneyActivity.this);
                                } else {
                                    SpApiManager.getInstance(SpSendMoneyActivity.this).transferCalretecMoney(et_amount.getText().toString(), et_comments.getText().toString(), SpSendMoneyActivity.this);
                                }
                            } else {
                                // Neither flag is set when the first account reply has not arrived
                                // or failed at the network level, since onFailure sets no flag;
                                // the account is fetched again and the user must press Send once
                                // more after it answers.
                                SpApiManager.getInstance(SpSendMoneyActivity.this).getBankAccount(SpSendMoneyActivity.this);
                            }
                        } else {
                            showToast("Enter valid IFSC code");
                        }
                    } else {
                        showToast("Fill all fields");
                    }
                }else{
                    showToast("Check Internet Connection");
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without going through any request.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes type,
                                     SpInputStreamMarkerInterface inputStreamMarkerInterface) {
        super.onRequestSuccessFull(type, inputStreamMarkerInterface);
        // Each successful network reply is handed to an SpParserTask with the same request type;
        // onParserSuccessFull switches on those types and casts the parsed object per type. Types
        // not listed are dropped.
        switch (type) {
            case GET_BANK_ACCOUNT:
                new SpParserTask(SpSendMoneyActivity.this, SpRequestTypes.GET_BANK_ACCOUNT,
                        inputStreamMarkerInterface).execute();
                break;

            case CREATE_BANK_ACCOUNT:
                new SpParserTask(SpSendMoneyActivity.this, SpRequestTypes.CREATE_BANK_ACCOUNT, inputStreamMarkerInterface).execute();
                break;

            case UPDATE_BANK_ACCOUNT:
                new SpParserTask(SpSendMoneyActivity.this, SpRequestTypes.UPDATE_BANK_ACCOUNT, inputStreamMarkerInterface).execute();
                break;

            case TRANSFER_CALRETEC_MONEY:
                new SpParserTask(SpSendMoneyActivity.this, SpRequestTypes.TRANSFER_CALRETEC_MONEY, inputStreamMarkerInterface).execute();
                break;

            case IFSC_CHECK:
                new SpParserTask(SpSendMoneyActivity.this, SpRequestTypes.IFSC_CHECK,
                        inputStreamMarkerInterface).execute();
                break;

            default:
                break;
        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object result) {
        super.onParserSuccessFull(type, result);
        dismissProgressDialog();
        switch (type) {
            case GET_BANK_ACCOUNT:
                JSONObject response = (JSONObject) result;
                try {

                    // The test runs on the serialized JSON text, so a reply holding both
                    // "is_success" and "message" anywhere is taken to mean no account is on file,
                    // and Send will take the create path.
                    if (response.toString().contains("is_success") && response.toString().contains("message")) {
                        createFlag = true;
                    } else {
                        // The flag is set before the fields are read, so if a getString throws
                        // JSONException for a missing key, updateFlag stays true while the later
                        // prev_ values stay null; comparing a field with null is always false, so
                        // Send then takes the update path.
                        updateFlag = true;
                        prev_name = response.getString("name");
                        prev_bankName = response.getString("bank_name");
                        prev_ifsc = response.getString("ifsc_code");
                        prev_accNum = response.getString("account_number");
                        et_name.setText(prev_name);
                        et_bankName.setText(prev_bankName);
                        et_accountNumber.setText(prev_accNum);
                        // Only the field is upper-cased; prev_ifsc keeps the server's case, so a
                        // stored code in lowercase differs from the field text on Send and an
                        // update is sent before the transfer.
                        et_ifsc.setText(prev_ifsc.toUpperCase());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case CREATE_BANK_ACCOUNT:
                ResultInfo createInfo = (ResultInfo) result;
                try {
                    if (createInfo.getIsSucess()) {
                        showToast(createInfo.getMessage());
                        // Switching to update mode and recording the submitted values lets a later
                        // Send with unchanged details go straight to the transfer.
                        createFlag = false;
                        updateFlag = true;
                        prev_name = et_name.getText().toString();
                        prev_bankName = et_bankName.getText().toString();
                        prev_accNum = et_accountNumber.getText().toString();
                        prev_ifsc = et_ifsc.getText().toString();
                        SpApiManager.getInstance(SpSendMoneyActivity.this).transferCalretecMoney(et_amount.getText().toString(), et_comments.getText().toString(), SpSendMoneyActivity.this);

                    } else {
                        showToast(createInfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UPDATE_BANK_ACCOUNT:
                ResultInfo updateInfo = (ResultInfo) result;
                try {
                    if (updateInfo.getIsSucess()) {
                        showToast(updateInfo.getMessage());
                        // The prev_ values are left as they were after an update, so the
                        // comparison on the next Send still uses the values from before it.
                        SpApiManager.getInstance(SpSendMoneyActivity.this).transferCalretecMoney(et_amount.getText().toString(), et_comments.getText().toString(), SpSendMoneyActivity.this);

                    } else {
                        showToast(updateInfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TRANSFER_CALRETEC_MONEY:
                ResultInfo transferInfo = (ResultInfo) result;
                try {
                    if (transferInfo.getIsSucess()) {
                        // The message dialog is the only outcome of a successful transfer; nothing
                        // happens until its button is pressed.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(SpSendMoneyActivity.this, R.style.CustomAlertDialogStyle);
                        LayoutInflater inflater = LayoutInflater.from(SpSendMoneyActivity.this);
                        View dialogView = inflater.inflate(android.R.layout.select_dialog_item, null);
                        dialog.setMessage(transferInfo.getMessage());
                        dialog.setView(dialogView);

                        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent screen = new Intent(SpSendMoneyActivity.this, SpSwitchHomeActivity.class);
                                // The screen is passed as the enum's ordinal int, so the receiver
                                // has to map it back by SWITCHTYPE_SCREEN's declaration order.
                                screen.putExtra("screen", SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                                // NEW_TASK together with CLEAR_TASK clears the current task before
                                // the home screen starts, so Back cannot return to this finished
                                // form.
                                screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(screen);

                            }
                        });
                        dialog.show();

                    } else {
                        showToast(transferInfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case IFSC_CHECK:
                ifscProgress.setVisibility(View.GONE);
                IFSCDetails ifscDetails = (IFSCDetails)result;
                // A code counts as invalid only when all four details are null; if any one is
                // present the details are shown, with "null" printed for each missing one.
                if(ifscDetails.getBankName()==null && ifscDetails.getBranchName()==null && ifscDetails.getCity()==null && ifscDetails.getState()==null) {
                    et_ifsc.setError("Invalid ifsc code");
                    ifscDetailsText.setText("");
                }else {
                    et_ifsc.setError(null);
                    ifscDetailsText.setText("Bank name:" + ifscDetails.getBankName()
                            + "\nBranch name:" + ifscDetails.getBranchName()
                            + "\nCity:" + ifscDetails.getCity() + "\nState:" + ifscDetails.getState());
                }
                break;



            default:
                break;
        }

    }

    @Override
    public void onCalretecFailure(SpRequestTypes type, Object result) {
        dismissProgressDialog();
        // The result is cast to ResultInfo for every request type, including IFSC_CHECK.
        ResultInfo info = (ResultInfo) result;


        // A reply with is-success false changes state only for GET_BANK_ACCOUNT, marking the
        // create path. When it is true, a create or update is treated as done and the transfer is
        // requested, and a transfer closes the screen.
        if (!info.getIsSucess()) {

            switch (type) {

                case GET_BANK_ACCOUNT:
                    createFlag = true;
                    break;

                default:
                    break;
            }
        } else {
            switch (type) {

                case CREATE_BANK_ACCOUNT:
                    SpApiManager.getInstance(SpSendMoneyActivity.this).transferCalretecMoney(et_amount.getText().toString(), et_comments.getText().toString(), SpSendMoneyActivity.this);
                    break;

                case UPDATE_BANK_ACCOUNT:
                    SpApiManager.getInstance(SpSendMoneyActivity.this).transferCalretecMoney(et_amount.getText().toString(), et_comments.getText().toString(), SpSendMoneyActivity.this);
                    break;

                case GET_BANK_ACCOUNT:
                    createFlag = true;
                    break;

                case TRANSFER_CALRETEC_MONEY:
                    this.finish();
                    break;


                default:
                    break;
            }
        }
        // The server message is shown as a toast in every branch above.
        showToast(info.getMessage());

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes type) {
        dismissProgressDialog();
        switch(type){
            case IFSC_CHECK :
                ifscProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the error text by the field's view id and returns whether the field passed. A field
     * passes when its text is not empty; the IFSC field also needs at least 11 characters. Ids not
     * listed use the generic "Enter Value" check.
     */
    public boolean validateFileds(CalretecEditText field) {
        switch (field.getId()) {

            case R.id.et_name:
                // length() == 0 already covers an empty field, so the two checks after it never
                // change the result.
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter name");
                    return false;

                } else {
                    field.setError(null);
                    return true;
                }

            case R.id.et_bankname:
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter bank name");
                    return false;

                } else {
                    field.setError(null);
                    return true;
                }

            case R.id.et_accountNumber:
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter account number");
                    return false;

                } else {
                    field.setError(null);
                    return true;
                }

            case R.id.et_amount:
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter amount");
                    return false;

                } else {
                    field.setError(null);
                    return true;
                }

            case R.id.et_ifsc:
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter IFSC code");
                    return false;

                } else if (field.getText().length() < 11) {
                    field.setError("Enter 11 digit IFSC code");
                    return false;
                } else if (isValidIFSC(field.getText().toString())) {
                    field.setError("Enter valid IFSC code");
                } else {
                    field.setError(null);
                    return true;
                }

            default:
                if (field.getText().length() == 0 || (field.getText().toString().equalsIgnoreCase(""))
                        || (field.getText() == null)) {
                    field.setError("Enter Value");
                    return false;

                } else {
                    field.setError(null);
                    return true;
                }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    /**
     * Shows a tooltip pointing at the help icon that was tapped, with text chosen by the icon's
     * id; an id not listed gets a tooltip with no text.
     */
    public void amountHelp(View v) {
        PointerPopupWindow window = new PointerPopupWindow(this, getResources().getDimensionPixelSize(R.dimen.popup_width));
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        switch (v.getId()) {

            case R.id.name_help:
                textView.setText("Enter account holders name");
                break;

            case R.id.bankname_help:
                textView.setText("Enter name of the bank");
                break;
            case R.id.acnumber_help:
                textView.setText("Enter your bank account number");
                break;

            case R.id.ifsc_help:
                textView.setText("Enter IFSC code of your bank's branch Ex:ICIC0000040");
                break;

            case R.id.comment_help:
                textView.setText("Enter comment");
                break;

            default:
                break;
        }

        // The size, colour, padding and background are applied after the switch, so every help
        // text is styled the same.
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackground(getResources().getDrawable(R.drawable.tooltip_background_spoylmoney));

        window.setContentView(textView);
        window.setPointerImageRes(R.drawable.ic_popup_pointer);
        window.showAsPointer(v);
    }

    public boolean isValidIFSC(String ifsc)
    {
        // A null code is rejected before the regex, which would otherwise throw on a null input.
        if (ifsc == null)
        {
            return false;
        }
        // The code must be exactly 11 characters: four uppercase letters, a literal zero, then six
        // uppercase letters or digits. "ICIC0000040" matches; "ICIC1000040" fails at the fifth
        // character, and "icic0000040" fails because lowercase is not allowed.
        if (Pattern.compile("^[A-Z]{4}[0][A-Z0-9]{6}$").matcher(ifsc).matches())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
