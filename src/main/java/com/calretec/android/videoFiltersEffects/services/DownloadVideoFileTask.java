/*
 * Downloads a video over HTTP into a local file on the AsyncTask worker thread and, on success,
 * stores the file path on the post and shares it. Progress goes to a download dialog that the
 * BaseActivity context shows in onPreExecute and hides when the task ends or is cancelled. The
 * task also listens on the RxEventBus for VideoFilterPreparationObj events. It adds their progress
 * to the download progress and, at a value of 10000, either shares the post or saves the filtered
 * video path into the stored post object. The context must be a BaseActivity, since each UI step
 * casts it.
 */
package com.calretec.android.videoFiltersEffects.services;

import android.content.Context;
import android.os.AsyncTask;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.customui.SpDownloadProgressDialog;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoFilterPreparationObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.videoprocessinglib.uilts.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class DownloadVideoFileTask extends AsyncTask<String, Long, String> {

    Context context;
    boolean needToShare;
    VideoImagePostObj videoImagePostObj;
    SpDownloadProgressDialog spDownloadProgressDialog;
    SpDownloadProgressDialog.UpdateDownloadProgressbarListener updateDownloadProgressbarListener;
    private Subscription applyVideoFilterSubscription;
    /**
     * Only whole numbers are formatted here, and the pattern has no grouping separator, so the
     * result parses back with Integer.parseInt.
     */
    private static DecimalFormat df2 = new DecimalFormat("#.##");
    /**
     * Holds the last download progress on a 0 to 10000 scale, and filter progress is added on top
     * of it.
     */
    int progressValue = 0;

    public DownloadVideoFileTask(Context context,boolean needToShare, VideoImagePostObj videoImagePostObj) {
        this.context = context;
        this.needToShare = needToShare;
        this.videoImagePostObj = videoImagePostObj;
        // Registered in the constructor and unregistered once the filter finishes, or when the
        // download fails or is cancelled. Events that are null or have
        // progress of 0 or less are ignored.
        applyVideoFilterSubscription = RxEventBus.getInstance().register(VideoFilterPreparationObj.class, new Action1<VideoFilterPreparationObj>() {
            @Override
            public void call(VideoFilterPreparationObj videoFilterPreparationObj) {
                if(videoFilterPreparationObj != null && videoFilterPreparationObj.getProgressValue() > 0) {
                    // Uses the listener set in onPreExecute. Example: a finished download (10000)
                    // plus a filter event of 45 shows 10045.
                    updateDownloadProgressbarListener.updateValue(progressValue + videoFilterPreparationObj.getProgressValue());
                    // Only this exact value finishes the filter stage; any other positive value
                    // just updates the bar.
                    if( videoFilterPreparationObj.getProgressValue() == 10000) {
                        ((BaseActivity) context).dismissDownloadProgressDialog();
                        if(needToShare) {
                            PostUtils.shareImageVideoPost(context, videoImagePostObj);
                        } else {
                            if(videoFilterPreparationObj.getFilterAppliedVideoPath() != null) {
                                // Reads the stored post rather than the one given to the
                                // constructor, and writes it back only when it has video details.
                                VideoImagePostObj tmpPostObj = PostUtils.getVideoImagePostObj(context);
                                VideoPostDetails videoPostDetails = tmpPostObj.getVideoPostDetails();
                                if(videoPostDetails != null) {
                                    videoPostDetails.setVideoFilePath(videoFilterPreparationObj.getFilterAppliedVideoPath());
                                    tmpPostObj.setVideoPostDetails(videoPostDetails);
                                    PostUtils.setVideoImagePostObj(context,tmpPostObj);
                                }
                            }
                        }
                        if (applyVideoFilterSubscription != null) {
                            applyVideoFilterSubscription.unsubscribe();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPreExecute() {
        ((BaseActivity) context).showDownloadProgressDialog();
        // The dialog is fetched with this task as argument, and its listener is kept for both
        // onProgressUpdate and the event subscription.
        spDownloadProgressDialog = ((BaseActivity) context).getmSpDownloadProgressDialog(this);
        updateDownloadProgressbarListener = spDownloadProgressDialog.getUpdateDownloadProgressbarListener();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String filePath) {

        // A null result comes from a non-200/201 response or an I/O error. In that case the
        // dialog is dismissed and no sharing happens here.
        if(filePath != null) {
            DebugLog.d("DOWNLOAD" + filePath);
            ((BaseActivity) context).dismissDownloadProgressDialog();
            // Assumes the post has video details. The downloaded file's absolute path replaces its
            // video path before sharing.
            videoImagePostObj.getVideoPostDetails().setVideoFilePath(filePath);
            PostUtils.shareImageVideoPost(context, videoImagePostObj);
        } else {
            ((BaseActivity) context).dismissDownloadProgressDialog();
            // The success branch above does not unsubscribe, so the filter listener stays
            // registered there.
            applyVideoFilterSubscription.unsubscribe();
        }
        super.onPostExecute(filePath);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // values are bytes downloaded and total length. The first call (0, target) and an unknown
        // length of -1 are both skipped.
        if(values[0] > 0 && values[1] > 0) {
            // Example: 512 of 1024 bytes gives 512*100 = 51200, then /1024 = 50, then *100 = 5000.
            double downloadProgress = values[0] * 100;
            downloadProgress = (downloadProgress / values[1]) * 100;
            // The int cast drops the fraction first, so formatting and parsing give back the same
            // whole number.
            progressValue = Integer.parseInt(df2.format((int) downloadProgress));
            updateDownloadProgressbarListener.updateValue(progressValue);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String s) {
        ((BaseActivity) context).dismissDownloadProgressDialog();
        // Stops the bus listener so later filter events are no longer handled.
        applyVideoFilterSubscription.unsubscribe();
        super.onCancelled(s);
    }

    @Override
    protected String doInBackground(String... params) {

        String fileUrl = params[0];
        // Only the last ".mov" in the URL is changed.
        if(fileUrl.contains(".mov")) { // if url contains .mov extension use the .mp4 URL instead
            int movIndex = fileUrl.lastIndexOf(".mov");
            // For "clip.mov?t=1", movIndex is 4 and the result is "clip.mp4?t=1".
            fileUrl = fileUrl.substring(0, movIndex) + ".mp4" + fileUrl.substring(movIndex + 4);
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .get()
                .build();

        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            // Only 200 and 201 are read; any other code closes the body and ends with null.
            if(response.code() == 200 || response.code() == 201) {

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    DebugLog.d(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    byte[] buff = new byte[4096];
                    long downloaded = 0;
                    // Is -1 when the server sends no length, which turns off the percentage
                    // updates.
                    long target = response.body().contentLength();
                    // Each download writes to the path that ImageUtil gives.
                    File destinationFile = new File(ImageUtil.getDesVideoPath()); // prepare destination file to copy the downloaded file
                    fos = new FileOutputStream(destinationFile);
                    // Reported before the first read; onProgressUpdate skips it because the
                    // downloaded count is 0.
                    publishProgress(0L, target);
                    while (true) {
                        int readed = is.read(buff); // read the file into buffer
                        if (readed == -1) { // it will return -1 if the reading is finished
                            break;
                        }
                        //write buffer content to file
                        fos.write(buff,0, readed);
                        downloaded += readed;
                        publishProgress(downloaded, target);
                        // Checked after each chunk of up to 4096 bytes. Once the task is
                        // cancelled, AsyncTask calls onCancelled with this null instead of
                        // onPostExecute.
                        if (isCancelled()) { // stop the download if the task was cancelled
                            return null;
                        }
                    }
                    fos.flush();
                    fos.close();

                    // The finally block still runs after this return.
                    return destinationFile.getAbsolutePath();
                } catch (IOException e) {
                    // a failed read ends the download without a result
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) { // we shouldn't forget to close input stream
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Closes the body of a rejected response; the method then returns null.
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void cancelTheDownload() {
        // Passing true also interrupts the running background thread, besides marking the task
        // cancelled.
        cancel(true);
    }
}
