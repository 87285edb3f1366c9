/*
 * Uploads either a profile update or a product listing with its images as a multipart form over
 * OkHttp on a background thread, then shows the server's answer in a dialog. The constructor
 * stores the form values and measures the first local image. onPreExecute shows a blocking
 * progress dialog, doInBackground builds and sends the request through okHttpRequest, and
 * onPostExecute parses the JSON reply, updates shared preferences and calls
 * showUploadResultDialog. profileUpdateFlag, isNewProduct and isSubmitDarftToPublish together
 * decide which form parts are sent, whether PUT or POST is used, and where the success button
 * leads. Failures inside the request reach onPostExecute as the plain text "Upload Failed. Please
 * try again.".
 */
package com.calretec.android.parser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoriesActivity;
import com.calretec.android.activities.SpEditProfileActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpUploadProgressListener;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.util.Consts;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.squareup.mimecraft.Multipart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the SpUploadProgressListener, so byte counts reported to transferred become
 * progress updates for the dialog.
 */
public class SpUploadProductImagesTask extends AsyncTask<Void, Integer, String> implements SpUploadProgressListener {

    private Activity activity;
    private String requestUrl;
    /**
     * Size of the first local image in whole kilobytes, used as the denominator in transferred; it
     * stays 0 when that entry is a remote URL or too short, and then no progress is published.
     */
    private long totalFilesWeight;
    private ProgressDialog progressDialog;
    /**
     * Image entries are either local file paths or strings starting with "http"; only local paths
     * are read from disk and attached.
     */
    private ArrayList<String> imagespPathList = new ArrayList<String>();
    private HashMap<String, String> headers = null;
    /**
     * The constructor shown sets profileUpdateFlag, which makes okHttpRequest send profile fields
     * with PUT and makes the dialog text and success navigation follow the profile path.
     */
    private boolean profileUpdateFlag = false, isNewProduct = false,isSubmitDarftToPublish = false;
    final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
    Multipart.Builder buildNew = null;
    private JSONObject productDetailsObject;
    private String userName, firstName, lastName, phNo, gender,bioText,fromscreen,instaProfilelink,youtubeLink,tikTokLink;
    /**
     * Keyed by 1-based position; okHttpRequest reads keys 1 through size() and writes them into
     * the image_changes JSON.
     */
    private HashMap<Integer,String> imageChanges;
    private boolean isMobileVerified;


    /**
     * Takes the values that okHttpRequest will send as profile form fields and measures the
     * profile picture once here, so transferred never has to touch the file system. The first
     * entry counts as a local file only when it is non-null, longer than 5 characters and does not
     * start with "http".
     */
    public SpUploadProductImagesTask(Activity activity, String requestUrl, HashMap<String, String> headers, ArrayList<String> imagespPathList, String userName
    , String firstName,String lastName,String phNo, String gender,String bioText,boolean isMobileVerified,String instaProfilelink,String youtubeLink,String tikTokLink,
                                     String fromscreen) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.headers = headers;
        this.imagespPathList = imagespPathList;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phNo = phNo;
        this.gender = gender;
        this.bioText = bioText;
        this.fromscreen = fromscreen;
        this.isMobileVerified = isMobileVerified;
        this.instaProfilelink = instaProfilelink;
        this.youtubeLink = youtubeLink;
        this.tikTokLink = tikTokLink;
        profileUpdateFlag = true;
        if (imagespPathList.size()>0 && this.imagespPathList.get(0)!=null && imagespPathList.get(0).length() > 5 && !this.imagespPathList.get(0).startsWith("http")) {
            totalFilesWeight = getFileSize(this.imagespPathList.get(0));
        }
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while the upload runs;
     * onPostExecute is responsible for dismissing it.
     */
    private ProgressDialog createDialog() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        if (profileUpdateFlag) {
            progressDialog.setMessage("Please wait.. Updating profile");
        } else {
            progressDialog.setMessage("Submitting your listing...");
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Converts the file length to kilobytes with integer division, so 2,500 bytes gives 2 and
     * anything under 1,024 bytes gives 0. A path that does not exist also yields 0, because
     * File.length returns 0 for it.
     */
    private long getFileSize(String url) {
        long fileSize = 0;
        try {
            fileSize = new File(url).length();
            fileSize = fileSize / 1024;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
        return fileSize;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = createDialog();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return okHttpRequest();
        } catch (Exception e) {
            e.printStackTrace();
            return "Upload Failed. Please try again.";
        }
    }

    /**
     * Builds a FORM multipart body, picks PUT or POST, sends the request synchronously and returns
     * either the JSON body of an exact 200 reply or the failure text. It must run off the main
     * thread because execute() blocks on the network.
     */
    private String okHttpRequest() {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Request request = null;
        File imageFile = null;
        String instaprofileUser;
        String youtubeUrl;
        String tikTok;
        if(profileUpdateFlag) {
            // The same local-file test as in the constructor, so the picture is attached only when
            // totalFilesWeight could also be measured for it.
            if (imagespPathList.size() > 0 && imagespPathList.get(0)!=null && imagespPathList.get(0).length() > 5 && !imagespPathList.get(0).startsWith("http")) {
                imageFile = new File(imagespPathList.get(0));
            }
            if (imageFile != null) {
                // The part's file name is the absolute path and its content type is the image
                // media type held in MEDIA_TYPE_PNG.
                body.addFormDataPart("profile_pic", imageFile != null ? imageFile.getAbsolutePath() : null, imageFile != null ? RequestBody.create(MEDIA_TYPE_PNG, imageFile) : null);
            }
            body.addFormDataPart("first_name", firstName)
                    .addFormDataPart("last_name", lastName)
                    .addFormDataPart("phone_number", phNo)
                    .addFormDataPart("bio_text", bioText)
                    .addFormDataPart("gender", gender);

            // The link is sent only when StringUtils.isString accepts it. If the value is empty at
            // this point, insta_profile is sent as null, while youtube_url and tiktok_url below
            // fall back to an empty string.
            if(StringUtils.isString(instaProfilelink)){
                instaprofileUser = instaProfilelink;
                if (instaProfilelink == null || instaProfilelink.length() == 0) {
                    instaprofileUser = null;
                }
                body.addFormDataPart("insta_profile",instaprofileUser);
            }

            if(StringUtils.isString(youtubeLink)){
                youtubeUrl = youtubeLink;
                if (youtubeLink == null || youtubeLink.length() == 0) {
                    youtubeUrl = "";
                }
                body.addFormDataPart("youtube_url",youtubeUrl);
            }

            if(StringUtils.isString(tikTokLink)){
                tikTok = tikTokLink;
                if (tikTokLink == null || tikTokLink.length() == 0) {
                    tikTok = "";
                }
                body.addFormDataPart("tiktok_url",tikTok);
            }

            // Sent as the text "true" or "false".
            body.addFormDataPart("is_mobile_verified",String.valueOf(isMobileVerified));

        }else {
            if (!isNewProduct || isSubmitDarftToPublish) {
                try {
                    JSONObject jo = new JSONObject();
                    // Produces keys "1", "2", … in order; for example, an imageChanges map of size
                    // 2 gives {"1": value1, "2": value2}.
                    for (int i = 1; i <= imageChanges.size(); i++) {
                        jo.put("" + i, imageChanges.get(i));
                    }
                    for (int i = 0; i < imagespPathList.size(); i++) {
                        // Remote entries are skipped but the part name keeps the list index, so
                        // the names can have gaps: ["http…", "/sdcard/a.jpg"] sends only image1.
                        if (!imagespPathList.get(i).startsWith("http") && imagespPathList.get(i).length() > 5) {
                            if (imagespPathList.get(i)!=null && imagespPathList.get(i).length() > 5) {
                                imageFile = new File(imagespPathList.get(i));
                            }
                            // A path whose file no longer exists is left out silently instead of
                            // failing the whole upload.
                            if (imageFile.exists()) {
                                body.addFormDataPart("image" + i, imageFile != null ? imageFile.getAbsolutePath() : null, imageFile != null ? RequestBody.create(MEDIA_TYPE_PNG, imageFile) : null);
                            }
                        }
                    }
                    // The JSON is attached as a file-like part named image_changes, with the
                    // content type from Consts.JSON_TYPE.
                    body.addFormDataPart("image_changes", "image_changes", RequestBody.create(Consts.JSON_TYPE, jo.toString()));
                } catch (JSONException e) {
                    DebugLog.e("" + e);
                }
            } else {
                if (imagespPathList.size() > 0 && imagespPathList.get(0)!=null && imagespPathList.get(0).length() > 5) {
                    imageFile = new File(imagespPathList.get(0));
                }
                for (int i = 0; i < imagespPathList.size(); i++) {
                    // Unlike the edit branch, this loop does not skip "http" entries, but an entry
                    // is attached only when new File(path).exists() is true.
                    if (imagespPathList.get(i).length() > 5) {
                        if (imagespPathList.get(i)!=null && imagespPathList.get(i).length() > 5) {
                            imageFile = new File(imagespPathList.get(i));
                        }
                        if (imageFile.exists()) {
                            body.addFormDataPart("image" + i, imageFile != null ? imageFile.getAbsolutePath() : null, imageFile != null ? RequestBody.create(MEDIA_TYPE_PNG, imageFile) : null);
                        }
                    }
                }
            }
            // The listing details travel as one JSON part named "product", sent after all image
            // parts.
            body.addFormDataPart("product", "product", RequestBody.create(Consts.JSON_TYPE, productDetailsObject.toString()));
        }
        RequestBody requestBody = body.build();

        // Profile updates and edits of existing products use PUT, everything else is POSTed
        if(profileUpdateFlag){
            // Every request carries the fixed Authorization header and the session cookie stored
            // in shared preferences under "COOKIE".
            request = new Request.Builder()
                    .addHeader("Authorization","Token YOUR_API_TOKEN")
                    .addHeader("COOKIE", SpSharedPreferences.getInstance(activity).getString("COOKIE"))
                    .url(requestUrl)
                    .put(requestBody)
                    .build();
        }else if(!isNewProduct && !isSubmitDarftToPublish){
            request = new Request.Builder()
                    .addHeader("Authorization","Token YOUR_API_TOKEN")
                    .addHeader("COOKIE", SpSharedPreferences.getInstance(activity).getString("COOKIE"))
                    .url(requestUrl)
                    .put(requestBody)
                    .build();
        }else{
            request = new Request.Builder()
                    .addHeader("Authorization","Token YOUR_API_TOKEN")
                    .addHeader("COOKIE", SpSharedPreferences.getInstance(activity).getString("COOKIE"))
                    .url(requestUrl)
                    .post(requestBody)
                    .build();
        }

        Response response = null;
        try {
            // execute() blocks this background thread until the server answers or an I/O error is
            // thrown.
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                DebugLog.e("Got response from server using OkHttp ");
                JSONObject jsonObject = null;
                // The body can be read only once, so it is parsed into JSON here and re-serialised
                // for the return value.
                jsonObject = new JSONObject(response.body().string());
                // Only an exact 200 returns the body. Any other 2xx returns the failure text, and
                // a non-2xx response or an I/O or JSON error falls through to the failure text too.
                if (response.code() == 200) {
                    DebugLog.i("data from server " + jsonObject.toString());
                    return jsonObject.toString();
                } else {
                    return "Upload Failed. Please try again.";
                }
            }

        } catch (JSONException e) {
            DebugLog.e("Json Exception");
        } catch (IOException ie) {
            DebugLog.e("error in getting response post request okhttp");
        } finally {
            // Closing the response releases the connection whether the call succeeded, returned
            // early or threw.
            if (response != null) {
                response.close();
            }
        }
        return "Upload Failed. Please try again.";
    }


    @Override
    public void transferred(long num) {
        if (totalFilesWeight > 0) {
            try {
                publishProgress((int) ((num / 1024) * 100 / totalFilesWeight));
            } catch (Exception ex) {
                DebugLog.e("" + ex);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setMax(values[1]);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        JSONObject jo = null;
        try {
            jo = new JSONObject(response);
            if (jo.getString("is_success").equals("true")) {
                progressDialog.dismiss();
                if (profileUpdateFlag) {
                    if(NetworkUtil.isOnline(activity)){
                        // The cast requires the task to have been started from an
                        // SpEditProfileActivity; the user details are refetched only while the
                        // device is online.
                        SpApiManager.getInstance(activity).getUserDetails((SpEditProfileActivity)activity);
                    }
                    showUploadResultDialog(jo.getString("message"), "Success");
                } else if(!isNewProduct && !profileUpdateFlag){
                    showUploadResultDialog(jo.getString("message"), "Success");
                    // After a listing is submitted, the local "Calretec" working directory is
                    // removed through Utility.deleteDirectory.
                    Utility.deleteDirectory("Calretec");
                }else{
                    showUploadResultDialog(jo.getString("message"), "Success");
                    Utility.deleteDirectory("Calretec");
                }
                // Keeps the recently used categories as a JSON array in shared preferences, with
                // the newest entry last. Any failure here, such as a missing category key, is only
                // logged, so the success dialog already shown stays.
                try {
                    JSONArray recentArray;
                    if (SpSharedPreferences.getInstance(activity).getString("recent_categories").trim().isEmpty()) {
                        recentArray = new JSONArray();
                    } else {
                        recentArray = new JSONArray(SpSharedPreferences.getInstance(activity).getString("recent_categories"));
                    }
                    JSONObject product = new JSONObject();
                    product.put("categoryName", productDetailsObject.getString("categoryName"));
                    product.put("categoryId", productDetailsObject.getString("categoryId"));
                    // Appends while the array holds 5 or fewer entries and otherwise drops the
                    // oldest first. The list can therefore grow to 6: with 5 entries the put gives
                    // 6, and with 6 entries remove(0) and put keep it at 6.
                    if (recentArray.length() <= 5) {
                        recentArray.put(product);
                    } else {
                        recentArray.remove(0);
                        recentArray.put(product);
                    }
                    SpSharedPreferences.getInstance(activity).put("recent_categories", recentArray.toString());
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            } else if (jo.getString("is_success").equals("false")) {
                progressDialog.dismiss();
                progressDialog.setMessage("Success ?");
                progressDialog.setCancelable(true);
                // The server's own message is shown, with status "Error", so the dialog offers
                // only the Ok button.
                showUploadResultDialog(jo.getString("message"), "Error");
            } else {
                progressDialog.dismiss();
                progressDialog.setMessage("Success ?");
                progressDialog.setCancelable(true);
                showUploadResultDialog(jo.getString("message"), "Error");
            }
        } catch (Exception e) {
            // The dialog may already have been dismissed by one of the branches above before the
            // exception was thrown, so it is dismissed only while still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showUploadResultDialog(response,"Error");
        }
    }

    /**
     * A status equal to "Error", ignoring case, shows a single Ok button that only closes the
     * dialog. Any other status shows the red button: "Upload next item" for a new product and
     * "Home" otherwise. The dialog cannot be cancelled by touch or back, so a button is the way
     * out.
     */
    public void showUploadResultDialog(String message, final String status) {
        Typeface typeface = FontDetails.getRegularFont(activity);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_success, null);
        TextView messageText = (TextView) customView.findViewById(R.id.upload_result_text);
        TextView okText = (TextView) customView.findViewById(R.id.tv_red_button);
        TextView addMoreText = (TextView) customView.findViewById(R.id.tv_white_button);
        messageText.setTypeface(typeface);
        okText.setTypeface(typeface);
        addMoreText.setTypeface(typeface);
        CardView red_button_layout = (CardView) customView.findViewById(R.id.layout_red_button);
        CardView white_button_layout = (CardView) customView.findViewById(R.id.layout_white_button);
        white_button_layout.setVisibility(View.GONE);

        messageText.setText(message);
        if (!status.equalsIgnoreCase("Error")) {
            String buttonText;
            if (isNewProduct) {
                // Clears the notUploaded preference and sends the upload-success tracking event,
                // and does so only for new products.
                if (SpSharedPreferences.getInstance(activity).getBoolean("notUploaded")) {
                    SpSharedPreferences.getInstance(activity).put("notUploaded", false);
                }
            	CalretecEventTracking.getInstance(activity).sendProductSuccessUploadEvent(activity);
                buttonText = "Upload next item";
            } else {
                buttonText = "Home";
            }
            okText.setText(buttonText);
            red_button_layout.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                    // Only the exact status "success", ignoring case, navigates; any other
                    // non-error status just cancels the dialog.
                    if (status.equalsIgnoreCase("success")) {
                        ((Calretec)activity.getApplication()).clearUploadProduct();
                        ((Calretec)activity.getApplication()).setCheckBoxList(null);
                        if (isNewProduct) {
                            // Starts the category picker for the next listing after clearing the
                            // cached selection and upload data in the application object, then
                            // finishes the current screen.
                            Intent uploadIntent = new Intent(activity, SpCategoriesActivity.class);
                            uploadIntent.putExtra("sellStepperPage", SpScreensTypes.NEW_UPLOAD.ordinal());
                            uploadIntent.putExtra("selectCategoryPage", SpScreensTypes.FROM_HOME_TO_SELECT_CATEOGRY.ordinal());
                            ((Calretec)activity.getApplication()).setSelectedCategories(null);
                            ((Calretec)activity.getApplication()).setUploadProduct(null);
                            ((Calretec)activity.getApplication()).setCheckBoxList(null);
                            activity.startActivity(uploadIntent);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, SpSwitchHomeActivity.class);
                            // NEW_TASK together with CLEAR_TOP brings back an existing home screen
                            // instead of stacking another one above the upload screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("fromWhichScreen", "fileUploaded");
                            if (profileUpdateFlag) {
                                intent.putExtra("refreshProfile", true);
                            }
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        dialog.cancel();
                    }
                }
            });
            // For an edit of an existing product, the red button is hidden as well.
            if (!isNewProduct && !profileUpdateFlag) {
                red_button_layout.setVisibility(View.GONE);
            }
        } else {
            red_button_layout.setVisibility(View.GONE);
            white_button_layout.setVisibility(View.VISIBLE);
            addMoreText.setText("Ok");
            white_button_layout.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Showing a dialog can throw if the activity's window is already gone; here that exception
        // is only printed.
        try {
            dialog.setContentView(customView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
