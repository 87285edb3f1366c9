/*
 * Binds a grid banner cell. bindView builds an image controller through Utility.setEcommImageUri
 * for a 300 by 300 request, sets it on the cell's drawee view, and makes a click anywhere on the
 * cell pass the row's view model to the Listener given at construction. The other overrides only
 * delegate to the base renderer. The context must be an Activity, because it is cast to one when
 * the controller is built.
 */
package com.calretec.android.uiTypes.ecommGridBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommGridBannerRender extends ViewRenderer<EcommGridBannerViewModel, EcommGridBannerHolder> {
    private final Listener mListener;

    /**
     * Called with the bound view model when a cell is tapped; mListener must be non-null, because
     * it is called without a check.
     */
    public interface Listener {
        void onGridBannerItemClicked(@NonNull final EcommGridBannerViewModel data);
    }

    public EcommGridBannerRender(Context context, Listener listener) {
        super(EcommGridBannerViewModel.class, context);
        mListener = listener;
    }

    @Override
    public void bindView(@NonNull final EcommGridBannerViewModel data, @NonNull EcommGridBannerHolder holder, int position) {
        // The requested size is a fixed 300 by 300, square like the cell, and does not depend on
        // the cell's pixel size worked out in the holder.
        DraweeController controller = Utility.setEcommImageUri("https://picsum.photos/300/300/?random",
                null, 300, 300, holder.simpleDraweeView, (Activity) getContext() );
        holder.simpleDraweeView.setController( controller );
        // A new listener is set on every bind and replaces the one from the row the holder showed
        // before, so clicks report the current data.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onGridBannerItemClicked(data);
            }
        } );
    }

    @Override
    public EcommGridBannerHolder createViewHolder(@NonNull ViewGroup parent) {
        // ecomm_grid_banner_item must contain both ids the holder looks up, because the holder
        // calls setLayoutParams on the container straight away.
        View view = inflate(R.layout.ecomm_grid_banner_item, parent);
        return new EcommGridBannerHolder(view);

    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommGridBannerViewModel data, EcommGridBannerHolder holder, List<Object> payloads, int position) {
        super.rebindView(data, holder, payloads, position);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommGridBannerHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

}
