/*
 * Binds landscape banner view models to recycled holders for a renderer-based RecyclerView adapter
 * and passes taps to a listener given at construction. createViewHolder inflates the banner layout
 * once per holder. bindView then sizes the title, frame and image from the card's already-scaled
 * width and height, and loads the image through a Fresco controller. The source string fixed at
 * construction decides whether rows span the full width of a staggered grid.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommLandscapeImageBannerRender extends ViewRenderer<EcommLandscapeImageBannerViewModel, EcommLandscapeImageBannerHolder> {
    /**
     * Receives the tapped view model, and must be non-null because onClick calls it without a
     * check.
     */
    private final Listener mListener;
    /**
     * Compared with "Home_Feed" on every bind, so it must not be null.
     */
    private String source;

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommLandscapeImageBannerViewModel viewModel, EcommLandscapeImageBannerHolder viewHolder, List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    /**
     * Implemented by the screen hosting the list and called once per tap with the model bound to
     * the tapped row at that moment.
     */
    public interface Listener {
        void onEcommLandscapeBannerItemClicked(EcommLandscapeImageBannerViewModel viewModel);
    }

    public EcommLandscapeImageBannerRender(Context context, Listener listener, String source) {
        super(EcommLandscapeImageBannerViewModel.class, context);
        this.mListener = listener;
        this.source = source;
    }

    @Override
    public void bindView(@NonNull final EcommLandscapeImageBannerViewModel model, @NonNull EcommLandscapeImageBannerHolder holder, int position) {
        // Full-span params make the row take every column of a StaggeredGridLayoutManager instead
        // of one; a failure here is only logged and binding goes on.
        if (source.equals("Home_Feed")) {
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
        }
        EcommChildCard ecommChildCard = model.getEcommChildCard();
        // With no card nothing below runs, so a recycled holder keeps the image, title and click
        // listener from its previous bind.
        if (ecommChildCard == null) {
            return;
        }
        // getTitle must not return null. A non-empty title is shown at the card's scaled width and
        // a fixed height of 100 pixels; an empty one is removed from layout with GONE.
        if (!ecommChildCard.getTitle().isEmpty()) {
            holder.customTextView.setVisibility(View.VISIBLE);
            holder.customTextView.setText(ecommChildCard.getTitle());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ecommChildCard.getWidth(),100);
            holder.customTextView.setLayoutParams(params1);
        } else
            holder.customTextView.setVisibility(View.GONE);

        // getContext is cast to Activity, so the renderer must be built with an Activity context.
        DraweeController controller = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getContext().getResources());
        // A new hierarchy is built on each bind so the image is scaled with FIT_CENTER inside the
        // sized view.
        GenericDraweeHierarchy roundHierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        // Frame and image both get the scaled width and height in pixels, so the frame wraps the
        // image exactly.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.frameLayout.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(params1);
        // The hierarchy is attached to the controller before the controller is set on the view.
        controller.setHierarchy(roundHierarchy);
        holder.cardImage.setController(controller);

        // Replaced on every bind so the listener gets the model now shown, not one from an earlier
        // use of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEcommLandscapeBannerItemClicked(model);
            }
        });

    }

    @Override
    public EcommLandscapeImageBannerHolder createViewHolder(ViewGroup parent) {
        // Uses the two-argument inflate, which here only delegates to the base class.
        View view = inflate(R.layout.ecomm_landscape_banner_item, parent);
        return new EcommLandscapeImageBannerHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommLandscapeImageBannerHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }

}
