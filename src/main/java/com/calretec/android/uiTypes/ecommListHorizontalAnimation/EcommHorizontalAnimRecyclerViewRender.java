/*
 * Renders the auto-scrolling horizontal row: builds its holder, a nested adapter per row, spacing
 * and a horizontal layout manager, binds children, colour and padding, and runs a timed loop that
 * smooth-scrolls through the children. When a row's list attaches to the window, the listener puts
 * it in the shared recyclerView field and calls autoScroll, which copies that field into its own
 * Runnable. Each attached row therefore keeps its own loop while later binds and attaches
 * overwrite the field. The scroll speed comes from the scroller built in smoothScrollToPosition.
 */
package com.calretec.android.uiTypes.ecommListHorizontalAnimation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.android.widgets.EcommNestedAdapter;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class EcommHorizontalAnimRecyclerViewRender extends CompositeViewRenderer <EcommHorizontalAnimRecyclerViewModel, EcommHorizontalAnimRecyclerViewHolder> {


    private static final String TAG = EcommHorizontalAnimRecyclerViewRender.class.getSimpleName();
    /**
     * Shared by every row of this renderer; it holds whichever list was last bound or attached,
     * and autoScroll reads it only at the moment it is called.
     */
    private RecyclerView recyclerView;
    private EcommNestedAdapter ecommNestedAdapter;

    public EcommHorizontalAnimRecyclerViewRender(Context context) {
        super(EcommHorizontalAnimRecyclerViewModel.class, context);
    }

    @Override
    public void bindView(@NonNull EcommHorizontalAnimRecyclerViewModel model, @NonNull EcommHorizontalAnimRecyclerViewHolder holder, int position) {
        DebugLog.d("Custom RecyclerView: bindView " + model.toString());
        // A full bind sets the items with diffing off and then notifies a full change, so a
        // recycled holder shows its new row's children at once; rebindView turns diffing back on.
        holder.adapter.disableDiffUtil();
        holder.adapter.setItems(model.getItems());
        holder.adapter.notifyDataSetChanged();
        // Kept as the most recently bound row; each row starts its own loop when it is attached.
        recyclerView=holder.recyclerView;
        holder.recyclerView.setBackgroundColor(Color.parseColor(model.getRecyclerViewBgColor()));
        holder.recyclerViewLayout.setBackgroundColor(Color.parseColor(model.getRecyclerViewBgColor()));

        // Top and bottom padding apply only on a white background, matched ignoring case, so
        // "#ffffff" qualifies; any other colour, such as "#F2F2F2", keeps left and right padding
        // and sets top and bottom to 0.
        if(model.getRecyclerViewBgColor().equalsIgnoreCase("#FFFFFF")) {
            holder.recyclerViewLayout.setPadding(DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingLeft()),
                    DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingTop()),
                    DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingRight()),
                    DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingBottom()));
        } else {
            holder.recyclerViewLayout.setPadding(DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingLeft()),
                    0,DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingRight()),
                    0);
        }
    }

    @Override
    protected EcommHorizontalAnimRecyclerViewHolder createCompositeViewHolder(ViewGroup parent) {
        final EcommHorizontalAnimRecyclerViewHolder holder = new EcommHorizontalAnimRecyclerViewHolder(inflate(R.layout.item_custom_recycler_view, parent));
        // Each row runs its own loop while it is attached to the window.
        holder.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Points the shared field at this row just before autoScroll copies it, so the new
                // loop drives this list.
                recyclerView = holder.recyclerView;
                autoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return holder;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    /**
     * Partial update: items are set with diffing on, and colour and padding are not reapplied.
     */
    @Override
    public void rebindView(@NonNull EcommHorizontalAnimRecyclerViewModel model, @NonNull EcommHorizontalAnimRecyclerViewHolder holder, @NonNull List<Object> payloads, int position) {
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
        // Each row gets its own adapter, with the DefaultDiffCallback in place before any rebind
        // turns diffing on.
        final EcommNestedAdapter adapter = new EcommNestedAdapter();
        // Saved as the most recently created adapter.
        ecommNestedAdapter=adapter;
        adapter.setDiffCallback(new DefaultDiffCallback<Object>());
        return adapter;
    }

    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0, 10));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                // A new scroller for each call; startSmoothScroll stops any smooth scroll still
                // running before starting this one.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(EcommHorizontalAnimRecyclerViewRender.this.getContext()) {

                    private static final float SPEED = 200f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        DebugLog.d("ANIMATION_CHOLLA D "+displayMetrics.densityDpi);
                        // LinearSmoothScroller reads this as milliseconds per pixel, so speed
                        // follows screen density: at 480 dpi, 200 / 480 ≈ 0.42 ms per pixel, and a
                        // 1000-pixel move takes about 417 ms, inside the 2000 ms step of
                        // autoScroll.
                        return SPEED / displayMetrics.densityDpi;
                    }


                };
                DebugLog.d("ANIMATION_CHOLLA"+position+" ");
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
    }

    /**
     * Steps through positions 0 to itemCount-1, then wraps to 0, re-posting itself every 2000 ms so
     * each smooth scroll can finish before the next one starts.
     * With an empty adapter nothing scrolls and the loop is not posted again.
     * The loop ends at its first step that finds its row out of the window; attaching the row again
     * starts a new loop.
     */
    public void autoScroll(){
        // The no-argument Handler posts to the calling thread's looper; here that is the main
        // thread that delivers the attach callback.
        final Handler handler = new Handler();
        final RecyclerView view = recyclerView;
        handler.postDelayed(new Runnable() {
            // Next position to scroll to; each Runnable, and so each loop, has its own.
            int count = 0;
            @Override
            public void run() {
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
                // Wrap around to the first item after reaching the end
                if (count == view.getAdapter().getItemCount())
                {
                    count = 0;
                }

                // Example with 3 items: steps at 0, 2000 and 4000 ms scroll to 0, 1 and 2, leaving
                // count at 3; at 6000 ms count resets to 0 and the cycle repeats. If the list
                // shrinks so that count is above the new size, neither test passes and the loop
                // stops.
                if (count < view.getAdapter().getItemCount()) {
                    view.smoothScrollToPosition(count++);

                    handler.postDelayed(this, 2000);
                }
            }
        }, 0);

    }
}
