/*
 * Binds a feed row whose content is a nested horizontal list. createCompositeViewHolder inflates
 * the row, createAdapter and createItemDecorations supply the nested adapter and its spacing, and
 * bindView or rebindView push the view model's items into that adapter. Both bind paths turn
 * diffing off and call notifyDataSetChanged, so the nested list rebinds all of its children on
 * every bind. The source string given at construction decides whether rows span the whole width of
 * a staggered grid. The view model's colour string picks a white or a transparent background.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calretec.android.activities.R;
import com.calretec.android.customui.StartSnapHelper;
import com.calretec.android.util.DebugLog;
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

/**
 * Renders a row that holds a horizontal nested list filled from the view model. Each row's list
 * gets its own snap helper instance.
 */
public class EcommFeedListViewRender extends CompositeViewRenderer<EcommFeedListViewModel, EcommFeedListViewHolder> {
	private static final String TAG = EcommFeedListViewRender.class.getSimpleName();
	private RecyclerView recyclerView;
	private SnapHelper snapHelper;
	private String source;

	public EcommFeedListViewRender(Context context, String source) {
		super(EcommFeedListViewModel.class, context);
		snapHelper = new StartSnapHelper();
		this.source = source;
	}

	@Override
	public void bindView(@NonNull EcommFeedListViewModel data, @NonNull EcommFeedListViewHolder holder, int position) {
		DebugLog.d("Custom RecyclerView: bindView " + data.toString());
		// Rows are made full-span only for the "Home_Feed" source, so in a staggered grid they
		// stretch across every column instead of filling one cell. source must be non-null,
		// because equals is called on it.
		if(source.equals("Home_Feed")) {
			try {
				final StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setFullSpan(true);
				holder.itemView.setLayoutParams(lp);
			} catch (Exception e) {
				DebugLog.e("" + e);
			}
		}
		// Diffing is turned off before the items are swapped, and the change is then announced
		// with notifyDataSetChanged, which makes the nested list rebind every child.
		holder.adapter.disableDiffUtil();
		holder.adapter.setItems(data.getItems());
		holder.adapter.notifyDataSetChanged();
		// A SnapHelper serves one RecyclerView at a time, so each row's list gets its own, attached
		// once.
		if (holder.recyclerView.getOnFlingListener() == null) {
			// The snap helper registers itself as the list's fling listener, so a non-null
			// listener marks a recycled holder that already has one; SnapHelper throws
			// IllegalStateException when attached to a list that already has a fling listener.
			new StartSnapHelper().attachToRecyclerView(holder.recyclerView);
		}
		// Holds the list of the row bound last; each bind replaces it.
		recyclerView = holder.recyclerView;
		// Any non-empty colour string gives white, so "#FF0000" also gives white; null or "" gives
		// transparent.
		if(data.getColor()!=null && !data.getColor().isEmpty()) {
			holder.recyclerViewLayout.setBackgroundColor(Color.WHITE);
		}
		else{
			holder.recyclerViewLayout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	protected EcommFeedListViewHolder createCompositeViewHolder( ViewGroup parent) {
		// The row layout must contain both ids the holder looks up, or the holder's fields stay
		// null.
		return new EcommFeedListViewHolder( inflate( R.layout.ecomm_feed_list, parent ) );
	}

	protected Context getContext()
	{
		return super.getContext();
	}

	/**
	 * Partial update. Unlike bindView, it does not attach the snap helper or set full-span params.
	 */
	@Override
	public void rebindView(@NonNull EcommFeedListViewModel data, @NonNull EcommFeedListViewHolder holder,
						   @NonNull List<Object> payloads, int position) {
		DebugLog.d("Custom RecyclerView: rebindView " + data.toString() + ", payload: " + payloads.toString());

		holder.adapter.disableDiffUtil();
		if(data.getColor()!=null && !data.getColor().isEmpty()) {
			holder.recyclerViewLayout.setBackgroundColor(Color.WHITE);
		}
		else{
			holder.recyclerViewLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		// The payloads are only logged and do not narrow the update; the whole item list is
		// replaced every time.
		holder.adapter.setItems(data.getItems());
		holder.adapter.notifyDataSetChanged();
	}

	public Type getType(){
		return super.getType();
	}

	protected View inflate(@LayoutRes int layoutRes, ViewGroup parent, boolean attachToRoot)
	{
		return super.inflate(layoutRes, parent, attachToRoot);
	}

	protected View inflate(@LayoutRes int layoutRes, ViewGroup parent)
	{
		return super.inflate(layoutRes, parent);
	}

	@Override
	protected RendererRecyclerViewAdapter createAdapter() {
		// Each row gets a fresh nested adapter with a DefaultDiffCallback; the bind methods turn
		// diffing off before each setItems.
		EcommNestedAdapter nestedAdapter = new EcommNestedAdapter();
		nestedAdapter.setDiffCallback(new DefaultDiffCallback<>());
		return nestedAdapter;
	}

	@Override
	protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
		// A single decoration built with the spacing arguments 0 and 8, returned as an immutable
		// one-element list.
		RecyclerView.ItemDecoration decoration = new EcommBetweenSpacesItemDecoration(0, 8);
		return Collections.singletonList(decoration);
	}

	@NonNull
	@Override
	public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommFeedListViewHolder holder) {
		// The state object reads the nested adapter's view states when it is created, so what it
		// saves is the holder's state at that moment.
		return new EcommFeedListViewStates(holder);
	}

}
