/*
 * Backs the overflow-menu popup with two fixed rows, "My Cart" and "Wishlist", each showing a
 * title, an icon and a count badge. The constructor seeds both rows with zero counts. Callers push
 * new counts with setWishlistAndCartCount, or with updateCounts, which reads them from the
 * application object. getView then renders the badge only when a row's count is positive.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calretec.android.activities.R;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

/*
 * Adapter for the popup list that appears when the user taps the overflow
 * menu
 */
public class ListPopupWindowAdapter extends BaseAdapter {

  /**
   * These titles are both the text shown in a row and the keys that setWishlistAndCartCount
   * matches, ignoring case, to find which row gets which count.
   */
  public final static String MY_CART = "My Cart";
  public final static String WISHLIST = "Wishlist";

  /**
   * One popup row: a display title, the number shown in its badge, and a drawable resource id for
   * its icon.
   */
  public class CustomMenuItem {
    public String title;
    public int count;
    public int drawableIcon;

    public CustomMenuItem(String name, int count, int imgResource) {
      this.title = name;
      this.count = count;
      this.drawableIcon = imgResource;
    }
  }

  private ArrayList<CustomMenuItem> customMenuItems;
  private Activity context;

  /**
   * The seeding order matters: updateCounts overwrites index 0 as the cart row and index 1 as the
   * wishlist row.
   */
  public ListPopupWindowAdapter(Activity context) {
    customMenuItems = new ArrayList<CustomMenuItem>();
    this.context = context;

    // setting overflow menu items
    customMenuItems.add(new CustomMenuItem(MY_CART, 0, R.drawable.ic_cart_outlined));
    customMenuItems.add(new CustomMenuItem(WISHLIST, 0, R.drawable.ic_wishlist_outlined));

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call and any recycled convertView is discarded, so no stale
    // badge state carries over between rows.
    convertView = inflater.inflate(R.layout.toolbar_overflow_item_row, parent, false);

    TextView title = (TextView) convertView.findViewById(R.id.textViewTitle);
    ImageView icon = (ImageView) convertView.findViewById(R.id.iconOverFlowItem);
    TextView cartCountTextView = (TextView) convertView.findViewById(R.id.textViewCartCount);
    title.setText(customMenuItems.get(position).title);
    icon.setImageDrawable(ContextCompat.getDrawable(context, customMenuItems.get(position).drawableIcon));
    cartCountTextView.setText(String.format("%d", customMenuItems.get(position).count));
    // For example, a count of 3 shows a visible "3", while a count of 0 hides the badge. INVISIBLE
    // rather than GONE keeps the badge's space, so the row layout does not shift.
    if (customMenuItems.get(position).count > 0) {
      cartCountTextView.setVisibility(View.VISIBLE);
    } else {
      cartCountTextView.setVisibility(View.INVISIBLE);
    }
    return convertView;
  }

  @Override
  public long getItemId(int position) {
    // The row position doubles as the stable id.
    return position;
  }

  @Override
  public CustomMenuItem getItem(int position) {
    return customMenuItems.get(position);
  }

  @Override
  public int getCount() {
    return customMenuItems.size();
  }

  /**
   * Each row is matched by title rather than index, so this works whatever order the rows are in.
   * notifyDataSetChanged makes the popup redraw with the new badges.
   */
  public void setWishlistAndCartCount(int wishlistCount, int cartCount) {
    for (int i = 0; i < customMenuItems.size(); i++) {
      if (customMenuItems.get(i).title.equalsIgnoreCase(MY_CART)) {
        customMenuItems.get(i).count = cartCount;

      }
      if (customMenuItems.get(i).title.equalsIgnoreCase(WISHLIST)) {
        customMenuItems.get(i).count = wishlistCount;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * The counts come from the Calretec application object. Both rows are replaced by new items that
   * use the selected-state icons, which relies on the cart row being at index 0 and the wishlist
   * row at index 1.
   */
  public void updateCounts() {
    int wishlistCount = ((Calretec) context.getApplication()).getWishListCount();
    int cartCount = ((Calretec) context.getApplication()).getCartCount();
    customMenuItems.set(0, new CustomMenuItem(ListPopupWindowAdapter.MY_CART,
        cartCount, R.drawable.shopping_cart_selected_new));
    customMenuItems.set(1, new CustomMenuItem(ListPopupWindowAdapter.WISHLIST,
        wishlistCount, R.drawable.whishlist_selected_new));
  }
}
