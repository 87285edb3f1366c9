/*
 * Runs the edit-profile screen: it shows the cached user's picture, then fetches fresh details
 * whose parsed result fills the form through onParserSuccessFull and setupWithUserInfo. Save
 * validates the fields and either sends the profile update, with imagesPath carrying any newly
 * picked picture, or opens the mobile-number screen to verify the phone. Verification results
 * arrive as OtpFragmentState events on RxEventBus, which update userInfo, isMobileNumberVerified
 * and the phone field; the subscription is released in onDestroy. Picked images come back through
 * onActivityResult, which keeps only the newest path in imagesPath and shows a preview.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class SpEditProfileActivity extends BaseActivity implements SpVolleyCallback {
    public final static String FOCUS_BIO = "FOCUS_BIO";
    /**
     * VERIFY and VERIFIED are the texts shown in phone_verified_textview. Its click handler
     * compares the displayed text with VERIFY to decide whether verification may start, so the
     * label and that check must use the same string.
     */
    public final static String VERIFY = "Verify";
    public final static String VERIFIED = "Verified";
    /**
     * These request codes are matched in onActivityResult. SELECT_FILE and REQUEST_CAMERA are
     * handled only under RESULT_OK; IMAGE_EDIT_REQ_CODE has its own branch there.
     */
    protected static final int SELECT_FILE = 0;
    protected static final int REQUEST_CAMERA = 1;
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    /**
     * Width of the default display in pixels. It is used for both sides of the resize request for
     * the stored profile picture.
     */
    int screenWidth;
    Toolbar mToolbar;
    RadioButton rbFemale;
    RadioButton rbMale;
    private SimpleDraweeView selectImage;
    private UserInfo userInfo;
    private ContentValues values;
    /**
     * Set by CameraPhoto and read back in onActivityResult to resolve the captured file's path.
     */
    private Uri imageUri;
    private String profileImagePath;
    private TextView tvProfileName;
    private CalretecEditText etFirstName, etLastName, etInsta, etBio, etEmail, etPhNum, etYoutube, etTikTok;
    private CalretecButton btSaveChanges;
    private RadioGroup radioButtonGroup;
    private TextView phone_verified_textview;
    private String TAG = SpEditProfileActivity.class.getSimpleName();
    /**
     * Set only when Save is pressed. It keeps its previous value (initially "") if no radio button
     * is checked.
     */
    private String gender = "";
    /**
     * Taken from the server copy in setupWithUserInfo and overwritten by OTP events. It is passed
     * to doProfileUpdate.
     */
    private boolean isMobileNumberVerified;
    private Subscription mobileNumberOtpChangeSubscription;
    /**
     * After any successful pick this list holds exactly one path, because every pick clears it
     * first. It stays empty when no new picture is chosen, and it is sent as-is with the profile
     * update.
     */
    private ArrayList<String> imagesPath = new ArrayList<>();

    /**
     * Supplies the random background colour of the initials avatar.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);

        mToolbar = getDefaultToolbar();

        getToolbarTitleView(SpEditProfileActivity.this, mToolbar);
        getSupportActionBar().setTitle("Edit Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvProfileName = (TextView) findViewById(R.id.tv_profile_name);
        etFirstName = (CalretecEditText) findViewById(R.id.edit_et_firstname);
        etLastName = (CalretecEditText) findViewById(R.id.edit_et_lastname);
        etBio = (CalretecEditText) findViewById(R.id.edit_et_bio);
        etEmail = (CalretecEditText) findViewById(R.id.edit_et_email);
        etPhNum = (CalretecEditText) findViewById(R.id.edit_et_phNumber);
        etInsta = (CalretecEditText) findViewById(R.id.edit_et_insta);
        etYoutube = (CalretecEditText) findViewById(R.id.edit_et_fb);
        etTikTok = (CalretecEditText) findViewById(R.id.edit_et_tiktok);
        phone_verified_textview = (TextView) findViewById(R.id.phone_verified_textview);
        selectImage = (SimpleDraweeView) findViewById(R.id.iv_edit_photo_image);
        btSaveChanges = (CalretecButton) findViewById(R.id.bt_save_changes);
        radioButtonGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbMale = (RadioButton) findViewById(R.id.edit_radio_male);
        rbFemale = (RadioButton) findViewById(R.id.edit_radio_female);
        etEmail.setEnabled(false);
        // Pre-fills the country-code prefix. The phone watcher's afterTextChanged restores it
        // whenever it is removed.
        etPhNum.setText(getResources().getString(R.string.registration_ph_code));
        tvProfileName.setTypeface(FontDetails.getBoldFont(this));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;

        // setRoundAsCircle makes the drawee circular, whatever the 5f corner radius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        selectImage.getHierarchy().setRoundingParams(roundingParams);

        // getUser_2 must return a non-null user here, because getUserID is called on it at once.
        userInfo = ((Calretec) getApplication()).getUser_2();
        if (userInfo.getUserID() != null) {
            // The response reaches onRequestSuccessFull, is parsed by SpParserTask and comes back
            // in onParserSuccessFull, which replaces userInfo and fills the form.
            SpApiManager.getInstance(this).getMyDetails(((Calretec) getApplication()).getUser_2().getUserID(), this, TAG);
        }

        btSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gender depends on child order in the group: index 0 gives "M" and index 1 gives
                // "F". With nothing checked the id is -1, findViewById returns null and
                // indexOfChild gives -1, so gender is left unchanged.
                int selectedId = radioButtonGroup.getCheckedRadioButtonId();
                View radioButton = radioButtonGroup.findViewById(selectedId);
                int idx = radioButtonGroup.indexOfChild(radioButton);
                if (idx == 0) {
                    gender = "M";
                } else if (idx == 1) {
                    gender = "F";
                }

                // First and last name must be non-empty. The phone must pass the 13-character rule
                // in validateFileds. Email is only checked for being non-empty.
                if (validateFileds(etFirstName) && validateFileds(etLastName) && validateFileds(etEmail) && validateFileds(etPhNum)) {
                    if (validateFileds(etPhNum)) {
                        if (validateFileds(etEmail)) {
                            if (NetworkUtil.isOnline(SpEditProfileActivity.this)) {
                                // validateSocialMediaAccounts may rewrite the Instagram and TikTok
                                // fields. Their values are read on the next lines, after that
                                // rewrite.
                                if(validateSocialMediaAccounts()) {
                                    // The update is sent directly only when the server copy says
                                    // the mobile is verified and the field equals the stored
                                    // number. Otherwise the verification screen opens. Once an OTP
                                    // event sets the number and the verified flag on userInfo, a
                                    // later Save passes this check.
                                    if (userInfo.isMobileVerified() && userInfo.getPhonenumber().equalsIgnoreCase(etPhNum.getText().toString())) {
                                        SpApiManager.getInstance(SpEditProfileActivity.this).doProfileUpdate(SpEditProfileActivity.this, imagesPath, etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etPhNum.getText().toString(), gender, etBio.getText().toString(), userInfo.getId(), isMobileNumberVerified, etInsta.getText().toString().trim(), etYoutube.getText().toString().trim(), etTikTok.getText().toString().trim(), null);
                                    } else {
                                        verifyMobileDialog(etPhNum.getText().toString(), etEmail.getText().toString(), userInfo.getUserName());
                                    }
                                }else {
                                    showToast("Enter valid fields....");
                                }
                            } else {
                                showToast("Check Internet Connection");
                            }
                        } else {
                            showToast("Enter valid Email");
                        }
                    } else {
                        showToast("Enter valid Phone Number");
                    }

                } else {
                    showToast("Fill all fields");
                }
            }
        });

        phone_verified_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification starts only when the label reads VERIFY and the number passes
                // validation. A number already shown as VERIFIED is ignored.
                if (phone_verified_textview.getText().equals(VERIFY)) {
                    if (validateFileds(etPhNum)) {
                        verifyMobileDialog(etPhNum.getText().toString(), etEmail.getText().toString(), userInfo.getUserName());
                    }
                }
            }
        });

        if (userInfo != null && userInfo.getPic() != null) {

            if (userInfo.getPic().contains("avatar.png")){
                // Default avatar: show the user's initials instead
                try {
                    // The initials are the upper-cased first letters of the first and last name,
                    // e.g. first "x", last "y" gives "XY". An empty or null name throws, and the
                    // catch leaves the drawee without an image.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .width(50)
                            .height(50)
                            .endConfig()
                            .buildRound(String.valueOf(userInfo.getFirstName().toUpperCase().charAt(0))+String.valueOf(userInfo.getLastName().toUpperCase().charAt(0)), mColorGenerator.getRandomColor());

                    selectImage.setImageDrawable(drawable);
                }catch (Exception e){

                }

            }else {
                // A remote picture is decoded at screenWidth by screenWidth. A new pick is
                // previewed at 100 by 100 instead.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userInfo.getPic()))
                        .setResizeOptions(new ResizeOptions(screenWidth, screenWidth))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(selectImage.getController())
                        .build();
                selectImage.setController(controller);
            }
        }

        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the image picker; no permission check runs in this path.
                cameraPermissionsCheck(SELECT_FILE, 5);
            }
        });
        // Each watcher re-runs validateFileds on every keystroke, so errors appear while typing.
        // For the phone this also updates the Verify/Verified label.
        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateFileds(etFirstName);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateFileds(etLastName);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateFileds(etEmail);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPhNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateFileds(etPhNum);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep the country code prefix in place
                if (!s.toString().startsWith(getResources().getString(R.string.registration_ph_code))) {
                    // Any edit that breaks the prefix resets the field to only the prefix,
                    // discarding the typed digits. The setText re-enters this watcher, but the new
                    // text starts with the prefix, so the reset does not repeat.
                    etPhNum.setText(getResources().getString(R.string.registration_ph_code));
                    Selection.setSelection(etPhNum.getText(), etPhNum.getText().length());
                }
            }
        });

        mobileNumberOtpChangeSubscription = RxEventBus.getInstance().register(OtpFragmentState.class, new Action1<OtpFragmentState>() {
            @Override
            public void call(OtpFragmentState otpFragmentState) {
                // A verified result stores the +91-prefixed number and the verified flag on
                // userInfo. A failed result clears the flag but leaves the stored number alone.
                if (otpFragmentState.verified) {
                    isMobileNumberVerified = true;
                    userInfo.setPhonenumber(otpFragmentState.mobileNumber.startsWith("+91") ? otpFragmentState.mobileNumber : "+91" + otpFragmentState.mobileNumber);
                    userInfo.setMobileVerified(true);
                } else {
                    userInfo.setMobileVerified(false);
                    isMobileNumberVerified = false;
                }
                // This setText fires the phone watcher, which re-checks the label against the
                // updated userInfo. For example, a verified "9876543210" becomes "+919876543210"
                // (13 characters), matches the stored number and shows VERIFIED in green.
                etPhNum.setText(otpFragmentState.mobileNumber.startsWith("+91") ? otpFragmentState.mobileNumber : "+91" + otpFragmentState.mobileNumber);
            }
        });
    }

    // Normalises the social links in place; returns false if the YouTube or TikTok link is invalid
    private boolean validateSocialMediaAccounts(){
        boolean isValid = true;

        // Each link is processed only when its field is non-empty. A hidden field is still checked
        // and rewritten if it holds text.
        if (etInsta.getText().toString() != null && !etInsta.getText().toString().isEmpty()) {

            String links = etInsta.getText().toString();
            if (links.contains("/")) {

                String[] stringss = links.split("/");
                String profile = stringss[stringss.length - 1];
                if (profile.indexOf("?") > 0){
                    profile = profile.substring(0, profile.indexOf("?"));
                } else if (profile.contains("=")){
                    String[] stringss1 = profile.split("=");
                    profile = stringss1[stringss1.length - 1];
                }

                etInsta.setText("https://instagram.com/" + profile);
            } else {
                etInsta.setText("https://instagram.com/" + links);
            }
        }

        if (etYoutube.getText().toString() != null && !etYoutube.getText().toString().isEmpty()) {
            String links = etYoutube.getText().toString();
            // YouTube text is accepted unchanged if it contains either host. Otherwise the field
            // shows an error and the method returns at once, so TikTok is not checked.
            if (links.contains("youtube.com") || links.contains("youtu.be")) {
                etYoutube.setText(links);
            } else {
                etYoutube.setError("Enter valid link");
                return false;
            }
        }

        if(etTikTok.getText().toString() != null && !etTikTok.getText().toString().isEmpty()) {
            String tiktokLinks = etTikTok.getText().toString();
            if (tiktokLinks.contains("tiktok.com")) {
                if (!tiktokLinks.startsWith("http")) {
                    String[] arr = tiktokLinks.split("http");
                    if(arr.length > 1) {
                        etTikTok.setText("http" + arr[1]);
                    }else {
                        etTikTok.setText("http" + arr[0]);
                    }
                }
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to the handler from onCreate, which holds this
        // activity and its views.
        RxEventBus.getInstance().unregister(mobileNumberOtpChangeSubscription);
    }

    private void verifyMobileDialog(String mobileNumber, String email, String username) {
        // Only the mobile number is passed on. The phone field and userInfo change on this screen
        // only through the OtpFragmentState subscription, not through onActivityResult.
        SpEnterMobileNoActivity.newActivity(SpEditProfileActivity.this, SpScreensTypes.EDIT_PROFILE.ordinal(), mobileNumber);
    }

    private void setupWithUserInfo(UserInfo userInfo) {
        DebugLog.i("pic url::" + userInfo.getPic());
        try {
            tvProfileName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
        } catch (Exception e) {
            tvProfileName.setText(userInfo.getFirstName());
        }
        if (userInfo.getFirstName() != null)
            etFirstName.setText(userInfo.getFirstName());
        if (userInfo.getLastName() != null)
            etLastName.setText(userInfo.getLastName());
        if (userInfo.getBio_text() != null) {
            // A bio over 500 characters is flagged with an error but still loaded into the field.
            if ((userInfo.getBio_text().length()) > 500) {
                etBio.setError("Maximum character limit is 500 charaters");
            } else {
                etBio.setError("");
            }
            etBio.setText(userInfo.getBio_text());
        }
        if (userInfo.getEmail() != null)
            etEmail.setText(userInfo.getEmail());
        if (userInfo.getPhonenumber() != null && !userInfo.getPhonenumber().trim().isEmpty()) {
            // Numbers are shown with "+91" prepended when it is missing. This matches the prefix
            // format that validateFileds compares against.
            etPhNum.setText(userInfo.getPhonenumber().startsWith("+91") ? userInfo.getPhonenumber() : "+91" + userInfo.getPhonenumber());
            isMobileNumberVerified = userInfo.isMobileVerified();
            if (userInfo.isMobileVerified()) {
                phone_verified_textview.setText(VERIFIED);
                phone_verified_textview.setTextColor(Color.GREEN);
            } else {
                phone_verified_textview.setText(VERIFY);
                phone_verified_textview.setTextColor(Color.RED);
            }
        } else {
            // With no stored number the field holds only "+91". Validating it then shows "Enter 10
            // digit mobile no", because 3 characters is under 13.
            etPhNum.setText("+91");
            validateFileds(etPhNum);
            phone_verified_textview.setText(VERIFY);
            phone_verified_textview.setTextColor(Color.RED);
        }
        if (userInfo.getGender() != null) {
            // Any gender other than "M", compared without regard to case, checks the female
            // button.
            if (userInfo.getGender().equalsIgnoreCase("M")) {
                radioButtonGroup.check(R.id.edit_radio_male);
            } else {
                radioButtonGroup.check(R.id.edit_radio_female);
            }
            radioButtonGroup.setEnabled(true);
        } else {
            radioButtonGroup.setEnabled(true);

        }

        if (userInfo.getInstaProfile() != null) {
            etInsta.setText(userInfo.getInstaProfile());
        }

        if (userInfo.getYoutubeProfile() != null) {
            etYoutube.setText(userInfo.getYoutubeProfile());
        }

        if (userInfo.getTiktokProfile() != null){
            etTikTok.setText(userInfo.getTiktokProfile());
        }

        // Social link fields are shown only for influencers. Hidden fields keep their loaded
        // values, which are still validated and sent on Save.
        if (userInfo.isInfluencer()) {
            etInsta.setVisibility(View.VISIBLE);
            etYoutube.setVisibility(View.VISIBLE);
            etTikTok.setVisibility(View.VISIBLE);
        } else {
            etInsta.setVisibility(View.GONE);
            etYoutube.setVisibility(View.GONE);
            etTikTok.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Going up closes the screen without saving; edits are discarded.
            hideSoftKeyboard(etFirstName);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void cameraPermissionsCheck(int... numbers) {
        selectImage();
    }

    private void selectImage() {
        Intent intent = new Intent(this, SpImagePickerActivity.class);
        // The picker is told which screen opened it. onActivityResult reads a "paths" string list
        // from its result extras.
        intent.putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
        startActivityForResult(intent, IMAGE_EDIT_REQ_CODE);
    }

    public void CameraPhoto() {
        // An empty MediaStore entry is inserted first so the camera writes into imageUri.
        // onActivityResult resolves the REQUEST_CAMERA result from this field, not from the
        // returned intent.
        values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, REQUEST_CAMERA);

    }

    public void GalleryPhoto() {
        // The chooser result returns under SELECT_FILE, and its content URI is handled in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select Image"),
                SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored entirely, whatever the request code.
        if (null == data) {
            return;
        }
        try {
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == REQUEST_CAMERA) {
                    if (getRealPathFromURI(imageUri) != null) {
                        profileImagePath = getRealPathFromURI(imageUri);
                    }
                } else if (requestCode == SELECT_FILE) {
                    Uri uri = data.getData();
                    if (uri.toString().startsWith("http")) {
                        profileImagePath = getRealPathFromURI(imageUri);
                    } else if (uri.toString().startsWith("content:")) {
                        profileImagePath = getImageUrlWithAuthority(this, uri);
                    } else {
                        // Any other URI is looked up through its MediaStore DATA column, taking
                        // the first row.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            profileImagePath = cursor.getString(column_index);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
                // A null path only shows a toast; the previous picture and imagesPath stay as they
                // were.
                if (profileImagePath == null) {
                    showToast("Something went wrong while loading image, Try again");
                    return;
                } else {
                    if (imagesPath != null && imagesPath.size() > 0) {
                        imagesPath.clear();
                    }
                    imagesPath.add(profileImagePath);
                }

                if (!profileImagePath.startsWith("http")) {
                    profileImagePath = "file://" + profileImagePath;
                }
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(profileImagePath))
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(selectImage.getController())
                        .build();
                selectImage.setController(controller);


            } else if (requestCode == IMAGE_EDIT_REQ_CODE && data.getExtras().containsKey("paths")) {
                profileImagePath = data.getExtras().getStringArrayList("paths").get(0);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + profileImagePath))
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(selectImage.getController())
                        .build();
                selectImage.setController(controller);
                if (imagesPath != null && imagesPath.size() > 0) {
                    imagesPath.clear();
                }
                imagesPath.add(profileImagePath);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
            showToast("Something went wrong while loading image, Try again");
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
        // The first row's DATA column is the returned path.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Returns whether the field is acceptable and, for some ids, sets its error text. For the
     * phone field it also updates the verification label as a side effect.
     */
    private boolean validateFileds(CalretecEditText editText) {
        int id = editText.getId();
        switch (id) {
            case R.id.edit_et_username:
                if ((editText.getText().length() == 0) || (editText.getText().toString().equalsIgnoreCase(""))
                        || (editText.getText() == null)) {
                    editText.setError("Enter Username");
                    return false;
                } else {
                    if (editText.getText().length() >= 4 && editText.getText().length() <= 15) {
                        if (!Utility.isValidUserName(editText)) {
                            editText.setError("Enter valid Username");
                            return false;
                        }
                    } else {
                        editText.setError("Enter minimum of 4 characters");
                        return false;
                    }
                }

                break;
            case R.id.edit_et_phNumber:
                if ((editText.getText().length() == 0) || (editText.getText().toString().equalsIgnoreCase(""))
                        || (editText.getText() == null)) {
                    editText.setError("Enter Phone Number");
                    return false;
                } else {
                    // The phone needs at least 13 characters: "+91" plus 10 digits passes, "+91"
                    // plus 9 fails. On a pass the label turns VERIFIED only when the text equals
                    // the stored number and the server marks it verified; a null stored number
                    // never matches. An equal but unverified number leaves the label unchanged.
                    if (!((editText.getText().length()) < 13)) {
                        editText.setError(null);
                        if (editText.getText().toString().equalsIgnoreCase(userInfo.getPhonenumber())) {
                            if (userInfo.isMobileVerified()) {
                                phone_verified_textview.setText(VERIFIED);
                                phone_verified_textview.setTextColor(Color.GREEN);
                            }
                        } else {
                            phone_verified_textview.setText(VERIFY);
                            phone_verified_textview.setTextColor(Color.RED);
                        }
                    } else {
                        editText.setError("Enter 10 digit mobile no");
                        return false;
                    }
                }
                break;
            default:
                // Other fields, including first name, last name and email, only need to be
                // non-empty, and no error text is set for them.
                if ((editText.getText().length() == 0) || (editText.getText().toString().equalsIgnoreCase(""))
                        || (editText.getText() == null)) {
                    return false;
                }
                break;
        }

        return true;
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestID, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestID, response);

        switch (requestID) {
            // Each of these three types is parsed off the UI thread by SpParserTask. The result is
            // handled by onParserSuccessFull, which accepts the same three types.
            case GET_USER_DETAILS:
                dismissProgressDialog();
                new SpParserTask(SpEditProfileActivity.this, requestID, response).execute();
                break;
            case GET_MY_DETAILS:
                dismissProgressDialog();
                new SpParserTask(SpEditProfileActivity.this, requestID, response).execute();
                break;
            case LOGIN:
                dismissProgressDialog();
                new SpParserTask(SpEditProfileActivity.this, requestID, response).execute();
                break;

            default:
                break;
        }

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestID) {

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response) {

    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);

        switch (requestType) {
            case GET_MY_DETAILS:
            case GET_USER_DETAILS:
            case LOGIN:
                // The userInfo field is replaced by the response, so the form and the Save and
                // Verify checks use the server copy.
                UserInfo userInfo = this.userInfo = (UserInfo) response;
                ((Calretec) getApplication()).setUser(userInfo);
                setupWithUserInfo(userInfo);
                try {
                    // Tracking errors are caught so they cannot undo or interrupt the form update
                    // above.
                    CalretecEventTracking.getInstance(SpEditProfileActivity.this).updateUserDetails(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each time the screen returns to the foreground, the application records this class's simple
     * name as the current activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    public String getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream inputStrean = null;
        String url = null;
        // Returns null when the URI has no authority or its stream cannot be opened. Otherwise the
        // image is decoded at full size before being written out.
        if (uri.getAuthority() != null) {
            try {
                inputStrean = getContentResolver().openInputStream(uri);
                Bitmap bm = BitmapFactory.decodeStream(inputStrean);
                url = writeToTempImageAndGetPathUri(context, bm).toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStrean.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    public Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        // The file name is "calretec_andy_" plus the current time in milliseconds plus ".jpg", so
        // each copy gets a new name.
        String path = Utility.storeImage(inImage, "calretec_andy_" + String.valueOf(System.currentTimeMillis() + ".jpg"));
        return Uri.parse(path);
    }

    /**
     * Writes a JPEG at quality 100 into a "Calretec" folder on external storage. Returns "" on file
     * errors or a null bitmap; other failures are logged and also return "".
     */
    private String storeImage(Bitmap image, String imgname) {
        String mPath = "";
        try {
            FileUtils.ifOldUploadFolderExistsThenRenameToNew();
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Calretec");

            // mkdir creates only the last folder level, so the external storage root must already
            // exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, imgname);
            FileOutputStream fOutputStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);

            if (image != null) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                mPath = file.getAbsolutePath();

            }
        } catch (FileNotFoundException e) {
            DebugLog.e("" + e);
            return "";
        } catch (IOException e) {
            DebugLog.e("" + e);
            return "";
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
        return mPath;
    }

    /**
     * Event carried on RxEventBus to report an OTP verification result. mobileNumber may lack the
     * "+91" prefix, which the subscriber in onCreate adds.
     */
    public static class OtpFragmentState {
        public boolean verified = false;
        public String mobileNumber;

        public OtpFragmentState(String mobileNumber, boolean verified) {
            this.mobileNumber = mobileNumber;
            this.verified = verified;
        }
    }
}
