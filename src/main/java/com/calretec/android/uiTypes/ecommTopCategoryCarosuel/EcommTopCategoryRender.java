/*
 * Binds an EcommTopCategoryViewModel into an EcommTopCategoryHolder for the render recycler
 * adapter. createViewHolder inflates the item layout and wraps it in a holder. bindView then sizes
 * the image to the card's width and height, loads it through a Drawee controller and sends taps on
 * the item to the Listener. The other overrides only delegate to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommTopCategoryCarosuel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommTopCategoryRender extends ViewRenderer<EcommTopCategoryViewModel,EcommTopCategoryHolder> {

  /**
   * Told which item was tapped, once per tap, with that item's view model.
   */
  private final Listener mListener;
  private String source;


  public EcommTopCategoryRender(@NonNull Context context,Listener listener,String source) {
    super(EcommTopCategoryViewModel.class, context);
    this.mListener = listener;
    this.source = source;
  }

  @Override
  protected Context getContext() {
    return super.getContext();
  }

  @Override
  public void rebindView(@NonNull EcommTopCategoryViewModel model, @NonNull EcommTopCategoryHolder holder, List<Object> payloads, int index) {
    super.rebindView(model, holder, payloads, index);

  }

  @Override
  public void bindView(@NonNull EcommTopCategoryViewModel model, @NonNull EcommTopCategoryHolder holder, int index) {

    EcommChildCard ecommChildCard = model.getEcommChildCard();

    // These are pixel sizes already rescaled by the view model constructor. For example, a 240x135
    // card on a screen 1080 wide becomes 270 by 151, since 240*1080/960 = 270 and 270*135/240
    // truncates to 151.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
    holder.cardImage.setLayoutParams(params);

    // The renderer's context must be an Activity because of this cast, and the image request uses
    // the same dimensions as the layout.
    DraweeController contoller = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
    holder.cardImage.setController(contoller);

    // A new listener is set on every bind, so a recycled holder reports the model it shows now,
    // not the one it first showed.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onEcommTopCategoryItemClicked(model);
      }
    });
  }

  @Override
  public EcommTopCategoryHolder createViewHolder(@Nullable ViewGroup parent) {

    // The two-argument inflate delegates to ViewRenderer, and the holder constructor then looks up
    // the child views once.
    View root = inflate(R.layout.ecomm_top_category_item, parent);
    return new EcommTopCategoryHolder(root);
  }

  @NonNull
  @Override
  public Type getType() {
    return super.getType();
  }

  @NonNull
  @Override
  public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommTopCategoryHolder viewHolder) {
    return super.createViewState(model, viewHolder);
  }

  @Override
  protected View inflate(int viewResource, @Nullable ViewGroup parent, boolean attachToRootDuringLayout) {
    return super.inflate(viewResource, parent, attachToRootDuringLayout);
  }

  @Override
  protected View inflate(int viewResource, @Nullable ViewGroup parent) {
    return super.inflate(viewResource, parent);
  }

  /**
   * Takes the view model of the tapped item, including its child card.
   */
  public interface Listener {
    void onEcommTopCategoryItemClicked(EcommTopCategoryViewModel ecommTopCategoryViewModel);

  }
}
