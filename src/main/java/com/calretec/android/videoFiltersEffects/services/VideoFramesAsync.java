/*
 * Grabs still frames from one local video file on a background thread and hands the bitmaps to a
 * FetchFramesListener on the UI thread. The times to sample, in milliseconds, live in
 * framesTimeList. The four-argument constructor fills it, or addTimeInterval fills it before
 * execute(), and the arguments passed to execute are ignored. doInBackground calls
 * retriveVideoFrameFromVideo once per time, in list order, so the result list matches
 * framesTimeList index for index.
 */
package com.calretec.android.videoFiltersEffects.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFramesAsync extends AsyncTask<List<Integer>, ProgressBar, ArrayList<Bitmap>> {
    final ArrayList<Integer> framesTimeList = new ArrayList<>();
    Context context;
    String videoPath;

    /**
     * Replaces any earlier times with this single one, so a task set up this way fetches exactly
     * one frame.
     */
    public void addTimeInterval(int timeInterval) {
        framesTimeList.clear();
        framesTimeList.add(timeInterval);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(List<Integer>... params) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < framesTimeList.size(); i++) {
            // A frame that cannot be read is added as null, which keeps positions aligned with the
            // requested times.
            bitmaps.add(retriveVideoFrameFromVideo(context, videoPath, framesTimeList.get(i)));
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        super.onPostExecute(bitmaps);

        // TODO: what if video frames are not fetched properly??
        fetchFramesListener.fetchedFrames(bitmaps);
    }

    @Override
    protected void onProgressUpdate(ProgressBar... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(ArrayList<Bitmap> bitmaps) {
        super.onCancelled(bitmaps);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Opens a fresh MediaMetadataRetriever for each call and releases it in finally, even when
     * setDataSource or the frame grab fails. Any failure is printed and yields null.
     */
    public Bitmap retriveVideoFrameFromVideo(Context context, String videoPath, int timeMs) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaMetadataRetriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            } else {
                mediaMetadataRetriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            }
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1,500,000. The product is long
            // arithmetic, so it holds the full int range of milliseconds. OPTION_CLOSEST picks the nearest frame,
            // not only a key frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    public interface FetchFramesListener {
        void fetchedFrames(ArrayList<Bitmap> videoFrames);
    }

    /**
     * Called from onPostExecute with the full list, so it must be non-null when the task finishes.
     */
    FetchFramesListener fetchFramesListener;

    /**
     * Leaves framesTimeList empty, so addTimeInterval must run before execute or the listener
     * receives an empty list.
     */
    public VideoFramesAsync(Context context, String videoPath, FetchFramesListener fetchFramesListener) {
        this.context = context;
        this.videoPath = videoPath;
        this.fetchFramesListener = fetchFramesListener;
    }

    public VideoFramesAsync(Context context, ArrayList<Integer> framesTimeList, String videoPath, FetchFramesListener fetchFramesListener) {
        this.context = context;
        this.videoPath = videoPath;
        this.fetchFramesListener = fetchFramesListener;
        // The caller's list is copied into the final field, so later changes to it do not reach
        // the task.
        this.framesTimeList.clear();
        this.framesTimeList.addAll(framesTimeList);
    }
}
