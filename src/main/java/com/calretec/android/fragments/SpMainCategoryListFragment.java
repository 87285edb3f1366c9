/*
 * Shows a list of top-level categories. When its view is created it shows a progress dialog and
 * asks the API manager for the main categories, passing itself as the callback. The raw response
 * comes back through onRequestSuccessFull and is handed to a parser task; onParserSuccessFull then
 * closes the dialog and binds the parsed list to the recycler view. Two intent extras read in
 * onCreate steer this flow: one picks the API variant for the request, the other marks a matching
 * category as selected before binding. A nested page fragment and a pager adapter hold
 * sub-category lists keyed by tab title.
 */
package com.calretec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.adapters.SpMainCategoriesAdapter;
import com.calretec.android.adapters.SpTrendingSubCategoriesAdapter;
import com.calretec.android.customui.LinearOffsetsItemDecoration;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.SubCategoryItem;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class SpMainCategoryListFragment extends BaseFragment implements SpVolleyCallback {
    private RecyclerView mainCatList;
    LinearOffsetsItemDecoration linearItemDecoration;
    RelativeLayout pager_layout;
    TabLayout tab_layout;
    ViewPager pager;
    /**
     * Stays false unless the launching intent carries an "ecommApi" extra; it is passed to
     * getMainCategories to choose the request.
     */
    boolean isEcommApiRequired;

    RecentSubCategoriesPagerAdapter subCategoriesPagerAdapter;
    /**
     * Category id from the "parentCategory" intent extra; null when absent, and compared
     * case-insensitively with the parsed ids.
     */
    String parentCategory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read from the host activity's intent, not from getArguments, so the
        // categoryId stored by newInstance is not consulted here.
        if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("parentCategory")){
            parentCategory = getActivity().getIntent().getExtras().getString("parentCategory");
        }
        // The item offset is 8dp converted to pixels for the current screen density.
        linearItemDecoration = new LinearOffsetsItemDecoration(1);
        linearItemDecoration.setItemOffsets(DensityUtils.dip2px(getActivity(), 8.0));
        // The key is known to be present here, so the default of false only applies if the key
        // holds a non-boolean value.
        if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("ecommApi")){
            isEcommApiRequired = getActivity().getIntent().getExtras().getBoolean("ecommApi", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maincategories_list, null);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        pager_layout = (RelativeLayout) view.findViewById(R.id.pager_layout);
        pager = (ViewPager) view.findViewById(R.id.pager);

        mainCatList = (RecyclerView) view.findViewById(R.id.main_categories_list);
        // The dialog stays up until onParserSuccessFull dismisses it, after both the request and
        // the parsing finish.
        showProgressDialog();
        // This fragment is the SpVolleyCallback, so the response arrives through
        // onRequestSuccessFull.
        SpApiManager.getInstance(getActivity()).getMainCategories(isEcommApiRequired, this);
        return view;
    }

    private void refreshTabs() {
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
        // Only the main-categories response is handled; parsing runs in a separate task that
        // reports back through onParserSuccessFull with the same request type.
        switch (requestType) {
            case GET_MAIN_CATEGORIES:
                new SpParserTask(this, SpRequestTypes.GET_MAIN_CATEGORIES, response).execute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object parserResponse) {
        // Dismissed before the switch, so the dialog closes even for unhandled request types or a
        // null result.
        dismissProgressDialog();
        switch (requestType) {
            case GET_MAIN_CATEGORIES:
                // A null parser result leaves the list without an adapter.
                if(parserResponse != null){
                    // The cast assumes the parser returns an ArrayList of CategoryFilterObject for
                    // this request type; any other type would throw ClassCastException.
                    ArrayList<CategoryFilterObject> listOfCategories = (ArrayList<CategoryFilterObject>) parserResponse;
                    if(parentCategory != null && parentCategory.length() > 0){
                        // Mark the category passed in via the intent as selected
                        for(int i=0; i<listOfCategories.size(); i++){
                            // For example, a parentCategory of "abc" matches an id of "ABC". Every
                            // matching entry is flagged, not just the first one.
                            if(listOfCategories.get(i).getId().equalsIgnoreCase(parentCategory)){
                                CategoryFilterObject object = listOfCategories.get(i);
                                object.setIsSelected(true);
                                // This writes the same object back to the same index, so the flag
                                // is the only change to the list.
                                listOfCategories.set(i, object);
                            }
                        }
                    }
                    mainCatList.setAdapter(new SpMainCategoriesAdapter(getActivity(), listOfCategories));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the id under "categoryId" in the arguments bundle; the shown code of this class reads
     * only intent extras.
     */
    public static SpMainCategoryListFragment newInstance(int id) {
        SpMainCategoryListFragment f = new SpMainCategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", id);
        f.setArguments(args);
        return f;
    }

    /**
     * Page fragment that shows one tab's sub-categories; its list view exists only after
     * onCreateView has run.
     */
    public static class RecentSubCategoriesFragment extends BaseFragment {
        public static final String TITLE = "_title";
        RecyclerView recent_sub_categories_list;
        SpTrendingSubCategoriesAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_sub_categories_list, container, false);
            Bundle bundle = getArguments();
            recent_sub_categories_list = (RecyclerView) view.findViewById(R.id.recent_sub_categories_list);

            return view;
        }

        @Override
        public void onProgressBarCancelled() {

        }

        /**
         * Must be called after onCreateView, because recent_sub_categories_list is assigned there;
         * each call replaces the adapter.
         */
        public void setSubCategories(List<SubCategoryItem> subCategories){
            adapter = new SpTrendingSubCategoriesAdapter(getActivity(), subCategories);
            recent_sub_categories_list.setAdapter(adapter);
        }
    }

    /**
     * Pager adapter whose pages are tab titles; positions are turned into titles through
     * getStringTabItem.
     */
    public class RecentSubCategoriesPagerAdapter extends FragmentStatePagerAdapter {

        public static final int RECENT = 0,
                TRENDING = 1;

        private ArrayList<String> tabs = new ArrayList<>();
        /**
         * Keys are the title strings held in tabs and are compared by identity, so a lookup needs
         * the same String instance taken from tabs, not an equal copy. The weak references let
         * page fragments be garbage-collected.
         */
        private IdentityHashMap<String, WeakReference<RecentSubCategoriesFragment>> fragmentReferences =
                new IdentityHashMap<>();

        public RecentSubCategoriesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            RecentSubCategoriesFragment recentSubCategoriesFragment = new RecentSubCategoriesFragment();

            Bundle data = new Bundle();
            // The page's title is the tabs entry at this position.
            data.putString(RecentSubCategoriesFragment.TITLE, getPageTitle(position).toString());
            recentSubCategoriesFragment.setArguments(data);

            // A later getItem call for the same tab replaces this entry with the newer fragment.
            fragmentReferences.put(tabs.get(position), new WeakReference<>(recentSubCategoriesFragment));

            return recentSubCategoriesFragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

        /**
         * For example, addItem(0) adds "Recent" and a second addItem(0) adds nothing, because
         * contains compares with equals. Any position other than 0 or 1 maps to "", which is added
         * at most once. The pager is notified either way.
         */
        public void addItem(int position) {
            String tab = getStringTabItem(position);
            if(!tabs.contains(tab))
                tabs.add(tab);
            notifyDataSetChanged();
        }

        public IdentityHashMap<String,
                WeakReference<RecentSubCategoriesFragment>> getFragmentReferences() {
            return fragmentReferences;
        }

        /**
         * Positions other than RECENT and TRENDING return an empty string.
         */
        String getStringTabItem(int position){
            switch(position){
                case RECENT:
                    return "Recent";

                case TRENDING:
                    return "Trending";
            }

            return "";
        }
    }
}
