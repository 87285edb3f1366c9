/*
 * Shows either a contact-us screen or a bulk-buy screen, chosen by whether the launching intent
 * carries a "fromBulkBuy" extra, and turns taps into email-composer or phone-call intents. In
 * contact-us mode, email goes through a chain of dialogs. showOptionsAlert lists topics, and
 * sendMailToSelectedOption maps the picked index to a short code. It then sends mail at once, or
 * first asks for an order ID through showOrderIdAlert. sendEmail places the code after a plus sign
 * in the recipient's local part. Phone taps check or request the phone permission before calling.
 */
package com.calretec.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;

import rx.functions.Action1;

public class SpContactusActivity extends BaseActivity {
    Toolbar mToolbar;
    TextView title;
    TextView tv_haveq, tv_or, tv_want, tv_we, tv_write, tv_mail, tv_reach, tv_phno, tvContactUs, care_email_tv;
    CalretecButton bt_emailus;
    LinearLayout reachOutUsLayout;
    /**
     * Holds the topic dialog most recently shown, so its item handler can dismiss it.
     */
    AlertDialog alert = null;
    /**
     * Holds the order-ID dialog so its own OK and Cancel buttons can dismiss it.
     */
    AlertDialog editOrderIdAlert = null;
    CharacterStyle blueColorStyle;
    int blueColor;
    ImageView imageView;
    /**
     * Set once in onCreate; it picks the texts, image and email-button behaviour.
     */
    boolean isFromBulkBuy = false;
    Drawable contactUsImg, bulkBuyImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactus);
        imageView  = (ImageView) findViewById(R.id.img_contactus);
        contactUsImg = ResourcesCompat.getDrawable(getResources(), R.drawable.contactus, null);
        bulkBuyImg = ResourcesCompat.getDrawable(getResources(), R.drawable.buk_buy_order, null);
        blueColor = ResourcesCompat.getColor(getResources(), R.color.blue, null);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the presence of the key matters, not its value. Without any extras the title is not
        // set here and the screen stays in contact-us mode.
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey("fromBulkBuy")){
                isFromBulkBuy = true;
                getSupportActionBar().setTitle("Bulk Buy");
            }else{
                isFromBulkBuy = false;
                getSupportActionBar().setTitle("Contact us");
            }
        }

        bt_emailus = (CalretecButton) findViewById(R.id.bt_email_us);
        tv_haveq = (TextView) findViewById(R.id.tv_haveq);
        tv_or = (TextView) findViewById(R.id.tv_or);
        tv_we = (TextView) findViewById(R.id.tv_we);
        tv_want = (TextView) findViewById ( R.id.tv_want );
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_write = (TextView) findViewById(R.id.tv_write);
        tv_reach = (TextView) findViewById(R.id.tv_reach);
        tv_phno = (TextView) findViewById(R.id.tv_phno);
        tvContactUs = (TextView) findViewById(R.id.tv_contactus);
        reachOutUsLayout = (LinearLayout) findViewById(R.id.contactus_reach_out_layout);

        tv_haveq.setTypeface(FontDetails.getRegularFont(this));
        tv_or.setTypeface( FontDetails.getRegularFont(this));
        tv_want.setTypeface( FontDetails.getRegularFont(this));
        tv_we.setTypeface( FontDetails.getRegularFont(this));
        tv_write.setTypeface( FontDetails.getRegularFont(this));
        tv_reach.setTypeface( FontDetails.getRegularFont(this));
        tv_phno.setTypeface( FontDetails.getRegularFont(this));
        tv_mail.setTypeface( FontDetails.getRegularFont(this));
        tvContactUs.setTypeface( FontDetails.getRegularFont(this));

        // The shown number comes from the static Calretec.contactUsPhNo when StringUtils.isString
        // accepts it, else from a string resource. Dialling below always passes the static field.
        if(StringUtils.isString(Calretec.contactUsPhNo)) tv_phno.setText(Calretec.contactUsPhNo);
        else tv_phno.setText(getResources().getString(R.string.care_no));

        if(isFromBulkBuy){

            tvContactUs.setText("Looking to Buy in Bulk ?");
            tv_haveq.setText("Tell us your requirements.");
            tv_we.setText(" We will Source it for you.");
            tv_mail.setTextColor(blueColor);
            imageView.setImageDrawable(bulkBuyImg);
            // Bulk-buy mode hides the reach-out section.
            reachOutUsLayout.setVisibility(View.GONE);

        }else{

            tvContactUs.setText("Contact Us");
            tv_haveq.setText("Have a Question? Found a bug?");
            tv_we.setText( " We would love to hear from you");
            imageView.setImageDrawable(contactUsImg);

        }

        bt_emailus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bulk buy opens a mail composer straight away with a fixed subject; contact-us
                // first asks for a topic.
                if(isFromBulkBuy){
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that
                    // scheme.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:support@store.example"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bulk Buy Orders");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }else{
                    showOptionsAlert();

                }
            }
        });

        // The mail text opens a composer with the subject "Calretec" in both modes.
        tv_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:support@store.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Calretec");
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        });

        // There are three cases. If the permission is granted, it calls. If the user has blocked
        // the prompt, it shows a toast and opens app settings. Otherwise it asks for the
        // permission and calls only if it is granted, so a denial does nothing.
        tv_phno.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (PermissionsManager.get().isPhoneGranted()) {
                    Utility.callCustomerCare(SpContactusActivity.this, Calretec.contactUsPhNo);
                } else if (PermissionsManager.get().neverAskForPhone(SpContactusActivity.this)) {
                    showToast("Switch on Telephone Permission to make call");
                    PermissionsManager.get().intentToAppSettings(SpContactusActivity.this);
                } else {
                    PermissionsManager.get().requestPhonePermission().subscribe(new Action1<PermissionsResult>() {
                        @Override
                        public void call(PermissionsResult permissionsResult) {
                            if (permissionsResult.isGranted()) {
                                Utility.callCustomerCare(SpContactusActivity.this, Calretec.contactUsPhNo);
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();
        ((Calretec)getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    private void showOptionsAlert(){
        // The position of each label is the index that sendMailToSelectedOption maps to a code, so
        // reordering this array means updating that switch.
        final CharSequence[] options = {"Issues with Login", "Calretec points and Money", "Refund related", "Order - Partial order Shipped", "Order status", "Returns related", "Others"} ;

        AlertDialog.Builder builder = new AlertDialog.Builder ( this, R.style.CustomAlertDialogStyle );
        // Set the dialog title
        builder.setTitle ( "You need help with?" );
        // With -1 nothing is preselected, and a single tap acts at once without a confirm button.
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acts only on an actual item position, which is zero or greater.
                if (which>=0) {
                    sendMailToSelectedOption(which,options[which].toString());
                    alert.dismiss ();

                }

            }
        });

        alert = builder.create();
        alert.show();
    }

    /**
     * Indices 0, 1 and 6 send mail directly; 2 to 5 first ask for an order ID, and 2 and 5 share
     * the code "rt". For example, index 3 opens the order-ID dialog with code "po". Any index
     * outside 0 to 6 does nothing.
     */
    public void sendMailToSelectedOption(int appPosition,String label) {

        switch (appPosition){
            case 0 :
                sendEmail(label,"il");
                break;
            case 1 :
                sendEmail(label,"sm");
                break;
            case 2 :
                showOrderIdAlert(label,"rt");
                break;
            case 3 :
                showOrderIdAlert(label,"po");
                break;
            case 4 :
                showOrderIdAlert(label,"os");
                break;
            case 5 :
                showOrderIdAlert(label,"rt");
                break;
            case 6 :
                sendEmail(label,"ot");
                break;
        }
    }


    /**
     * Reuses the enter_amount_dialog layout, switching the field to plain text with an order-ID
     * hint.
     */
    private void showOrderIdAlert(final String label,final String endingName){
        final LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = mLayoutInflater.inflate(R.layout.enter_amount_dialog, null);
        EditText editText = (EditText) layout.findViewById(R.id.et_amount);
        editText.setInputType( InputType.TYPE_CLASS_TEXT );
        Button btDialogCancel = (Button) layout.findViewById(R.id.btCancel);
        editText.setHint("Enter Order ID");
        // The error is shown before anything is typed, to prompt for the ID.
        editText.setError("Enter Order ID");
        editText.invalidate();
        editText.setMaxLines(1);
        editText.setInputType( InputType.TYPE_CLASS_TEXT );
        btDialogCancel.setText("Cancel");
        btDialogCancel.setVisibility( View.VISIBLE  );
        btDialogCancel.setOnClickListener( new View.OnClickListener () {

            @Override
            public void onClick(View v) {

                // Cancelling goes back to the topic list instead of leaving the flow.
                editOrderIdAlert.dismiss();

                showOptionsAlert();



            }
        }
        );

        Button btDialogOk = (Button) layout.findViewById(R.id.btOk);
        btDialogOk.setOnClickListener( new View.OnClickListener () {

            @Override
            public void onClick(View v) {


                // The input is trimmed, so whitespace-only input counts as empty and the dialog
                // stays open with a toast.
                String orderId = ( (EditText) layout.findViewById( R.id.et_amount ) ).getText().toString().trim();

                if(!orderId.isEmpty())
                {

                    editOrderIdAlert.dismiss();
                    // For example, label "Order status" with ID "A12" gives the subject "Order
                    // status: Order ID A12" and the code "os".
                    sendEmail(label + ": Order ID "+ orderId,endingName);

                }
                else {
                    showToast( "Please enter order id" );
                }


            }
        }
        );

        final AlertDialog.Builder dialog = new AlertDialog.Builder( this,R.style.CustomAlertDialogStyle );
        dialog.setView( layout );
        editOrderIdAlert  = dialog.create();
        editOrderIdAlert.show();

    }

    /**
     * A non-null code goes into the recipient after a plus sign, and null falls back to the plain
     * address. Within this class every caller passes a code.
     */
    private void sendEmail(String label,String endingname){
        Intent emailIntent = null;
        if(endingname!=null){
            emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:support+"+endingname+"@store.example"));
        }else{
            emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:support@store.example"));
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, label);
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

}
