/*
 * Shows the main shopping categories as cards in a RecyclerView and opens a category details
 * screen when a card is tapped. Each card's image is a local drawable chosen by category id and
 * loaded at full screen width, and its title is split onto two lines. A tap first resets the
 * category and filter selections held on the application object. It then starts
 * SpCategoryDetailsActivity with the category's id, title, image path and type. On Lollipop and
 * later, the launch uses a shared-element transition built from the tapped card and any system
 * bars.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class MainCategoriesListAdapter extends SpBaseRecyclerLoadMoreAdapter {

  /**
   * The caller's list is held by reference, so changes the caller makes to it show up here.
   */
  ArrayList<CategoryFilterObject> categoryFilterObjectArrayList = null;

  Activity activity;
  ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
  int cardWidth;
  GenericDraweeHierarchy hierarchy;
  int screenWidth;


  /**
   * The screen width is measured once from the default display and later passed as the target
   * width for every card image.
   */
  public MainCategoriesListAdapter(Activity activity, ArrayList<CategoryFilterObject> dataObjects){
    this.activity = activity;
    this.categoryFilterObjectArrayList = dataObjects;
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    screenWidth = size.x;
  }


  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_main_category_view, parent, false);
    return new CategoryViewHolder(itemView);
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);

    // An empty or null list binds nothing, leaving the holder as inflated.
    if(categoryFilterObjectArrayList != null && categoryFilterObjectArrayList.size() > 0) {

      final CategoryFilterObject categoryFilterObject = categoryFilterObjectArrayList.get(position);
      // The path starts as "res:/" and gets a drawable resource id appended for category ids "2"
      // and "1", giving "res:/" followed by that drawable's numeric id. Any other id keeps the
      // bare "res:/" prefix.
      String path_link = "res:/";
      if(categoryFilterObject != null){
        switch (categoryFilterObject.getId()){
          case "2": path_link += R.drawable.filters_women; break;
          case "1": path_link += R.drawable.filters_men; break;
        }
        // Utility.setImageUri gets the path, no second argument, the screen width and the target
        // view, and returns the controller the view is then given.
        DraweeController draweeController = Utility
            .setImageUri(path_link, null, screenWidth,
                ((CategoryViewHolder) holder).categoryImageDrawable, activity);
        ((CategoryViewHolder) holder).categoryImageDrawable.setController(draweeController);
        ((CategoryViewHolder) holder).titleView.setText(StringUtils.splitTextToTwoLines(categoryFilterObject.getTitle()));

        // path_link is reassigned in the switch above, so the anonymous listener needs this final
        // copy to capture it.
        final String finalPath_link1 = path_link;
        ((CategoryViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
          // The three selection lists on the application object are replaced with empty ones
          // before navigating, so no category or filter choice from an earlier visit is kept.
          @Override public void onClick(View v) {
            ((Calretec) activity.getApplication()).setCategoryFilterObjectArrayList(new ArrayList<CategoryFilterObject>());
            ((Calretec) activity.getApplication()).setSelectedFilterCategories(new ArrayList<>());
            ((Calretec) activity.getApplication()).setSelectedCategories(new ArrayList<>());
            Intent intent = new Intent(activity, SpCategoryDetailsActivity.class);
            intent.putExtra("categoryId", categoryFilterObject.getId());
            intent.putExtra("categoryTitle", categoryFilterObject.getTitle());
            intent.putExtra("categoryImg", finalPath_link1);
            intent.putExtra("categoryType",categoryFilterObject.getType() );
            // The entry screen is passed as the enum's ordinal, an int, so the receiver must map
            // it back through the same enum order.
            intent.putExtra("screen", SpScreensTypes.FROM_CATEGORIES.ordinal());

            // Scene-transition options exist only from API 21, so older devices start the activity
            // without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              activity.startActivity(intent, animationOptionsForDetailsPage(holder));
            } else {
              activity.startActivity(intent);
            }
          }
        });
      }
    }
  }

  /**
   * Collects the views for a shared-element transition. The tapped card is always included. The
   * status bar, navigation bar and action bar container are added only when found and given a
   * transition name. Below API 21 the result is null.
   */
  public Bundle animationOptionsForDetailsPage(RecyclerView.ViewHolder holder) {
    Window window = activity.getWindow();
    View decor = window.getDecorView();
    View statusBar = decor.findViewById(android.R.id.statusBarBackground);
    View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);
    // The action bar container's id is not exposed in android.R, so it is looked up by name in the
    // "android" package. The null check below covers a lookup that finds nothing.
    View actionBarContainer = decor.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));

    View categoryCard = ((CategoryViewHolder) holder).cardView;
    Bundle bundle = null;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      List<Pair<View, String>> pairs = new ArrayList<>();
      pairs.add(Pair.create(categoryCard, categoryCard.getTransitionName()));
      if (statusBar != null && statusBar.getTransitionName() != null)
        pairs.add(Pair.create(statusBar, statusBar.getTransitionName()));
      if (navigationBar != null && navigationBar.getTransitionName() != null)
        pairs.add(Pair.create(navigationBar, navigationBar.getTransitionName()));
      if (actionBarContainer != null && actionBarContainer.getTransitionName() != null)
        pairs.add(Pair.create(actionBarContainer, actionBarContainer.getTransitionName()));
      // makeSceneTransitionAnimation takes varargs, so the list is turned into an array of the
      // same length.
      bundle = ActivityOptions.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()])).toBundle();
    }

    return bundle;
  }

  @Override public int getItemCount() {

    // The count is the plain list size, so it must not be called before a list is supplied.
    return categoryFilterObjectArrayList.size();
  }

  @Override public void setLoadMoreStates(CustomLoadMoreView.LoadMoreStates loadMoreStates) {
    super.setLoadMoreStates(loadMoreStates);
  }


  /**
   * Caches the card's views once per inflated item, so binding avoids repeated findViewById calls.
   */
  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView categoryImageDrawable;

    LinearLayout linearLayout;

    CustomTextView titleView;
    ImageView item_main_category_new_tag;

    CardView cardView;

    public CategoryViewHolder(View itemView) {
      super(itemView);

      categoryImageDrawable = (SimpleDraweeView) itemView.findViewById(R.id.item_main_category_img_view);
      linearLayout = (LinearLayout) itemView.findViewById(R.id.item_main_category_layout);
      cardView = (CardView) itemView.findViewById(R.id.item_main_category_card);
      titleView =  (CustomTextView) itemView.findViewById(R.id.item_main_category_txt);
      item_main_category_new_tag = (ImageView) itemView.findViewById(R.id.item_main_category_new_tag);
    }
  }
}
