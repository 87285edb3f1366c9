/*
 * Turns result codes sent back by UploadPostIntentService into user feedback and event-bus
 * messages. Each code is the ordinal of UploadPostIntentService.POST_STATUS. Success, failure and
 * progress bundles are stamped with that code under POST_RESULT_STATUS and posted on RxEventBus,
 * while edit results only show a toast. Toasts go through the Context given at construction, which
 * is cast to BaseActivity, and callbacks run on the thread of the Handler passed in.
 */
package com.calretec.android.videoFiltersEffects.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;

public class UploadPostResultReceiver extends ResultReceiver {

    public static final String POST_RESULT_STATUS = "postResultStatus";

    public static final String POST_RESULT_DATA = "postResultData";

    public static final String POST_RESULT_PROGRESS_DATA = "postResultData";

    public static final String POST_RESULT_RECEIVER = "postResultReceiver";

    /**
     * Used only for showToast calls. It must be a BaseActivity or the cast throws, and the catch
     * below then swallows the whole result.
     */
    Context context;

    public UploadPostResultReceiver(Handler handler, Context c) {
        super(handler);
        this.context = c;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {

        try {

            // Maps the code back by ordinal, so codes must follow the enum's declaration order. An
            // out-of-range code throws and ends in the catch below.
            UploadPostIntentService.POST_STATUS postStatus = UploadPostIntentService.POST_STATUS.values()[resultCode];

            switch (postStatus) {
                case POST_UPLOAD_SUCCESS:
                    if (resultData.containsKey("message")) {
                        ((BaseActivity) context).showToast(resultData.getString("message"));
                    }
                    resultData.putInt(POST_RESULT_STATUS, resultCode);
                    RxEventBus.getInstance().post(resultData);
                    break;

                case POST_UPLOAD_FAIL:
                    if (resultData != null) {
                        if (resultData.containsKey("message")) {
                            ((BaseActivity) context).showToast(resultData.getString("message"));
                        }
                    } else {
                        // A failure with no bundle is still posted, so subscribers learn of it
                        // through an empty bundle that carries only the status.
                        resultData = new Bundle();
                    }

                    resultData.putInt(POST_RESULT_STATUS, resultCode);
                    RxEventBus.getInstance().post(resultData);
                    break;

                case POST_UPLOAD_EDIT:
                    if (resultData != null && resultData.containsKey("message")) {
                        ((BaseActivity) context).showToast(resultData.getString("message"));
                    }
                    break;

                case POST_RESULT_PROGRESS_UPDATES:
                    if (resultData != null) {
                        if (!resultData.isEmpty()) {
                            // This literal equals POST_RESULT_DATA. A progress bundle without that
                            // key is dropped without a log line.
                            if (resultData.containsKey("postResultData")) {
                                Log.d("progress ", "RESULTING: " + resultData.getInt(POST_RESULT_DATA));

                                resultData.putInt(POST_RESULT_STATUS, resultCode);
                                RxEventBus.getInstance().post(resultData);
                            }
                        } else {
                            DebugLog.d("progress something went wrong...");
                        }
                    } else {
                        DebugLog.d("progress something went wrong...");
                    }
                    break;
            }

            super.onReceiveResult(resultCode, resultData);

        } catch (Exception e) {
            DebugLog.d("progress " + e);
        }
    }
}
