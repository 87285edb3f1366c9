/*
 * Binds EcommReviewImageViewModel items into EcommReviewImageHolder tiles for a grid of review
 * images, and reports add, delete and tap actions to a Listener. The source string passed at
 * construction stays fixed for the renderer. With "source_view_reviews" the tiles are read-only;
 * any other value wires the add and remove clicks. A model with a usable URL shows the image in
 * the product card. A model without one shows the add card in its place. Both casts of
 * getContext() to Activity require the context passed at construction to be an Activity, otherwise
 * bindView throws ClassCastException.
 */
package com.calretec.android.uiTypes.ecommReviewImage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommReviewImageRender extends ViewRenderer<EcommReviewImageViewModel, EcommReviewImageHolder> {
    /**
     * Compared with "source_view_reviews" in bindView, so a null passed to the constructor would
     * throw there.
     */
    String source = "";

    Listener mListener;

    public EcommReviewImageRender(Context context, String source,  Listener listener) {
        super(EcommReviewImageViewModel.class, context);
        mListener = listener;
        this.source = source;
    }


    /**
     * onImageDeleted receives the model and the position captured when the tile was bound, and
     * onImageItemClicked is not called from this renderer's bindView.
     */
    public interface Listener {
        void onImageDeleted(EcommReviewImageViewModel model, int position);

        void onAddImageClicked();

        void onImageItemClicked(EcommReviewImageViewModel model, int position);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommReviewImageViewModel model, @NonNull EcommReviewImageHolder holder, @NonNull List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(@NonNull final EcommReviewImageViewModel model, @NonNull final EcommReviewImageHolder holder, final int position) {
        if (model != null) {
            // Recycled holders may have had the product card hidden by an earlier empty-URL bind,
            // so it is shown again before deciding.
            holder.productCard.setVisibility(View.VISIBLE);
            // In view-reviews mode the add card, price, remove icon and more layout are hidden and
            // no click listeners are attached here.
            if (source.equals("source_view_reviews")) {
                holder.addProductCard.setVisibility(View.GONE);
                holder.textViewOp.setVisibility(View.GONE);
                holder.removeIcon.setVisibility(View.GONE);
                holder.moreLayout.setVisibility(View.GONE);
            } else {
                // SpSingleClickListener is used for both the add and remove handlers, and each
                // bind replaces the previous handlers on the recycled views.
                holder.addProductCard.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mListener.onAddImageClicked();
                    }
                });

                holder.removeIcon.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mListener.onImageDeleted(model, position);
                    }
                });
            }

            if (StringUtils.isString(model.getImageUrl())) {
                if (model.getImageUrl().startsWith("http") || model.getImageUrl().startsWith("file://")) {
                    int screenWidth = DisplayUtils.getScreenWidth((Activity) getContext());
                    DraweeController setEcommImageUri = Utility.setEcommImageUri(model.getImageUrl(), null, screenWidth/2, holder.imageViewTopCat.getMaxHeight(), holder.imageViewTopCat,(Activity) getContext());
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                            .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    holder.imageViewTopCat.setHierarchy(hierarchy);
                    holder.imageViewTopCat.setController(setEcommImageUri);
                } else {
                    // bare local path without a scheme
                    holder.imageViewTopCat.setImageURI(Uri.parse("file://" + model.getImageUrl()));
                }
                holder.imageViewTopCat.setBackgroundColor(Color.WHITE);
                holder.addProductCard.setVisibility(View.GONE);
            } else {
                // Runs in either mode, so a model without a URL turns the tile into the add slot
                // and hides the product card.
                holder.addProductCard.setVisibility(View.VISIBLE);
                holder.productCard.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public EcommReviewImageHolder createViewHolder(@Nullable ViewGroup parent) {
        // Every tile inflates post_model_tag, and the holder looks up all of its views from it.
        View view = inflate(R.layout.post_model_tag, parent);
        return new EcommReviewImageHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }


    @Nullable
    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommReviewImageHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent) {
        return super.inflate(layoutResId, parent);
    }
}
