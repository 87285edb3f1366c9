/*
 * Translucent popup shown from the product detail flow, holding several stacked panels of which
 * init turns on one set. With a product, the influencer status picks the panel: the form prompt,
 * the add-to-store arrow panel, or the under-review note. Without a product, the isItForMoq flag
 * picks either the minimum-order panel or the earnings panel with its learn button. Tapping the
 * arrow slides the first panel out and the second in; the second panel's add button starts the
 * add-to-store request, and the other buttons dismiss, some after opening another screen.
 */
package com.calretec.android.util;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpHelpActivity;
import com.calretec.android.activities.SpInfluencerFormActivity;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.network.SpApiManager;

public class EcommAddInStoreDialog extends Dialog {

    View dialogView = null;
    Context mContext;
    LinearLayout totalPopupLayout;
    LinearLayout wholeLayout;
    LinearLayout wholeLayoutSecond;
    LinearLayout wholeLayoutOfMOQ;
    LinearLayout wholeLayoutFrom;
    LinearLayout wholeLayoutFromUnderReview;
    LinearLayout addInStoreBtn;
    LinearLayout addArrowBtn;
    LinearLayout learnBtn;
    LinearLayout moqBtn;
    LinearLayout formBtn;
    LinearLayout fromUnderReviewBtn;
    boolean isArrowClicked;
    /**
     * Set by the arrow tap and cleared when the slide-out ends, so the animation listener acts
     * only for a transition this dialog started.
     */
    boolean stopAnimation = false;
    AnimatorSet mSetRightOut;
    AnimatorSet mSetLeftIn;
    boolean mIsBackVisible = false;
    EcommProductDetails ecommProductDetails;
    /**
     * Read only when no product is given, to choose between the minimum-order panel and the
     * earnings panel.
     */
    boolean isItForMoq = false;
    /**
     * Public so callers can tell whether the add-to-store request was sent from this dialog; the
     * arrow tap resets it and the add button sets it only when a product is present.
     */
    public boolean isAddInStoreAddedCalled;

    /**
     * Product variant: panel choice depends on the product's influencer status.
     */
    public EcommAddInStoreDialog(Context context, EcommProductDetails ecommProductDetails) {
        super(context, android.R.style.Theme_Translucent);
        mContext = context;
        this.ecommProductDetails = ecommProductDetails;
        init();
    }

    /**
     * Product-less variant; ecommProductDetails stays null, so findViews takes the isItForMoq
     * branch.
     */
    public EcommAddInStoreDialog(Context context, boolean isItForMoq) {
        super(context, android.R.style.Theme_Translucent);
        mContext = context;
        this.ecommProductDetails = null;
        this.isItForMoq = isItForMoq;
        init();
    }

    /**
     * Both constructors assign their fields before calling this, which matters because findViews
     * reads ecommProductDetails and isItForMoq to choose the visible panel.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        // The transparent window background leaves only the inflated popup visible over the
        // translucent theme.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.add_cart_moq_pop_up, null);

        findViews();

        this.setContentView(dialogView);
    }

    private void findViews() {
        totalPopupLayout = (LinearLayout) dialogView.findViewById(R.id.add_cart_moq_pop_up_layout);
        wholeLayout = (LinearLayout) dialogView.findViewById(R.id.add_in_store_pop_up);
        wholeLayoutSecond = (LinearLayout) dialogView.findViewById(R.id.add_in_store_pop_up_second);
        wholeLayoutOfMOQ = (LinearLayout) dialogView.findViewById(R.id.add_in_store_pop_up_moq_level);
        wholeLayoutFrom = (LinearLayout) dialogView.findViewById(R.id.add_in_store_pop_up_form);
        wholeLayoutFromUnderReview = (LinearLayout) dialogView.findViewById(R.id.form_under_review_layout);
        addInStoreBtn = (LinearLayout) dialogView.findViewById(R.id.add_in_store_btn_second);
        addArrowBtn = (LinearLayout) dialogView.findViewById(R.id.add_in_store_btn);
        learnBtn = (LinearLayout) dialogView.findViewById(R.id.add_in_store_btn_third);

        moqBtn = (LinearLayout) dialogView.findViewById(R.id.add_in_store_moq_btn);
        formBtn = (LinearLayout) dialogView.findViewById(R.id.add_in_store_btn_form);
        fromUnderReviewBtn = (LinearLayout) dialogView.findViewById(R.id.form_under_review_btn);

        // A tap on the root layout, outside the inner panels' own click targets, closes the
        // dialog.
        totalPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // slideAnimationListener reads the static SlideAnimationUtil.animation, so it is called
        // right after slideOutToRight.
        addArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isArrowClicked = true;
                isAddInStoreAddedCalled = false;
                stopAnimation = true;
                SlideAnimationUtil.slideOutToRight(mContext, wholeLayout);
                slideAnimationListener();
            }
        });
        addInStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference flag is cleared even when there is no product. Sending the
                // request casts the context to EcommProductDetailActivity, which also receives the
                // API callback, so this dialog needs that activity as its context.
                SpSharedPreferences.getInstance(mContext).put("ecommDetailsAddToStoreEdu", false);
                if(ecommProductDetails != null) {
                    isAddInStoreAddedCalled = true;
                    ((EcommProductDetailActivity) mContext).showProgressDialog();
                    SpApiManager.getInstance(mContext).addToStore(((Calretec) mContext.getApplicationContext()).getUser_2().getId(), ecommProductDetails, (EcommProductDetailActivity) mContext);
                }
            }
        });

        learnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, clears the "earnEducation" flag, and opens help with the
                // fromEarnings extra before logging the event.
                dismiss();
                SpSharedPreferences.getInstance(mContext).put("earnEducation", false);
                Intent intent = new Intent(mContext, SpHelpActivity.class);
                intent.putExtra("fromEarnings", true);
                mContext.startActivity(intent);
                CalretecEventTracking.getInstance(mContext).sendCustomEvent(mContext, "HM Earn Event");
            }
        });

        formBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The cast means this button requires a BaseActivity context.
                SpInfluencerFormActivity.newActivity((BaseActivity) mContext, false);
            }
        });

        fromUnderReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        moqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Without a product, the non-minimum-order case shows the second panel with only the learn
        // button, and the minimum-order case hides every panel except the minimum-order one.
        if (ecommProductDetails == null) {
            if (!isItForMoq) {
                wholeLayout.setVisibility(View.GONE);
                wholeLayoutSecond.setVisibility(View.VISIBLE);
                wholeLayoutOfMOQ.setVisibility(View.GONE);
                wholeLayoutFromUnderReview.setVisibility(View.GONE);
                addInStoreBtn.setVisibility(View.GONE);
                learnBtn.setVisibility(View.VISIBLE);
            } else {
                wholeLayout.setVisibility(View.GONE);
                wholeLayoutSecond.setVisibility(View.GONE);
                wholeLayoutFromUnderReview.setVisibility(View.GONE);
                wholeLayoutFrom.setVisibility(View.GONE);
                wholeLayoutOfMOQ.setVisibility(View.VISIBLE);
            }
        } else {
            // Defaults to NONE when the product has no influencer object. NONE and REJECTED both
            // lead to the form panel, and any other status leaves the panels as inflated.
            InfluencerObject.INFLUENCER_STATUS influencer_status = InfluencerObject.INFLUENCER_STATUS.NONE;
            if (ecommProductDetails.getInfluencerObject() != null) {
                influencer_status = ecommProductDetails.getInfluencerObject().getInfluencerStatus();
            }
            if (influencer_status == InfluencerObject.INFLUENCER_STATUS.NONE ||
                    influencer_status == InfluencerObject.INFLUENCER_STATUS.REJECTED) {
                showRespectivePopUp(POP_UP_LAYOUTS.ATS_NONE);
            } else if (influencer_status == InfluencerObject.INFLUENCER_STATUS.APPROVED) {
                showRespectivePopUp(POP_UP_LAYOUTS.ATS_APPROVED);
            } else if (influencer_status == InfluencerObject.INFLUENCER_STATUS.REVIEW) {
                showRespectivePopUp(POP_UP_LAYOUTS.ATS_UNDER_REVIEW);
            }
        }
    }

    /**
     * If the shared animation is null, no listener is attached and the second panel is not
     * revealed here.
     */
    private void slideAnimationListener() {
        if (SlideAnimationUtil.animation != null)
            SlideAnimationUtil.animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The second panel slides in from the left as the first starts sliding out, so
                    // the two move at the same time.
                    if (stopAnimation) {
                        wholeLayoutSecond.setVisibility(View.VISIBLE);
                        SlideAnimationUtil.slideInFromLeft(mContext, wholeLayoutSecond);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the first panel only at the end lets its slide-out play fully;
                    // resetting the flag stops later animations from repeating this.
                    if (stopAnimation) {
                        stopAnimation = false;
                        wholeLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
    }

    /**
     * Each case sets every panel it uses explicitly. The first two panels use INVISIBLE rather
     * than GONE so they keep their space, and the second stays INVISIBLE until the arrow
     * transition shows it.
     */
    private void showRespectivePopUp(POP_UP_LAYOUTS pop_up_layouts) {
        switch (pop_up_layouts) {
            case ATS_NONE:
                wholeLayout.setVisibility(View.INVISIBLE);
                wholeLayoutSecond.setVisibility(View.INVISIBLE);
                wholeLayoutOfMOQ.setVisibility(View.GONE);
                wholeLayoutFrom.setVisibility(View.VISIBLE);
                wholeLayoutFromUnderReview.setVisibility(View.GONE);
                break;
            case ATS_APPROVED:
                wholeLayout.setVisibility(View.VISIBLE);
                wholeLayoutSecond.setVisibility(View.INVISIBLE);
                wholeLayoutOfMOQ.setVisibility(View.GONE);
                wholeLayoutFrom.setVisibility(View.GONE);
                wholeLayoutFromUnderReview.setVisibility(View.GONE);
                break;
            case ATS_UNDER_REVIEW:
                wholeLayout.setVisibility(View.GONE);
                wholeLayoutSecond.setVisibility(View.INVISIBLE);
                wholeLayoutOfMOQ.setVisibility(View.GONE);
                wholeLayoutFrom.setVisibility(View.GONE);
                wholeLayoutFromUnderReview.setVisibility(View.VISIBLE);
                break;
            // Leaves the visibilities unchanged; the caller maps REJECTED to ATS_NONE, so this
            // case is not reached from init.
            case ATS_REJECTED:
                break;
        }
    }

    /**
     * Panel sets that showRespectivePopUp can display.
     */
    enum POP_UP_LAYOUTS {
        ATS_APPROVED,
        ATS_REJECTED,
        ATS_UNDER_REVIEW,
        ATS_NONE
    }


}
