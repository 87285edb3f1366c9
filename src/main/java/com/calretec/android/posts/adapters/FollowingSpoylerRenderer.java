/*
 * Turns each UserInfo into a followed-account row within the render-recycler-view adapter
 * framework: createViewHolder inflates the row layout into a FollowingSpoylerHolder, and bindView
 * fills that holder for each user. bindView loads the profile picture through Fresco, sized to
 * half the screen width, or clears the image when there is no picture. It also makes the whole row
 * report taps to the Listener given at construction. The constructor reads colors, icons and
 * screen-based sizes once, so the context it receives must be an Activity. Most of the remaining
 * overrides pass straight through to the base renderer.
 */
package com.calretec.android.posts.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class FollowingSpoylerRenderer extends ViewRenderer<UserInfo, FollowingSpoylerHolder> {

    /**
     * bindView calls this listener without checking it, so a non-null listener is needed before
     * any row is tapped.
     */
    private final Listener mListener;
    int blackAlpha, transparentColor, whiteColor, directCpColor, strikeCpColor;

    Drawable shareUnSelectedIcon, shareSelectedIcon;
    Drawable strikeDrawable;
    boolean isItFromListOfProducts;
    int cellWidth, imageWidth, cellHeight, imageHeight;

    boolean isShareEnable = false;

    public FollowingSpoylerRenderer(Context context, Listener listener) {
        super(UserInfo.class, context);
        mListener = listener;

        blackAlpha = ResourcesCompat.getColor(getContext().getResources(), R.color.black_alpha_40, null);
        transparentColor = ResourcesCompat.getColor(getContext().getResources(), R.color.transparent, null);

        shareUnSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_unselected, null);
        shareSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_selected, null);

        // The casts to Activity throw ClassCastException for any other context. On a 1080 by 1920
        // screen this gives cellWidth 540, imageWidth (int)(1080 / 2.5) = 432, cellHeight 960 and
        // imageHeight (int)(960 * 0.78) = 748.
        cellWidth = DisplayUtils.getScreenWidth((Activity) getContext()) / 2;
        imageWidth = (int) (DisplayUtils.getScreenWidth((Activity) getContext()) / 2.5);

        cellHeight = (DisplayUtils.getScreenHeight((Activity) getContext())) / 2;

        imageHeight = (int) (cellHeight * 0.78);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(UserInfo item, FollowingSpoylerHolder holder, List<Object> payloads, int position) {
        super.rebindView(item, holder, payloads, position);
    }

    @Override
    public void bindView(
            final UserInfo userInfo,
            final FollowingSpoylerHolder holder, final int position) {

        // No image request is made when the user or pic is null or the pic is empty. The image
        // from a previous bind is then cleared.
        if (userInfo != null && userInfo.getPic() != null && !userInfo.getPic().isEmpty()) {
            // The request below asks for half this width, for example 540 on a 1080-pixel screen,
            // and for the image view's maximum height.
            int width = DisplayUtils.getScreenWidth((Activity) getContext());

            DraweeController mDraweeController =
                    Utility.setEcommImageUri(userInfo.getPic(), null, width / 2, holder.followingaccountimage.getMaxHeight(), holder.followingaccountimage, (Activity) getContext());

            holder.followingaccountimage.setController(mDraweeController);
            // White fills any part of the view that the loaded picture does not cover.
            holder.followingaccountimage.setBackgroundColor(Color.WHITE);
        } else {
            // Clearing the controller keeps a recycled row from showing the picture of the user it
            // was bound to before.
            holder.followingaccountimage.setController(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one captured at this bind.
                mListener.onUserClicked(userInfo, position);

            }
        });
    }

    @Override
    public FollowingSpoylerHolder createViewHolder(ViewGroup parent) {
        return new FollowingSpoylerHolder(inflate(R.layout.following_spoyler, parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, FollowingSpoylerHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }


    /**
     * Callbacks from a row; bindView invokes onUserClicked with the bound user and position.
     */
    public static interface Listener {
        void onUserClicked(final UserInfo userInfo, int position);

        void onShareButtonClicked(UserInfo userInfo, int position);

    }

    public void setShareEnable(boolean shareEnable) {
        isShareEnable = shareEnable;
    }


}
