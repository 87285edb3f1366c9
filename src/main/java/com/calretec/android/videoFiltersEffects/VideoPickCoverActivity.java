/*
 * Lets the user pick a cover image for a video and returns the image's path to the caller. The
 * image is either a frame chosen with a seek bar or a picture from the gallery. onCreate points
 * two video views at the same path, creates a thread pool and sets up a thumbnail strip sized to
 * the screen. When a player is prepared, onPrepared reads the duration, sets the seek bar's range
 * in seconds and extracts evenly spaced frames in the background into VideoCoverAdapter. Moving
 * the seek bar seeks both views and slides the small preview view along with the thumb. Save
 * extracts the frame at the chosen second, writes it as a jpg and returns its path.
 */
package com.calretec.android.videoFiltersEffects;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.widgets.CustomLinearLayoutManager;
import com.calretec.videoprocessinglib.uilts.FileUtil;
import com.calretec.videoprocessinglib.uilts.ImageUtil;
import com.calretec.videoprocessinglib.uilts.MediaShareHelper;
import com.video.trim.utils.BaseUtils;
import com.video.trim.utils.VideoTrimmerUtil;
import com.video.trim.utils.thread.UiThreadExecutor;
import com.video.trim.widgets.VideoView;

import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPickCoverActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener  {
    private static final String TAG = VideoPickCoverActivity.class.getSimpleName();
    @BindView(R.id.video_thumb_recycler)
    RecyclerView mVideoThumbRecycler;

    @BindView(R.id.video_range_bar)
    SeekBar mRangeBar;
    @BindView(R.id.thumb_video)
    com.video.trim.widgets.VideoView mThumbVideoView;
    @BindView(R.id.video_loader)
    com.video.trim.widgets.VideoView mVideoView;
    @BindView(R.id.save_button)
    TextView mSaveButton;
    @BindView(R.id.cancel_button)
    CustomTextView mCancelButton;


    private VideoCoverAdapter mVideoThumbAdapter;
    private ExecutorService mExecutorService;
    private String mVideoPath;
    private String mCoverPictureUrl;
    /**
     * Number of thumbnails across the strip. prepareRecyclerView sets it, and the video duration
     * is divided by it.
     */
    private int mNoOfImageFit;
    /**
     * Milliseconds between thumbnails. The adapter uses the same step for its keys, so the two
     * must stay equal.
     */
    private int mTimeInterval;
    /**
     * Duration of the video in milliseconds. The seek bar's maximum is this value in whole
     * seconds.
     */
    private long mTimeInMilliSec;


    /**
     * Puts the path under "intent_video_url", the key onCreate reads back.
     */
    public static void newActivity (Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoPickCoverActivity.class);
        intent.putExtra("intent_video_url", videoPath);
        activity.startActivity(intent);
    }

    /**
     * Use this to get the chosen image: setResultData replies with code 202 and the path under
     * "intent_cover_picture_path".
     */
    public static void newActivityForResult (Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, VideoPickCoverActivity.class);
        intent.putExtra("intent_video_url", videoPath);
        activity.startActivityForResult(intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_cover_picker);
        ButterKnife.bind(this);
        // Both launchers add this extra. Any other caller must supply it too, because getExtras()
        // is dereferenced directly.
        mVideoPath = getIntent().getExtras().getString("intent_video_url");
        prepareVideoView();
        // onPrepared needs the executor, and the adapter created below, to submit and receive
        // frames.
        mExecutorService = Executors.newCachedThreadPool();
        mRangeBar.setOnSeekBarChangeListener(this);
        prepareRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery launch in onGalleryButtonClick. Null data, for
        // example when nothing was picked, is ignored.
        if (1 == requestCode && data != null) {
            String mFilePath = null;
            try {
                mFilePath = FileUtil.getPath(VideoPickCoverActivity.this, data.getData());
            } catch (URISyntaxException e) {
                DebugLog.e(e.getMessage());
            }
            // If the path can't be resolved, no result is sent and the picker stays open.
            if (!TextUtils.isEmpty(mFilePath)) {
                mCoverPictureUrl = mFilePath;
                setResultData(mCoverPictureUrl);
            }
        }
    }

    private void prepareRecyclerView() {
        //calculate how many thumbnails can fit on device screen
        int leftRightMargin = (int) (this.getApplicationContext().getResources().getDimension(R.dimen._16dp) * 2);
        // Example: a 1080 px screen minus 96 px of margins leaves 984 px. With 120 px items, 984 /
        // 120 gives 8 in integer division, before Math.round is ever applied.
        int screenLength = DisplayUtils.getScreenWidth() - leftRightMargin;
        int itemWidth = (int) this.getApplicationContext().getResources().getDimension(R.dimen.profile_pic_small_size);
        mNoOfImageFit = Math.round((screenLength) / (itemWidth));

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // Scrolling is turned off because the item count is chosen so that every thumbnail already
        // fits the width.
        linearLayoutManager.setScrollEnabled(false);
        mVideoThumbRecycler.setLayoutManager(linearLayoutManager);
        mVideoThumbRecycler.setHasFixedSize(true);

        mVideoThumbAdapter = new VideoCoverAdapter(this, mNoOfImageFit);
        mVideoThumbRecycler.setAdapter(mVideoThumbAdapter);
    }

    private void prepareVideoView() {
        // If the path is empty, neither view gets a prepared listener, so no duration, seek range
        // or thumbnails are set up.
        if (!TextUtils.isEmpty(mVideoPath)) {
            mVideoView.setVideoURI(Uri.parse(mVideoPath));
            mThumbVideoView.setVideoURI(Uri.parse(mVideoPath));
            mVideoView.setOnPreparedListener(this);
            mThumbVideoView.setOnPreparedListener(this);
            // Returning true from onError marks the error as handled, so the player does not go on
            // to call a completion listener.
            mVideoView.setOnErrorListener(this::onError);
            mThumbVideoView.setOnErrorListener(this::onError);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mTimeInMilliSec = MediaShareHelper.getVideoDuration(mVideoPath);
            // Example: 65,400 ms becomes 65, so the seek bar runs from 0 to 65 seconds and the
            // last fraction of a second can't be selected.
            int durationInSec = (int) (mTimeInMilliSec / 1000);
            mRangeBar.setMax(durationInSec);
            mVideoView.pause();
            mThumbVideoView.pause();
            loadPreviewImageFromVideo();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int statusCode, int extraCode) {
        return true;
    }

    private void loadPreviewImageFromVideo() {
        //time interval based on total duration and number of images should fit on screen
        mTimeInterval = (int) (mTimeInMilliSec / mNoOfImageFit);
        mVideoThumbAdapter.setTimeInterval(mTimeInterval);
        // With 8175 ms the loop requests 0, 8175, … 57225: eight frames whose times equal the
        // adapter's keys.
        for (int i = 0; i < mTimeInMilliSec; i = i + mTimeInterval) {
            loadThumbImage(i, true);
        }
    }

    @OnClick(R.id.cancel_button)
    protected void onCancelButtonClick() {
        finish();
    }

    @OnClick(R.id.save_button)
    protected void onSaveButtonClick() {
        // The dialog is closed from loadThumbImage's UI task, whether or not a frame is found.
        showProgressDialog();
        CalretecEventTracking.getInstance(this).sendClickEvent(this, "Post Cover Edit Save event", null);
        getFrameAtSecond();
    }

    @OnClick(R.id.video_shoot_tip)
    protected void onGalleryButtonClick() {
        // Request code 1 is what onActivityResult checks for.
        MediaShareHelper.launchShareHelperForResult(this, "image/*", 1);
    }

    private void loadThumbImage(int timeMs, boolean isSlider) {
        // If BaseUtils.getContext throws, BaseUtils is initialised with this activity before any
        // frame is extracted.
        try {
            BaseUtils.getContext();
        } catch (Exception ex) {
            BaseUtils.init(this);
        }

        // Frames are decoded on the pool so the main thread is never blocked. Results go back
        // through UiThreadExecutor because the adapter and dialog must be touched on the UI
        // thread.
        mExecutorService.submit(() -> {
            Bitmap frame = null;
            try {
                frame = VideoTrimmerUtil.retrieveVideoFrameFromVideo(getApplicationContext(), mVideoPath, timeMs);
            } catch (Exception e) {
                DebugLog.e(e.getMessage());
            }
            final Bitmap thumbnail = frame;
            // A null strip frame is dropped; a null cover frame only closes the progress dialog.
            if (thumbnail != null) {
                String tag = "";
                UiThreadExecutor.runTask(tag, () -> {
                    if (isSlider) {
                        // Strip frame: stored under its own time so the adapter can bind it at
                        // position timeMs / interval.
                        mVideoThumbAdapter.addBitmap(thumbnail, timeMs);
                    } else {
                        onProgressBarCancelled();
                        // Cover frame: saved under FileUtil.getPath() + "/cover_pic" with a ".jpg"
                        // extension, and the resulting path is returned to the caller.
                        mCoverPictureUrl = ImageUtil.saveBitmap(thumbnail, FileUtil.getPath() + "/cover_pic", ".jpg");
                        dismissProgressDialog();
                        setResultData(mCoverPictureUrl);
                    }
                }, 0L);
            } else if (!isSlider) {
                UiThreadExecutor.runTask("", () -> dismissProgressDialog(), 0L);
            }
            return null;
        });
    }


    private void setResultData(String resultData) {
        // A null or empty path sends no result and leaves the activity open.
        if (!TextUtils.isEmpty(resultData)) {
            Intent intent = new Intent();
            intent.putExtra("intent_cover_picture_path", resultData);
            setResult(202, intent);
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        moveInXPosition(progress);
    }

    private void moveInXPosition(int progress) {
        // The seek bar works in seconds, so progress 12 seeks to 12000 ms. Pausing keeps the frame
        // still instead of playing on from there.
        mVideoView.seekTo(progress * 1000);
        mVideoView.pause();
        mThumbVideoView.seekTo(progress * 1000);
        mThumbVideoView.pause();
        translateVideoThumbOnXAxis();
    }

    private void translateVideoThumbOnXAxis() {
        try {
            if (mRangeBar.getThumb() != null) {
                // The left edge of the thumb's bounds becomes the preview's translationX, so the
                // small view follows the thumb. A zero duration makes it jump there at once.
                float position = mRangeBar.getThumb().getBounds().left;
                ObjectAnimator objAnimator = ObjectAnimator.ofFloat(mThumbVideoView, "translationX", position);
                objAnimator.setDuration(0);
                objAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any extraction still running. The null check lets this cleanup
        // happen only for an activity that got through onCreate.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mVideoView.stopPlayback();
            mThumbVideoView.stopPlayback();
            mExecutorService = null;
            mVideoView = null;
            mThumbVideoView = null;
        }
    }

    @Override
    public void onProgressBarCancelled() {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mVideoView.pause();
        mThumbVideoView.pause();
    }

    private void getFrameAtSecond() {
        // isSlider false sends the frame down the save-and-return branch rather than into the
        // strip.
        if (mRangeBar != null) {
            //progress is in seconds; multiply by 1000 to get ms.
            loadThumbImage(mRangeBar.getProgress() * 1000, false);
        }
    }
}
