/*
 * Shows a mixed RecyclerView list of gamified users and title rows, held together in one list of
 * plain objects. getItemViewType picks a view type from each element's class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the element back
 * and fills either an avatar row or a title row. An avatar loads through Fresco from its URL, or
 * is drawn as a round letter badge from the user's name when the picture is the default
 * "avatar.png". The list is shared with the caller and can grow through addItemsToList.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.GamifiedUser;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

public class GamifiedUsersListAdapter extends RecyclerView.Adapter {
    /**
     * These are the two view type ids. getItemViewType returns them and onCreateViewHolder
     * switches on them, so they must stay distinct.
     */
    final int USERS_TYPE = 1;
    final int USER_TITLE = 2;
    Context mContext;
    /**
     * Holds GamifiedUser and EcommFeedTitleViewModel elements side by side. The list passed to the
     * constructor is kept itself, not copied.
     */
    ArrayList<Object> usersListArray;
    int imageWidth;
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;

    public GamifiedUsersListAdapter(Context context, ArrayList<Object> list) {
        mContext = context;
        usersListArray = list;

        float density = mContext.getResources().getDisplayMetrics().density;
        // Square avatar size in pixels for 20 dp, so at density 3.0 it is 60. It sizes the letter
        // badges and is also Fresco's resize target.
        imageWidth = (int) (20 * density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two known types inflate a layout; any other value leaves the holder null.
        switch (viewType) {
            case USERS_TYPE:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_individual_user_list, parent, false);
                holder = new UserViewHolder(v);
                break;
            case USER_TITLE:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecomm_feed_title, parent, false);
                holder = new TitleViewHolder(titleView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            // The element here is a GamifiedUser because getItemViewType chose the user type from
            // the same list position.
            GamifiedUser gamifiedUser = (GamifiedUser)usersListArray.get(position);
            if (gamifiedUser != null) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                // Clears whatever a recycled holder showed before, so a user with an empty or null
                // picture ends with a blank image.
                userViewHolder.userSimpleDrawee.setImageDrawable(null);
                if (gamifiedUser.getUserPic() != null && gamifiedUser.getUserPic().length() > 0) {
                    // Any URL containing "avatar.png" counts as the default picture and is
                    // replaced by a drawn badge instead of a download.
                    if (gamifiedUser.getUserPic().contains("avatar.png")) {
                        TextDrawable drawable = null;
                        if (gamifiedUser.getUserName() != null) {
                            int width = imageWidth;
                            int height = imageWidth;
                            String title = Utility.getSingleNameInCaps(gamifiedUser.getUserName());
                            // The badge text comes from Utility.getSingleNameInCaps and its colour
                            // from mColorGenerator. It is drawn at imageWidth by imageWidth.
                            drawable = TextDrawable.builder().beginConfig().width(width).height(height).endConfig().buildRound(title, mColorGenerator.getRandomColor());
                        }
                        // With no user name the drawable stays null, so the image is left blank.
                        userViewHolder.userSimpleDrawee.setImageDrawable(drawable);
                    } else {

                        // The download is decoded at imageWidth square, so large pictures are
                        // scaled down to the avatar size.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(gamifiedUser.getUserPic())).setResizeOptions(new ResizeOptions(imageWidth, imageWidth)).build();

                        // Passing the current controller lets Fresco reuse it for the recycled
                        // view.
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(userViewHolder.userSimpleDrawee.getController())
                                .build();

                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                        // Circle rounding overrides the 5-pixel corner radius set just before.
                        roundingParams.setRoundAsCircle(true);
                        // A new hierarchy, with a red placeholder colour and circular rounding, is
                        // built on each bind before the controller is attached.
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(), R.color.place_holder_calretec_red, null)))
                                .setRoundingParams(roundingParams)
                                .build();
                        userViewHolder.userSimpleDrawee.setHierarchy(hierarchy);
                        userViewHolder.userSimpleDrawee.setController(controller);
                    }
                }
            }
            ((UserViewHolder) holder).userTitleText.setText(gamifiedUser.getUserName());
        }
        else if (holder instanceof TitleViewHolder) {
            // Title rows show only the large title. TitleViewHolder hides or leaves the other
            // title views as they are.
            EcommFeedTitleViewModel ecommFeedTitleViewModel = (EcommFeedTitleViewModel)usersListArray.get(position);
            if (ecommFeedTitleViewModel != null) {
                ((TitleViewHolder) holder).bigTitleText.setText(ecommFeedTitleViewModel.getTitleTxt());
            }
        }
    }

    @Override
    public int getItemCount() {
        return usersListArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = usersListArray.get(position);
        if (object instanceof GamifiedUser) {
            return USERS_TYPE;
        }
        else if (object instanceof EcommFeedTitleViewModel) {
            return USER_TITLE;
        }
        // Elements of any other class fall back to the base adapter's default type.
        return super.getItemViewType(position);
    }

    /**
     * Appends to the shared list and redraws every row. New elements must be GamifiedUser or
     * EcommFeedTitleViewModel to bind.
     */
    public void addItemsToList(ArrayList<Object> list) {
        usersListArray.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holder for one user row. ButterKnife fills the annotated fields through the matching
     * _ViewBinding class.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_individual_user_list_img)
        SimpleDraweeView userSimpleDrawee;
        @BindView(R.id.item_individual_user_list_tick)
        ImageView tickImage;
        @BindView(R.id.item_individual_user_list_card)
        CardView follwCard;
        @BindView(R.id.item_individual_user_list_name_txt)
        CustomTextView userTitleText;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) userSimpleDrawee.getLayoutParams();
            // Sets a fixed left margin of 50 raw pixels, not dp, and keeps the other three margins
            // from the layout.
            marginParams.setMargins(50, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        }
    }

    /**
     * Reuses the feed title layout and sets it up to show only the large title.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ecomm_feed_title)
        CustomTextView titleText;
        @BindView(R.id.ecomm_feed_sub_title)
        CustomTextView subTitleText;
        @BindView(R.id.ecomm_feed_see_more)
        CustomTextView seeMoreText;
        @BindView(R.id.ecomm_feed_title_image)
        ImageView shopImage;
        @BindView(R.id.ecomm_feed_product_title)
        CustomTextView bigTitleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The image and the small title are hidden, while subTitleText and seeMoreText keep
            // their layout visibility.
            shopImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            bigTitleText.setVisibility(View.VISIBLE);
        }
    }

}
