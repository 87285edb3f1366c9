/*
 * Displays one review as a compound view. A constructor inflates the review layout into this view
 * and builds an image adapter. onFinishInflate then caches the child views, and setReviewData
 * fills them from a review object. The reviewer's picture is either initials drawn on a coloured
 * circle or an image loaded through Fresco. The review's images go to a nested RecyclerView
 * through the shared adapter.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ReviewObjects.ReviewObj;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageRender;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageViewModel;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

public class CalretecReviewCommentView extends ConstraintLayout {

    /**
     * Kept so that loadUserImage and the image renderer can reach resources and screen density
     * after construction.
     */
    Context mContext;
    /**
     * Created once per view in initializeViews with a single image renderer, and attached to the
     * images list on every setReviewData call.
     */
    RendererRecyclerViewAdapter rendererProductsAdapter = null;

    CustomTextView userProfileName,reviewDate,reviewComment,reviewRatingValue,pointsCount;
    RecyclerView reviewImagesRecyclerView;

    SimpleDraweeView profileUserImage;
    AppCompatRatingBar ratingBar;
    ImageView pointsImg;



    public CalretecReviewCommentView(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public CalretecReviewCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CalretecReviewCommentView(Context context,
                    AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context,attrs);
    }


    private void initializeViews(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout, so findViewById on this view can find them.
        inflater.inflate(R.layout.item_review_comment, this);

        rendererProductsAdapter = new RendererRecyclerViewAdapter();
        // createProductsRender reads mContext, so it must run after mContext has been assigned
        // above.
        rendererProductsAdapter.registerRenderer(createProductsRender());


    }

    /**
     * The child views exist only once the inflated layout is in place, so they are looked up here;
     * setReviewData relies on these fields being non-null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userProfileName = (CustomTextView) findViewById(R.id.reviewCommentProfileName);
        reviewDate = (CustomTextView) findViewById(R.id.reviewCommentDate);
        reviewRatingValue = (CustomTextView) findViewById(R.id.reviewCommentRatingValue);
        reviewComment = (CustomTextView) findViewById(R.id.reviewCommentDesc);
        pointsCount = (CustomTextView) findViewById(R.id.reviewCommentPointsDesc);
        reviewImagesRecyclerView = (RecyclerView) findViewById(R.id.reviewCommentImagesRecyclerView);
        profileUserImage = (SimpleDraweeView) findViewById(R.id.reviewCommentProfile);
        ratingBar =(AppCompatRatingBar) findViewById(R.id.reviewCommentRating);
        pointsImg = (ImageView) findViewById(R.id.reviewCommentPoints);

    }


    /**
     * A null review leaves the view unchanged. A review with null user info only attaches the
     * adapter, so texts and visibilities from an earlier call stay as they were.
     */
    public void setReviewData(ReviewObj reviewObj) {
        if(reviewObj!=null) {
            reviewImagesRecyclerView.setAdapter(rendererProductsAdapter);
            UserInfo userInfo = reviewObj.getUserInfo();
            if(userInfo!=null) {
                loadUserImage(userInfo);
                userProfileName.setText(userInfo.getFirstName());
                reviewDate.setText(reviewObj.getReviewDate());
                reviewComment.setText(reviewObj.getReviewDesc());
                // The points row appears only for a positive count. Its text is the number
                // followed by the resource string, so 10 gives "10" and then that string.
                if(reviewObj.getCalretecPoints() > 0) {
                    pointsImg.setVisibility(VISIBLE);
                    pointsCount.setVisibility(VISIBLE);
                    pointsCount.setText(reviewObj.getCalretecPoints()+getResources().getString(R.string.points_earned));
                } else {
                    pointsImg.setVisibility(GONE);
                    pointsCount.setVisibility(GONE);
                }

                // A zero or negative rating hides both the bar and the label. The label casts to
                // int, so 4.5 shows as "4", while the bar receives the full 4.5.
                if(reviewObj.getReviewRatingValue() > 0) {
                    reviewRatingValue.setVisibility(VISIBLE);
                    ratingBar.setVisibility(VISIBLE);
                    ratingBar.setRating((float) reviewObj.getReviewRatingValue());
                    reviewRatingValue.setText(""+(int) reviewObj.getReviewRatingValue());
                } else {
                    ratingBar.setVisibility(GONE);
                    reviewRatingValue.setVisibility(GONE);
                }
                // The list is hidden first, so a review without images does not keep a list that
                // an earlier review made visible.
                reviewImagesRecyclerView.setVisibility(GONE);
                if(reviewObj.getImagesList()!=null && !reviewObj.getImagesList().isEmpty() && reviewObj.getImagesList().size()>0) {
                    reviewImagesRecyclerView.setVisibility(VISIBLE);
                    rendererProductsAdapter.addItems(reviewObj.getImagesList(), true);
                }
            }}

    }

    /**
     * Clears the picture, then either draws initials for the default avatar or starts a Fresco
     * load; a null or empty pic leaves the picture empty.
     */
    private void loadUserImage(UserInfo userInfo) {

        ColorGenerator generator = ColorGenerator.DARK_MATERIAL;
        // Converts 25 dp to pixels; for example, a density of 3.0 gives 75 px, which is used as
        // both width and height.
        int targetWidth = (int) (25 * mContext.getResources().getDisplayMetrics().density);
        // Clearing first means a user with no picture does not show the previous user's image.
        profileUserImage.setImageDrawable(null);
        if(userInfo != null && userInfo.getPic() != null && userInfo.getPic().length() > 0) {
            // Default avatar: draw the user's initials instead of loading the image
            if(userInfo.getPic().contains("avatar.png")) {
                TextDrawable drawable;
                // With no last name, only the first name is passed to the initials helper;
                // otherwise it gets "first last". Each call picks a random colour, so the circle's
                // colour can change between binds.
                if(userInfo.getLastName() == null) {
                    drawable = TextDrawable.builder().beginConfig()
                                    .width(targetWidth)
                                    .height(targetWidth)
                                    .endConfig()
                                    .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()), generator.getRandomColor());

                } else {
                    drawable = TextDrawable.builder().beginConfig()
                                    .width(targetWidth)
                                    .height(targetWidth)
                                    .endConfig()
                                    .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()+" "+userInfo.getLastName()), generator.getRandomColor());
                }
                profileUserImage.setImageDrawable(drawable);
            } else {

                // The request asks for a square decode of targetWidth pixels on each side instead
                // of the full-size source.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userInfo.getPic()))
                                .setResizeOptions(new ResizeOptions(targetWidth, targetWidth)).build();
                // Passing the current controller lets Fresco reuse it rather than build a new one
                // for every bind.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest).setOldController(profileUserImage.getController()).build();

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                // Round-as-circle clips the loaded image to a circle; the colour drawable below
                // shows until the load finishes.
                roundingParams.setRoundAsCircle(true);
                Drawable placeHolder = new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(), R.color.place_holder_calretec_red, null));
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setPlaceholderImage(placeHolder).setRoundingParams(roundingParams).build();
                // The hierarchy is rebuilt and set before the controller on every load, so the
                // placeholder and rounding apply to this request.
                profileUserImage.setHierarchy(hierarchy);
                profileUserImage.setController(controller);
            }
        }

    }



    /**
     * All three listener callbacks are empty, so adding, deleting or tapping images does nothing
     * in this read-only view; "source_view_reviews" is passed to the renderer as its source label.
     */
    private ViewRenderer createProductsRender() {
        return new EcommReviewImageRender(mContext, "source_view_reviews", new EcommReviewImageRender.Listener() {
                            @Override
                            public void onAddImageClicked() {

                            }

                            @Override
                            public void onImageDeleted(EcommReviewImageViewModel ecommReviewImageViewModel, int position) {

                            }

                            @Override
                            public void onImageItemClicked(EcommReviewImageViewModel ecommReviewImageViewModel, int position) {


                            }
                        });
    }



}
