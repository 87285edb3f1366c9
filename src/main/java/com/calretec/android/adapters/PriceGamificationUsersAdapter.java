/*
 * Binds a list of UserInfo to a RecyclerView of small round user pictures with names, using one
 * row layout. A user with a non-empty picture URL is drawn either as an initials circle (URL
 * containing "avatar.png") or as a Fresco-loaded circular picture, and the tick icon is shown. A
 * user with a null or empty URL gets the invite_frnd drawable in a bordered circle, and the tick
 * icon is hidden. The image size is fixed once in the constructor, and the adapter reads the
 * caller's list directly for both count and binding.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

public class PriceGamificationUsersAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    Context mContext;
    ArrayList<UserInfo> usersList;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    int imageWidth;
    int inActiveColor;

    /**
     * Keeps the caller's list itself, so later changes to it show up after a notify call.
     */
    public PriceGamificationUsersAdapter(Context context, ArrayList<UserInfo> users){
        mContext = context;
        usersList = users;
        inActiveColor = ResourcesCompat.getColor(context.getResources(),R.color.inactive_user,null);
        // Converts 30 dp to pixels: at a density of 2.0 this gives 60 px, which is used for both
        // the initials size and the Fresco resize target.
        float pixels = context.getResources().getDisplayMetrics().density * 30f;
        imageWidth = (int) pixels;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_individual_user, parent, false);
        return new ItemUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        ItemUserViewHolder itemHolder = (ItemUserViewHolder) holder;
        // The tick is hidden at the start of each bind. For a null user only this step runs, so
        // the rest of the recycled row keeps what it showed before.
        itemHolder.tickCard.setVisibility(View.GONE);
        final UserInfo user = usersList.get(position);
        if (user != null) {

            // The picture URL decides the branch: non-empty means a real or initials avatar, while
            // null or empty means the invite placeholder.
            if (user.getPic() != null && user.getPic().length()>0) {
                itemHolder.tickCard.setVisibility(View.VISIBLE);

                if (user.getPic().contains("avatar.png")) {

                    TextDrawable drawable;
                    // With no last name only the first name is passed to getSingleNameInCaps;
                    // otherwise first and last are joined with a space.
                    if(user.getLastName() == null){
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(imageWidth)
                                .height(imageWidth)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(user.getFirstName()), mColorGenerator.getRandomColor());
                    }else{
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(imageWidth)
                                .height(imageWidth)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(user.getFirstName()+" "+user.getLastName()), mColorGenerator.getRandomColor());
                    }

                    itemHolder.userImageDrawee.setImageDrawable(drawable);

                } else {
                    itemHolder.tickCard.setVisibility(View.VISIBLE);

                    //place holder for loading image.
                    ColorDrawable placeholderColor = new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(), R.color.place_holder_calretec_red, null));

                    // Decodes the picture at imageWidth square; passing the old controller lets a
                    // recycled row reuse its controller.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(user.getPic()))
                            .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(itemHolder.userImageDrawee.getController())
                            .build();


                    // setRoundAsCircle makes the image a full circle.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setRoundAsCircle(true);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .setPlaceholderImage(placeholderColor)
                            .setRoundingParams(roundingParams)
                            .build();


                    // The new hierarchy carries the placeholder and circle rounding, and is set
                    // before the controller starts the load.
                    itemHolder.userImageDrawee.setHierarchy(hierarchy);
                    itemHolder.userImageDrawee.setController(controller);
                }
                itemHolder.tickCard.setVisibility(View.VISIBLE);
            } else {
                // Builds a res: URI from the drawable's resource id so Fresco loads invite_frnd
                // from local resources.
                Uri uri = (new Uri.Builder())
                        .scheme("res")
                        .path(String.valueOf(R.drawable.invite_frnd))
                        .build();
                itemHolder.userImageDrawee.setImageURI(uri);

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).build();
                // CENTER_INSIDE keeps the invite drawable inside the circle without cropping it.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                RoundingParams roundingParams =  RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(true);
                // A 2 px border in main_bg_color_2 outlines the placeholder circle, with a
                // transparent overlay color.
                roundingParams.setBorder(mContext.getResources().getColor(R.color.main_bg_color_2), 2.0f);
                roundingParams.setOverlayColor(mContext.getResources().getColor(R.color.transparent));
                hierarchy.setRoundingParams(roundingParams);

                // Replaces the hierarchy after setImageURI, so this rounding and scale type apply
                // to the invite drawable.
                itemHolder.userImageDrawee.setHierarchy(hierarchy);
                itemHolder.tickCard.setVisibility(View.GONE);
            }
            // The full name is set for every non-null user, whichever picture branch ran.
            itemHolder.userNameTxt.setText(user.getFullName());
        }

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Looks up the row's views once, when the row layout is inflated in onCreateViewHolder.
     */
    public class ItemUserViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView userImageDrawee;
        private ImageView tickCard;
        CustomTextView userNameTxt;
        LinearLayout wholeLayout;

        public ItemUserViewHolder(View itemView) {
            super(itemView);
            userImageDrawee = (SimpleDraweeView) itemView.findViewById(R.id.item_individual_user_img);
            tickCard = (ImageView) itemView.findViewById(R.id.item_individual_user_tick);
            userNameTxt = (CustomTextView) itemView.findViewById(R.id.item_individual_user_name_txt);
            wholeLayout = (LinearLayout) itemView.findViewById(R.id.item_individual);

        }
    }
}
