/*
 * Renders a card row whose background image and title sit behind a horizontally snapping nested
 * list of items. A full bind loads the nested adapter with diffing off, shows or hides the title
 * and image, then redraws the whole nested list. A rebind with payloads only swaps the items, with
 * diffing on. On a holder's first bind, the nested list gets a horizontal layout manager, a start
 * snap helper and a scroll listener that fades the background image as the list scrolls.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class EcommShowCardListViewRender extends CompositeViewRenderer<EcommShowCardListViewModel, EcommShowCardListViewHolder> {

    private static final String TAG = EcommShowCardListViewRender.class.getSimpleName();
    /**
     * Shared by every holder this renderer binds, so it points only at the listener made by the
     * latest first bind; each nested list keeps its own listener through addOnScrollListener.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * These fields belong to the renderer, not to a holder, so each card's nested list gets its
     * own snap helper and layout manager in bindView instead.
     */
    private SnapHelper snapHelper = new StartSnapHelper();
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL, false);
    private int recyclerViewLeftPadding = 0;
    public EcommShowCardListViewRender(Context context) {
        super(EcommShowCardListViewModel.class, context);
    }

    @Override
    public void bindView(@NonNull EcommShowCardListViewModel viewModel, @NonNull EcommShowCardListViewHolder viewHolder,
                                int position) {
        DebugLog.d( "Custom RecyclerView: bindView " + viewModel.toString());
        // Diffing is off for a full bind, and the nested list is redrawn as a whole by
        // notifyDataSetChanged at the end of this method.
        viewHolder.adapter.disableDiffUtil();
        viewHolder.adapter.setItems(viewModel.getItems());

        if (viewModel.getTitle() != null && !viewModel.getTitle().isEmpty()) {
            viewHolder.textViewTitle.setVisibility(View.VISIBLE);
            viewHolder.textViewTitle.setText(viewModel.getTitle());
            // Left padding is 18dp converted to pixels for the screen density, while top and
            // bottom (40) and right (20) are raw pixels.
            viewHolder.textViewTitle.setPadding(DensityUtils.dip2px(getContext(),18),40, 20, 40);
        }
        else {
            // A null or empty title lands here; GONE rather than INVISIBLE means the missing title
            // takes no space.
            viewHolder.textViewTitle.setVisibility(View.GONE);
        }

        if (viewModel.getImageUrl() != null && !viewModel.getImageUrl().isEmpty()) {
            viewHolder.card_bg_image.setVisibility(View.VISIBLE);
            // The cast needs the renderer to have been built with an Activity; any other Context
            // throws ClassCastException here.
            DraweeController ctrl = Utility.setEcommImageUriWithoutResolutions(viewModel.getImageUrl(), viewHolder.card_bg_image, (Activity) getContext());
            GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            // The hierarchy is set before the controller, so the red placeholder colour and FIT_XY
            // stretching are in place when the controller starts loading.
            viewHolder.card_bg_image.setHierarchy(gdh);
            viewHolder.card_bg_image.setController(ctrl);
        }
        else {
            viewHolder.card_bg_image.setVisibility(View.GONE);
        }

        viewHolder.adapter.notifyDataSetChanged();


            // Each nested list gets its own snap helper, layout manager and scroll listener,
            // set up on the holder's first bind
            if (viewHolder.recyclerView.getOnFlingListener() == null) {
                // Reached only while the list has no OnFlingListener: attachToRecyclerView below
                // installs one, so later binds of a recycled holder skip this block instead of
                // attaching a second SnapHelper (which would throw IllegalStateException) and
                // stacking scroll listeners.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                new StartSnapHelper().attachToRecyclerView(viewHolder.recyclerView);
                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, 1) {
                    @Override
                    public void scrolled(int dx, int dy) {
                    }

                    @Override
                    public void firstItemVisibilityPercentage(int percent) {
                        // Example: percent 80 gives alpha 0.2 and, being over 50, an image alpha
                        // of 0.1; percent 95 gives 0.05, cut to 0 below 0.1; percent 40 leaves the
                        // image fully opaque.
                        float alpha = (float) Math.abs(100 - percent) / 100;
                        if (alpha < .1) alpha = 0f;
                        if (percent > 50) {
                            // Halving keeps the faded range between 0 and 0.25 for percent from 51
                            // to 100, since alpha is then below 0.5.
                            viewHolder.card_bg_image.setAlpha(alpha / 2.0f);
                        } else {
                            viewHolder.card_bg_image.setAlpha(1.0f);
                        }
                    }

                    @Override
                    public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {

                    }
                };
                scrollListener.resetState();
                viewHolder.recyclerView.addOnScrollListener(scrollListener);
            }
    }

    @NonNull
    @Override
    protected EcommShowCardListViewHolder createCompositeViewHolder(@NonNull ViewGroup parent) {
        // The layout must contain the three ids the holder looks up, otherwise its fields stay
        // null and bindView fails.
        return new EcommShowCardListViewHolder(inflate(R.layout.ecomm_show_card_list, parent));
    }

    /**
     * getContext, getType and both inflate overloads only delegate to the base renderer.
     */
    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommShowCardListViewModel viewModel, @NonNull EcommShowCardListViewHolder viewHolder,
                           @NonNull List<Object> payloads, int position) {
        DebugLog.d( "Custom RecyclerView: rebindView " + viewModel.toString() + ", payload: " + payloads.toString());
        // Only the nested items change here, with diffing on so the DefaultDiffCallback from
        // createAdapter decides which rows update; title, image and scroll setup keep what the
        // last full bind gave them.
        viewHolder.adapter.enableDiffUtil();
        viewHolder.adapter.setItems(viewModel.getItems());
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    protected View inflate(int layoutRes, @NonNull ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, @NonNull ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    @Override
    protected RendererRecyclerViewAdapter createAdapter() {
        // Every card's nested list gets an EcommNestedAdapter; its diff callback only comes into
        // play once rebindView enables diffing.
        EcommNestedAdapter ecommNestedAdapter = new EcommNestedAdapter();
        ecommNestedAdapter.setDiffCallback(new DefaultDiffCallback());
        return ecommNestedAdapter;
    }

    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0, 8));
    }

}
