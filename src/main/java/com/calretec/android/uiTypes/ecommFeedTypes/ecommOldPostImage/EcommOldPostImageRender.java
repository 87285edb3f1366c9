/*
 * Binds one old-post image row from EcommOldPostImageViewModel. When the post has an image,
 * bindView loads it through Utility.setEcommImageUri at the card's width and height, shows it
 * square and sets the like button from the post. A like tap flips the post's liked flag and count
 * in place, then passes a new view model wrapping the same post to the Listener. For posts without
 * an image, the controller and listeners are cleared so a recycled row shows nothing stale.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommOldPostImage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommOldPostImageRender extends ViewRenderer<EcommOldPostImageViewModel, EcommOldPostImageHolder> {
    Listener mListener;
    public EcommOldPostImageRender(Context context, Listener listener) {
        super(EcommOldPostImageViewModel.class, context);
        mListener =listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommOldPostImageViewModel model, EcommOldPostImageHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommOldPostImageViewModel model, final EcommOldPostImageHolder holder, int position) {
        // Both values come from the model; feedPost is dereferenced at once, so it must be
        // non-null.
        final EcommChildCard ecommChildCard = model.getEcommChildCard();
        final FeedPost feedPost = model.getFeedPost();

        if(feedPost.getPostImage()!=null&&!feedPost.getPostImage().isEmpty()) {
            // getContext() is cast to Activity here and in the like listener, so the renderer must
            // be built with an Activity context.
            DraweeController draweeController = Utility.setEcommImageUri(feedPost.getPostImage(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
            // An aspect ratio of 1.0 keeps the view square, matching the equal width and height
            // the view model stores.
            holder.cardImage.setAspectRatio(1.0f);
            holder.cardImage.setController(draweeController);
            holder.likeButton.setLiked(feedPost.isPostLiked());
            holder.cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.cardImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            holder.likeButton.setOnClickListener(new SecureActionClickListener((Activity) getContext(), new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View view) {
                    // Example: a liked post with a count of 10 becomes unliked with 9, while an
                    // unliked post with 10 plays the animation and becomes liked with 11. The post
                    // object is changed in place, so the bound model sees the change too.
                    int likeCount = feedPost.getPostLikesCount();

                    if (feedPost.isPostLiked()) {
                        --likeCount;
                        feedPost.setPostLiked(false);

                    } else {
                        holder.likeButton.performAnimation();
                        ++likeCount;
                        feedPost.setPostLiked(true);
                    }
                    feedPost.setPostLikesCount(likeCount);
                    // The display string is rebuilt from the new count so the two stay in step.
                    feedPost.setPostLikesCountStr(Utility.getRounnOffValue(likeCount));
                    holder.likeButton.setLiked(feedPost.isPostLiked());
                    // The new view model wraps the same post, so it has no CardTrackInfo set and
                    // recomputes its size from the display width.
                    EcommOldPostImageViewModel ecommOldPostImageViewModel = new EcommOldPostImageViewModel(feedPost);
                    // Liking still updates the post and button locally when no Listener was given.
                    if (mListener != null) {
                        mListener.onEcommPostLikeClicked(ecommOldPostImageViewModel);
                    }
                }

            }, "Old_profile"));

        } else {
            // Clearing these keeps a recycled row from showing the previous post's image or
            // reacting to its taps.
            holder.cardImage.setController(null);
            holder.cardImage.setOnClickListener(null);
            holder.cardImage.setOnLongClickListener(null);
            holder.likeButton.setOnClickListener(null);
        }
    }

    @Override
    public EcommOldPostImageHolder createViewHolder(ViewGroup parent) {
        View mView = inflate(R.layout.item_old_post_image, parent);
        return new EcommOldPostImageHolder(mView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommOldPostImageHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layout, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layout, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layout, ViewGroup parent) {
        return super.inflate(layout, parent);
    }

    public interface Listener {
        void onEcommPostImageItemClicked(FeedPost model);
        void onEcommPostShareClicked(FeedPost model);
        void onEcommPostLikeClicked(EcommOldPostImageViewModel ecommOldPostImageViewModel);
    }
}
