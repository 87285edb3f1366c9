/*
 * Shows the top-level filter categories, each as a circular image with a title. The image is
 * chosen by category id, shown in grey for inactive categories, and given a red border with a
 * selected title for the selected active category. Selection is not kept in the adapter but in
 * each CategoryFilterObject's flag, inside the list shared with the caller. Tapping an active
 * category makes it the only selected active item and redraws the list. It then reports the
 * category to the host: by title to EcommSearchFiltersActivity, otherwise by id to
 * SpCategoryFiltersActivity.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.EcommSearchFiltersActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoryFiltersActivity;
import com.calretec.android.customui.CircularImageView;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.util.ScreenDimensions;

import java.util.ArrayList;

public class FilterMainCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the selection flags written by taps are visible to the caller's list.
     */
    ArrayList<CategoryFilterObject> categoryFilterObjectsList = null;
    int selectedItem = 0;
    Activity activity;
    int screenWidth = 0;
    int layoutSidesMargin = 0;

    /**
     * Measures the screen and converts 260 and 20 through ScreenDimensions. The second value,
     * layoutSidesMargin, becomes the left margin of every item.
     */
    public FilterMainCategoryAdapter(Activity activity, ArrayList<CategoryFilterObject> list) {
        this.activity = activity;
        this.categoryFilterObjectsList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        screenWidth = metrics.widthPixels;
        int dpWidth = (int) Math.ceil(metrics.widthPixels * (metrics.density / 160.0));
        ScreenDimensions screenDimensions = new ScreenDimensions(activity);
        eachLayoutWidth = screenDimensions.calculateValueInPixes(260);
        layoutSidesMargin = screenDimensions.calculateValueInPixes(20);
    }

    /**
     * Leaves the base behaviour in place, so every item gets the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the inflater created in the constructor; there is one layout for all items.
        View mainCatView = inflater.inflate(R.layout.item_filter_main_category, parent, false);
        return new ViewHolderMainCategory(mainCatView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CategoryFilterObject categoryFilterObject = categoryFilterObjectsList.get(position);
        // Without a title, the category type is shown instead.
        if (categoryFilterObject.getTitle() == null) {
            ((ViewHolderMainCategory) holder).txtTitle.setText(categoryFilterObject.getType());
        } else {
            // A title with "&" breaks after the first "&", e.g. "Home & Living" becomes "Home &"
            // then " Living". Text after a second "&" is dropped, and a title ending in "&" has an
            // empty second line. Otherwise only the first two words are kept: "Kids Wear Sale"
            // becomes "Kids" then "Wear". A single word is shown unchanged.
            String title = categoryFilterObject.getTitle().contains("&") ? categoryFilterObject.getTitle().split("&", -1)[0] +
                    "&" + '\n' + categoryFilterObject.getTitle().split("&", -1)[1] :
                        categoryFilterObject.getTitle().split(" ").length>1 ? categoryFilterObject.getTitle().split(" ")[0] + '\n' + categoryFilterObject.getTitle().split(" ")[1]:categoryFilterObject.getTitle();
            ((ViewHolderMainCategory) holder).txtTitle.setText(title);
        }

        // New layout params are built on each bind with a left margin only, so items are spaced by
        // layoutSidesMargin on their left side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(layoutSidesMargin, 0, 0, 0);
        ((ViewHolderMainCategory) holder).linearLayout.setLayoutParams(layoutParams);
        ViewHolderMainCategory viewHolder = (ViewHolderMainCategory) holder;
        String id = categoryFilterObject.getId();
        // 0 means no image for this category
        int drawableId;
        // Only ids "1" and "2" have a circle image; every other id gets 0.
        switch (id) {
            case "1":
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.filters_circle_mens, null);
                drawableId = R.drawable.filters_circle_mens;
                break;
            case "2":
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.filters_circle_women, null);
                drawableId = R.drawable.filters_circle_women;
                break;
            default:
                drawableId = 0;
                break;
        }
        // An active category shows its image in full colour. The border and the title's selected
        // state mark whether it is the chosen one.
        if (categoryFilterObject.isActive()) {
            viewHolder.circularImageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), drawableId));
            if(categoryFilterObject.isSelected()) {
                viewHolder.circularImageView.setBorderColor(ResourcesCompat.getColor(activity.getResources(), R.color.calretec_red, null));
                viewHolder.txtTitle.setSelected(true);
            } else{
                viewHolder.circularImageView.setBorderColor(ResourcesCompat.getColor(activity.getResources(), android.R.color.transparent, null));
                viewHolder.txtTitle.setSelected(false);
            }
        } else {
            // An inactive category with an image shows a grey copy of it. Without an image, the
            // image view is cleared. It never gets a border.
            if(drawableId != 0)
            viewHolder.circularImageView.setImageBitmap(toGrayScale(BitmapFactory.decodeResource(activity.getResources(), drawableId)));
            else
            viewHolder.circularImageView.setImageBitmap(null);
            viewHolder.circularImageView.setBorderColor(ResourcesCompat.getColor(activity.getResources(), android.R.color.transparent, null));
            viewHolder.txtTitle.setSelected(false);
        }


        viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only active items are touched here. With [A active, B inactive, C active],
                // tapping C leaves A false and C true, and B keeps its flag.
                for (int pos = 0; pos < categoryFilterObjectsList.size(); pos++) {
                    CategoryFilterObject categoryFilterObject1 = categoryFilterObjectsList.get(pos);
                    if (categoryFilterObject1.isActive()) {
                        if (position == pos)
                            categoryFilterObject1.setIsSelected(true);
                        else
                            categoryFilterObject1.setIsSelected(false);

                        categoryFilterObjectsList.set(pos, categoryFilterObject1);
                    }
                }

                // Tapping an inactive item still clears the flag of every active item in the loop
                // above, because none of them matches the tapped position. It then skips the
                // redraw and the host call.
                if (categoryFilterObjectsList.get(position).isActive()) {
                    // If this is active notify filter sub category to update
                    notifyDataSetChanged();
                    // EcommSearchFiltersActivity receives the title; any other host is cast to
                    // SpCategoryFiltersActivity and receives the id.
                    if (activity instanceof  EcommSearchFiltersActivity){
                        ((EcommSearchFiltersActivity)activity).selectedFromMainCategory(categoryFilterObjectsList.get(position).getTitle());
                    }else {
                        ((SpCategoryFiltersActivity) activity).selectedFromMainCategory(categoryFilterObjectsList.get(position).getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryFilterObjectsList.size();
    }

    LayoutInflater inflater;
    int eachLayoutWidth = 0;

    /**
     * Draws the original onto a new bitmap of the same size through a colour matrix with
     * saturation 0, which removes all colour. RGB_565 has no alpha channel, so transparent areas
     * of the source are not kept.
     */
    public Bitmap toGrayScale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayScale;
    }

    /**
     * Binding uses the circular image, title, click frame and outer layout found here.
     */
    class ViewHolderMainCategory extends RecyclerView.ViewHolder {
        CircularImageView circularImageView;
        ImageView borderImgView, catImgView;
        CustomTextView txtTitle;
        FrameLayout frameLayout;
        LinearLayout linearLayout;

        public ViewHolderMainCategory(View itemView) {
            super(itemView);
            borderImgView = itemView.findViewById(R.id.filter_men_pic_border);
            catImgView = itemView.findViewById(R.id.filter_men_pic);
            txtTitle = itemView.findViewById(R.id.filter_men_text);
            frameLayout = itemView.findViewById(R.id.filter_men_layout);
            circularImageView = itemView.findViewById(R.id.filter_circular_img);
            linearLayout = itemView.findViewById(R.id.filter_main_category_layout);
        }
    }
}
