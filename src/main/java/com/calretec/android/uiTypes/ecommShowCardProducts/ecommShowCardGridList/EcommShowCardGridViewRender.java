/*
 * Renders an EcommShowCardGridViewModel as a section with an optional title, an optional
 * background image and a two-column grid of its items in a nested list. The nested adapter comes
 * from createAdapter and uses a DefaultDiffCallback. bindView fully rebuilds the section with
 * diffing off and a fresh GridLayoutManager. rebindView, used for payload updates, turns diffing
 * on and only swaps the item list, so unchanged children keep their views. The cast of
 * getContext() to Activity requires an Activity context.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.customui.StartSnapHelper;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.android.widgets.EcommNestedAdapter;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class EcommShowCardGridViewRender extends CompositeViewRenderer<EcommShowCardGridViewModel, EcommShowCardGridViewHolder> {
    private static final String TAG = EcommShowCardGridViewRender.class.getSimpleName();
    private EndlessRecyclerViewScrollListener scrollListener;
    private SnapHelper snapHelper = new StartSnapHelper();
    private int recyclerViewLeftPadding = 0;
    public static final int MAX_SPAN_COUNT = 2;

    public EcommShowCardGridViewRender(Context context) {
        super(EcommShowCardGridViewModel.class, context);
    }
    @Override
    public void bindView(@NonNull final EcommShowCardGridViewModel model, @NonNull EcommShowCardGridViewHolder holder, int position) {
        DebugLog.d("Custom RecyclerView: bindView " + model.toString());
        // With diffing off, setItems replaces the list outright, and the notifyDataSetChanged
        // further down redraws every child.
        holder.adapter.disableDiffUtil();
        holder.adapter.setItems(model.getItems());
        // Two spans with every child taking one put items two per row, so five items give three
        // rows, with the last holding one item.
        GridLayoutManager layout = new GridLayoutManager(getContext(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        holder.recyclerView.setLayoutManager(layout);
        if (model.getTitle() != null && !model.getTitle().isEmpty()) {
            holder.textViewTitle.setText(model.getTitle());
            // Only the left inset goes through DensityUtils.dip2px; top 40, right 20 and bottom 40
            // are passed to setPadding as raw pixels.
            holder.textViewTitle.setPadding(DensityUtils.dip2px(getContext(),10), 40, 20, 40);
        } else {
            // The text is cleared so a recycled holder does not keep an earlier section's title,
            // though its padding is left as it was.
            holder.textViewTitle.setText("");
        }

        if (model.getImageUrl() != null && !model.getImageUrl().isEmpty()) {
            holder.card_bg_image.setVisibility(View.VISIBLE);
            // The background is loaded without a requested size, with a place_holder_calretec_red
            // placeholder, and stretched with FIT_XY to fill the view.
            DraweeController ecommCardBgImage= Utility.setEcommImageUriWithoutResolutions(model.getImageUrl(), holder.card_bg_image,(Activity) getContext());
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            holder.card_bg_image.setHierarchy(hierarchy);
            holder.card_bg_image.setController(ecommCardBgImage);
        }else{
            // Without a URL the background image is removed from layout, so the grid takes its
            // space.
            holder.card_bg_image.setVisibility(View.GONE);
        }
        holder.adapter.notifyDataSetChanged();
        // Each row gets its own SnapHelper, attached once when its list is first bound, so
        // every row keeps snapping.
        if (holder.recyclerView.getOnFlingListener() == null) {
            new StartSnapHelper().attachToRecyclerView(holder.recyclerView);
        }
    }

    @NonNull
    @Override
    protected EcommShowCardGridViewHolder createCompositeViewHolder(@Nullable ViewGroup parent) {

        View view = inflate(R.layout.ecomm_show_card_grid, parent);
        return new EcommShowCardGridViewHolder(view);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommShowCardGridViewModel model, @NonNull EcommShowCardGridViewHolder holder, @NonNull List<Object> payloads, int position) {
        DebugLog.d("Custom RecyclerView: rebindView " + model.toString() + ", payload: " + payloads.toString());
        // Diffing is re-enabled here so the DefaultDiffCallback from createAdapter compares old
        // and new items and updates only the changed children.
        holder.adapter.enableDiffUtil();
        holder.adapter.setItems(model.getItems());
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent) {
        return super.inflate(layoutResId, parent);
    }

    @Override
    protected RendererRecyclerViewAdapter createAdapter() {
        // Each section holder gets its own EcommNestedAdapter, which bindView and rebindView feed
        // with the model's items.
        EcommNestedAdapter result = new EcommNestedAdapter();
        result.setDiffCallback(new DefaultDiffCallback<Object>());
        return result;
    }

    @Nullable
    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        // A single EcommBetweenSpacesItemDecoration, built with both arguments 0, is the only
        // decoration on the nested list.
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0, 0));
    }
}
