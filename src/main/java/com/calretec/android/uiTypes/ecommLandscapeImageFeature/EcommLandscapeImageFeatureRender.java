/*
 * Binds landscape feature view models to recycled holders for a renderer-based RecyclerView
 * adapter, passing taps to a listener given at construction. createViewHolder inflates the layout
 * and fixes the image's aspect ratio once per holder. bindView sizes the image from the card's
 * scaled dimensions and loads it through a Fresco controller. Home-feed rows are made full-span in
 * a staggered grid.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageFeature;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommLandscapeImageFeatureRender extends ViewRenderer<EcommLandscapeImageFeatureViewModel, EcommLandscapeImageFeatureHolder> {
    private final Listener mListener;
    /**
     * Must be non-null, since bindView compares it with "Home_Feed" on every bind.
     */
    private String source;

    @Override
    protected Context getContext() {
        return super.getContext();
    }
    @Override
    public void rebindView(EcommLandscapeImageFeatureViewModel viewModel, EcommLandscapeImageFeatureHolder viewHolder, List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    /**
     * Called once per tap with the model bound to the tapped row.
     */
    public interface Listener {
        void onEcommLandscapeFeatureItemClicked(EcommLandscapeImageFeatureViewModel viewModel);
    }
    public EcommLandscapeImageFeatureRender(Context context, Listener listener, String source) {
        super(EcommLandscapeImageFeatureViewModel.class, context);
        this.mListener = listener;
        this.source = source;
    }


    @Override
    public void bindView(@NonNull final EcommLandscapeImageFeatureViewModel model, @NonNull EcommLandscapeImageFeatureHolder holder, int position) {

        // Full-span params make the row cover every column of a StaggeredGridLayoutManager; any
        // failure is logged and the bind continues.
        if (source.equals("Home_Feed")){
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }catch (Exception e){
                DebugLog.e(""+e);
            }
        }
        // There is no null check here: a model built from an image URL alone has a null card and
        // cannot be bound by this renderer.
        EcommChildCard ecommChildCard = model.getEcommChildCard();
        // Width and height are pixel sizes already scaled by the view model's card constructor.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ecommChildCard.getWidth(),ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(params1);

        // getContext is cast to Activity, so the renderer needs an Activity context.
        DraweeController controller = Utility.setEcommImageUri(ecommChildCard.getImage(),null,ecommChildCard.getWidth(),ecommChildCard.getHeight(),holder.cardImage,(Activity) getContext());
        holder.cardImage.setController(controller);

        // Set anew on each bind so a tap reports the model this recycled holder currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEcommLandscapeFeatureItemClicked(model);
            }
        });
    }

    @Override
    public EcommLandscapeImageFeatureHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.ecomm_landscape_feature_item, parent);
        // Looked up here only to set the aspect ratio; the holder finds the same view again by id.
        SimpleDraweeView imageView = view.findViewById(R.id.ecomm_landscape_image_feature_card_img);
        // Set once per created holder, not per bind: a width-to-height ratio of 1.875.
        imageView.setAspectRatio(EcommComponentsDimensions.ECOMM_LANDSCAPE_FEATURE_IMG_RATIO);
        return new EcommLandscapeImageFeatureHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommLandscapeImageFeatureHolder viewHolder) {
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
