/*
 * Renders the likes-summary row of a post: up to two liker avatars and a sentence of names ending
 * in a bold, black "like this". createViewHolder inflates the row and wraps it in
 * EcommPostLikeUsersHolder. bindView then reads the users list, total count and post id from
 * EcommPostLikeUsersViewModel. At most two users are named, and the remaining count goes into a
 * string resource. Tapping the row passes the post id to the Listener given at construction, and
 * the remaining overrides only delegate to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostLikesSummary;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EcommPostLikeUsersRender extends ViewRenderer<EcommPostLikeUsersViewModel, EcommPostLikeUsersHolder> {
    /**
     * Must be non-null by the time a bound row is tapped, since onClick calls it directly.
     */
    Listener mListener;
    /**
     * Supplies the background color of the letter avatars drawn for users whose picture is a
     * placeholder; a color is requested on each bind.
     */
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;

    public EcommPostLikeUsersRender(Context contextToUse, Listener listener) {
        super(EcommPostLikeUsersViewModel.class, contextToUse);
        this.mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommPostLikeUsersViewModel viewModel, EcommPostLikeUsersHolder holder, List<Object> payloads, int position) {
        super.rebindView(viewModel, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommPostLikeUsersViewModel model, EcommPostLikeUsersHolder holder, int position) {
        ArrayList<UserInfo> feedUsersList = model.getFeedUsersList();
        int totalLikesCount = model.getTotalLikesCount();

        // Hidden up front because holders are recycled: a row that showed two likers must not keep
        // the second avatar when only one user is listed. It is shown again below when there are
        // two.
        holder.userTwo.setVisibility(View.GONE);
        SpannableStringBuilder spanSumamry = new SpannableStringBuilder();

        // With a null or empty list nothing else is set, so the text, avatar and click listener
        // keep whatever an earlier bind left in this holder.
        if (feedUsersList!=null&&feedUsersList.size() > 0) {
            if (feedUsersList.get(0) != null && feedUsersList.get(0).getPic() != null && feedUsersList.get(0).getPic().length() > 0){

                // A picture URL containing avatar.png is treated as a placeholder and replaced by
                // a round 30 by 30 px drawable built from the user's name; any other URL is loaded
                // through Fresco.
                if (feedUsersList.get(0).getPic().contains("avatar.png")) {
                    TextDrawable profileDrawable;
                    // With no last name only the first name goes to getSingleNameInCaps; otherwise
                    // first and last are joined by a space.
                    if (feedUsersList.get(0).getLastName() == null) {
                        profileDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)  // width in px
                                .height(30) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(feedUsersList.get(0).getFirstName()), mColorGenerator.getRandomColor());

                    } else {
                        profileDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)  // width in px
                                .height(30) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(feedUsersList.get(0).getFirstName() + " " + feedUsersList.get(0).getLastName()), mColorGenerator.getRandomColor());

                    }
                    holder.userOne.setImageDrawable(profileDrawable);
                }else {
                    // Resized to 30 by 30 px to match the avatar size, and passing the old
                    // controller lets Fresco reuse it for the recycled view.
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(feedUsersList.get(0).getPic()))
                            .setResizeOptions(new ResizeOptions(30, 30))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.userOne.getController())
                            .build();
                    holder.userOne.setController(controller);
                }
            } else {
                // A null first user or a null or empty picture clears the avatar instead of
                // leaving an earlier row's image.
                holder.userOne.setController(null);
            }

            // totalLikesCount becomes the number of likers not named in the text, one taken off
            // per user shown: a total of 5 with two users listed leaves 3.
            totalLikesCount = totalLikesCount -1;

            if (feedUsersList.size() >= 2) {

                totalLikesCount = totalLikesCount - 1;

                holder.userTwo.setVisibility(View.VISIBLE);

                // For the second user a null picture, as well as an avatar.png URL, gets the
                // letter avatar.
                if (feedUsersList.get(1).getPic() == null || feedUsersList.get(1).getPic().contains("avatar.png")){
                    TextDrawable profileDrawable;
                    if (feedUsersList.get(1).getLastName()==null) {
                        profileDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)  // width in px
                                .height(30) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(feedUsersList.get(1).getFirstName()), mColorGenerator.getRandomColor());

                    } else {
                        profileDrawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)  // width in px
                                .height(30) // height in px
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(feedUsersList.get(1).getFirstName()+" "+feedUsersList.get(1).getLastName()), mColorGenerator.getRandomColor());

                    }
                    holder.userTwo.setImageDrawable(profileDrawable);
                }else {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(feedUsersList.get(1).getPic()))
                            .setResizeOptions(new ResizeOptions(30, 30))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.userTwo.getController())
                            .build();
                    holder.userTwo.setController(controller);
                }

                // Checks the original total, not the decremented one: a total of 2 or less gives
                // just the two first names, as in "A & B like this", while more passes both names,
                // a comma and the leftover count to post_like_users_summary.
                if (model.getTotalLikesCount() <= 2) {
                    spanSumamry.append(feedUsersList.get(0).getFirstName() + " & " + feedUsersList.get(1).getFirstName());
                } else {
                    spanSumamry.append(String.format(getContext().getResources().getString(R.string.post_like_users_summary), feedUsersList.get(0).getFirstName(),",", feedUsersList.get(1).getFirstName(), totalLikesCount));
                }

            } else {
                spanSumamry.append(feedUsersList.get(0).getFirstName());

            }

            // Appended only when the text does not already contain it, so the phrase appears once.
            if (!spanSumamry.toString().contains(" like this"))
                spanSumamry.append(" like this");

            // Both spans cover the first occurrence of "like this", from its index to that index
            // plus 9, the phrase's length; SPAN_INCLUSIVE_INCLUSIVE widens them if text is later
            // inserted at either edge.
            StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);

            // bold, black "like this"
            spanSumamry.setSpan(bold, spanSumamry.toString().indexOf("like this"), spanSumamry.toString().indexOf("like this") + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanSumamry.setSpan(blackSpan, spanSumamry.toString().indexOf("like this"), spanSumamry.toString().indexOf("like this") + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            holder.likesCountSummary.setText(spanSumamry);

            // Set again on every bind so a tap reports this row's post id, not one from an earlier
            // bind of the recycled holder.
            holder.postsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEcommPostLikesItemClicked(model.getPostId());
                }
            });
        }
    }

    @Override
    public EcommPostLikeUsersHolder createViewHolder(ViewGroup parent) {
        // Inflates item_post_like_users_summary through the base class; the holder looks up its
        // views once here.
        final View view = inflate(R.layout.item_post_like_users_summary, parent);
        return new EcommPostLikeUsersHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommPostLikeUsersHolder holder) {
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
     * Called with the model's post id when a likes-summary row is tapped.
     */
    public interface Listener {
        void onEcommPostLikesItemClicked(String postId);
    }
}
