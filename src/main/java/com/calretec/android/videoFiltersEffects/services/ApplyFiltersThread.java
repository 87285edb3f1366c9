/*
 * Runs a GPU filter over a video file and turns the composer's callbacks into progress events on
 * the app-wide RxEventBus. The constructor picks the GlFilter, decoding a logo bitmap for it only
 * when isMediaStore is set, and builds a Handler. composeVideo must be called afterwards to start
 * the GPUMp4Composer. Each listener callback packs one progress number into a message, and
 * handleMessage copies it into a single shared VideoFilterPreparationObj, which is posted again on
 * every message.
 */
package com.calretec.android.videoFiltersEffects.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calretec.android.activities.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoFilterPreparationObj;
import com.calretec.android.videoFiltersEffects.utils.FilterType;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.videoprocessinglib.composer.FillMode;
import com.calretec.videoprocessinglib.composer.GPUMp4Composer;
import com.calretec.videoprocessinglib.egl.filter.GlFilter;

public class ApplyFiltersThread {
    /**
     * Created with no Looper argument, so it delivers messages on the looper of the thread that
     * runs the constructor, and that thread must have a looper.
     */
    private Handler mHandler = null;
    static final String VIDEO_FINAL_PATH = "path";
    static final String VIDEO_PROGRESS = "progress_value";
    GlFilter filter;
    String srcPath, destPath, finalVideoPath;
    Bitmap bitmap;
    boolean isMuteEnabled;
    VideoFilterPreparationObj videoFilterPreparationObj;
    /**
     * Kept between messages, so a message without the progress key reposts the last value.
     */
    int finalVideoProgress;
    Bundle handlerBundle;
    GPUMp4Composer gpuMp4Composer;

    public ApplyFiltersThread(Context context, String sourcePath, String destFilePath, boolean isMute, FilterType filterType, boolean isMediaStore) {
        srcPath = sourcePath;
        destPath =  destFilePath;
        if(isMediaStore) {
            // Otherwise bitmap stays null and createGlFilter receives null.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.calretec_logo);
        }
        if (filterType != null) {
            // With a null filterType, filter stays null and is passed as is to the composer.
            filter = FilterType.createGlFilter(filterType, bitmap);
        }
        isMuteEnabled = isMute;
        videoFilterPreparationObj = new VideoFilterPreparationObj();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handlerBundle = msg.getData();
                if (handlerBundle.containsKey(VIDEO_FINAL_PATH)) {
                    finalVideoPath = handlerBundle.getString(VIDEO_FINAL_PATH);
                }
                if (handlerBundle.containsKey(VIDEO_PROGRESS)) {
                    finalVideoProgress = handlerBundle.getInt(VIDEO_PROGRESS);
                }
                // The path reported is always the destination given to the constructor, not
                // finalVideoPath.
                videoFilterPreparationObj.setFilterAppliedVideoPath(destFilePath);
                videoFilterPreparationObj.setProgressValue(finalVideoProgress);
                DebugLog.d(PostUtils.LOG_VIDEO_CAMERA_CONST + "onProgress handler = " + finalVideoProgress);
                // The same object is reposted each time, so subscribers see one instance whose
                // fields change between events.
                RxEventBus.getInstance().post(videoFilterPreparationObj);
            }
        };
    }

    public void composeVideo() {

        // One bundle is reused by all four callbacks. Each callback clears it, sets its value and
        // sends a copy, so a queued message is not changed by a later callback.
        final Bundle loadBundle = new Bundle();
        gpuMp4Composer = new GPUMp4Composer(srcPath, destPath)
                .fillMode(FillMode.PRESERVE_ASPECT_CROP)
                .filter(filter)
                .mute(isMuteEnabled)
                .flipHorizontal(false)
                .flipVertical(false)
                .listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Message msg = mHandler.obtainMessage();
                        loadBundle.clear();
                        // Turns the fraction into a truncated percent: 0.457 becomes 45.
                        loadBundle.putInt( VIDEO_PROGRESS, (int) (progress * 100) );
                        msg.setData(new Bundle(loadBundle));
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onCompleted() {
                        Message msg = mHandler.obtainMessage();
                        loadBundle.clear();
                        // Completion reports 100, the same value a progress of 1.0 gives.
                        loadBundle.putInt( VIDEO_PROGRESS, 100 );
                        msg.setData(new Bundle(loadBundle));
                        mHandler.sendMessage(msg);
                        DebugLog.d(PostUtils.LOG_VIDEO_CAMERA_CONST + " completed... = " + destPath);
                    }

                    @Override
                    public void onCanceled() {
                        Message msg = mHandler.obtainMessage();
                        loadBundle.clear();
                        // Cancel and failure both report 1000, a value above the 0 to 100 range
                        // that normal progress produces.
                        loadBundle.putInt( VIDEO_PROGRESS, 1000 );
                        msg.setData(new Bundle(loadBundle));
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        DebugLog.d(PostUtils.LOG_VIDEO_CAMERA_CONST + " Failed");
                        Message msg = mHandler.obtainMessage();
                        loadBundle.clear();
                        loadBundle.putInt( VIDEO_PROGRESS, 1000 );
                        msg.setData(new Bundle(loadBundle));
                        mHandler.sendMessage(msg);
                    }
                })
                .start();
    }

}
