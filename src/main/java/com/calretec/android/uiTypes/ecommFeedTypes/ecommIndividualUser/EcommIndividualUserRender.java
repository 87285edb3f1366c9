/*
 * Binds one individual-user row from its EcommIndividualUserViewModel, creating holders from
 * item_individual_user. bindView reads the card's UserInfo and shows the first name, then either a
 * round letter avatar or a circular Fresco-loaded photo. It also sets a follow icon whose state
 * depends on the logged-in user id, which the constructor reads once. Taps on the avatar and the
 * follow icon go to the Listener given at construction, but only for influencer users. Each bind
 * clears the old picture and either sets or removes both click listeners, since holders are
 * recycled across users.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommIndividualUserRender extends com.calretec.renderrecyclerviewadapter.ViewRenderer<EcommIndividualUserViewModel, EcommIndividualUserHolder>{

    /**
     * Both icons are loaded once in the constructor and shared by every row; bindView only swaps
     * which one followImg shows.
     */
    Drawable followingDrawable;
    Drawable followDrawable;
    private final EcommIndividualUserRender.Listener mListener;
    String loggedInUserId;
    /**
     * Supplies the background color of letter avatars; a color is requested on each bind rather
     * than stored per user.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    int imageWidth = 0;
    public EcommIndividualUserRender(Context context, EcommIndividualUserRender.Listener listener) {
        super(EcommIndividualUserViewModel.class, context);
        mListener = listener;
        followingDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.following_ic, null);
        followDrawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.follow_ic, null);
        // The logged-in user id is read from the application object only here; with no stored user
        // it stays null and bindView skips all follow-icon handling.
        if(((Calretec)getContext().getApplicationContext()).getUser_2()!=null)
            loggedInUserId = ((Calretec)getContext().getApplicationContext()).getUser_2().getUserID();
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(final EcommIndividualUserViewModel model, EcommIndividualUserHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommIndividualUserViewModel model, final EcommIndividualUserHolder holder, int position) {
        // The card itself must be non-null, but its UserInfo may be null and is handled by the
        // else branch below.
        final UserInfo userInfo = model.getEcommChildCard().getUserInfo();
        holder.userTitle.setText(userInfo != null ? userInfo.getFirstName() : null);
        // Clears the previous user's picture from a recycled holder; if the new user has no pic,
        // the avatar stays empty.
        holder.userImg.setImageDrawable(null);
        if(userInfo!=null) {
            if (userInfo.getPic() != null && userInfo.getPic().length() > 0) {
                // A pic URL naming avatar.png is not downloaded; the row shows a round 100 by 100
                // pixel drawable built from the user's name instead.
                if (userInfo.getPic().contains("avatar.png")) {
                    TextDrawable textDrawable = null;
                    // Without a last name only the first name is passed, since the concatenation
                    // below would give "Ann null" for a first name of Ann.
                    if (userInfo.getLastName() == null) {
                        textDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(100)  // width in px
                                .height(100) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()), mColorGenerator.getRandomColor());

                    } else {
                        textDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(100)  // width in px
                                .height(100) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()+" "+userInfo.getLastName()), mColorGenerator.getRandomColor());
                    }
                    holder.userImg.setImageDrawable(textDrawable);
                } else {
                    // The photo is decoded at about 100 by 100 rather than full size, and passing
                    // the old controller lets Fresco reuse the recycled view's controller.
                    ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(userInfo.getPic()))
                                    .setResizeOptions(new ResizeOptions(100, 100))
                                    .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.userImg.getController())
                            .build();
                    // setRoundAsCircle(true) overrides the corner radius, so the photo is drawn as
                    // a circle.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setRoundAsCircle(true);
                    // A new hierarchy is set on each photo bind so the red placeholder color shows
                    // while the photo loads and the circle rounding applies.
                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
                    GenericDraweeHierarchy hierarchy = builder
                            .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                            .setRoundingParams(roundingParams)
                            .build();
                    holder.userImg.setHierarchy(hierarchy);
                    holder.userImg.setController(controller);
                }

            }

            // With no logged-in user, followImg keeps whatever visibility and icon the recycled
            // holder last had.
            if(loggedInUserId!=null) {
                // Own row: when the ids match case-insensitively, the follow icon is hidden.
                if (loggedInUserId.equalsIgnoreCase(userInfo.getUserID())) {
                    holder.followImg.setVisibility(View.GONE);
                } else {
                    // If justFollowing is true, the icon shows following or follow according to
                    // isFollowing. If it is false, the icon is hidden when the user is already
                    // followed and shows follow otherwise. So a followed user keeps the following
                    // icon only while justFollowing is true.
                    if (userInfo.isJustFollowing()) {
                        holder.followImg.setVisibility(View.VISIBLE);
                        if (userInfo.isFollowing()) {
                            holder.followImg.setImageDrawable(followingDrawable);
                        } else {
                            holder.followImg.setImageDrawable(followDrawable);
                        }
                        holder.followImg.invalidate();
                    } else {
                        if (userInfo.isFollowing()) {
                            holder.followImg.setVisibility(View.GONE);
                        } else {
                            holder.followImg.setVisibility(View.VISIBLE);
                            holder.followImg.setImageDrawable(followDrawable);
                        }
                    }
                }
            }
            // userInfo and model are captured at bind time, and taps for non-influencer users do
            // nothing; mListener is called without a null check, so the renderer must be given a
            // non-null Listener.
            holder.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(userInfo.isInfluencer()) {

                        mListener.onUserClicked(model);
                    }
                }
            });

            // The follow icon is not changed here; it changes only when the row is bound again
            // with updated UserInfo.
            holder.followImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(userInfo.isInfluencer()) {
                        mListener.onUserFollowClicked(model);
                    }
                }
            });
        } else {
            // With no UserInfo, the listeners from a previous bind are removed and the follow icon
            // is hidden, so a recycled row can't act on another user.
            holder.userImg.setOnClickListener(null);
            holder.followImg.setOnClickListener(null);
            holder.followImg.setVisibility(View.GONE);
        }

    }

    @Override
    public EcommIndividualUserHolder createViewHolder(ViewGroup parent) {
        View mView = inflate(R.layout.item_individual_user, parent);
        return new EcommIndividualUserHolder(mView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommIndividualUserHolder holder) {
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

    /**
     * Callbacks receive the whole view model, so the receiver can reach the card and its UserInfo.
     */
    public interface Listener {
        void onUserClicked(EcommIndividualUserViewModel model);
        void onUserFollowClicked(EcommIndividualUserViewModel model);
    }


}
