/*
 * Binds a square image card to each model in a renderer-based RecyclerView. createViewHolder
 * inflates the item layout, and bindView sizes the card, loads the image through a Fresco
 * controller and wires card taps to the Listener. The listener is passed in at construction and
 * shared by all items. The context must be an Activity, since bindView casts it to one. The other
 * overrides only call the base class.
 */
package com.calretec.android.uiTypes.ecommBigSquareViewList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommBigSquareViewListRender extends ViewRenderer<EcommBigSquareViewListModel,EcommBigSquareViewListHolder> {

    private final Listener mListener;

    public EcommBigSquareViewListRender(Context context, Listener listener) {
        super(EcommBigSquareViewListModel.class, context);
        this.mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommBigSquareViewListModel viewModel, EcommBigSquareViewListHolder viewHolder, @NonNull List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    @Override
    public void bindView(EcommBigSquareViewListModel viewModel, EcommBigSquareViewListHolder viewHolder, int position) {
        // Both sizes must be positive to be used, so a model of 300.7 by 0 takes the else branch.
        // Floats are truncated, so 300.7 by 200.2 gives a 300 by 200 card.
        if(viewModel.getImageWidth()>0f && viewModel.getImageHeight()>0f){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)viewModel.getImageWidth(),(int)viewModel.getImageHeight());
            viewHolder.cardView.setLayoutParams(params);
        }else{
            // The fallback is a square as wide as the display, such as 1080 by 1080 on a
            // 1080-pixel screen, with square corners.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.getDisplayWidth(getContext()),DensityUtils.getDisplayWidth(getContext()));
            viewHolder.cardView.setLayoutParams(params);
            viewHolder.cardView.setRadius(0);
        }
        // This throws ClassCastException if the renderer was built with a context that is not an
        // Activity.
        DraweeController controller = Utility.setEcommImageUri(viewModel.getImageUrl(),null,360,360,viewHolder.simpleDraweeView,(Activity) getContext());
        viewHolder.simpleDraweeView.setController(controller);
        // A 1.0 ratio makes the drawee's height follow its width, which keeps the image square
        // inside the card.
        viewHolder.simpleDraweeView.setAspectRatio(1.0f);
        // The image must not take the touch, so card taps reach the card listener.
        viewHolder.simpleDraweeView.setClickable(false);

        // Setting a listener makes the card clickable again, which overrides the holder's
        // setClickable(false). A new listener is set on each bind, so a recycled holder reports
        // its current model.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBigSquareViewListClicked(viewModel);
            }
        });
    }

    @Override
    public EcommBigSquareViewListHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.ecomm_squre_item,parent);

        return new EcommBigSquareViewListHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommBigSquareViewListHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutId, @Nullable ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }

    public interface Listener{
        void onBigSquareViewListClicked(EcommBigSquareViewListModel viewModel);
    }
}
