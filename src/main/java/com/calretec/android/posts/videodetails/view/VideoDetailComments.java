/*
 * Shows a post's comments in a bottom sheet, loading them page by page through SpApiManager and
 * letting a signed-in user post new ones. onCreateView binds the views and requests page 1. The
 * parsed result goes to setCommetns, which builds the adapter and attaches an endless-scroll
 * listener. That listener's onLoadMore fetches the next page through getPostComments, and later
 * pages go to addCOmments. The shared pageNo field moves forward on each load-more and back again
 * when that page's request fails; dismissing the sheet notifies the optional
 * CommentsClosedListener.
 */
package com.calretec.android.posts.videodetails.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.posts.adapters.GroupCommentsAdapter;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.shimmering.ShimmerRecyclerView;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;

import java.util.ArrayList;

public class VideoDetailComments extends BottomSheetDialogFragment {

    @BindView(R.id.rv_comments)
    ShimmerRecyclerView commentsRecyclerView;
    @BindView(R.id.video_tag_pop_up_et)
    EditText commentEditText;
    @BindView(R.id.cv_no_comments)
    CustomTextView noComments;
    private Unbinder unbinder;
    /**
     * Post whose comments are fetched and posted to; it is saved under "postId" so a recreated
     * fragment can restore it in onCreate.
     */
    private String postId;
    /**
     * Cast below to BaseActivity, SpVolleyCallback and VideoDetailsActivity, so it must be an
     * activity that is all of these or those casts throw.
     */
    private Context mContext;
    private GroupCommentsAdapter commentsAdapter;
    /**
     * Last page requested: starts at 1, is raised by onLoadMore and is lowered again when a later
     * page fails.
     */
    private int pageNo = 1;
    private CommentsClosedListener commentsClosedListener;

    public VideoDetailComments() {
    }

    /**
     * Context, post id and listener are set by this constructor; with the no-argument one the
     * listener stays null and context and post id are restored in onCreate.
     */
    public VideoDetailComments(Context mContext, String postId, CommentsClosedListener commentsClosedListener) {
        this.commentsClosedListener = commentsClosedListener;
        this.mContext = mContext;
        this.postId = postId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the no-argument constructor was used, as happens
        // when the system recreates the fragment.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Only fills postId when the constructor left it null, so a value passed in is never
        // overwritten by saved state.
        if (postId == null && savedInstanceState != null) {
            postId = savedInstanceState.getString("postId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("postId", postId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_comments_popup, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Fetches whatever page pageNo holds at the moment the view is created.
        getPostComments(pageNo);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the sheet's parent container transparent so only the inflated layout's own
        // background shows; getView() is non-null here because onCreateView returned a view.
        View parent = (View) getView().getParent();
        parent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the network callbacks return
        // early when getView() is null.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null when the no-argument constructor was used, so nobody is told.
        if (commentsClosedListener != null) {
            commentsClosedListener.onCommentsClosed();
        }
        super.onDismiss(dialog);
    }

    /**
     * Creates a new adapter for the first page and replaces any earlier one; each call also adds
     * its own scroll listener to the recycler.
     */
    public void setCommetns(ArrayList<PostComment> commentsList) {
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commentsRecyclerView.hideShimmerAdapter();
        commentsAdapter = new GroupCommentsAdapter((BaseActivity) mContext, commentsList, (SpVolleyCallback) mContext);
        commentsRecyclerView.setAdapter(commentsAdapter);
        // onLoadMore ignores current_page and advances this fragment's pageNo field instead, so a
        // rollback in getPostComments' failure path is honoured on the next scroll.
        commentsRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) commentsRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                pageNo = pageNo + 1;
                getPostComments(pageNo);
            }

            @Override
            public void showItemsCount(int count) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void showDistanceView() {

            }

            @Override
            public void hideDistanceView() {

            }
        });
        commentsAdapter.notifyDataSetChanged();
        // A null or empty first page hides the recycler and shows the empty-state text instead.
        if (commentsList != null && commentsList.size() > 0) {
            noComments.setVisibility(View.GONE);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
            noComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored until setCommetns has created the adapter, that is, until the first page has loaded.
     */
    public void addComment(PostComment comment) {
        if (commentsAdapter != null) {
            commentsAdapter.addComment(comment);
        }
    }

    /**
     * Appends a later page; relies on setCommetns having created the adapter, which holds because
     * only its scroll listener requests pages after the first.
     */
    public void addCOmments(ArrayList<PostComment> commentsList) {
        if (commentsList != null) {
            commentsAdapter.addComments(commentsList);
        }
    }

    @OnClick(R.id.iv_send_comment)
    public void postComment() {
        // With no signed-in user (getUser_2 is null), the login sheet opens and nothing is sent.
        if (((Calretec) ((VideoDetailsActivity) mContext).getApplication()).getUser_2() == null) {
            BottomLoginActivity.show(((VideoDetailsActivity) mContext));
        } else {
            CalretecEventTracking.getInstance(getContext()).sendClickEvent(getContext(), "Comment add event", null);
            // Sends only when StringUtils.isString accepts the typed text; otherwise the click
            // does nothing further.
            if (StringUtils.isString(commentEditText.getText().toString())) {
                SpApiManager.getInstance(mContext).postComment(postId, commentEditText.getText().toString(), new SpVolleyCallback() {

                    @Override
                    public void onCalretecFailure(SpRequestTypes requestType, Object object) {

                    }

                    @Override
                    public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface response) {

                    }

                    @Override
                    public void onParserSuccessFull(SpRequestTypes type, Object object) {
                        // The sheet may have been closed before the response arrives; its bound
                        // views are then gone, so the callback stops.
                        if (getView() == null) {
                            return;
                        }
                        switch (type) {
                            case POST_COMMENT:
                                PostComment comment = (PostComment) object;
                                // The recycler may have been hidden by setCommetns for an empty
                                // post, so the first new comment has to make it visible again.
                                noComments.setVisibility(View.GONE);
                                commentsRecyclerView.setVisibility(View.VISIBLE);
                                addComment(comment);
                                break;
                        }
                    }

                    @Override
                    public void onAuthFailure(SpRequestEntity spApiHolder) {
                        BottomLoginActivity.show((BaseActivity) mContext);
                    }

                    @Override
                    public void onFailure(VolleyError error, SpRequestTypes type) {

                    }
                });
                // Cleared as soon as the request is queued, before any response arrives.
                commentEditText.getText().clear();
            }
        }
    }

    /**
     * The pageNo parameter shadows the field; the callbacks capture it, so each reply is handled
     * for the page that was actually requested, even if the field has moved on.
     */
    public void getPostComments(final int pageNo) {
        // Pages after the first show the adapter's loading footer; page 1 relies on the shimmer
        // placeholder instead.
        if (pageNo > 1) {
            commentsAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
        }
        SpApiManager.getInstance(mContext).getPostComments(postId, new SpVolleyCallback() {

            @Override
            public void onCalretecFailure(SpRequestTypes requestType, Object object) {

            }

            @Override
            public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface response) {

            }

            @Override
            public void onParserSuccessFull(SpRequestTypes type, Object object) {
                if (getView() == null) {
                    return;
                }
                switch (type) {
                    case GET_POST_COMMENTS:
                        if (object != null && object instanceof ArrayList) {
                            // Page 1 builds the list from scratch; any later page is appended.
                            if (pageNo == 1) {
                                setCommetns((ArrayList<PostComment>) object);
                            } else {
                                addCOmments((ArrayList<PostComment>) object);
                            }
                            // The end-of-data footer appears only when a page comes back empty and
                            // more than 10 comments are already listed; for example, an empty page
                            // with 8 comments loaded just stops the footer's loading state.
                            if (((ArrayList<?>) object).size() == 0 && commentsAdapter.getCommentsList().size() > 10) {
                                commentsAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.NO_DATA_TO_DOWNLOAD);
                            } else {
                                commentsAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.STOP_DOWNLOAD);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onAuthFailure(SpRequestEntity spApiHolder) {

            }

            @Override
            public void onFailure(VolleyError error, SpRequestTypes type) {
                if (getView() == null) {
                    return;
                }
                // A failed first page only removes the shimmer. A failed later page rolls the
                // field back: if page 3 fails, the field goes from 3 to 2, so the next onLoadMore
                // asks for page 3 again.
                if (pageNo == 1) {
                    commentsRecyclerView.hideShimmerAdapter();
                } else {
                    VideoDetailComments.this.pageNo = pageNo - 1;
                    commentsAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.STOP_DOWNLOAD);
                }
            }
        }, pageNo);
    }

    /**
     * Implemented by the caller to learn when the sheet is dismissed; it is called before the
     * dialog's own dismiss handling runs.
     */
    public interface CommentsClosedListener {
        void onCommentsClosed();
    }
}
