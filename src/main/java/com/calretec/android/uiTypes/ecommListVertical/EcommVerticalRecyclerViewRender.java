/*
 * Renders the vertical row: creates the holder, a nested adapter per row, a vertical layout
 * manager and item spacing, and binds the title, colours, padding and child items. A full bind
 * redraws the nested list with diffing off, while rebindView only resets the items with diffing
 * on. createViewState wraps the holder in an EcommVerticalRecyclerViewStates, so the nested
 * adapter's child view states can be saved and restored.
 */
package com.calretec.android.uiTypes.ecommListVertical;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.ECommSearchActivity;
import com.calretec.android.imagecrop.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureFiltersActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.android.widgets.EcommNestedAdapter;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class EcommVerticalRecyclerViewRender extends CompositeViewRenderer<EcommVerticalRecyclerViewModel, EcommVerticalRecyclerViewHolder> {


    private static final String TAG = EcommVerticalRecyclerViewRender.class.getSimpleName();

    public EcommVerticalRecyclerViewRender(Context context) {
        super(EcommVerticalRecyclerViewModel.class, context);
    }


    @Override
    public void bindView(@NonNull EcommVerticalRecyclerViewModel model, EcommVerticalRecyclerViewHolder holder, int position) {
        DebugLog.d("Custom RecyclerView: bindView " + model.toString());
        holder.customTextViewTitle.setText(model.getTitle()!=null?model.getTitle():"");
        // With diffing off, setItems followed by notifyDataSetChanged redraws every child, which a
        // recycled holder needs when it receives another row.
        holder.adapter.disableDiffUtil();
        holder.adapter.setItems(model.getItems());
        holder.adapter.notifyDataSetChanged();
        // Color.parseColor throws on a null or unreadable string, so recyclerViewBgColor must be
        // set; unlike the title background, it has no fallback.
        holder.recyclerView.setBackgroundColor(Color.parseColor(model.getRecyclerViewBgColor()));
        holder.recyclerViewLayout.setBackgroundColor(Color.parseColor(model.getRecyclerViewBgColor()));
        // Left and right padding are fixed at 8 passed through dip2px, whatever the model holds;
        // top and bottom are 0.
        holder.recyclerView.setPadding(DensityUtils.dip2px(getContext(), 8),
                0, DensityUtils.dip2px(getContext(), 8),
                0);
        // Example: titleSize 20 gives 20 sp, while 0 or a negative value gives 16 sp.
        holder.customTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,model.getTitleSize()>0?model.getTitleSize():16);
        holder.titleLayout.setBackgroundColor(Color.parseColor(model.getTitleBackgroundColor()!=null?model.getTitleBackgroundColor():"#FFFFFFFF"));
        // Outside the search activity and the two video capture activities, the title bar gets the
        // model's left padding in raw pixels and the activity_horizontal_margin dimension on its
        // other three sides. In those three activities the bar's padding is cleared and the title
        // text takes titleLeftPadding on all four sides; for example, 12 gives 12 px around the
        // text.
        if(!(getContext() instanceof ECommSearchActivity) && !(getContext() instanceof VideoCaptureFiltersActivity) && !(getContext() instanceof VideoCapturePostActivity))
        {
            // R here is the imagecrop package's resource class, so that class must define
            // activity_horizontal_margin.
            holder.titleLayout.setPadding(model.getTitleLeftPadding(),
                    (int) getContext().getResources().getDimension(R.dimen.activity_horizontal_margin),
                    (int) getContext().getResources().getDimension(R.dimen.activity_horizontal_margin),
                    (int) getContext().getResources().getDimension(R.dimen.activity_horizontal_margin));
        }else{
            holder.titleLayout.setPadding(0,0,0,0);
            holder.customTextViewTitle.setPadding(model.getTitleLeftPadding(),
                    model.getTitleLeftPadding(),
                    model.getTitleLeftPadding(),
                    model.getTitleLeftPadding());

        }
    }


    @Override
    protected EcommVerticalRecyclerViewHolder createCompositeViewHolder(ViewGroup parent) {
        // The layout is named through the activities R in full, since this file imports the
        // imagecrop R.
        return new EcommVerticalRecyclerViewHolder(inflate(com.calretec.android.activities.R.layout.item_custom_recycler_view, parent));
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    /**
     * Only the items change here, with diffing on; title, colours and padding keep what the last
     * full bind set.
     */
    @Override
    public void rebindView(@NonNull EcommVerticalRecyclerViewModel model, @NonNull EcommVerticalRecyclerViewHolder holder, @NonNull List<Object> payloads, int position) {
        DebugLog.d("Custom RecyclerView: rebindView " + model.toString() + ", payload: " + payloads.toString());
        holder.adapter.enableDiffUtil();
        holder.adapter.setItems(model.getItems());
    }

    @NonNull
    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    @Override
    protected RendererRecyclerViewAdapter createAdapter() {
        final RendererRecyclerViewAdapter adapter = new EcommNestedAdapter();
        adapter.setDiffCallback(new DefaultDiffCallback<Object>());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical and not reversed, so the nested children stack top to bottom.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0, 16));
    }

    @Nullable
    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommVerticalRecyclerViewHolder holder) {
        return new EcommVerticalRecyclerViewStates(holder);
    }
}
