/*
 * Renders blank spacer rows whose height comes from each EcommMarginViewModel. The source string
 * given at construction decides the layout mode: for "Home_Feed" each bound row is made to span
 * all columns of a staggered grid. Then, for every source, the inner layout is sized to the
 * display width and the model's height. createViewHolder inflates the spacer layout once per row,
 * and the other overrides forward to the base renderer.
 */
package com.calretec.android.uiTypes.ecommMarginItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calretec.android.activities.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommMarginViewRender extends ViewRenderer<EcommMarginViewModel, EcommMarginViewHolder> {
    /**
     * Compared with equals on each bind, so it has to be set; only the exact value "Home_Feed"
     * turns on the full-span layout.
     */
    private String source;

    public EcommMarginViewRender(Context context, String source) {
        super(EcommMarginViewModel.class, context);
        this.source = source;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@Nullable EcommMarginViewModel model, @Nullable EcommMarginViewHolder holder, @NonNull List<Object> payloads, @Nullable int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(@Nullable EcommMarginViewModel model, @Nullable EcommMarginViewHolder holder, @Nullable int position) {
        if (source.equals("Home_Feed")) {
            try {
                // Full span stretches the spacer across every column of the staggered grid instead
                // of one cell; these params replace whatever the row view had.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            } catch (Exception ex) {
                // A failure is only logged, so the inner height below is still applied.
                DebugLog.e("" + ex);
            }
        }
        // Width is the whole display rather than the parent, and the height is the model value
        // after DensityUtils.dip2px; both use the renderer's context.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getDisplayWidth(getContext()), DensityUtils.dip2px(getContext(), model.getHeightOfLayout()));
        holder.view.setLayoutParams(layoutParams);
    }

    @Override
    @Nullable
    public EcommMarginViewHolder createViewHolder(@Nullable ViewGroup parent) {
        View view = inflate(R.layout.ecomm_margin_item, parent);
        return new EcommMarginViewHolder(view);
    }

    @NonNull
    @Override
    public Type getType() {
        return super.getType();
    }

    @Nullable
    @Override
    public ViewState createViewState(@Nullable ViewModel model, @Nullable EcommMarginViewHolder holder) {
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

}
