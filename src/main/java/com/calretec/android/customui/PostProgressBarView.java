/*
 * Shows the upload state of one post: a horizontal bar with a percentage label, a cover image, a
 * status message, a failure panel with retry and cancel, and a share card. The host sets a
 * listener, then drives the view in two ways. It calls postingProgressStatus to switch the whole
 * layout between states, and updateProgressBar to move the bar during the working states. Clicks
 * on the cancel icon, retry button and share card all pass through one handler, which forwards
 * them to the listener. The current status and the last percentage are kept in fields so the host
 * can read them back.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;

public class PostProgressBarView extends FrameLayout {

    /**
     * Holds the value returned by inflate in init; because the layout is attached to this frame,
     * that value is this view itself, not the layout's top child.
     */
    View rootView;

    @BindView(R.id.post_progressbar)
    ProgressBar horizontalProgressView;

    @BindView(R.id.post_cover_pic)
    SimpleDraweeView imageView;

    @BindView(R.id.post_percentage)
    CustomTextView percentageTextView;

    @BindView(R.id.post_progress_failed_layout)
    LinearLayout postFailedLinearLayout;

    @BindView(R.id.post_progress_failed_retry_btn)
    LinearLayout postFailedRetrybBn;

    @BindView(R.id.post_progress_failed_cancel_btn)
    ImageView postFailedCancelBtn;

    /**
     * One handler serves all three click targets, chosen by view id. Each branch checks the
     * listener first, so a click before setProgressBarCallBacks is called, or after it is set to
     * null, is dropped.
     */
    @OnClick({R.id.post_progress_failed_cancel_btn, R.id.post_progress_failed_retry_btn, R.id.post_progress_share_card})
    public void setViewOnClickEvent(View view) {
        switch (view.getId()) {
            case R.id.post_progress_failed_cancel_btn:
                if (progressBarCallbacks != null) {
                    progressBarCallbacks.clickedOnCancelBtn();
                }
                break;
            case R.id.post_progress_failed_retry_btn:
                if (progressBarCallbacks != null) {
                    progressBarCallbacks.clickedOnRetryBtn();
                }
                break;
            case R.id.post_progress_share_card:
                if (progressBarCallbacks != null) {
                    progressBarCallbacks.clickedOnShareCard();
                }
                break;
        }

    }


    @BindView(R.id.post_message)
    CustomTextView postingMessageTxt;

    @BindView(R.id.post_progress_share_card)
    CardView shareCardView;

    /**
     * Optional listener that may be null at any time, which is why every click branch tests it.
     */
    ProgressBarCallbacks progressBarCallbacks;

    /**
     * Last value passed to updateProgressBar, stored as given. ProgressBar clamps to its own max,
     * so after updateProgressBar(130) this reads 130 while the bar shows full. States that force
     * the bar to 0 or 100 do not change this field.
     */
    int percentageFilled;

    /**
     * May be null: postingProgressStatus stores its argument before mapping null to NONE, so
     * getPostingProgressStatus returns null after a null call even though the views show the NONE
     * state.
     */
    POSTING_PROGRESS_STATUS currentPostingProgressStatus;

    /**
     * Colours are resolved once in init, so later state changes do not query resources again.
     */
    int postingColor;
    int blackColor;
    int completedColor;
    int compressingColor;
    int failedColor;
    int whiteColor;
    int backgroundTintColor;

    /**
     * Bar drawables swapped by state: progressDrawable while working, completedDrawable on
     * success, failedDrawable on failure. The same instances are reused on every switch.
     */
    Drawable progressDrawable;
    Drawable completedDrawable;
    Drawable failedDrawable;

    /**
     * Every constructor ends in init, so the view is ready whether it is created in code or
     * inflated from XML.
     */
    public PostProgressBarView(Context context) {
        super(context);
        init(context);
    }

    public PostProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setProgressBarCallBacks(ProgressBarCallbacks progressBarCallbacks) {
        this.progressBarCallbacks = progressBarCallbacks;
    }

    private void init(Context context) {
        // Inflating with this frame as root attaches the layout and returns this view, so
        // bind(rootView) fills the fields of this instance. Binding must follow inflation or the
        // lookups would find nothing; a missing id or a wrong view type makes binding throw here.
        rootView = inflate(context, R.layout.post_upload_progress_item, this);
        ButterKnife.bind(rootView);
        failedColor = ResourcesCompat.getColor(context.getResources(), R.color.p_red_color, null);
        postingColor = ResourcesCompat.getColor(context.getResources(), R.color.p_blue_color, null);
        compressingColor = ResourcesCompat.getColor(context.getResources(), R.color.p_blue_color, null);
        completedColor = ResourcesCompat.getColor(context.getResources(), R.color.p_green_color, null);
        whiteColor = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        blackColor = ResourcesCompat.getColor(context.getResources(), R.color.black, null);
        backgroundTintColor = ResourcesCompat.getColor(context.getResources(), R.color.light_grey, null);
        progressDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.post_progress_upload, null);
        completedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.post_progress_upload_completed, null);
        failedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.post_progress_upload_failed, null);
    }

    /**
     * A null uri is ignored and leaves whatever image was shown before; otherwise loading is left
     * to PostUtils.loadImagePreview.
     */
    public void setCoverPic(String uri) {
        if (uri != null) {
            PostUtils.loadImagePreview(imageView, uri);
        }
    }

    /**
     * Moves the bar and the label together and records the value; 42 gives the label "42%". The
     * status is not changed, and the label is visible only in APPLYING_FILTERS and POSTING, so one
     * of those states must be set for the number to show.
     */
    public void updateProgressBar(int percentage) {
        horizontalProgressView.setProgress(percentage);
        percentageTextView.setText(percentage + "" + "%");
        percentageFilled = percentage;
    }

    public int getPercentageFilled() {
        return percentageFilled;
    }

    public POSTING_PROGRESS_STATUS getPostingProgressStatus() {
        return currentPostingProgressStatus;
    }

    /**
     * Switches the whole layout to one visual state. Cases set the message text and its colour,
     * the visibility of the percentage label, failure panel and share card, and the bar's drawable
     * and fill. The result therefore depends mostly on the new state rather than on the previous
     * one.
     */
    public void postingProgressStatus(POSTING_PROGRESS_STATUS progressStatus) {
        currentPostingProgressStatus = progressStatus;
        // Null is treated as NONE for display only; the field above keeps the null.
        if (progressStatus == null) {
            progressStatus = POSTING_PROGRESS_STATUS.NONE;
        }
        switch (progressStatus) {
            // Clears the message and hides the label, panel and card, with the bar at 0. The bar
            // keeps whichever drawable it last had.
            case NONE:
                postingMessageTxt.setText("");
                postingMessageTxt.setTextColor(blackColor);
                percentageTextView.setVisibility(GONE);
                postFailedLinearLayout.setVisibility(GONE);
                shareCardView.setVisibility(GONE);
                horizontalProgressView.setProgress(0);
                horizontalProgressView.invalidate();
                break;
            // Starts a run: the bar restarts at 0 with the progress drawable. The label text is
            // not reset, so it shows the previous percentage until the next updateProgressBar
            // call.
            case APPLYING_FILTERS:
                postingMessageTxt.setText("Processing...");
                postingMessageTxt.setTextColor(blackColor);
                percentageTextView.setVisibility(VISIBLE);
                postFailedLinearLayout.setVisibility(GONE);
                shareCardView.setVisibility(GONE);
                horizontalProgressView.setProgressDrawable(progressDrawable);
                horizontalProgressView.setProgress(0);
                horizontalProgressView.invalidate();
                break;
            // Unlike APPLYING_FILTERS, progress is not reset, so the bar keeps its current fill
            // and the label its last text until updateProgressBar is called.
            case POSTING:
                postingMessageTxt.setText("Posting...");
                postingMessageTxt.setTextColor(blackColor);
                percentageTextView.setVisibility(VISIBLE);
                postFailedLinearLayout.setVisibility(GONE);
                shareCardView.setVisibility(GONE);
                horizontalProgressView.setProgressDrawable(progressDrawable);
                horizontalProgressView.invalidate();
                break;
            // The bar is forced to 100 whatever the last percentage was, while getPercentageFilled
            // still returns the last updateProgressBar value. The share card becomes visible, so
            // its clicks reach clickedOnShareCard.
            case COMPLETED:
                postingMessageTxt.setText("POSTED!");
                postingMessageTxt.setTextColor(whiteColor);
                percentageTextView.setVisibility(GONE);
                postFailedLinearLayout.setVisibility(GONE);
                shareCardView.setVisibility(VISIBLE);
                horizontalProgressView.setProgressDrawable(completedDrawable);
                horizontalProgressView.setProgress(100);
                horizontalProgressView.invalidate();
                break;
            // Fills the bar to 100 with the failed drawable and shows the failure panel, whose
            // cancel and retry clicks reach the listener.
            case FAILED:
                postingMessageTxt.setText("POSTING FAILED");
                postFailedRetrybBn.setVisibility(View.VISIBLE);
                postingMessageTxt.setTextColor(whiteColor);
                percentageTextView.setVisibility(View.GONE);
                postFailedLinearLayout.setVisibility(View.VISIBLE);
                shareCardView.setVisibility(GONE);
                horizontalProgressView.setProgressDrawable(failedDrawable);
                horizontalProgressView.setProgress(100);
                horizontalProgressView.invalidate();
                break;
            // Hides the retry button inside the failed layout, leaving only cancel. FAILED sets it
            // visible again.
            case FILTERS_FAILED:
                postingMessageTxt.setText("PROCESSING FAILED");
                postingMessageTxt.setTextColor(whiteColor);
                percentageTextView.setVisibility(View.GONE);
                postFailedLinearLayout.setVisibility(View.VISIBLE);
                shareCardView.setVisibility(GONE);
                postFailedRetrybBn.setVisibility(GONE);
                horizontalProgressView.setProgressDrawable(failedDrawable);
                horizontalProgressView.setProgress(100);
                horizontalProgressView.invalidate();
                break;
            // Same bar and visibility as a completed post, but the share card stays hidden.
            case APPLYING_FILTERS_SUCCESS:
                postingMessageTxt.setTextColor(whiteColor);
                percentageTextView.setVisibility(View.GONE);
                postFailedLinearLayout.setVisibility(View.GONE);
                shareCardView.setVisibility(GONE);
                horizontalProgressView.setProgressDrawable(completedDrawable);
                horizontalProgressView.setProgress(100);
                horizontalProgressView.invalidate();
                break;
            // Like APPLYING_FILTERS_SUCCESS, but the message is set to "Share" and the share card
            // is shown, so a tap on it reaches clickedOnShareCard.
            case APPLYING_FILTERS_SUCCESS_SHARE:
                postingMessageTxt.setText("Share");
                postingMessageTxt.setTextColor(whiteColor);
                percentageTextView.setVisibility(View.GONE);
                postFailedLinearLayout.setVisibility(View.GONE);
                shareCardView.setVisibility(VISIBLE);
                horizontalProgressView.setProgressDrawable(completedDrawable);
                horizontalProgressView.setProgress(100);
                horizontalProgressView.invalidate();
                break;

        }

    }

    /**
     * Visual states accepted by postingProgressStatus; a null argument is displayed as NONE.
     */
    public enum POSTING_PROGRESS_STATUS {
        NONE,
        APPLYING_FILTERS,
        APPLYING_FILTERS_SUCCESS,
        APPLYING_FILTERS_SUCCESS_SHARE,
        APPLYING_FILTERS_FAILED,
        POSTING,
        COMPLETED,
        FAILED,
        FILTERS_FAILED,
    }

    /**
     * Implemented by the host and set through setProgressBarCallBacks, with one method for each
     * clickable view: cancel icon, retry button and share card.
     */
    public interface ProgressBarCallbacks {
        void clickedOnCancelBtn();

        void clickedOnRetryBtn();

        void clickedOnShareCard();
    }
}
