/*
 * Uploads a new post or an edit of an existing one, handling each intent in turn on the
 * IntentService worker thread. onHandleIntent reads the post object and a ResultReceiver from the
 * extras. postUploadProcess builds a multipart body, sends it with OkHttp as a POST to the create
 * URL or a PUT to the edit URL, and reports upload percentages and the outcome to the receiver. A
 * non-null feed id marks an edit: edits send no media, report no upload progress, and report
 * outcomes inside the request block as POST_UPLOAD_EDIT.
 */
package com.calretec.android.videoFiltersEffects.services;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.calretec.android.network.ProgressUpdatesRequestBody;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.utils.CustomMultipartEntity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPostIntentService extends IntentService {

    /**
     * Results are sent with ordinal() as the code, so reordering or inserting constants changes
     * the numbers every receiver compares against.
     */
    public enum POST_STATUS {
        VIDEO_PREPARATION_SUCCESS,
        VIDEO_PREPARATION_FAIL,
        PREPARATION_PROGRESS_UPDATES,
        POST_UPLOAD_SUCCESS,
        POST_UPLOAD_FAIL,
        DELETE_SEGMENTS_SUCCESS,
        DELETE_SEGMENTS_FAIL,
        POST_RESULT_PROGRESS_UPDATES,
        POST_UPLOAD_EDIT
    }

    /**
     * Static, so it is shared by every intent the service handles.
     */
    static ResultReceiver uploadPostResultReceiver;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public UploadPostIntentService() {
        super(UploadPostIntentService.class.getName());
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            VideoImagePostObj videoImagePostObj = intent.getExtras().getParcelable("postObj");
            // Stored before the post type is checked, so even an ignored intent replaces the
            // previous receiver.
            uploadPostResultReceiver = intent.getExtras().getParcelable("postResultReceiver");
            if (videoImagePostObj != null) {
                // Video posts are uploaded only when they carry video details. IMAGE posts always
                // go on, and any other type is dropped.
                switch (videoImagePostObj.getVideoPostType()) {
                    case VIDEO:
                        if (videoImagePostObj.getVideoPostDetails() != null) {
                            postUploadProcess(videoImagePostObj);
                        }
                        break;
                    case IMAGE:
                        if (videoImagePostObj != null) {
                            postUploadProcess(videoImagePostObj);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean videoPreparationAsPerFilters(VideoPostDetails videoPostDetails) {
        // True only when video details exist and no filter type is set on them.
        return videoPostDetails != null && videoPostDetails.getVideoFilterType() == null;
    }

    private void postUploadProcess(VideoImagePostObj videoImagePostObj) {
        final Bundle bundlePostSuccess = new Bundle();
        VideoPostDetails videoPostDetails = videoImagePostObj.getVideoPostDetails();
        ImagePostDetails imagePostDetails = videoImagePostObj.getImagePostDetails();
        String feedId = videoImagePostObj.getFeedId();

        // Fixed from feedId before the request is built; the progress listener and every result
        // branch inside the try read it.
        final boolean isPostEdit;

        try {

            if (feedId != null) {
                isPostEdit = true;
            } else {
                isPostEdit = false;
            }

            // Connect and write timeouts are raised to 120 seconds; the read timeout keeps
            // OkHttp's default.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();

            CustomMultipartEntity builder = new CustomMultipartEntity();
            builder.addText("text", videoImagePostObj.getPostText());

            if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {

                String videoCoverPicPath = videoImagePostObj.getVideoPostDetails().getVideoCoverPicPath();
                // A local path such as "/storage/cover.jpg" is attached as thumbnail_img. Any path
                // containing "http" is skipped, and that includes every "https:" one.
                if (videoCoverPicPath != null && !videoCoverPicPath.contains("https:") && !videoCoverPicPath.contains("http")) {
                    builder.addImageFile("thumbnail_img", videoCoverPicPath);
                }
                // media is only sent for a new post, not when editing one (feedId set)
                if (videoImagePostObj.getFeedId() == null) {
                    builder.addText("media_type", "video");
                    // Uses the video details read at the start, which onHandleIntent has checked
                    // are non-null for VIDEO posts.
                    builder.addVideoFile("media", videoPostDetails.getVideoFilePath());
                    if (videoPostDetails.getThumbnailWidthHeight() != null) {
                        builder.addText("additional_app_props", videoPostDetails.getThumbnailWidthHeight());
                    }
                }
            } else {
                // media is only sent for a new post, not when editing one (feedId set)
                if (videoImagePostObj.getFeedId() == null) {
                    builder.addText("media_type", "image");
                    // Image details must be present here; a null one throws and ends in the outer
                    // catch as POST_UPLOAD_FAIL.
                    builder.addImageFile("media", imagePostDetails.getImagePostPath());
                    if (imagePostDetails.getThumbnailWidthHeight() != null) {
                        builder.addText("additional_app_props", imagePostDetails.getThumbnailWidthHeight());
                    }
                }

            }

            if (videoImagePostObj.getFeedId() != null) {
                // Edits carry the id instead of media, alongside the text and any thumbnail,
                // products and hashtags.
                builder.addText("id", videoImagePostObj.getFeedId());
            }
            String taggedProductJsonArray = videoImagePostObj.getPostTaggedProductsArray();
            // Empty strings are left out, so the field is sent only when it has content.
            if (taggedProductJsonArray != null && taggedProductJsonArray.length() > 0) {
                builder.addText("products", videoImagePostObj.getPostTaggedProductsArray());
            }
            if (videoImagePostObj.getHashTagsArray() != null && videoImagePostObj.getHashTagsArray().length() > 0) {
                builder.addText("hashtags", videoImagePostObj.getHashTagsArray());
            }

            RequestBody requestBody = builder.getRequestBody();
            ProgressUpdatesRequestBody progressUpdatesRequestBody = new ProgressUpdatesRequestBody(requestBody, new ProgressUpdatesRequestBody.Listener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength) {
                    if (!isPostEdit) {
                        // Example: 250000 of 1000000 bytes gives 25.0, sent as 25. An unknown
                        // length of -1 makes the value negative and sends POST_UPLOAD_FAIL
                        // instead.
                        float percent = (bytesWritten * 100.0f) / contentLength;
                        final Bundle bundle = new Bundle();
                        if (percent >= 0) {
                            bundle.putInt("postResultData", Math.round(percent));
                            uploadPostResultReceiver.send(POST_STATUS.POST_RESULT_PROGRESS_UPDATES.ordinal(), bundle);
                        } else {
                            DebugLog.d("VIDEO_POSTING: progress something went wrong...");
                            bundle.putInt("postResultData", Math.round(percent));
                            uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), bundle);
                        }
                    }

                }
            });
            Request request = null;

            // Both requests carry the same two headers; only the URL type and the HTTP method
            // differ.
            if (videoImagePostObj.getFeedId() == null) {
                /**
                 * set headers to the request
                 */
                request = new Request.Builder()
                        .addHeader("Authorization", "Token "+"YOUR_API_TOKEN")
                        .addHeader("COOKIE", SpSharedPreferences.getInstance(getApplicationContext()).getString("COOKIE"))
                        .url(SpRequestUrls.getInstance(getApplicationContext()).getRequestUrl(SpRequestTypes.CREATE_POST))
                        .post(progressUpdatesRequestBody).build();
            } else {
                request = new Request.Builder()
                        .addHeader("Authorization", "Token "+"YOUR_API_TOKEN")
                        .addHeader("COOKIE", SpSharedPreferences.getInstance(getApplicationContext()).getString("COOKIE"))
                        .url(SpRequestUrls.getInstance(getApplicationContext()).getRequestUrl(SpRequestTypes.EDIT_POST))
                        .put(progressUpdatesRequestBody).build();
            }
            Response response = null;
            try {
                response = client.newCall(request).execute();
                // This bundle gets data only on the 2xx paths below.
                bundlePostSuccess.clear();
                // Any 2xx code counts here and its body is parsed as JSON; only 200 goes on to
                // check is_success.
                if (response.isSuccessful()) {
                    DebugLog.e("Got response from server using OkHttp ");
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (response.code() == 200) {
                        DebugLog.d("VIDEO_POSTING: from server " + jsonObject.toString());
                        boolean is_success = false;
                        // A missing is_success key is treated as false.
                        if (jsonObject.has("is_success")) {
                            is_success = jsonObject.getBoolean("is_success");
                        }
                        if (is_success) {
                            // getMessage also stores the returned post id on the application's
                            // post object before the message goes into the bundle.
                            bundlePostSuccess.putSerializable("message", getMessage(jsonObject));
                            bundlePostSuccess.putSerializable("postResultData", jsonObject.toString());
                            if (isPostEdit) {
                                uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), bundlePostSuccess);
                            } else {
                                uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_SUCCESS.ordinal(), bundlePostSuccess);
                            }
                        } else {
                            bundlePostSuccess.putSerializable("message", getMessage(jsonObject));
                            bundlePostSuccess.putString("postResultData", jsonObject.toString());
                            if (isPostEdit) {
                                uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), bundlePostSuccess);
                            } else {
                                uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), bundlePostSuccess);
                            }
                        }
                    } else {
                        // A 2xx code other than 200, such as 201, sends the raw JSON with no
                        // message: as POST_UPLOAD_EDIT for edits and POST_UPLOAD_FAIL otherwise.
                        if (isPostEdit) {
                            bundlePostSuccess.putSerializable("postResultData", jsonObject.toString());
                            uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), bundlePostSuccess);
                        } else {
                            bundlePostSuccess.putSerializable("postResultData", jsonObject.toString());
                            uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), bundlePostSuccess);
                        }
                    }
                } else {
                    // Closes the unread body. The receiver then gets a null bundle, so it must
                    // handle a result code with no data.
                    response.close();
                    if (isPostEdit) {
                        uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), null);
                    } else {
                        uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), null);
                    }
                }
            } catch (JSONException e) {
                // A body that is not valid JSON lands here, and the receiver gets a null bundle.
                Bundle loadBundle = new Bundle();
                loadBundle.putString("MSG", e.getMessage());

                DebugLog.e("UPLOAD_STATUS: " + e.getMessage());
                DebugLog.e("Json Exception");
                if (isPostEdit) {
                    uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), null);
                } else {
                    uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), null);
                }
            } catch (IOException e) {
                // Network failures and timeouts land here and are reported the same way, with a
                // null bundle.
                Bundle loadBundle = new Bundle();
                loadBundle.putString("MSG", e.getMessage());
                DebugLog.e("UPLOAD_STATUS: " + e.getMessage());
                if (isPostEdit) {
                    uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_EDIT.ordinal(), null);
                } else {
                    uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), null);
                }
            }

        } catch (Exception e) {
            // isPostEdit may be unassigned here, so the compiler forbids reading it, and this
            // catch reports POST_UPLOAD_FAIL even for edits.
            Bundle loadBundle = new Bundle();
            loadBundle.putString("MSG", e.getMessage());
            DebugLog.e("UPLOAD_STATUS: " + e.getMessage());
            e.printStackTrace();
            uploadPostResultReceiver.send(POST_STATUS.POST_UPLOAD_FAIL.ordinal(), null);
        }
    }

    /**
     * Returns "message" or null. When both "data" and "post" are present, it copies post.id into
     * the application's VideoImagePostObj as its feed id. The application context must be Calretec.
     * JSON errors are logged and yield null.
     */
    public String getMessage(JSONObject jsonObject) {

        try {

            // Both keys must exist at the top level, though only "post" is read.
            if (jsonObject.has("data") && jsonObject.has("post")) {
                JSONObject postObject = jsonObject.getJSONObject("post");
                VideoImagePostObj videoImagePostObj = ((Calretec) getApplicationContext()).getVideoImagePostObj();
                // getString coerces a numeric id, so 42 is stored as "42".
                videoImagePostObj.setFeedId(postObject.getString("id"));
                ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
            }

            if (jsonObject.has("message")) {
                return jsonObject.getString("message");
            }

        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        return null;
    }

    /**
     * Both overrides only call the superclass.
     */
    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(name);
    }

}
