/*
 * Renders an empty-state tile. createViewHolder builds a square view sized from the display width,
 * and bindView shows the model's text or hides the text view when there is none. The other
 * overrides only call the base class.
 */
package com.calretec.android.uiTypes.ecommEmptyItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretec.android.activities.R;
import com.calretec.android.util.DensityUtils;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommEmptyViewRender extends ViewRenderer<EcommEmptyViewModel,EcommEmptyViewHolder> {

    public EcommEmptyViewRender(Context context) {
        super(EcommEmptyViewModel.class, context);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommEmptyViewModel viewModel, EcommEmptyViewHolder viewHolder, @NonNull List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    @Override
    public void bindView(EcommEmptyViewModel viewModel, EcommEmptyViewHolder viewHolder, int position) {
        // Visibility is set in both branches because holders are recycled. Without the VISIBLE
        // call, a tile hidden for a null message would stay hidden for the next item.
        if(viewModel.getContent()!=null) {
            viewHolder.empty_text_view.setText(viewModel.getContent());
            viewHolder.empty_text_view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.empty_text_view.setVisibility(View.GONE);
        }
    }

    @Override
    public EcommEmptyViewHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.ecomm_empty_view,parent);
        // The size is fixed when the holder is created, not on each bind. The width is 400/960 of
        // the display width, so a 1080-pixel display gives 450, and the height equals the width to
        // make the tile square.
        int width = (int)(DensityUtils.getDisplayWidth(getContext())*400f/960f);
        int height =width*1;
        view.setLayoutParams( new FrameLayout.LayoutParams(width,height));
        return new EcommEmptyViewHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommEmptyViewHolder viewHolder) {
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
}
