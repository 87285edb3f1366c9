/*
 * Supplies the rows of a navigation drawer list: position 0 is a profile header, position 1 holds
 * a nested list of categories, and every later position is an icon-and-title row taken from a
 * NavDrawerItem. The constructor inserts an empty item at index 0 of the caller's list so the
 * header has a slot in the count. getView inflates one of three layouts by view type, keeps a
 * matching holder as the view's tag, picks the holder by the tag's class when a view is reused,
 * and then binds that holder on every call. The header reads userInfo, which updateProfileData
 * replaces before forcing a rebind. Profile taps send a tracking event, close the drawer through
 * SpSwitchHomeActivity, and start an activity after a 200 ms delay.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.activities.SpMyprofileActivity;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.NavDrawerItem;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavDrawerListAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private int mSelectedItem;
    Activity activity;
    int totalUnreadMsgs = 0;
    int lightGreyColor;
    int darkGreyColor;
    /**
     * Null means the header is drawn in its signed-out form; it is set from the Application in the
     * constructor and replaced by updateProfileData.
     */
    UserInfo userInfo = null;
    /**
     * Used for the initials avatar with the user id as key, so a given id is looked up the same
     * way on each bind.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * Changes the caller's list in place: an empty NavDrawerItem goes to index 0 and every caller
     * item moves up one index. The Activity's Application must be a Calretec, or the cast that
     * reads the user fails.
     */
    public NavDrawerListAdapter(Activity context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.navDrawerItems.add(0,new NavDrawerItem());
        activity = context;
        lightGreyColor = activity.getResources().getColor(R.color.light_grey);
        darkGreyColor = activity.getResources().getColor(R.color.dark_grey);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userInfo = ((Calretec)activity.getApplication()).getUser_2();

    }

    @Override
    public int getCount()
    {

        // Counts the inserted header item, so a caller list of 6 items gives 7 rows.
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), so ListView only hands back
        // a recycled view built from the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 (header), position 1 gives type 1 (categories), and position 5
        // or any other position from 2 up gives type 2 (plain row).
        return position < 2 ? position : 2;
    }

    public void setSelectedItem(int selection) {
        mSelectedItem = selection;
    }


    /**
     * Views of a plain icon-and-title row, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView imgIcon;
        CustomTextView txtTitle;

    }

    /**
     * Views of the profile header, stored as the header's tag; getView binds their text, image and
     * click listeners.
     */
    static class ProfileViewHolder {
        SimpleDraweeView userImage;
        TextView userName;
        LinearLayout ratingLayout;
        LinearLayout user_details_layout;
        TextView tvEdit;
        TextView myListings;

    }

    /**
     * getView assigns only catListView and seeAllCatTv.
     */
    static class CategoryViewHolder{

        TextView menCatTv;
        TextView womenCatTv;
        TextView seeAllCatTv;
        ListView catListView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        ProfileViewHolder ProfileViewHolder;
        CategoryViewHolder CategoryViewHolder;
        // Starts as the recycled view, so the reuse branch can return it unchanged after taking
        // its holder.
        View view  = convertView;
        holder =null;
        ProfileViewHolder =null;
        CategoryViewHolder =null;


        // Because of the separate view types, a recycled view passed in for position 0 already
        // carries a ProfileViewHolder, and a new one is inflated only when none is passed.
        if (convertView == null && position == 0) {

            ProfileViewHolder = new ProfileViewHolder();
            view = mInflater.inflate(R.layout.left_profile_layout,
                    null);
            ProfileViewHolder.userImage = (SimpleDraweeView) view.findViewById(R.id.drawer_profile_pic);
            ProfileViewHolder.user_details_layout = (LinearLayout) view.findViewById(R.id.user_details_layout);
            ProfileViewHolder.userName = (TextView) view.findViewById(R.id.left_drawer_tv_user_name);
            ProfileViewHolder.tvEdit = (TextView) view.findViewById(R.id.left_drawer_tv_edit);
            ProfileViewHolder.ratingLayout = (LinearLayout) view.findViewById(R.id.left_drawer_ratings_layout);
            ProfileViewHolder.myListings = (TextView) view.findViewById(R.id.left_drawer_tv_user_listings);

            view.setTag(ProfileViewHolder);
        }
        else if (convertView == null && position == 1) {

            CategoryViewHolder = new CategoryViewHolder();
            view = mInflater.inflate(R.layout.nav_drawer_categories,
                    null);
            CategoryViewHolder.catListView = (ListView) view.findViewById(R.id.list_cats);
            CategoryViewHolder.seeAllCatTv = (TextView) view.findViewById(R.id.left_menu_seeall_cat);
            view.setTag(CategoryViewHolder);
        }
        else
        {
        // Reached for positions 2 and up with no recycled view, and for any position that does
        // have a recycled view.
        if (convertView == null) {
            holder = new ViewHolder();
            //used to set icon and title
            view = mInflater.inflate(R.layout.nav_drawer_row,
                    null);
            holder.imgIcon = (ImageView) view.findViewById(R.id.left_nav_group_img);
            holder.txtTitle = (CustomTextView) view.findViewById(R.id.left_menu_group_title);

            view.setTag(holder);

        }  else {
            // Picks the holder by the tag's class instead of by position; only one of the three
            // holder variables ends up non-null, and that variable selects the binding branch
            // below.
            if(convertView.getTag() instanceof ViewHolder){
                holder = (ViewHolder) convertView.getTag();

            } else {
                if(convertView.getTag() instanceof CategoryViewHolder){
                    CategoryViewHolder = (CategoryViewHolder) convertView.getTag();
                }
                else
                {
                    // Any tag that is neither a ViewHolder nor a CategoryViewHolder is cast to
                    // ProfileViewHolder, and a tag of some other class would throw
                    // ClassCastException here.
                    ProfileViewHolder = (ProfileViewHolder) convertView.getTag();
                }
                view = convertView;
            }
        }




        }
        // Binding runs on every call, for new and recycled views alike, so each call rebuilds
        // adapters and listeners.
        if(CategoryViewHolder != null && position==1)
        {
            // The global module chooses the category set: in the RESELL module there is a list
            // that can be folded to two rows with a SEE ALL toggle, and in any other module the
            // shop list is shown in full with the toggle hidden.
            if(Calretec.current_module == SpSwitchHomeActivity.SWITCHTYPE.RESELL) {
                // A new inner adapter is built on every bind, from the left_nav_cat_names string
                // array.
                CategoryViewHolder.catListView.setAdapter(new NavDrawerCatListAdapter(activity, Arrays.asList(activity.getResources().getStringArray(R.array.left_nav_cat_names))));
                CategoryViewHolder.catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {


                        ((Calretec) activity.getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
                        ((Calretec) activity.getApplication()).setSelectedFilterCategories(new ArrayList<>());
                        ((Calretec) activity.getApplication()).setSelectedCategories(new ArrayList<>());
                        List<String> catNames = Arrays.asList(activity.getResources().getStringArray(R.array.left_nav_cat_names));
                        // The three category lists on the Application have just been reset to
                        // empty, so the details page starts with no earlier filters. Only index 0
                        // and index 1 navigate; a tap on a later index clears the filters and does
                        // nothing else.
                        if(index==0)
                            gotoCategoryDetailsPage("1", catNames.get(index),R.drawable.filters_men,"categories");
                        else if (index==1)
                            gotoCategoryDetailsPage("2", catNames.get(index), R.drawable.filters_women,"categories");

                    }
                });
                    CategoryViewHolder.seeAllCatTv.setVisibility(View.VISIBLE);
                    // Final copy so the anonymous listener below can capture the holder.
                    final CategoryViewHolder finalCatViewHolder = CategoryViewHolder;
                    CategoryViewHolder.seeAllCatTv.setOnClickListener(new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            CharSequence btnTxt = ((CustomTextView)view).getText();
                            // The toggle state lives only in the label text: "SEE ALL" expands to
                            // every row and sends a tracking event, while any other text collapses
                            // the list back to 2 rows with no event.
                            if(btnTxt.equals("SEE ALL")) {
                                CalretecEventTracking.getInstance(activity).sendSeeAllCatEvent(activity);
                                // An argument of 0 makes setListViewHeightBasedOnChildren measure
                                // every row.
                                NavDrawerListAdapter.setListViewHeightBasedOnChildren(finalCatViewHolder.catListView, 0);
                                finalCatViewHolder.seeAllCatTv.setText("SEE LESS");
                            }
                            else
                            {
                                NavDrawerListAdapter.setListViewHeightBasedOnChildren(finalCatViewHolder.catListView, 2);
                                finalCatViewHolder.seeAllCatTv.setText("SEE ALL");
                            }
                        }
                    });
                    // Each bind resets the list to its folded state (2 rows, label SEE ALL), even
                    // if it was expanded before the rebind.
                    NavDrawerListAdapter.setListViewHeightBasedOnChildren(CategoryViewHolder.catListView, 2);
                    CategoryViewHolder.seeAllCatTv.setText("SEE ALL");

            }
            else {
                // The toggle is hidden here, and the full height is set below so every shop
                // category shows.
                CategoryViewHolder.seeAllCatTv.setVisibility(View.GONE);
                CategoryViewHolder.catListView.setAdapter(new NavDrawerCatListAdapter(activity, Arrays.asList(activity.getResources().getStringArray(R.array.left_nav_shop_cat_names))));
                CategoryViewHolder.catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                        ((Calretec) activity.getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
                        ((Calretec) activity.getApplication()).setSelectedFilterCategories(new ArrayList<>());
                        ((Calretec) activity.getApplication()).setSelectedCategories(new ArrayList<>());
                        List<String> catNames = Arrays.asList(activity.getResources().getStringArray(R.array.left_nav_shop_cat_names));
                        // Index 0 passes the type "men"; index 1 and every later index pass
                        // "women" with id "2".
                        if(index==0)
                            gotoCategoryDetailsPage("1", catNames.get(index),R.drawable.filters_men ,"men");
                        else
                            gotoCategoryDetailsPage("2", catNames.get(index),R.drawable.filters_women ,"women");
                    }
                });
                setListViewHeightBasedOnChildren(CategoryViewHolder.catListView,0);
              }
        }
        else if(ProfileViewHolder != null && position==0) {


            // A signed-in user gets the name, picture and navigation listeners; with no user, the
            // header shows a sign-up prompt and only rebinds when tapped.
            if (userInfo != null) {
                String userDetails = "";
                // An exception from getFirstName or setText is logged, and the name view keeps its
                // previous text.
                try {
                    userDetails = userInfo.getFirstName();
                    ProfileViewHolder.userName.setText(userDetails);
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }

                ProfileViewHolder.myListings.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        CalretecEventTracking.getInstance(activity).sendMyListingsEvent(activity,"Profile_Menu");
                        ((SpSwitchHomeActivity) activity).closeDrawer();
                        // The Handler is tied to the looper of the thread that runs the click, and
                        // the activity starts 200 ms after closeDrawer is called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent= new Intent(activity, SpProfileStoreNewActivity.class);
                                activity.startActivity(intent);
                                CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Store Event");
                            }
                        },200);

                    }
                },"nav_left_listings"));

                Resources resources = activity.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // getDimension returns the size in pixels; it is cut to an int and used both as
                // the initials drawable's size and as the Fresco resize target.
                float pixels = resources.getDimension(R.dimen.profile_pic_small_size);
                final int profileImgPixels = (int) pixels;

                // A picture URL containing "avatar.png" is drawn as initials instead of being
                // loaded from the network.
                if(userInfo.getPic().contains("avatar.png")){
                    try{
                        String firstName = userInfo.getFirstName().toUpperCase();
                        String lastName = userInfo.getLastName().toUpperCase();

                        // For first name "anna" and last name "lee", the uppercased first
                        // characters give "AL". An empty or null name throws, and the empty catch
                        // leaves the image as it was.
                        char f = firstName.charAt(0);
                        char l = lastName.charAt(0);
                        String nameInitials = String.valueOf(f)+String.valueOf(l);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(profileImgPixels)
                                .height(profileImgPixels)
                                .endConfig()
                                .buildRound(nameInitials, mColorGenerator.getColor(userInfo.getId()));
                        ProfileViewHolder.userImage.setImageDrawable(drawable);
                    }catch (Exception e){

                    }


                }else{
                    // Requests the picture decoded at profileImgPixels square; passing the old
                    // controller lets Fresco reuse it when the header view is rebound.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(userInfo.getPic()))
                            .setResizeOptions(new ResizeOptions(profileImgPixels,profileImgPixels))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(ProfileViewHolder.userImage.getController())
                            .build();
                    ProfileViewHolder.userImage.setController(controller);

                }

                // The picture, the edit label and the details layout each open SpMyprofileActivity
                // in the same way, with the same tracking event and the same delay.
                ProfileViewHolder.userImage.setOnClickListener(new SecureActionClickListener(activity,new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {

                        CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Profile Event");
                        ((SpSwitchHomeActivity) activity).closeDrawer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(new Intent(activity, SpMyprofileActivity.class));
                            }
                        },200);
                    }
                },"nav_left_profile"));

                ProfileViewHolder.tvEdit.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {

                        CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Profile Event");
                        ((SpSwitchHomeActivity) activity).closeDrawer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(new Intent(activity, SpMyprofileActivity.class));
                            }
                        },200);

                    }
                },"nav_left_profile"));

                ProfileViewHolder.user_details_layout.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {


                        CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Profile Event");
                        ((SpSwitchHomeActivity) activity).closeDrawer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(new Intent(activity, SpMyprofileActivity.class));
                            }
                        },200);

                    }
                },"nav_left_profile"));
                // The edit label is always shown for a signed-in user, while My Listings is shown
                // only when isInfluencer is true.
                ProfileViewHolder.tvEdit.setVisibility(View.VISIBLE);
                if (!userInfo.isInfluencer()) {
                    ProfileViewHolder.myListings.setVisibility(View.GONE);
                }
                else {
                    ProfileViewHolder.myListings.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Signed-out listeners call only notifyDataSetChanged, which redraws the list from
                // the current userInfo. The image and layout listeners set here replace those from
                // any signed-in bind.
                ProfileViewHolder.userName.setText("Sign Up/Login");
                ProfileViewHolder.userName.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        notifyDataSetChanged();
                    }
                },"nav_left_profile"));
                ProfileViewHolder.userImage.setOnClickListener(new SecureActionClickListener(activity,new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        notifyDataSetChanged();
                    }
                },"nav_left_profile"));

                ProfileViewHolder.user_details_layout.setOnClickListener(new SecureActionClickListener(activity,new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        notifyDataSetChanged();
                    }
                },"nav_left_profile"));
                ProfileViewHolder.myListings.setVisibility(View.GONE);
                ProfileViewHolder.tvEdit.setVisibility(View.GONE);
            }


        }
        else if(holder != null) {
            // Position indexes the shifted list directly, so position 2 shows the caller's item
            // that was at index 1 before the insert.
            holder.imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
            holder.txtTitle.setText(navDrawerItems.get(position).getTitle());
        }
        return view;


    }

    /**
     * Swaps in the new user, or null for the signed-out form, and rebinds the visible rows so the
     * header picks it up.
     */
    public void updateProfileData(UserInfo info){
        this.userInfo = info;
        this.notifyDataSetChanged();
    }

    public UserInfo getUserInfo(){
        return userInfo;
    }

    /**** Sets the ListView height from the measured heights of its first showItems rows
     **** (all rows when showItems is 0 or not less than the item count). ****/
    public static void setListViewHeightBasedOnChildren(ListView listView,int showItems) {
        // With no adapter set, the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        // An argument of 0, or any count not below the item count, means all rows. With 5 items
        // and showItems 2 at 48 px each and a 1 px divider, the height is 96 + 1 * (5 - 1) = 100
        // px.
        if(showItems >= listAdapter.getCount() || showItems == 0)
            showItems = listAdapter.getCount();
        for (int i = 0; i < showItems; i++) {
            View view = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes UNSPECIFIED on both axes, so each row reports its natural
            // height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider term uses the adapter's full count minus one, whatever number of rows was
        // measured.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sends the left-nav category tracking event with the id, then passes context, false and the
     * four arguments to SpCategoryDetailsActivity.newCategoryDetailsIntent.
     */
    public void gotoCategoryDetailsPage(String selectedCatId,String selectedCatTitle,int selectedIcon,String selectedType){
        CalretecEventTracking.getInstance(activity).sendLeftNavCatEvent(activity, selectedCatId);
        SpCategoryDetailsActivity.newCategoryDetailsIntent(context, false, selectedCatId,selectedCatTitle,selectedIcon,selectedType);
    }
}
