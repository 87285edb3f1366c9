/*
 * Renders each EcommCardItemViewModel as a single image card sized from its EcommChildCard.
 * createViewHolder fixes the image's aspect ratio once per inflated view. bindView then sets
 * explicit width and height, loads the image through Utility.setEcommImageUri and reports clicks
 * to the Listener. The cast of getContext() to Activity requires an Activity context at
 * construction.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommCardItemsView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class EcommCardItemViewRender extends ViewRenderer<EcommCardItemViewModel, EcommCardItemViewHolder> {
    /**
     * Called on every card click; a null listener would throw when a card is tapped.
     */
    private final Listener mListener;


    public EcommCardItemViewRender(Context context, Listener listener) {
        super(EcommCardItemViewModel.class, context);
        mListener = listener;
    }


    @Override
    protected Context getContext() {
        return super.getContext();
    }

    public interface Listener {
        void onEcommCardItemClicked(EcommCardItemViewModel model);
    }

    @Override
    public void rebindView(@NonNull EcommCardItemViewModel model, @NonNull EcommCardItemViewHolder holder, @NonNull List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(@NonNull final EcommCardItemViewModel model, @NonNull EcommCardItemViewHolder holder, int position) {
        final EcommChildCard ecommChildCard = model.getEcommChildCard();
        // The card's width and height become layout parameters in pixels and also the decode size
        // passed on the next line.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(params);
        DraweeController setEcommImageUri = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
        holder.cardImage.setController(setEcommImageUri);

        // Each bind replaces the item view's click handler, so a recycled holder reports the model
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEcommCardItemClicked(model);
            }
        });
    }

    @NonNull
    @Override
    public EcommCardItemViewHolder createViewHolder(@Nullable ViewGroup parent) {
        View view = inflate(R.layout.ecomm_portrait_banner_item, parent);
        SimpleDraweeView cardImage = view.findViewById(R.id.ecomm_portrait_image_bannere_card_img);
        // Fresco treats this as width divided by height, so a 290 px wide image is laid out 400 px
        // tall (290 / 0.725).
        cardImage.setAspectRatio((float)0.725);
        return new EcommCardItemViewHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }


    @Nullable
    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommCardItemViewHolder holder) {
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
