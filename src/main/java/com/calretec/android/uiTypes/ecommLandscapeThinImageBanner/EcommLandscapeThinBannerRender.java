/*
 * Renders one landscape thin banner row in a recycler list. createViewHolder inflates the row
 * layout into a holder. bindView sizes the holder's image to the card's width and height, loads
 * the card image through an image controller and wires row clicks to the Listener. The card
 * dimensions it reads were already scaled by the view model's constructor, so binding does no
 * scaling itself.
 */
package com.calretec.android.uiTypes.ecommLandscapeThinImageBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommLandscapeThinBannerRender
    extends ViewRenderer<EcommLandscapeThinBannerViewModel, EcommLandscapeThinBannerHolder> {
  private final Listener mListener;

  public EcommLandscapeThinBannerRender(Context context, Listener listener) {
    super(EcommLandscapeThinBannerViewModel.class, context);
    mListener = listener;
  }

  @Override protected Context getContext() {
    return super.getContext();
  }

  @Override protected View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
    return super.inflate(layoutResId, parent, attachToRoot);
  }

  @Override protected View inflate(int layoutResId, ViewGroup parent) {
    return super.inflate(layoutResId, parent);
  }

  @Override public void rebindView(@NonNull final EcommLandscapeThinBannerViewModel model,
      @NonNull EcommLandscapeThinBannerHolder holder, @NonNull List<Object> payloads, int position) {
    super.rebindView(model, holder, payloads, position);
  }

  @Override public void bindView(@NonNull final EcommLandscapeThinBannerViewModel model,
      @NonNull EcommLandscapeThinBannerHolder holder, int position) {
    EcommChildCard card = model.getEcommChildCard();
    // Width and height here are the pixel values the view model computed from the display width,
    // so the image view takes exactly that size inside its frame.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(card.getWidth(), card.getHeight());
    holder.cardImage.setLayoutParams(layoutParams);
    // The context is cast to Activity, so the renderer must be built with an Activity context or
    // binding throws ClassCastException.
    DraweeController dc = Utility.setEcommImageUri(card.getImage(), null, card.getWidth(), card.getHeight(), holder.cardImage, (Activity) getContext());
    holder.cardImage.setController(dc);

    // A new listener is set on every bind and replaces the one left by an earlier row, so a click
    // always reports the model bound last to this holder.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mListener.onEcommLandscapeThinBannerItemClicked(model);
      }
    });
  }

  @NonNull @Override public EcommLandscapeThinBannerHolder createViewHolder(@NonNull ViewGroup parent) {
    return new EcommLandscapeThinBannerHolder(inflate(R.layout.ecomm_landscape_thin_banner_item, parent));
  }

  @Override public Type getType() {
    return super.getType();
  }

  @NonNull @Override public ViewState createViewState(@NonNull ViewModel model,
      @NonNull EcommLandscapeThinBannerHolder viewHolder) {
    return super.createViewState(model, viewHolder);
  }


  public interface Listener {
    void onEcommLandscapeThinBannerItemClicked(final EcommLandscapeThinBannerViewModel ecommLandscapeThinBannerViewModel);

  }
}
