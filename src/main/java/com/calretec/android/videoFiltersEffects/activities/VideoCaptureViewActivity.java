/*
 * Runs a full-screen camera screen that records a video as a series of segments, grabs a still
 * photo from the live preview, or picks media from the gallery, then hands the result to the
 * filter screen. The camera recorder is rebuilt by setUpCamera whenever it is null: on resume,
 * before recording, and after a lens switch once the camera thread finishes. It is released on
 * stop, close, error and discard. Each finished segment's path is appended to filePathsList, and
 * its duration, reported by the segmented progress bar, is summed into totalTime and kept in
 * timeDurationVideoList so deleting the last segment can undo both. Saving joins the segments into
 * one file and, on success, fills the post object shared through the application before opening
 * the filter screen. A photo is read from the GL frame on the render thread and shown in an
 * overlay whose next button turns it into an image post.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customui.CaptureFloatingActionButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.SegmentedProgressBar;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.EcommCardCommonDialog;
import com.calretec.android.util.EcommCommonDialog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.utils.CountDownAnimation;
import com.calretec.android.videoFiltersEffects.utils.FilterType;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.android.videoFiltersEffects.utils.SampleCameraGLView;
import com.calretec.videoprocessinglib.camerarecorder.CameraRecordListener;
import com.calretec.videoprocessinglib.camerarecorder.GPUCameraRecorder;
import com.calretec.videoprocessinglib.camerarecorder.GPUCameraRecorderBuilder;
import com.calretec.videoprocessinglib.camerarecorder.LensFacing;
import com.calretec.videoprocessinglib.camerarecorder.capture.CameraUtils;
import com.calretec.videoprocessinglib.uilts.FileUtil;
import com.calretec.videoprocessinglib.uilts.ImageUtil;
import com.calretec.videoprocessinglib.uilts.MediaShareHelper;
import com.video.trim.feature.compress.VideoCompressor;
import com.video.trim.interfaces.VideoCompressListener;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class VideoCaptureViewActivity extends BaseActivity {
    /**
     * Text file that onRecordStart overwrites with the path of the segment being recorded; the
     * path is built once, when the class loads, from FileUtil.getPath().
     */
    public static String lastVideoPathFileName = FileUtil.getPath() + "/lastVideoPath.txt";
    @BindView(R.id.capture_video_gallery_pick)
    ImageView capturePickVideoBtn;
    @BindView(R.id.capture_video_timer_count)
    CustomTextView timerCountTv;
    @BindView(R.id.capture_video_close_btn)
    ImageView closeVideoBtn;
    @BindView(R.id.capture_video_delete_btn)
    ImageView deleteVideoBtn;
    @BindView(R.id.capture_video_save_btn)
    ImageView saveVideoBtn;
    @BindView(R.id.capture_video_float_btn)
    CaptureFloatingActionButton captureFloatingActionButton;
    @BindView(R.id.capture_video_switch_btn)
    ImageView switchCameraView;
    @BindView(R.id.capture_video_flash_btn)
    ImageView flashVideoBtn;
    @BindView(R.id.capture_video_timer_btn)
    ImageView timerVideoBtn;
    @BindView(R.id.capture_video_volume_btn)
    ImageView volumeVideoBtn;
    @BindView(R.id.video_progress_bar)
    SegmentedProgressBar videoProgressbar;
    /**
     * Loaded once in initialisations and setupClickListeners, then swapped into the capture, save
     * and volume buttons to show recording, save readiness and mute state.
     */
    Drawable videoRecordDrawable, videoRecordingDrawable, videoEnable, videoDisable, volumeOn, volumeOff;
    VideoImagePostObj videoImagePostObj;
    /**
     * Sum of recorded segment durations in microseconds, as reported by onTimeCrossedToSave;
     * 3000000 is the threshold that enables saving.
     */
    long totalTime;
    /**
     * isBackButtonPressed picks what the shared dialog's Yes does (discard the post when true,
     * delete the last segment when false); isVideoMute is read at each recording start and at
     * concatenation; timeLimitCompleted blocks new recordings until a segment is deleted.
     */
    boolean isBackButtonPressed, isVideoReadyToSave, isVideoMute, timeLimitCompleted, isFirstSegmentBelow15Sec;
    EcommCardCommonDialog ecommCommonDialog;
    /**
     * One duration per recorded segment, kept in step with filePathsList so the last entry can be
     * subtracted from totalTime when the last segment is removed.
     */
    ArrayList<Long> timeDurationVideoList;
    /**
     * Built by initiateCameraActions, which setUpCamera calls, so it is already set when onCreate
     * hands it to the capture button.
     */
    CaptureFloatingActionButton.CameraActions cameraActions;
    protected GPUCameraRecorder gpuCameraRecorder;

    /**
     * Lens used by the next setUpCamera; the switch button flips it and the rebuild happens in
     * onCameraThreadFinish.
     */
    protected LensFacing lensFacing = LensFacing.BACK;
    /**
     * The camera is asked for a 1280x720 frame while the recorded video is 720x1280, the same
     * sizes with the orientation swapped.
     */
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;
    protected int videoWidth = 720;
    protected int videoHeight = 1280;
    /**
     * Set by the switch button so that onCameraThreadFinish rebuilds the camera with the new lens;
     * cleared after every camera thread finish.
     */
    private boolean toggleClick = false;
    /**
     * Cleared by onError so a later onRecordComplete does not add a segment; set again on each
     * onRecordStart.
     */
    boolean isValid = true;
    //all the file paths for the recorded video segments
    ArrayList<String> filePathsList;

    /**
     * Three-step countdown shown on the timer text; when it ends, recording starts.
     */
    private CountDownAnimation countDownAnimation;
    FilterType filterType;

    /**
     * Starts this screen with no extras; its state comes from the post object stored on the
     * application.
     */
    public static void newActivity(Activity activity) {
        Intent intent = new Intent(activity, VideoCaptureViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Path of the segment being recorded: a new cache file named by the current time in
     * milliseconds on each start, and null after an error, so onRecordComplete skips adding it.
     */
    String recordFilePath = null;
    boolean isVideoRecording = false;

    int progressBarColor, progressBarSegmentColor;
    private SampleCameraGLView sampleGLView;

    @BindView(R.id.image_modification_layout)
    FrameLayout image_modification_layout;
    @BindView(R.id.crop_img_view)
    ImageView cropImageView;
    @BindView(R.id.capture_img_close_btn)
    ImageView imageCloseBtn;
    @BindView(R.id.capture_img_next_btn)
    CustomTextView imageNextButton;

    /**
     * Path of the last captured photo, set once the GL snapshot is saved; cleared when video
     * recording starts, so the next button then does nothing.
     */
    String imagepath=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the lists must exist before the progress bar listener can add to
        // them, and setUpCamera must run before cameraActions is passed to the button, because it
        // creates those actions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture_view);
        ButterKnife.bind(this);
        // Reuses the post object shared through the application so earlier details carry over; it
        // may be null, which onSuccessfullyVideoCreated handles.
        videoImagePostObj = ((Calretec) getApplicationContext()).getVideoImagePostObj();
        filePathsList = new ArrayList<>();
        timeDurationVideoList = new ArrayList<>();
        setupSegmentedProgressBar(videoProgressbar);
        setUpCamera();
        setupClickListeners();
        initialisations();
        captureFloatingActionButton.setCameraActions(cameraActions);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initialisations() {
        videoRecordDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.video_capture, null);
        videoRecordingDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.video_shoot, null);
        videoEnable = ResourcesCompat.getDrawable(getResources(), R.drawable.video_tick_active, null);
        videoDisable = ResourcesCompat.getDrawable(getResources(), R.drawable.video_next, null);
        // Counts down from 3 on timerCountTv.
        countDownAnimation = new CountDownAnimation(timerCountTv, 3);
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                // Hides the countdown text before recording so it does not stay over the preview.
                timerCountTv.setVisibility(View.GONE);
                recordVideo();
            }
        });
        countDownAnimation.setAnimation(CountDownAnimation.setScaleAlphaAnimation());
    }

    /**
     * Also called again after the last segment is deleted, to set the bar up afresh; each call
     * registers a new listener and limit.
     */
    private void setupSegmentedProgressBar(SegmentedProgressBar segmentedProgressBar) {
        progressBarColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
        progressBarSegmentColor = ResourcesCompat.getColor(getResources(), R.color.white, null);

        segmentedProgressBar.setTimeLimitListener(new SegmentedProgressBar.TimerLimitListener() {
            @Override
            public void onTimeLimitCompleted() {
                // Acts only while a preview view exists: stops the recorder, marks the limit as
                // reached so recordVideo refuses new segments, and tries to save, which still
                // needs isVideoReadyToSave.
                if(sampleGLView!=null){
                    gpuCameraRecorder.stop();
                    timeLimitCompleted = true;
                    saveVideo();
                }
            }

            @Override
            public void onTimeCrossedToSave(long timeInMicroSecs) {
                // Example: segments of 2000000 and 1500000 give totalTime 3500000, which is at
                // least 3000000, so the save icon turns active and saving is allowed.
                timeDurationVideoList.add(timeInMicroSecs);
                totalTime = totalTime + timeInMicroSecs;
                DebugLog.d("TIME: " + totalTime);
                if (totalTime >= 3000000) {
                    saveVideoBtn.setImageDrawable(videoEnable);
                    isVideoReadyToSave = true;
                } else {
                    saveVideoBtn.setImageDrawable(videoDisable);
                    isVideoReadyToSave = false;
                }
                saveVideoBtn.invalidate();
            }
        });

        // 60000L lines up with the 60-second check in the timer button.
        segmentedProgressBar.enableAutoProgressView(60000L);
        segmentedProgressBar.setDividerColor(progressBarSegmentColor);
        segmentedProgressBar.setDividerEnabled(true);
        segmentedProgressBar.setDividerWidth(5);
        segmentedProgressBar.setCornerRadius(getResources().getDimension(R.dimen.progress_bar_corner_radius));
        segmentedProgressBar.setShader(new int[]{progressBarColor, progressBarColor, progressBarColor});
    }

    private void setupClickListeners() {
        saveVideoBtn.setVisibility(View.GONE);
        capturePickVideoBtn.setVisibility(View.VISIBLE);
        volumeOn = ResourcesCompat.getDrawable(getResources(), R.drawable.video_volume, null);
        volumeOff = ResourcesCompat.getDrawable(getResources(), R.drawable.video_volume_off, null);
        // One dialog serves both back press and segment delete; the caller sets
        // isBackButtonPressed before showing it to choose the branch in clickedOnYesBtn.
        ecommCommonDialog = new EcommCardCommonDialog(this, new EcommCardCommonDialog.DialogClickListeners() {
            @Override
            public void clickedOnYesBtn() {
                if (isBackButtonPressed) {
                    isBackButtonPressed = false;
                    ((Calretec) getApplication()).setVideoImagePostObj(null);
                    releaseCamera();
                    finish();
                } else {
                    // Removes the newest segment's path and duration together so the two lists
                    // stay in step; example: segments 2500000 and 1500000 (total 4000000) leave
                    // 2500000, which is not above 3000000, so save is hidden and gallery pick
                    // shown again.
                    if (filePathsList != null && filePathsList.size() > 0) {
                        filePathsList.remove(filePathsList.size() - 1);
                        totalTime = totalTime - timeDurationVideoList.get(timeDurationVideoList.size() - 1);
                        timeDurationVideoList.remove(timeDurationVideoList.size() - 1);
                        videoProgressbar.removeLastDividerSegment();
                        showToast("Removed video segment successfully....");
                        // Deleting a segment frees time again, so recording is allowed once more.
                        timeLimitCompleted = false;
                        if (filePathsList.size() != 0 && totalTime > 3000000L) {
                            deleteVideoBtn.setVisibility(View.VISIBLE);
                            saveVideoBtn.setVisibility(View.VISIBLE);
                            capturePickVideoBtn.setVisibility(View.GONE);
                        } else {
                            saveVideoBtn.setVisibility(View.GONE);
                            capturePickVideoBtn.setVisibility(View.VISIBLE);
                            // With no segments left the total is zeroed and the progress bar is
                            // set up again from scratch.
                            if (filePathsList.size() == 0) {
                                totalTime = 0;
                                deleteVideoBtn.setVisibility(View.GONE);
                                setupSegmentedProgressBar(videoProgressbar);
                            }
                        }
                    }
                }
            }

            @Override
            public void clickedOnNoBtn() {

            }
        }, true);
        ecommCommonDialog.setTitle("Are you sure you want to delete last segment?");
        saveVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only proceeds once totalTime has reached 3000000 microseconds; saveVideo then
                // also checks the bar's seconds.
                if (isVideoReadyToSave) {
                    CalretecEventTracking.getInstance(getApplicationContext()).sendClickEvent(getApplicationContext(), "Post Video Record event", null);
                    saveVideo();
                } else showToast("Video is too short to proceed...");
            }
        });

        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the camera and flips the lens; the flag makes onCameraThreadFinish call
                // setUpCamera, which builds the recorder with the new lensFacing.
                releaseCamera();
                if (lensFacing == LensFacing.BACK) lensFacing = LensFacing.FRONT;
                else lensFacing = LensFacing.BACK;
                toggleClick = true;
            }
        });

        closeVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseCamera();
                ((Calretec) getApplication()).setVideoImagePostObj(null);
                finish();
            }
        });

        deleteVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathsList != null && filePathsList.size() > 0 && ecommCommonDialog != null) {
                    isBackButtonPressed = false;
                    ecommCommonDialog.setTitle("Are you sure you want to delete last segment?");
                    ecommCommonDialog.show();
                }
            }
        });

        flashVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash toggles only when a recorder exists and it reports flash support.
                if (gpuCameraRecorder != null && gpuCameraRecorder.isFlashSupport()) {
                    gpuCameraRecorder.switchFlashMode();
                }
            }
        });

        timerVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only while the bar shows under 60 seconds; its end calls
                // recordVideo.
                timerCountTv.setVisibility(View.VISIBLE);
                if(videoProgressbar.getTimeInSeconds()< 60) {
                    countDownAnimation.start();
                }else {
                    showToast("Exceeded time limit to record video");
                }
            }
        });

        capturePickVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalretecEventTracking.getInstance(getApplicationContext()).sendClickEvent(getApplicationContext(), "Post Gallery Button event", null);
                // Request code 1 is the one onActivityResult handles.
                MediaShareHelper.launchGalleryImagesAndVideosForResult(VideoCaptureViewActivity.this, 1);
            }
        });

        volumeVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute only affects recordings started afterwards and the final concatenation,
                // since both read the flag at that moment.
                if (isVideoMute) {
                    volumeVideoBtn.setImageDrawable(volumeOn);
                    isVideoMute = false;
                } else {
                    volumeVideoBtn.setImageDrawable(volumeOff);
                    isVideoMute = true;
                }
            }
        });

        imageCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_modification_layout.setVisibility(View.GONE);
                // Calls onResume directly, which rebuilds the camera, because loadImageCropView
                // released it when the overlay opened.
                onResume();
            }
        });

        imageNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts after a photo was captured; it builds an image post and clears any
                // video details before opening the filter screen in image mode.
                if(imagepath != null){
                    videoImagePostObj = PostUtils.setUpImagePostDetails(videoImagePostObj, imagepath);
                    videoImagePostObj.setVideoPostDetails(null);
                    VideoCaptureFiltersActivity.newActivity(VideoCaptureViewActivity.this, videoImagePostObj, true);
                }
            }
        });
    }

    private void saveVideo() {
        // Three checks must pass: totalTime of at least three seconds, at least one segment, and
        // at least 10 seconds on the progress bar; otherwise a toast is shown or nothing happens.
        if (isVideoReadyToSave) {
            if (filePathsList != null && filePathsList.size() > 0) {
                if (videoProgressbar.getTimeInSeconds() < 10) {
                    showToast("Video is too short to proceed...");
                    return;
                }
                showProgressDialog();
                String out = ImageUtil.getRecordedVideoPath();
                // Joins all segments, in recording order, into one output file, dropping audio
                // when muted; success is moved onto the UI thread before the result is handled.
                VideoCompressor.concatenateVideos(this, filePathsList, out, isVideoMute, new VideoCompressListener() {
                    @Override
                    public void onSuccess(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                onSuccessfullyVideoCreated(s, out);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        // On failure the screen gives up: it releases the camera, clears the
                        // shared post and closes.
                        dismissProgressDialog();
                        releaseCamera();
                        ((Calretec) getApplication()).setVideoImagePostObj(null);
                        finish();
                        showToast("Something went wrong. Please try again");
                    }
                });
            }
        } else showToast("Video is too short to save...");
    }

    /**
     * The size alert shows only when the string from the joiner is non-empty and the output
     * exceeds 1048576000 bytes (1000 x 1048576); otherwise the video details are filled in,
     * keeping the segment paths, and the image details are cleared before opening the filter
     * screen in video mode.
     */
    private void onSuccessfullyVideoCreated(String error, String filePath) {
        if (!TextUtils.isEmpty(error) && isVideoGreaterThanMaxSize(filePath)) {
            //Notify the user that this file cannot be uploaded since its size is greater than 1 GB
            final EcommCommonDialog ecommCommonDialog = new EcommCommonDialog(this);
            ecommCommonDialog.setDialogWithText("Alert", "Please select file less than 1 GB");
            ecommCommonDialog.show();
        } else {
            if (videoImagePostObj == null) {
                videoImagePostObj = new VideoImagePostObj();
            }

            VideoPostDetails videoPostDetails = videoImagePostObj.getVideoPostDetails();
            // Reuses existing video details when present, so fields not set below keep their
            // earlier values.
            if (videoPostDetails == null) videoPostDetails = new VideoPostDetails();
            videoPostDetails.setVideoFilterType(filterType);
            videoPostDetails.setVideoFilePath(filePath);
            videoPostDetails.setVideoSegmentsPath(filePathsList);
            videoPostDetails.setSoundMute(false);
            videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.VIDEO);
            videoImagePostObj.setVideoPostDetails(videoPostDetails);
            videoImagePostObj.setImagePostDetails(null);
            VideoCaptureFiltersActivity.newActivity(VideoCaptureViewActivity.this, videoImagePostObj, false);
        }
    }

    private void stopVideo() {
        if (gpuCameraRecorder != null) {
            // Clears the flag before stopping; the segment is recorded in onRecordComplete.
            isVideoRecording = false;
            gpuCameraRecorder.stop();
        }
    }

    private void recordVideo() {
        // Starting a video drops any captured photo, so the overlay's next button no longer acts
        // on it.
        imagepath = null;
        // Rebuilds the camera if it was released, for example by onStop.
        if (gpuCameraRecorder == null)
            setUpCamera();
        if (!timeLimitCompleted) {
            // A start while the recorder is already running is ignored, so a double press does not
            // begin a second segment.
            if (!gpuCameraRecorder.isStarted()) {
                // Set true on a start made before the total reaches the save threshold; reset when
                // the time limit blocks recording.
                if (!isVideoReadyToSave && !isFirstSegmentBelow15Sec) {
                    isFirstSegmentBelow15Sec = true;
                }
                isVideoRecording = true;
                // Each segment gets its own cache file, named by the current time in milliseconds.
                recordFilePath = getCacheDir().getAbsolutePath() + "/rec_" + System.currentTimeMillis() + ".mp4";
                gpuCameraRecorder.start(recordFilePath, isVideoMute);
            }
        } else {
            isFirstSegmentBelow15Sec = false;
            showToast("Exceeded time limit to record video");
        }
    }

    private void initiateCameraActions() {
        // Created again by every setUpCamera, so the actions always refer to the current recorder
        // through the field.
        cameraActions = new CaptureFloatingActionButton.CameraActions() {
            @Override
            public void startVideoRecord() {
                DebugLog.d("CLICK_CAMERA: VIDEO STARTED");
                recordVideo();
            }

            @Override
            public void stopVideoRecord() {
                DebugLog.d("CLICK_CAMERA: VIDEO STOPPED");
                if(videoImagePostObj!=null)videoImagePostObj.setFromGallery(false);
                stopVideo();
            }

            @Override
            public void capturePhoto() {
                DebugLog.d("CLICK_CAMERA: CAPTURE PHOTO");
                if(videoImagePostObj!=null)videoImagePostObj.setFromGallery(false);
                // Pressing capture while recording stops the video instead; a photo is taken only
                // when no segments exist yet.
                if (isVideoRecording) {
                    stopVideo();
                } else if (filePathsList == null || filePathsList.size() == 0) {
                    showProgressDialog();
                    // Posted to the handler so the progress dialog can appear before the capture
                    // is queued.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Every capture writes the same cache file, replacing the previous
                            // photo.
                            final String filePath = getCacheDir().getPath() + "/photo.jpg";
                            captureBitmap(sampleGLView, filePath);
                            DebugLog.d("CLICK_CAMERA: CAPTURE PHOTO SAVED");
                        }
                    });
                }
            }

            @Override
            public void zoomValue(float value) {

            }
        };
    }

    private void setUpCameraView() {
        // runOnUiThread runs the block at once when already on the UI thread, so sampleGLView is
        // set before setUpCamera hands it to the builder in that case.
        runOnUiThread(() -> {
            FrameLayout frameLayout = findViewById(R.id.myGLSurfaceView);
            frameLayout.removeAllViews();
            sampleGLView = null;
            sampleGLView = new SampleCameraGLView(getApplicationContext());
            // Touches on the GL view focus using its own width and height, while touches on the
            // container below use a fixed 400x400 area.
            sampleGLView.setTouchListener((event, width, height) -> {
                if (gpuCameraRecorder == null) return;
                gpuCameraRecorder.changeManualFocusPoint(event.getX(), event.getY(), width, height);
            });
            frameLayout.addView(sampleGLView);
            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gpuCameraRecorder != null) {
                        gpuCameraRecorder.changeManualFocusPoint(event.getX(), event.getY(), 400, 400);
                    }
                    return true;
                }
            });
        });
    }

    /**
     * Builds the preview view and a new recorder with the current lens and sizes, then rebuilds
     * cameraActions.
     */
    private void setUpCamera() {
        setUpCameraView();
        gpuCameraRecorder = new GPUCameraRecorderBuilder(this, sampleGLView)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onGetFlashSupport(boolean flashSupport) {
                        runOnUiThread(() -> {
                            if (flashSupport) {
                                // Only ever turns clickability on; an unsupported flash leaves the
                                // button as it was.
                                flashVideoBtn.setClickable(flashSupport);
                            }
                        });

                    }

                    @Override
                    public void onRecordComplete() {
                        // Skips a completion that follows an error, which has already cleared the
                        // path and finished the screen.
                        if (!isValid)
                            return;
                        DebugLog.e(PostUtils.LOG_VIDEO_CAMERA_CONST + "Camera: save recording...");
                        // Marks the segment boundary on the bar and pauses it until the next
                        // onRecordStart resumes it.
                        videoProgressbar.addDivider();
                        videoProgressbar.pause();
                        captureFloatingActionButton.setImageDrawable(videoRecordDrawable);
                        showOrHideViewsWhileRecording(true);
                        // Adds the new segment only when a path is set; it is also exported to the
                        // gallery.
                        if (recordFilePath != null) filePathsList.add(recordFilePath);
                        MediaShareHelper.exportMp4ToGallery(getApplicationContext(), recordFilePath);
                    }

                    @Override
                    public void onRecordStart() {
                        runOnUiThread(() -> {
                            capturePickVideoBtn.setVisibility(View.GONE);
                            saveVideoBtn.setVisibility(View.VISIBLE);
                            showOrHideViewsWhileRecording(false);
                            captureFloatingActionButton.setImageDrawable(videoRecordingDrawable);
                            DebugLog.e(PostUtils.LOG_VIDEO_CAMERA_CONST + "Camera: Start recording...");
                            // Records the current segment path in lastVideoPathFileName on each
                            // start.
                            FileUtil.saveTextContent(recordFilePath, lastVideoPathFileName);
                            videoProgressbar.resume();
                            isValid = true;
                        });

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("LOG_VIDEO_CAMERA_CONST", e.toString());
                        showToast("Something went wrong...");
                        // Clears the path and marks the state invalid before tearing down, so any
                        // later completion callback is ignored.
                        recordFilePath = null;
                        isValid = false;
                        releaseCamera();
                        ((Calretec) getApplication()).setVideoImagePostObj(null);
                        finish();
                    }

                    @Override
                    public void onCameraThreadFinish() {
                        // Rebuilds only after a lens switch; any other thread finish just clears
                        // the flag.
                        if (toggleClick) {
                            runOnUiThread(() -> {
                                setUpCamera();
                            });
                        }
                        toggleClick = false;
                    }
                }).videoSize(videoWidth, videoHeight).cameraSize(cameraWidth, cameraHeight).lensFacing(lensFacing).build();

        initiateCameraActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops an active recording when the screen leaves the foreground, so the segment
        // completes.
        if (isVideoRecording) stopVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera; onResume and recordVideo rebuild it because the field is then null.
        releaseCamera();
    }

    @Override
    public void onProgressBarCancelled() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Recreates the camera only if it was released, so a resume without a prior stop keeps the
        // existing recorder.
        if (gpuCameraRecorder == null)
            setUpCamera();
    }

    private void releaseCamera() {
        if (sampleGLView != null) {
            // Pauses the GL view before stopping and releasing the recorder, then removes the
            // view; both fields end up null so the next setup starts fresh.
            sampleGLView.onPause();
        }
        if (gpuCameraRecorder != null) {
            gpuCameraRecorder.stop();
            gpuCameraRecorder.release();
            gpuCameraRecorder = null;
        }
        if (sampleGLView != null) {
            ((FrameLayout) findViewById(R.id.myGLSurfaceView)).removeView(sampleGLView);
            sampleGLView = null;
        }
    }

    private void showOrHideViewsWhileRecording(boolean show) {
        int visibility;
        // Hidden views use INVISIBLE, not GONE, so they keep their layout space while recording.
        if (show) visibility = View.VISIBLE;
        else visibility = View.INVISIBLE;
        volumeVideoBtn.setVisibility(visibility);
        timerVideoBtn.setVisibility(visibility);
        flashVideoBtn.setVisibility(visibility);
        deleteVideoBtn.setVisibility(visibility);
        closeVideoBtn.setVisibility(visibility);
        switchCameraView.setVisibility(visibility);
        saveVideoBtn.setVisibility(visibility);
    }

    private boolean isVideoGreaterThanMaxSize(String filePath) {
        // Returns false for an empty or null path or a missing file; the limit is 1048576000
        // bytes.
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        return file.exists() && file.length() > 1048576000L;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled picker goes through the overlay close button, which also calls onResume
            // to bring the camera back.
            if(resultCode == Activity.RESULT_CANCELED){
                Log.d("what", "cancel");
                imageCloseBtn.performClick();
            }
            else{
                switch (requestCode) {
                    case 1:
                        String selectedVideoPath = null;
                        try {
                            // The path is resolved from the returned URI; an oversized file shows
                            // the alert and stops there.
                            selectedVideoPath = FileUtil.getPath(this, data.getData());
                            if (isVideoGreaterThanMaxSize(selectedVideoPath)) {
                                //Notify the user that this file cannot be uploaded since its size is greater than 1 GB
                                final EcommCommonDialog ecommCommonDialog = new EcommCommonDialog(this);
                                ecommCommonDialog.setDialogWithText("Alert", "Please select file less than 1 GB");
                                ecommCommonDialog.show();
                                break;
                            }
                        } catch (URISyntaxException e) {
                            DebugLog.e(e.getMessage());
                        }
                        if (selectedVideoPath != null) {
                            // The URI text is checked for "image" before "video", so one
                            // containing both words is treated as an image.
                            if(data.getData().toString().contains("image")) {
                                videoImagePostObj = PostUtils.setUpImagePostDetails(videoImagePostObj, selectedVideoPath);
                                videoImagePostObj.setFromGallery(true);
                                VideoCaptureFiltersActivity.newActivity(this, videoImagePostObj, true);
                                break;
                            }
                            if (data.getData().toString().contains("video")) {
                                if (!TextUtils.isEmpty(selectedVideoPath))
                                    VideoTrimmingActivity.newActivity(VideoCaptureViewActivity.this, selectedVideoPath);
                                break;
                            }
                            // A resolved path whose URI names neither kind gets the same toast as
                            // a failure.
                            showToast("Please choose files from a different folder");
                            break;
                        }
                    }
            }
        } catch (Exception e) {
            // Any exception while reading the result, such as missing data, ends in the same
            // toast.
            DebugLog.e("" + e);
            showToast("Please choose files from a different folder");
        }
    }

    /**
     * Builds a fresh muted video post for the given path and opens the filter screen with the same
     * flag the image paths use.
     */
    private void launchVideoCaptureFiltersActivity(String s) {
        VideoImagePostObj videoImagePostObj = new VideoImagePostObj();
        videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.VIDEO);
        VideoPostDetails videoPostDetails = new VideoPostDetails();
        videoPostDetails.setSoundMute(true);
        videoPostDetails.setVideoFilePath(s);
        videoImagePostObj.setVideoPostDetails(videoPostDetails);
        VideoCaptureFiltersActivity.newActivity(this, videoImagePostObj, true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo overlay; otherwise it asks to discard, with the flag set so
        // Yes clears the post and closes.
        if(image_modification_layout.isShown()){
            imageCloseBtn.performClick();
        }else if (ecommCommonDialog != null) {
            isBackButtonPressed = true;
            ecommCommonDialog.setDialogWithTitle("Do you want to discard post?");
            ecommCommonDialog.show();
        }
    }

    private void captureBitmap(final SampleCameraGLView br, final String outputFileName) {
        // No-op when the preview view is gone.
        if (br == null) return;
        // Queued on the GL thread because the current EGL context, and so the frame, can be read
        // only there.
        br.queueEvent(() -> {
            // read the current GL frame into a bitmap and save it

            EGL10 egl = (EGL10) EGLContext.getEGL();
            GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
            // Uses the view's measured size, so the snapshot matches the preview on screen.
            Bitmap snapshotBitmap = CameraUtils.createBitmapFromGLSurface(sampleGLView.getMeasuredWidth(), sampleGLView.getMeasuredHeight(), gl);
            CameraUtils.saveAsPngImage(snapshotBitmap, outputFileName);

            // Back on the UI thread the dialog is dismissed, the overlay shown and the path stored
            // for the next button.
            runOnUiThread(() -> {
                dismissProgressDialog();
                loadImageCropView(outputFileName);
                imagepath = outputFileName;
            });
        });
    }

    private void loadImageCropView(String outputFileName) {
        // Calls onStop directly to release the camera while the overlay is shown; closing the
        // overlay brings it back through onResume.
        onStop();

        image_modification_layout.setVisibility(View.VISIBLE);

        cropImageView.setImageBitmap(BitmapFactory.decodeFile(outputFileName));

    }
}
