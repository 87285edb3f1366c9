/*
 * Lets the user trim a picked video and hands the result on to the filters screen. newActivity
 * copies the chosen file into the upload folder and passes the copy's path as the URI extra, or
 * the original path if copying fails. onCreate loads that path into VideoTrimmerView, which
 * reports back through the VideoTrimListener callbacks. onFinishTrim writes the trimmed path into
 * the application-wide VideoImagePostObj and opens VideoCaptureFiltersActivity. onCancel and a
 * back press end the screen, and a back press also stops a running trim and deletes its output.
 * CompressingVideo offers a separate compress-then-reload path.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iceteck.silicompressorr.SiliCompressor;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.videoprocessinglib.uilts.ImageUtil;
import com.video.trim.interfaces.VideoTrimListener;
import com.video.trim.utils.BaseUtils;
import com.video.trim.utils.VideoTrimmerUtil;
import com.video.trim.widgets.VideoTrimmerView;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class VideoTrimmingActivity extends BaseActivity implements VideoTrimListener {

    /**
     * Parsed once in onCreate from the URI extra; stays null when the extra is absent.
     */
    private Uri uri;
    VideoTrimmerView videoTrimmerView ;
    RelativeLayout videoTrimmingProgressLayout;
    ProgressBar trimmerProgressbar;
    CustomTextView progressPercentageTxt;
    private ProgressDialog mProgressDialog;
    VideoPostDetails videoPostDetails = null;
    VideoImagePostObj videoImagePostObj = null;

    /**
     * The uri string is treated as a plain file path. When it is null, no extra is put and no copy
     * is tried. Every pick targets the same picked.mp4 path in the upload folder.
     */
    public static void newActivity(Activity activity, String uri) {
        Intent intent = new Intent(activity, VideoTrimmingActivity.class);

        if (uri != null)
            intent.putExtra("URI", uri);

        // Work on a copy in the upload folder; fall back to the original path if copying fails
        File inputVideoFile = uri != null ? new File(uri) : null;
        String outputFilePath =  ImageUtil.getUploadFolderPath() + "/picked.mp4" ;
        File outputVideoFile = new File(outputFilePath);
        String newFilePath = null;
        if (inputVideoFile != null) {
            try {
                newFilePath = ImageUtil.copy(inputVideoFile,outputVideoFile);
            } catch (IOException e) {
                DebugLog.e(e +"");
            }
        }

        // Replaces the earlier URI extra so the trimmer works on the copy; if copying failed, the
        // original path stays.
        if(newFilePath != null){
            intent.putExtra("URI",newFilePath);
        }

        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseUtils.init(this);

        // hasExtra being true means getExtras returns a bundle here, so the string can be read
        // from it directly.
        if (getIntent().hasExtra("URI"))
            uri = Uri.parse(getIntent().getExtras().getString("URI"));

        setContentView(R.layout.activity_video_trimming);

        videoTrimmerView = (VideoTrimmerView)findViewById(R.id.trimmer_view);
        videoTrimmingProgressLayout = (RelativeLayout)findViewById(R.id.trimmer_progress_layout);
        trimmerProgressbar = (ProgressBar)findViewById(R.id.trimmer_progress_bar);
        progressPercentageTxt = (CustomTextView) findViewById(R.id.trimmer_progress_bar_txt);

        // Any exception while loading the video ends the screen and shows a hint to pick from
        // another folder.
        try {
            if(videoTrimmerView != null) {
                videoTrimmerView.setOnTrimVideoListener(this);
                videoTrimmerView.initVideoByURI(uri);
            }
        }
        catch (Exception e){
            DebugLog.e(e+"");
            finish();
            showToast("Please choose files from a different folder");
        }
    }

    @Override
    public void onStartTrim() {
        // Touches the view directly, so this callback relies on being called on the main thread.
        // onProgress, by contrast, posts its update.
        videoTrimmingProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(final int value) {
        // value is used as a percentage: 42 shows "42%" and sets the bar to 42. That fills the bar
        // proportionally only if the bar's maximum is 100.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressPercentageTxt.setText(""+value+"%");
                trimmerProgressbar.setProgress(value);
            }
        });
    }

    @Override
    public void onFinishTrim(String url) {
        // Reuses the post object held by the application so earlier details carry over; a missing
        // object or missing details get fresh instances. Either way, the trimmed path replaces the
        // video path, sound is unmuted, and the post is marked as a video from the gallery.
        videoImagePostObj = ((Calretec) getApplicationContext()).getVideoImagePostObj();
        if(videoImagePostObj == null){
            videoImagePostObj = new VideoImagePostObj();
        }
        if(videoImagePostObj.getVideoPostDetails() == null){
            videoPostDetails = new VideoPostDetails();
        }else {
            videoPostDetails = videoImagePostObj.getVideoPostDetails();
        }
        videoPostDetails.setVideoFilePath(url);
        videoPostDetails.setSoundMute(false);
        videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.VIDEO);
        videoImagePostObj.setVideoPostDetails(videoPostDetails);
        videoImagePostObj.setFromGallery(true);
        // View changes and navigation are posted to the UI thread, since this callback may come
        // from the trimming worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoTrimmingProgressLayout.setVisibility(View.GONE);
                dismissProgressDialog();
                // A post object created fresh above is never stored back in the application
                // object; only this argument carries it to the filters screen.
                VideoCaptureFiltersActivity.newActivity(VideoTrimmingActivity.this,videoImagePostObj,true);
                finish();
            }
        });
    }

    @Override
    public void onCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showToast("Sorry couldn't process the selected video, please choose another video");
                videoTrimmingProgressLayout.setVisibility(View.GONE);
                // Releases the trimmer view before finishing, since this screen does not retry a
                // failed video.
                videoTrimmerView.onDestroy();
                finish();
            }
        });
    }

    @Override
    public void onProgressBarCancelled() {
        // Unlike onCancel, this leaves the activity open and the trimmer view intact.
        videoTrimmingProgressLayout.setVisibility(View.GONE);
        showToast("Unable to process the video");
    }

    /**
     * Creates and shows the dialog on first use and afterwards only swaps its message, so one
     * dialog instance is reused.
     */
    private ProgressDialog buildDialog(String msg) {
        if (mProgressDialog == null)
            mProgressDialog = ProgressDialog.show(this, "", msg);

        mProgressDialog.setMessage(msg);
        return mProgressDialog;
    }

    @Override
    public void onBackPressed() {

        try {
            // When a trim output name is set, the running process is stopped first and then its
            // output file is deleted. The normal back handling closes the screen afterwards.
            if(VideoTrimmerUtil.outputName != null ) {
            VideoTrimmerUtil.terminateTheProcess(VideoTrimmingActivity.this);
            ArrayList<String> videoFilePath = new ArrayList<>();
            videoFilePath.add(VideoTrimmerUtil.outputName);
            PostUtils.deleteVideosFromPath(VideoTrimmingActivity.this, videoFilePath);
            }
        } catch (Exception e){
            // Cleanup errors are only logged, so the back press still completes.
            Log.e("VideoProcess",e.getMessage());
        }

        super.onBackPressed();
    }

    /**
     * Passes a video file to SiliCompressor on a worker thread; the trimmer is reloaded with the
     * compressed file on the UI thread. The progress dialog is shown before and dismissed after on the UI thread.
     */
    public class CompressingVideo extends AsyncTask{
        String filePath  ;
        Context context;
        String compressedFilePath;
        public CompressingVideo (String videoFilePath, Context mcontext) {
            filePath = videoFilePath;
            context = mcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The matching dismiss runs in onPostExecute whether or not compression succeeded.
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // compressedFilePath stays null when compression throws, and then the trimmer keeps
            // the video it already has.
            if(videoTrimmerView != null && compressedFilePath != null) {
                videoTrimmerView.initVideoByURI(Uri.fromFile(new File(compressedFilePath)));
            }
            dismissProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            try {
                // Only URISyntaxException is caught here. The result is kept in a field rather
                // than returned, and onPostExecute reads it from there.
                compressedFilePath = SiliCompressor.with(context).compressVideo(filePath,ImageUtil.storagePath,1000,1000);
            } catch (URISyntaxException e) {
                DebugLog.e(e +"");
            }
            return null;
        }

        /**
         * Returns null until doInBackground has completed without an exception.
         */
        public String getCompressedFilePath () {
            return compressedFilePath;
        }
    }
}
