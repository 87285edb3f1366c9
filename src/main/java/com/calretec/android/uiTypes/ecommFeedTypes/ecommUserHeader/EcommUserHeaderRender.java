/*
 * Binds a user header row: bindView gives the row's CalretecUserListItem the source, the view
 * model's post and subtitle, and four callbacks. A user click opens the profile store screen for
 * that user and sends a profile-view tracking event tagged with the source. Delete and follow
 * clicks pass the row's view model to the Listener given at construction. The context must be a
 * BaseActivity, because it is cast to one both for the item and for opening the profile screen.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.spoylwidgets.CalretecUserListItem;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommUserHeaderRender extends ViewRenderer<EcommUserHeaderViewModel, EcommUserHeaderHolder> {
	private String source;
	private final Listener mListener;

	public EcommUserHeaderRender(Context context, String source, Listener listener) {
		super(EcommUserHeaderViewModel.class, context);
		this.source = source;
		mListener = listener;
	}

	protected Context getContext()
	{
		return super.getContext();
	}

	@Override
	public void rebindView(EcommUserHeaderViewModel data, EcommUserHeaderHolder holder, List<Object> payloads, int position) {
		// Partial updates get no handling of their own; the base renderer deals with the payloads.
		super.rebindView(data, holder, payloads, position);
	}

	@Override
	public void bindView(@NonNull final EcommUserHeaderViewModel data, @NonNull EcommUserHeaderHolder holder, int position) {
		holder.calretecUserListItem.setSource(source);
		// Before binding, the adapter position is written into the view model's FeedPost, so the
		// post holds the position of its latest bind; getFeedPost must not return null here.
		data.getFeedPost().setPostPosition(position);
		holder.calretecUserListItem.setUser(data.getFeedPost(),data.getSubTitle(), (BaseActivity) getContext(),
				new CalretecUserListItem.OnUserClick() {
					@Override
					public void onUserItemClick(UserInfo userInfo) {
						SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) getContext(), userInfo.getUserID());
						// The event is tagged with the same source string that was passed at
						// construction.
						CalretecEventTracking.getInstance(getContext()).sendProfileViewEVent(getContext(), source, userInfo.getUserID());
					}
				}, new CalretecUserListItem.OnUserEdited() {
					@Override
					public void onUserEdited(UserInfo userInfo) {
					}
				}, new CalretecUserListItem.OnDeleteClicked() {
					@Override
					public void onPostDeleteClicked() {
						// The callbacks are made anew on each bind and capture that bind's data,
						// so the listener receives the model of the bind that created them.
						mListener.onDeleteClicked(data);
					}
				}, new CalretecUserListItem.OnFollowClicked() {
					@Override
					public void onFollowClicked() {
						mListener.onFollowClicked(data);
					}
				});
	}

	@Override
	public EcommUserHeaderHolder createViewHolder(@NonNull ViewGroup parent) {
		// item_userslist must contain the calretecUserListItem id that the holder looks up.
		View view = inflate(R.layout.item_userslist, parent);
		return new EcommUserHeaderHolder(view);

	}

	/**
	 * Receives the row's model when its delete or follow control is used. mListener is called
	 * without a null check, so a listener must be supplied.
	 */
	public interface Listener {
		void onDeleteClicked(@NonNull final EcommUserHeaderViewModel data);
		void onFollowClicked(@NonNull final EcommUserHeaderViewModel data);
	}

	/**
	 * Delegates to the base class, as do createViewState and the inflate overloads below.
	 */
	public Type getType(){
		return super.getType();
	}

	@NonNull
	public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommUserHeaderHolder holder){
		return super.createViewState(viewModel, holder);
	}

	protected View inflate(@LayoutRes int layoutRes, ViewGroup parent, boolean attachToRoot)
	{
		return super.inflate(layoutRes, parent, attachToRoot);
	}

	protected View inflate(@LayoutRes int layoutRes, ViewGroup parent)
	{
		return super.inflate(layoutRes, parent);
	}
}
