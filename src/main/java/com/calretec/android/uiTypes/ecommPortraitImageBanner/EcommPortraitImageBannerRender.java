/*
 * Renders portrait image banners from card-based view models into a RecyclerView through the
 * render adapter. createViewHolder inflates the banner layout and fixes the image's aspect ratio
 * before the holder caches that view. bindView then sizes the image to the card's already scaled
 * width and height, loads it through Utility.setEcommImageUri, and forwards row clicks to the
 * Listener. The source string is stored at construction, and the remaining overrides only forward
 * to the base renderer.
 */
package com.calretec.android.uiTypes.ecommPortraitImageBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPortraitImageBannerRender extends ViewRenderer<EcommPortraitImageBannerViewModel, EcommPortraitImageBannerHolder> {

    private String source;
    /**
     * Receives the clicked row's model; it is held for the renderer's lifetime and called from
     * every bound row.
     */
    private final Listener mListener;

    public EcommPortraitImageBannerRender(Context context, Listener listener, String source) {
        super(EcommPortraitImageBannerViewModel.class, context);

        mListener = listener;
        this.source = source;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@Nullable EcommPortraitImageBannerViewModel model, @Nullable EcommPortraitImageBannerHolder holder, @NonNull List<Object> payloads, @Nullable int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(@Nullable EcommPortraitImageBannerViewModel model, @Nullable EcommPortraitImageBannerHolder holder, @Nullable int position) {
        // Only models built from an EcommChildCard can be bound, because both the size and the
        // image come from the card.
        EcommChildCard ecommChildCard = model.getEcommChildCard();

        // These are the width and height the view model already scaled to the display, used here
        // directly as the image's layout size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(layoutParams);
        // The context is cast to Activity, so this renderer has to be created with an Activity
        // context.
        DraweeController controller = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
        holder.cardImage.setController(controller);

        // Set again on each bind, so a recycled row drops its old listener and reports the model
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEcommPortraitBannerItemClicked(model);
            }
        });
    }

    @Override
    @Nullable
    public EcommPortraitImageBannerHolder createViewHolder(@Nullable ViewGroup parent) {
        View view = inflate(R.layout.ecomm_portrait_banner_item, parent);
        ((SimpleDraweeView) view.findViewById(R.id.ecomm_portrait_image_bannere_card_img)).setAspectRatio(EcommComponentsDimensions.ECOMM_PORTRAIT_BANNER_IMG_RATIO);
        return new EcommPortraitImageBannerHolder(view);
    }

    @NonNull
    @Override
    public Type getType() {
        return super.getType();
    }

    @Nullable
    @Override
    public ViewState createViewState(@Nullable ViewModel model, @Nullable EcommPortraitImageBannerHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    public interface Listener{
        void onEcommPortraitBannerItemClicked(EcommPortraitImageBannerViewModel ecommPortraitImageBannerViewModel);
    }

}
