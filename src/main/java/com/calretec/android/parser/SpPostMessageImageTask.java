/*
 * Uploads a feed post as a multipart form to requestUrl, shows upload progress, and then reports
 * the outcome in a dialog. The post can carry a photo, a local video with a generated thumbnail or
 * a YouTube link, plus text and a product list. onPreExecute shows a horizontal progress dialog,
 * and doInBackground builds and sends the request. While the body is written, its listener calls
 * transferred(), which turns bytes into a percentage of totalFilesWeight, the total fixed in the
 * constructor, for onProgressUpdate. onPostExecute reads the server JSON. On success it stores an
 * EcommParentCard built from the response, and the dialog's Ok button posts that card on
 * RxEventBus and finishes the activity.
 */
package com.calretec.android.parser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpUploadProgressListener;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.ProgressUpdatesRequestBody;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
 * Also acts as the upload progress listener, so the progress arithmetic lives in transferred()
 * beside the task that publishes it.
 */
public class SpPostMessageImageTask extends AsyncTask<Void, Integer, String> implements SpUploadProgressListener {

    private Activity activity = null;
    private ProgressDialog progressDialog = null;
    private HashMap<String, String> headers = null;
    private String imagePath = null;
    private String videoUrl = null;
    private JSONArray products = null;

    final MediaType MEDIA_TYPE_JPG
            = MediaType.parse("image/jpg");
    final MediaType MEDIA_TYPE_PNG
            = MediaType.parse("image/png");
    final MediaType MEDIA_TYPE_MP4
            = MediaType.parse("video/mp4");

    private String postText = null;

    private String requestUrl = null;
    private SpCreatePostActivity.POST_PURPOSE postPurpose;
    private String postId = null;
    /**
     * Copied into the FeedPost sent back after success, so the receiver knows which feed slot the
     * post belongs to.
     */
    private int postPosition = 0;

    /**
     * Denominator for the progress percentage. It is summed once from the local files and stays 0
     * when nothing local is uploaded, which turns progress reporting off.
     */
    private long totalFilesWeight = 0;


    /**
     * Only stores the arguments and sizes the local files, and does no network work. The activity
     * is used later for dialogs, the cache directory, the cookie preference and finish().
     */
    public SpPostMessageImageTask(Activity activity,
                                  String imagePath, String videoUrl,
                                  JSONArray products,
                                  String postText,
                                  String requestUrl, SpCreatePostActivity.POST_PURPOSE postPurpose,
                                  String postId, int postPosition) {

        this.activity = activity;
        this.imagePath = imagePath;
        this.videoUrl = videoUrl;
        this.postText = postText;
        this.products = products;

        this.requestUrl = requestUrl;
        this.postPurpose = postPurpose;
        this.postId = postId;
        this.postPosition = postPosition;

        // Any failure while sizing files is swallowed, so totalFilesWeight keeps whatever was
        // summed before the failure, possibly 0.
        try {
            if (StringUtils.isString(imagePath)) {
                this.totalFilesWeight += getFileSize(imagePath);
            }

            if (StringUtils.isString(videoUrl)) {
                if (!videoUrl.startsWith("http")) {
                    this.totalFilesWeight += getFileSize(videoUrl.startsWith("file://") ? Uri.parse(videoUrl).getPath() : videoUrl);
                }
            }

        }catch (Exception e) {

        }

    }

    /**
     * Not cancelable, so the user cannot leave the screen mid-upload. onPostExecute dismisses it.
     */
    private ProgressDialog createDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Creating your Post...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        return dialog;
    }

    private long getFileSize(String filePath) {
        return FileUtils.getFileSize(filePath);
    }

    /**
     * Runs on the UI thread with the value passed to publishProgress in transferred().
     * progressDialog is non-null here because onPreExecute created it before the upload began.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = createDialog();
        progressDialog.show();
    }

    /**
     * Returns one of three things: the server JSON text on HTTP 200, the fixed failure text on any
     * error, or null when the response is not successful. onPostExecute tells these apart.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            // Default result. It also covers a successful response whose code is not 200, such as
            // 201: the body is parsed but res keeps this text, so a failure dialog is shown.
            String res = "Failed to post. Please try again";

            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (imagePath != null) {
                // Empty paths and paths starting with "http" are skipped, so only a local photo
                // becomes an "image" part.
                if (!imagePath.isEmpty() && !imagePath.startsWith("http")) {
                    File photoFile = new File(imagePath);

                    requestBody.addFormDataPart("image",
                            photoFile.getAbsolutePath(),
                            RequestBody.create(MEDIA_TYPE_JPG, photoFile));
                }
            }

            if (StringUtils.isString(videoUrl)) {

                // A YouTube link is sent as a plain text field. A link starting with "http" is
                // already on the server, so no video part is sent. Anything else is read as a local
                // video path and needs a thumbnail, which is sent as a second "image" part.
                if (Utility.isValidYoutubeLink(videoUrl)) {
                    requestBody.addFormDataPart("video", videoUrl);

                } else if (!videoUrl.startsWith("http")) {

                        String videoPath = videoUrl.startsWith("file://")
                                ? Uri.parse(videoUrl).getPath() : videoUrl;
                        File videoFile = new File(videoPath);
                        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

                        // The thumbnail is written to a fixed name in the cache directory, so each
                        // upload overwrites the previous one. The part's filename is this absolute
                        // path.
                        File file = new File(activity.getCacheDir(), "thumbnail.jpeg");
                        file.createNewFile();

                        //Convert bitmap to byte array
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bmThumbnail.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                        byte[] bitmapdata = bos.toByteArray();

                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(bitmapdata);
                        fos.flush();
                        fos.close();

                        requestBody.addFormDataPart("image",
                                file.getAbsolutePath(),
                                RequestBody.create(MEDIA_TYPE_JPG, file));

                        // The video itself goes under "sp_video", separate from the thumbnail's
                        // "image" part.
                        requestBody.addFormDataPart("sp_video",
                                videoFile.getAbsolutePath(),
                                RequestBody.create(MEDIA_TYPE_MP4, videoFile));

                }
            }

            // Always sent, even when postText is null.
            requestBody.addFormDataPart("post_text", postText);

            // The products field is omitted for an empty array. A null products array throws here,
            // and the outer catch returns the failure text.
            if (this.products.length() > 0) {
                requestBody.addFormDataPart("products", this.products.toString());
            }

            // The body reports the bytes written so far to transferred(), which moves the bar.
            ProgressUpdatesRequestBody.Listener progressListener = new ProgressUpdatesRequestBody.Listener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength) {
                    transferred(bytesWritten);
                }
            };

            Request request = null;
            // CREATE sends the form by POST. EDIT adds post_id and sends by PUT to the same
            // requestUrl. The body is wrapped so that writing it reports progress.
            if (postPurpose == SpCreatePostActivity.POST_PURPOSE.CREATE) {
                RequestBody requestB = new ProgressUpdatesRequestBody(requestBody.build(), progressListener);
                request = new Request.Builder()
                        .addHeader("Authorization", "Token YOUR_API_TOKEN")
                        .addHeader("COOKIE", SpSharedPreferences.getInstance(activity).getString("COOKIE"))
                        .url(requestUrl)
                        .post(requestB)
                        .build();

            } else if (postPurpose == SpCreatePostActivity.POST_PURPOSE.EDIT) {


                // Added before build(), because a MultipartBody cannot be changed once built.
                requestBody.addFormDataPart("post_id", postId);
                RequestBody requestB = new ProgressUpdatesRequestBody(requestBody.build(), progressListener);
                request = new Request.Builder()
                        .addHeader("Authorization", "Token YOUR_API_TOKEN")
                        .addHeader("COOKIE", SpSharedPreferences.getInstance(activity).getString("COOKIE"))
                        .url(requestUrl)
                        .put(requestB)
                        .build();
            }

            try {
                // Runs synchronously on the background thread. Only the unsuccessful path closes
                // the response explicitly.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {

                    DebugLog.e("Got response from server using OkHttp ");
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (response.code() == 200) {
                        DebugLog.i("data from server " + jsonObject.toString());
                        res = jsonObject.toString();
                    }

                    return res;
                }
                response.close();
            } catch (JSONException jsonException) {
                DebugLog.e("Json Exception");
                return res;
            } catch (IOException ex) {
                DebugLog.e("error in getting response post request okhttp");
                return res;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "Failed to post. Please try again";
        }

        // Reached when the response is not successful.
        // onPostExecute then only dismisses the progress dialog.
        return null;
    }

    /**
     * result is null when the server answered unsuccessfully. In that case only the progress
     * dialog is dismissed and no result dialog appears.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            progressDialog.dismiss();
            // Also catches an empty string, so nothing is parsed or shown for it.
            if (!StringUtils.isString(result)) {
                return;
            }

            // A plain failure text is not JSON, so it ends in the JSONException branch and is shown
            // as a failure message.
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = false;
            String message = null;

            // Success needs "is_success" to be present and true. A missing key counts as failure,
            // and the failure dialog then shows a null message unless "message" was present.
            if (jsonObject.has("is_success")) {
                if (jsonObject.getBoolean("is_success")) {
                    isSuccess = true;
                }
            }

            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }

            if (isSuccess) {
                if (message == null) {
                    message = "successfully posted!";
                }

                // Must run before the dialog is shown, because the success button's click handler
                // reads this field.
                ecommParentCard = getFeedPostFromJSON(jsonObject);
                showUploadResultDialog(message, true, jsonObject);

            } else {
                showUploadResultDialog(message, false, jsonObject);
            }

        } catch (JSONException ex) {
            DebugLog.e(ex + "");
            showUploadResultDialog(result, false, null);
        }
    }

    /**
     * The percentage is computed as (bytes/1024)*100/totalFilesWeight with integer division. For
     * example, 51200 bytes written with totalFilesWeight 100 gives 50*100/100 = 50.
     */
    @Override
    public void transferred(long num) {
        if (totalFilesWeight > 0) {
            try {
                // The division by 1024 happens before the multiply, so writes under 1024 bytes
                // report 0.
                int percentage = (int) (((num / 1024) * 100) / totalFilesWeight);
                publishProgress(percentage);
            }catch (Exception e) {
                DebugLog.e(e+"");
            }
        }
    }

    /**
     * Used for both outcomes. The dialog is not cancelable, so its single Ok button is the only
     * way to close it.
     */
    public void showUploadResultDialog(String resultText, boolean isSuccess,
                                       final JSONObject jsonObject) {
        final Typeface regularFont = FontDetails.getRegularFont(activity);

        final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_success, null);

        CustomTextView uploadResultTV = (CustomTextView) dialogView.findViewById(R.id.upload_result_text);
        final TextView redButton = (TextView) dialogView.findViewById(R.id.tv_red_button);
        TextView whiteButton = (TextView) dialogView.findViewById(R.id.tv_white_button);

        uploadResultTV.setTypeface(regularFont);
        redButton.setTypeface(regularFont);
        whiteButton.setTypeface(regularFont);

        final CardView layoutRedButton = (CardView) dialogView.findViewById(R.id.layout_red_button);
        final CardView layoutWhiteButton = (CardView) dialogView.findViewById(R.id.layout_white_button);

        uploadResultTV.setText(resultText);

        // Both branches hide the red button and label the white one "Ok". They differ only in what
        // the click does.
        if (!isSuccess) {
            layoutRedButton.setVisibility(View.GONE);
            whiteButton.setText("Ok");

            layoutWhiteButton.setOnClickListener(new SpSingleClickListener() {

                @Override
                public void onSingleClick(final View view) {
                    dialog.dismiss();
                }
            });

        } else {
            layoutRedButton.setVisibility(View.GONE);
            whiteButton.setText("Ok");

            // On success, the click dismisses the dialog, broadcasts the stored card so other
            // screens can insert or update the post, and closes the posting activity.
            layoutWhiteButton.setOnClickListener(new SpSingleClickListener() {

                @Override
                public void onSingleClick(final View view) {
                    dialog.dismiss();
                    RxEventBus.getInstance().post(ecommParentCard);
                    activity.finish();
                }
            });
        }

        // Any exception thrown while showing the dialog is printed and the dialog is not shown.
        try {
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set by onPostExecute on success and read by the success dialog's click handler. It stays
     * null if no successful result arrived.
     */
    EcommParentCard ecommParentCard;
    /**
     * Builds a feed card from the response's "data" object. Any missing key throws JSONException,
     * which is only logged, so the FeedPost may be partly filled but a card is still returned.
     */
    private EcommParentCard getFeedPostFromJSON(JSONObject jsonObject) {
        final FeedPost feedPost = new FeedPost();

        feedPost.setPostPosition(postPosition);
        if(postPurpose == SpCreatePostActivity.POST_PURPOSE.EDIT) {
            feedPost.setUpdatedPost(true);
        }

        try {
            JSONObject data = jsonObject.getJSONObject("data");
            feedPost.setId(data.getInt("id"));

            // The text the user typed wins. The server's "post_text" is used only when no local
            // text was given.
            if (postText == null) {
                feedPost.setPostText(data.getString("post_text"));
            } else {
                feedPost.setPostText(postText);
            }

            feedPost.setPostImage(data.getString("image"));
            feedPost.setVideoUrl(data.getString("video"));

            // The creation time is the device's current time, not a value from the response.
            TimeUtils timeUtils = new TimeUtils();
            feedPost.setDateCreated(timeUtils.getTodayDateAndTime());

            final UserInfo userInfo = new UserInfo();
            JSONObject user = data.getJSONObject("user");
            userInfo.setId(user.getString("id"));
            userInfo.setUID(user.getString("uid"));
            userInfo.setFirstName(user.getString("name"));
            userInfo.setPic(user.getString("profile_pic"));
            userInfo.setInfluencer(user.getBoolean("is_influencer"));
            userInfo.setFollowing(user.getBoolean("is_following"));
            feedPost.setUserInfo(userInfo);

            JSONArray jsonProductArray = data.getJSONArray("products");
            ArrayList<EcommProduct> ecommProductsList = new ArrayList<>();

            // Each product in the response becomes one EcommProduct, in response order. An empty
            // array gives an empty list.
            for (int i = 0; i < jsonProductArray.length(); i++) {
                JSONObject jsonProduct = jsonProductArray.getJSONObject(i);
                EcommProduct ecommProduct = new EcommProduct();

                ecommProduct.setProdId(jsonProduct.getLong("id"));
                ecommProduct.setTitle(jsonProduct.getString("title"));
                ecommProduct.setImage(jsonProduct.getString("img"));
                ecommProduct.setBrand(jsonProduct.getString("brand"));
                ecommProduct.setOfferPrice(jsonProduct.getDouble("price"));
                ecommProduct.setCostPrice(jsonProduct.getDouble("cost_price"));

                ecommProduct.setProductAddedToWishList(jsonProduct.getBoolean("is_in_wishlist"));

                ecommProductsList.add(ecommProduct);
            }

            feedPost.setProductsList(ecommProductsList);

        } catch (JSONException ex) {
            DebugLog.e(ex + "");
        }

        // The card holds one placeholder child card subtitled "Feed Post", typed FEED_POST, with
        // the post attached and the fixed title "SHOP THE LOOK".
        final EcommParentCard ecommParentCard = new EcommParentCard();
        final ArrayList<EcommChildCard> ecommChildCards = new ArrayList<>();
        final EcommChildCard dummyCard = new EcommChildCard();

        dummyCard.setSubTitle("Feed Post");
        ecommChildCards.add(dummyCard);

        ecommParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
        ecommParentCard.setChildCardsList(ecommChildCards);
        ecommParentCard.setFeedPost(feedPost);

        ecommParentCard.setTitle("SHOP THE LOOK");

        return ecommParentCard;
    }
}
