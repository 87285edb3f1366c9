/*
 * Renders channel post cards in a recycler list. createViewHolder inflates the item and sets an
 * aspect ratio on its image. bindView then gives the image the card's width and height as pixel
 * sizes, which the view model constructor has already rescaled, loads the card image through
 * Utility.setEcommImageUri and routes item taps to Listener. The context must be an Activity
 * because bindView casts it. The other overrides only delegate to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class EcommChannelPostRender extends ViewRenderer<EcommChannelPostViewModel, EcommChannelPostHolder> {

    /**
     * Implemented by the hosting screen; it receives the bound view model, not the child card.
     */
    public interface Listener {
        void onEcommChannelPostItemClicked(EcommChannelPostViewModel ecommChannelPostViewModel);
    }

    private final Listener mListener;
    private String source;

    public EcommChannelPostRender(Context context,  Listener mListener, String source){
        super(EcommChannelPostViewModel.class , context);
        this.mListener = mListener;
        this.source = source;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommChannelPostViewModel model, EcommChannelPostHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommChannelPostViewModel model, EcommChannelPostHolder holder, int position) {
        final EcommChildCard ecommChildCard = model.getEcommChildCard();
        // Width and height are used as pixels directly, so they must already be scaled by
        // EcommChannelPostViewModel's card constructor; a model built only from an image URL has
        // no card to read here.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(layoutParams);
        // The card's pixel size is passed as the target size for the image request, and the null
        // argument is passed through unchanged.
        DraweeController draweeController = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity)getContext());
        holder.cardImage.setController(draweeController);

        // Reattached on every bind with this bind's model captured, so a recycled holder reports
        // the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEcommChannelPostItemClicked(model);
            }
        });
    }

    @Override
    public EcommChannelPostHolder createViewHolder(ViewGroup parent) {
        final View view = inflate(R.layout.ecomm_channel_post_item, parent);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.ecomm_portrait_image_bannere_card_img);
        // Sets a width-to-height ratio of 0.725 on the image view once, before any bind.
        simpleDraweeView.setAspectRatio(0.725f);
        return new EcommChannelPostHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel vm, EcommChannelPostHolder holder) {
        return super.createViewState(vm, holder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }
}
