/*
 * Runs a product search screen: a search bar opened after the first layout, a text field whose
 * edits request autocomplete suggestions into an overlay list, and a three-column grid filled from
 * a paged search-screen request. Network replies come back through the SpVolleyCallback methods:
 * onRequestSuccessFull hands the raw stream to SpParserTask, and onParserSuccessFull routes the
 * parsed list by request type to the grid adapter or the suggestion adapter. currentPage is shared
 * state, written by the endless scroll listener and read by onParserSuccessFull to choose between
 * rebuilding and appending. Submitting text or tapping a suggestion starts
 * ECommSearchResultsActivity with a JSON request, while card taps go through the inner Listener.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.customviews.SimpleSearchView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerRender;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewRender;
import com.calretec.android.uiTypes.ecommBigSquareViewList.EcommBigSquareViewListModel;
import com.calretec.android.uiTypes.ecommBigSquareViewList.EcommBigSquareViewListRender;
import com.calretec.android.uiTypes.ecommEmptyItem.EcommEmptyViewRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerRender;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerViewModel;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleRender;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextRender;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureRender;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerViewModel;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerViewModel;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureRender;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList.EcommShowCardListViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.uiTypes.ecommVideoBanner.EcommWebVideoViewRender;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewModel;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewRender;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the callback for both of its request kinds, so every callback
 * method below must tell the grid request (GET_ECOMM_SEARCH) from the suggestion request
 * (GET_SEARCH_SUGG) by the SpRequestTypes value it receives.
 */
public class ECommSearchActivity extends BaseActivity implements SpVolleyCallback {
    /**
     * Main result grid; its items come from rendererRecyclerViewAdapterEcommSearch and its column
     * layout from mLayoutManager.
     */
    private RecyclerView ecomm_search_rv;
    /**
     * Suggestion list inside the overlay; it shows whatever the last non-empty GET_SEARCH_SUGG
     * parse produced.
     */
    private RecyclerView autocomplete_ecomm_search_rv;
    /**
     * Overlay holding the suggestion list; searchSuggestions shows it for queries longer than one
     * character, an empty suggestion result hides it, and tapping it hides it.
     */
    private RelativeLayout autocomplete_ecomm_search_layout;
    /**
     * Clear button whose visibility follows the overlay's in searchSuggestions, so it only shows
     * while the field holds two or more characters.
     */
    private ImageView searchClearButton;
    /**
     * Adapter for the suggestion list; each non-empty suggestion result replaces all of its items.
     */
    private RendererRecyclerViewAdapter rendererRecyclerViewAdapterAutocompleteTextView;
    /**
     * Field whose text drives suggestions through the TextWatcher and supplies the query for
     * searchQuery and for the suggestion tracking event.
     */
    private EditText autocomplete_ecomm_search_ed;
    /**
     * One Listener instance shared by every renderer; renderers receive it when they are built, so
     * it has to exist before any create method runs.
     */
    private Listener listener;
    private RendererRecyclerViewAdapter rendererRecyclerViewAdapterEcommSearch;
    /**
     * Kept as a field because the endless scroll listener needs the same manager the grid uses in
     * order to measure scroll position.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Built when page 0 arrives and reused for every later page; addEndlessScrollListener is only
     * attached after that point, so the append branch in onParserSuccessFull never runs while this
     * is still null.
     */
    EcommAddingComponentsToList ecommAddingComponentsToList;

    @BindView(R.id.searchView)
    SimpleSearchView searchView;

    /**
     * Page the grid is showing or loading: 0 for the first page, set to the listener's page in
     * onLoadMore, and stepped back by one when a later page comes back empty.
     */
    int currentPage = 0;

    /**
     * Starts the screen with a plain intent carrying no extras; everything it shows is fetched in
     * onCreate.
     */
    public static void newActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ECommSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window transitions are set up before setContentView, and ButterKnife binds
        // searchView before it is used; the transition listeners reference searchView, which is
        // only bound a few steps later.
        super.onCreate(savedInstanceState);

        setupEnterAnimations();
        setupExitAnimations();

        setContentView(R.layout.activity_ecomm_search);
        // Fills the @BindView field searchView; every later call on searchView depends on this
        // having run.
        ButterKnife.bind(this);

        // Created before the renderers below because each create method hands this reference to
        // its renderer at construction.
        listener = new Listener();

        autocomplete_ecomm_search_ed = findViewById(R.id.searchEditText);
        // Puts the search icon on the left of the field as a compound drawable sized to its
        // intrinsic bounds.
        autocomplete_ecomm_search_ed.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_icon_42), null, null, null);
        autocomplete_ecomm_search_layout = findViewById(R.id.autocomplete_ecomm_search_layout);
        autocomplete_ecomm_search_rv = findViewById(R.id.autocomplete_ecomm_search_rv);
        // Suggestion items are rendered only through the types registered here: margins, empty
        // items, and vertical lists whose rows can be icon-text items, user headers or empty
        // items.
        rendererRecyclerViewAdapterAutocompleteTextView = new RendererRecyclerViewAdapter();
        rendererRecyclerViewAdapterAutocompleteTextView.registerRenderer((createMarginRenderer()));
        rendererRecyclerViewAdapterAutocompleteTextView.registerRenderer(createEmptyViewRender());
        rendererRecyclerViewAdapterAutocompleteTextView.registerRenderer((createVerticalListRenderer()
                .registerRenderer(createEcommIconTextRenderer())
                .registerRenderer(createEcommUserHeaderRenderer())
                .registerRenderer(createEmptyViewRender())));
        autocomplete_ecomm_search_rv.setAdapter(rendererRecyclerViewAdapterAutocompleteTextView);
        // Lets the soft keyboard open when the field takes focus.
        autocomplete_ecomm_search_ed.setShowSoftInputOnFocus(true);

        ecomm_search_rv = findViewById(R.id.ecomm_search_rv);

        searchClearButton = (ImageView) findViewById(R.id.bt_search_clear);

        // onActivityResult below handles SimpleSearchView.REQUEST_VOICE_SEARCH results by passing
        // the first match back to setQuery.
        searchView.setViewActivity(this);

        // Of the four callbacks only the closing animation acts: once the bar has finished closing
        // the activity finishes, so closing the search bar leaves the screen.
        searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }

            @Override
            public void onSearchViewShownAnimation() {

            }

            @Override
            public void onSearchViewClosedAnimation() {
                ECommSearchActivity.this.finish();
            }
        });

        searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Refreshes the overlay for the submitted text (and requests suggestions when it
                // has two or more characters) before searchQuery starts the results screen;
                // searchQuery builds its request from the text in autocomplete_ecomm_search_ed,
                // not from query.
                searchSuggestions(query);

                searchQuery();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing is not handled here; the TextWatcher on autocomplete_ecomm_search_ed
                // drives suggestions.
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                return false;
            }
        });

        // The toolbar becomes the action bar with an up arrow and an empty title; the up arrow
        // reaches onOptionsItemSelected, which treats it as back.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ecom_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Opens the search bar only once the toolbar has been laid out, so the bar has a measured
        // size to show against.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; without it every later layout
                // pass would call showSearch again.
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                searchView.showSearch();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.excludeTarget(R.id.app_bar, true);
            fade.excludeTarget(R.id.action_bar_container, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);

            // With overlap disabled, this activity's enter transition waits for the calling
            // activity's exit to finish, and the return transition runs in sequence in the same
            // way.
            getWindow().setAllowEnterTransitionOverlap(false);
            getWindow().setAllowReturnTransitionOverlap(false);
        }

        rendererRecyclerViewAdapterEcommSearch = new RendererRecyclerViewAdapter();

        // Three columns; the span lookup below decides how many each item takes.
        mLayoutManager = new GridLayoutManager(this, 3);

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Products, banners and grid banners take one of the three columns, so three of them
            // sit side by side; any other type spans all three. For example, product, product,
            // product, header gives one row of three products and then a full-width header.
            @Override
            public int getSpanSize(int position) {
                Type type = rendererRecyclerViewAdapterEcommSearch.getType(position);
                if (type.equals(EcommProductViewModel.class)) {
                    return 1;
                }
                if (type.equals(EcommBannerViewModel.class) || type.equals(EcommGridBannerViewModel.class)) {
                    EcommBetweenSpacesItemDecoration ecommBetweenSpacesItemDecoration = new EcommBetweenSpacesItemDecoration(10, 10);
                    return 1;
                }
                return 3;
            }
        });
        // Gives the grid adapter ItemsDiffCallback to compare the old and new item lists when
        // setItems replaces them.
        rendererRecyclerViewAdapterEcommSearch.setDiffCallback(new ItemsDiffCallback());

        // Load-more row drawn from item_load_more; onParserSuccessFull shows or hides it depending
        // on the size of each page.
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createSquareRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createWebRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createHeaderRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createBannerViewRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createGridBannerViewRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createSingleRectViewRender());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createMarginRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createShowMoreViewRender());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createEcommCardWebVideoRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createEcommShowCardListViewRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createEmptyViewRender());
        // Horizontal list models render their children only through the renderers chained here; a
        // child type registered only at the top level would not be found inside the list.
        rendererRecyclerViewAdapterEcommSearch.registerRenderer((createListRenderer()
                .registerRenderer(createEcommLandscapeBannerRenderer())
                .registerRenderer(createEcommTopCategoryRenderer())
                .registerRenderer(createBigSquareViewListRenderer())
                .registerRenderer(createEcommTopCategoryRenderer())
                .registerRenderer(createProductViewRenderer())
                .registerRenderer(createEcommPortraitFeatureRenderer())
                .registerRenderer(createEcommPortraitBannerRenderer())
                .registerRenderer(createEcommLandscapeFeatureRenderer())
                .registerRenderer(createEcommLandscapeBannerRenderer())
                .registerRenderer(createEcommLandscapeThinBannerRenderer())
                .registerRenderer(createEmptyViewRender())));
        // Same vertical list composite as the suggestion adapter uses, so icon-text lists and user
        // headers can also appear in the grid.
        rendererRecyclerViewAdapterEcommSearch.registerRenderer((createVerticalListRenderer()
                .registerRenderer(createEcommIconTextRenderer())
                .registerRenderer(createEcommUserHeaderRenderer())
                .registerRenderer(createEmptyViewRender())));

        ecomm_search_rv.setLayoutManager(mLayoutManager);
        ecomm_search_rv.setAdapter(rendererRecyclerViewAdapterEcommSearch);


        // Only afterTextChanged acts, once per edit with the full current text; clearing the field
        // or setting it to empty runs the same path and hides the overlay.
        autocomplete_ecomm_search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


                // Reads the field itself rather than s; both hold the same text at this point.
                String searchText = autocomplete_ecomm_search_ed.getText().toString();
                searchSuggestions(searchText);
            }
        });

        // Tapping the overlay outside a suggestion hides it while leaving the typed text in place.
        autocomplete_ecomm_search_layout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                autocomplete_ecomm_search_layout.setVisibility(View.GONE);
            }
        });

        searchClearButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clearing the text runs the TextWatcher, which hides the overlay and this button;
                // the field is then focused and the keyboard reopened for a new query.
                autocomplete_ecomm_search_ed.getText().clear();
                autocomplete_ecomm_search_ed.setFocusable(true);
                showSoftKeyboard(autocomplete_ecomm_search_ed);
            }
        });

        // Runs after the TextWatcher is attached, so afterTextChanged fires with an empty string
        // and starts the screen with the overlay and clear button hidden.
        autocomplete_ecomm_search_ed.setText("");
        autocomplete_ecomm_search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other editor
                // actions return false to keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuery();
                    return true;
                }
                return false;
            }
        });

        // First request for the search screen, made without a page argument; its reply arrives
        // while currentPage is still 0, so onParserSuccessFull treats it as the first page.
        SpApiManager.getInstance(this).getNewEcommSearchScreen(
                this

        );
    }

    /**
     * Replaces the three filter lists held on the Calretec application object with new empty
     * lists, so the filter state held there is empty when searchQuery starts the results screen.
     */
    private void clearFiltersList() {
        ((Calretec) getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedFilterCategories(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedCategories(new ArrayList<>());
    }

    /**
     * Creates the EcommLandscapeImageFeatureRender instance
     *
     * @return : EcommLandscapeImageFeatureRender
     */
    private ViewRenderer createEcommLandscapeFeatureRenderer() {
        return new EcommLandscapeImageFeatureRender(this, listener, "");
    }

    /**
     * Creates the EcommPortraitBannerRenderer instance
     *
     * @return : EcommPortraitBannerRenderer
     */
    private ViewRenderer createEcommPortraitBannerRenderer() {
        return new EcommPortraitImageBannerRender(this, listener, "");
    }

    /**
     * Creates the EcommPortraitFeatureRenderer instance
     *
     * @return : EcommPortraitFeatureRenderer
     */
    private ViewRenderer createEcommPortraitFeatureRenderer() {
        return new EcommPortraitImageFeatureRender(this, listener, "");
    }

    /**
     * Creates the EcommProductViewRenderer instance
     *
     * @return : EcommProductViewRenderer
     */
    private ViewRenderer createProductViewRenderer() {
        return new EcommProductViewRender(this, listener);
    }

    /**
     * Horizontal list composite for the main grid; the children it can render are chained onto it
     * in onCreate.
     */
    private CompositeViewRenderer createListRenderer() {
        return new EcommHorizontalRecyclerViewRender(this, "");
    }

    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this, new EcommShowMoreViewRender.Listener() {
            @Override
            public void onShowMoreClicked(EcommShowMoreViewModel model) {

            }
        });
    }

    /**
     * Creates the EcommWebVideoViewRender instance
     *
     * @return : EcommWebVideoViewRender
     */
    private ViewRenderer createEcommCardWebVideoRenderer() {
        return new EcommWebVideoViewRender(this, "");
    }

    /**
     * Creates the EcommVerticalRecyclerViewRender instance
     *
     * @return : EcommVerticalRecyclerViewRender
     */
    private CompositeViewRenderer createVerticalListRenderer() {
        return new EcommVerticalRecyclerViewRender(this);
    }

    /**
     * Creates the EcommTopCategoryRender instance
     *
     * @return : EcommTopCategoryRender
     */
    private ViewRenderer createEcommTopCategoryRenderer() {
        return new EcommTopCategoryRender(this, listener, "");
    }

    /**
     * Creates the EcommIconTextRender instance
     *
     * @return : EcommIconTextRender
     */
    private ViewRenderer createEcommIconTextRenderer() {
        return new EcommIconTextRender(this, listener);
    }

    /**
     * Creates the EcommUserHeaderRender instance
     *
     * @return : EcommUserHeaderRender
     */
    private ViewRenderer createEcommUserHeaderRenderer() {
        return new EcommUserHeaderRender(this, "Search", listener);
    }

    /**
     * Creates the EcommWebViewRender instance
     *
     * @return : EcommWebViewRender
     */
    private ViewRenderer createWebRenderer() {
        return new EcommWebViewRender(this, listener, "");
    }

    /**
     * Creates the EcommSquareViewRender instance
     *
     * @return : EcommSquareViewRender
     */
    private ViewRenderer createSquareRenderer() {
        return new EcommSquareViewRender(this, listener, "");
    }

    /**
     * Creates the EcommBigSquareViewListRender instance
     *
     * @return : EcommBigSquareViewListRender
     */
    private ViewRenderer createBigSquareViewListRenderer() {
        return new EcommBigSquareViewListRender(this, listener);
    }

    /**
     * Creates the EcommBannerRender instance
     *
     * @return : EcommBannerRender
     */
    private ViewRenderer createBannerViewRenderer() {
        return new EcommBannerRender(this, listener);
    }

    /**
     * Creates the EcommSingleRectViewRender instance
     *
     * @return : EcommSingleRectViewRender
     */
    private ViewRenderer createSingleRectViewRender() {
        return new EcommSingleRectViewRender(this, listener, "");
    }

    /**
     * Creates the EcommGridBannerRender instance
     *
     * @return : EcommGridBannerRender
     */
    private ViewRenderer createGridBannerViewRenderer() {
        return new EcommGridBannerRender(this, listener);
    }

    /**
     * Margin renderer, registered in both adapters so spacing items such as EcommMarginViewModel
     * can be drawn in either list.
     */
    private ViewRenderer createMarginRenderer() {
        return new EcommMarginViewRender(this, "");
    }

    /**
     * Header title renderer; its "more" tap reaches onHeaderMoreClicked in Listener.
     */
    private ViewRenderer createHeaderRenderer() {
        return new EcommHeaderTitleRender(this, listener, "");
    }

    /**
     * Creates the EcommLandscapeThinBannerRenderer instance
     *
     * @return EcommLandscapeThinBannerRenderer
     */
    private ViewRenderer createEcommLandscapeThinBannerRenderer() {
        return new EcommLandscapeThinBannerRender(this, listener);
    }

    /**
     * Creates the EcommLandscapeImageBannerRender instance
     *
     * @return EcommLandscapeImageBannerRender
     */
    private ViewRenderer createEcommLandscapeBannerRenderer() {
        return new EcommLandscapeImageBannerRender(this, listener, "");
    }


    /**
     * Show-card list renderer, built without the shared listener.
     */
    private ViewRenderer createEcommShowCardListViewRenderer() {
        return new EcommShowCardListViewRender(this);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface result) {
        switch (requestType) {
            case GET_ECOMM_SEARCH:
                SpParserTask parserTaskEcommSearch = new SpParserTask(this, SpRequestTypes.GET_ECOMM_SEARCH, result);
                parserTaskEcommSearch.execute();
                break;
            case GET_SEARCH_SUGG:
                // The suggestion parser is built with an extra argument that the search-screen
                // parser above does not receive.
                SpParserTask parserTaskSearchSuggestions = new SpParserTask(this, SpRequestTypes.GET_SEARCH_SUGG, result, this);
                parserTaskSearchSuggestions.execute();
                break;

        }
    }


    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object result) {
        // Runs before the switch, so the progress dialog is dismissed for every parsed result,
        // empty or not.
        dismissProgressDialog();
        switch (requestType) {
            case GET_ECOMM_SEARCH: {
                if (result != null) {
                    ArrayList receivedResultsList = (ArrayList) result;
                    if (receivedResultsList != null && !receivedResultsList.isEmpty()) {
                        // Page 0 builds a fresh EcommAddingComponentsToList, replaces the grid
                        // contents and attaches the scroll listener; because that listener is
                        // added only in this branch, it is attached once per first-page result.
                        if (currentPage == 0) {
                            ecommAddingComponentsToList = new EcommAddingComponentsToList(this,
                                    receivedResultsList, this, false, "Search_Page");
                            rendererRecyclerViewAdapterEcommSearch.setItems(ecommAddingComponentsToList
                                    .getAllModelsList());
                            addEndlessScrollListener();
                        } else {
                            // Later pages are appended to the existing component list with their
                            // page number, and the adapter gets the complete combined list rather
                            // than only the new items.
                            ecommAddingComponentsToList.addingComponentsToExistingList
                                    (receivedResultsList, currentPage);
                            ArrayList<ViewModel> list = ecommAddingComponentsToList.getAllModelsList();
                            rendererRecyclerViewAdapterEcommSearch.setItems(list);
                        }
                        // A page with fewer than 8 parsed entries is taken as the last one and the
                        // load-more row is hidden; with 8 or more it stays available. For example,
                        // a page of 5 entries hides it and a page of 8 shows it once more.
                        if (receivedResultsList.size() < 8) {
                            rendererRecyclerViewAdapterEcommSearch.hideLoadMore();
                        } else {
                            rendererRecyclerViewAdapterEcommSearch.showLoadMoreOnce();
                        }
                    } else if (currentPage > 0) {
                        rendererRecyclerViewAdapterEcommSearch.hideLoadMore();
                        currentPage--;
                    }
                }
                break;
            }

            case GET_SEARCH_SUGG:
                if (result != null) {
                    ArrayList resultList = (ArrayList) result;
                    // A non-empty suggestion list replaces every item in the overlay adapter; an
                    // empty one hides the overlay that searchSuggestions showed before the
                    // request, and a null result changes nothing.
                    if (resultList != null && resultList.size() > 0) {
                        rendererRecyclerViewAdapterAutocompleteTextView.setItems(resultList);
                        rendererRecyclerViewAdapterAutocompleteTextView.notifyDataSetChanged();
                    } else {
                        autocomplete_ecomm_search_layout.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object errorMessage) {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        dismissProgressDialog();
    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {
        dismissProgressDialog();
    }

    @Override
    public void onProgressBarCancelled() {
        dismissProgressDialog();
    }

    /**
     * Called once, after page 0 is shown. onLoadMore records the page the grid asks for in
     * currentPage, which onParserSuccessFull reads, and requests the page after it.
     */
    private void addEndlessScrollListener() {
        ecomm_search_rv.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage = page;
                // the first page came with the screen, so the listener's page 1 is the server's page 2
                SpApiManager.getInstance(ECommSearchActivity.this).getNewEcommSearchScreen(ECommSearchActivity.this, page + 1);
            }

            @Override
            public void scrolled(int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Sends {"query": query} as a GET_SEARCH_SUGG request whose reply comes back through
     * onRequestSuccessFull; searchSuggestions calls it only for queries longer than one character,
     * and any exception while building or sending is logged rather than thrown.
     */
    public void getSearchSuggestions(String query) {
        try {
            JSONObject jsonObjectRequest = new JSONObject();
            jsonObjectRequest.put("query", query);
            SpApiManager.getInstance(this).getAlgoliaSearchSuggestions(this, jsonObjectRequest, SpRequestTypes.GET_SEARCH_SUGG);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Builds one MDL parent card titled "Recent searches" with five child cards titled "some0" to
     * "some4" at positions 0 to 4, every card using id 234.
     */
    public ArrayList<EcommParentCard> dummy() {
        ArrayList<EcommParentCard> list = new ArrayList<>();
        EcommParentCard data;

        data = new EcommParentCard();
        data.setId(234);
        data.setPosition(0);
        data.setTitle("Recent searches");
        data.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MDL);

        ArrayList<EcommChildCard> childCards = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            EcommChildCard data1 = new EcommChildCard();
            data1.setId(234);
            data1.setTitle("some" + i);
            data1.setPosition(i);

            childCards.add(data1);
        }
        data.setChildCardsList(childCards);
        list.add(data);

        return list;
    }

    /**
     * Forming an arraylist for Search autocomplete screen
     */
    public ArrayList<ViewModel> preparingSearches() {
        // The result holds four models in order: the recent list, a 16 margin, the trending list
        // and another 16 margin, with 3 and 4 icon-text rows respectively.
        ArrayList<ViewModel> modelsList = new ArrayList<>();

        List<ViewModel> listOfRecentTagSearches = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EcommChildCard childCard = new EcommChildCard();
            childCard.setId(234);
            childCard.setTitle("some" + i);
            childCard.setPosition(i);
            listOfRecentTagSearches.add(new EcommIconTextViewModel(childCard, "Recent"));
        }

        // Each vertical list gets an id from Random.nextInt, drawn separately for the recent and
        // trending lists.
        int uniqueId = new Random().nextInt();
        int verticalBetweenSpaces = 8;
        // The children are copied into a new ArrayList before being handed to the list model, so
        // later changes to listOfRecentTagSearches do not reach it.
        EcommVerticalRecyclerViewModel levelAbstractList = new EcommVerticalRecyclerViewModel
                (uniqueId, new ArrayList<>(listOfRecentTagSearches), "#FFFFFF", 0.0f, verticalBetweenSpaces, "RECENT");

        modelsList.add(levelAbstractList);
        modelsList.add(new EcommMarginViewModel(16));

        List<ViewModel> listOfTrendingTagSearches = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            EcommChildCard childCard = new EcommChildCard();
            childCard.setId(234);
            childCard.setTitle("some" + i);
            childCard.setPosition(i);
            listOfTrendingTagSearches.add(new EcommIconTextViewModel(childCard, "Trending"));
        }

        // A new Random draw gives the trending list its own id.
        uniqueId = new Random().nextInt();
        verticalBetweenSpaces = 8;
        EcommVerticalRecyclerViewModel levelAbstractListTrendingTags = new EcommVerticalRecyclerViewModel
                (uniqueId, new ArrayList<>(listOfTrendingTagSearches), "#FFFFFF", 0.0f, verticalBetweenSpaces, "TRENDING");

        modelsList.add(levelAbstractListTrendingTags);
        modelsList.add(new EcommMarginViewModel(16));


        return modelsList;
    }

    /**
     * clearing search applied filters
     */
    public void clearSearchFilters() {
        ((Calretec) getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedFilterCategories(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedCategories(new ArrayList<>());
    }

    /**
     * enable back navigation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it clears the field just like the
        // back key before leaving.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Clearing the text runs the TextWatcher, which hides the overlay and clear button, before
        // the default back handling runs.
        if (autocomplete_ecomm_search_ed.getText().length() > 0) {
            autocomplete_ecomm_search_ed.getText().clear();
        }
        super.onBackPressed();
    }

    private void setupEnterAnimations() {
        // A fade used as the window's shared-element enter transition; when it starts it opens the
        // search bar.
        Transition transition = new Fade();
        {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    searchView.showSearch();
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself when the transition ends, so the search bar is
                    // opened only on the first run of this transition.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }
        getWindow().setSharedElementEnterTransition(transition);
    }

    private void setupExitAnimations() {
        // A 300 ms fade used as the window's shared-element exit transition; its listener closes
        // the search bar.
        Transition transition = new Fade();
        {
            transition.setDuration(300);
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Removed at the start, so the search bar is closed only on the first run of
                    // this transition.
                    transition.removeListener(this);
                    // Guards against searchView not being bound when the exit transition starts.
                    if (searchView != null) {
                        searchView.closeSearch();
                    }
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }
        getWindow().setSharedElementExitTransition(transition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 735: voice search request
        if (requestCode == SimpleSearchView.REQUEST_VOICE_SEARCH && resultCode == RESULT_OK && data != null) {
            // RecognizerIntent.EXTRA_RESULTS lists recognition candidates best first, and only the
            // first is placed into the search bar.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setQuery(matches.get(0), true);
        }
    }

    public void searchSuggestions(String query) {
        // Two characters is the threshold: "a" hides the overlay and clear button without a
        // request, while "ab" shows both and requests suggestions. Each qualifying edit sends its
        // own request, and each reply replaces the list.
        if (query.length() > 1) {
            autocomplete_ecomm_search_layout.setVisibility(View.VISIBLE);
            searchClearButton.setVisibility(View.VISIBLE);
            getSearchSuggestions(query);
        } else {
            autocomplete_ecomm_search_layout.setVisibility(View.GONE);
            searchClearButton.setVisibility(View.GONE);
        }
    }

    private void searchQuery() {
        // Filters are cleared before the results screen is started.
        clearFiltersList();
        try {
            JSONObject jsonObjectRequest = new JSONObject();
            // The query is the trimmed field text, so "  shoes " becomes "shoes", and the same
            // trimmed text is used for the search_key extra and the tracking event.
            jsonObjectRequest.put("query", autocomplete_ecomm_search_ed.getText().toString().trim());

            // The results screen receives the request as the JSON string extra "json" and the
            // plain query as "search_key".
            Intent intent = new Intent(this, ECommSearchResultsActivity.class);
            intent.putExtra("json", jsonObjectRequest.toString());
            intent.putExtra("search_key", autocomplete_ecomm_search_ed.getText().toString().trim());
            startActivity(intent);
            UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
            // The tracking event carries the user id when getUser_2 returns a user and an empty
            // string otherwise.
            CalretecEventTracking.getInstance(this).sendSearchAddEvent(this, autocomplete_ecomm_search_ed.getText().toString().trim(), userInfo != null ? userInfo.getUserID() : "");
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Empty-item renderer, registered at the top level of both adapters and inside each list
     * composite.
     */
    private ViewRenderer createEmptyViewRender() {
        return new EcommEmptyViewRender(this);
    }

    /**
     * Handles the clicks of all renderers, including the search suggestion list clicks,
     * redirecting to the respective page
     */

    private class Listener implements EcommProductViewRender.Listener, EcommWebViewRender.Listener, EcommHeaderTitleRender.Listener, EcommBannerRender.Listener, EcommGridBannerRender.Listener, EcommTopCategoryRender.Listener, EcommPortraitImageFeatureRender.Listener, EcommPortraitImageBannerRender.Listener, EcommLandscapeImageBannerRender.Listener, EcommLandscapeImageFeatureRender.Listener, EcommLandscapeThinBannerRender.Listener, EcommShowProductsViewRender.Listener, EcommSingleRectViewRender.Listener, EcommSquareViewRender.Listener, EcommBigSquareViewListRender.Listener, EcommIconTextRender.Listener, EcommUserHeaderRender.Listener {
        /**
         * One handler per Listener, labelled "Search_Page" like the tracking events below.
         */
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(ECommSearchActivity.this, "Search_Page");
        /**
         * Implemented header more click listener event
         */
        @Override
        public void onHeaderMoreClicked(EcommHeaderTitleViewModel model) {
            // Redirects using slot index 0 and no tracking info, and sends no tracking event
            // first.
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, null);
        }

        /**
         * Implemented event for the Banner click listener
         */
        @Override
        public void onBannerItemClicked(EcommBannerViewModel model) {
            // Opens the intermediate screen with null for both arguments, passing nothing from
            // model.
            ECommIntermediateActivity.newActivity(ECommSearchActivity.this, null, null);
        }

        /**
         * Implemented event for the grid banner click listener
         */
        @Override
        public void onGridBannerItemClicked(EcommGridBannerViewModel model) {

        }

        /**
         * Implement the PortraitFeature view click listener
         */
        @Override
        public void onEcommPortraitFeatureItemClicked(EcommPortraitImageFeatureViewModel model) {
            // The tracking event is sent before the redirect, with the card's track info passed to
            // both calls.
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implement the PortraitBanner view click listener
         */
        @Override
        public void onEcommPortraitBannerItemClicked(EcommPortraitImageBannerViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implement the LandscapeBanner view click listener
         */
        @Override
        public void onEcommLandscapeBannerItemClicked(EcommLandscapeImageBannerViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implement the LandscapeFeature view click listener
         */
        @Override
        public void onEcommLandscapeFeatureItemClicked(EcommLandscapeImageFeatureViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommLandscapeThinBannerViewModel click listener event
         */
        @Override
        public void onEcommLandscapeThinBannerItemClicked(EcommLandscapeThinBannerViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
        }

        /**
         * Implemented EcommTopCategoryViewModel click listener event
         */
        @Override
        public void onEcommTopCategoryItemClicked(EcommTopCategoryViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /*
         * Implemented EcommBigSquareViewListRender click listener event
         * */
        @Override
        public void onBigSquareViewListClicked(EcommBigSquareViewListModel model) {

        }

        /*
         * Implemented EcommUserHeaderRender click on delete icon listener event
         * */
        @Override
        public void onDeleteClicked(EcommUserHeaderViewModel model) {

        }

        /*
         * Implemented EcommUserHeaderRender click on follow listener event
         * */
        @Override
        public void onFollowClicked(EcommUserHeaderViewModel model) {

        }

        /**
         * Implemented EcommShowProductsViewRender click listener event
         */
        @Override
        public void onProductItemClicked(EcommShowProductsViewModel model, int position, SimpleDraweeView mImageView) {
            // The product id comes from the child card's product when a child card exists,
            // otherwise from the model's own id; the shared image is passed only in the child-card
            // case and is null otherwise.
            long productId = model.getEcommChildCard() != null ? model.getEcommChildCard().getEcommProduct().getId() : model.getId();
            new EcommClicksHandler(ECommSearchActivity.this, null);
            EcommProductDetailActivity.newActivity(ECommSearchActivity.this, productId, model.getEcommChildCard() != null ? model.getEcommChildCard().getEcommProduct().getImage() : null);

            // Unlike the other card handlers, the tracking event here is sent after the product
            // screen is started.
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");

        }

        @Override
        public void onProductItemClicked(EcommProductViewModel model) {

        }

        @Override
        public void onShareButtonClicked(EcommShowProductsViewModel model, int position) {

        }

        /**
         * Implemented EcommSingleRectViewRender click listener event
         */
        @Override
        public void onFirstRectViewClicked(EcommSingleRectViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSingleRectViewRender click listener event
         */
        @Override
        public void onSecondRectViewClicked(EcommSingleRectViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            // The index passed to the redirect matches the tapped slot: 0 for the first rect, 1
            // for the second, 2 for the third and 3 for the fourth.
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 1, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSingleRectViewRender click listener event
         */
        @Override
        public void onThirdRectViewClicked(EcommSingleRectViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 2, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSingleRectViewRender click listener event
         */
        @Override
        public void onFourthRectViewClicked(EcommSingleRectViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 3, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommWebViewRender click listener event
         */
        @Override
        public void onWebViewClicked(EcommWebViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            showToast("Webview Clicked");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSquareViewRender click listener event
         */
        @Override
        public void onSquareViewClicked(EcommSquareViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSquareViewRender click listener event
         */
        @Override
        public void onSquareFirstBtnClicked(EcommSquareViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            // Square buttons follow the same slot indexing as the rect views: 0 for the first
            // button through 3 for the fourth.
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSquareViewRender click listener event
         */
        @Override
        public void onSquareSecondBtnClicked(EcommSquareViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 1, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSquareViewRender click listener event
         */
        @Override
        public void onSquareThirdBtnClicked(EcommSquareViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 2, model.getCardTrackInfo());
        }

        /**
         * Implemented EcommSquareViewRender click listener event
         */
        @Override
        public void onSquareFourthBtnClicked(EcommSquareViewModel model) {
            CalretecEventTracking.getInstance(ECommSearchActivity.this).sendShopCardClick(ECommSearchActivity.this, model.getCardTrackInfo(), "Search_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 3, model.getCardTrackInfo());
        }

        @Override
        public void onEcommTextIconRenderClick(EcommIconTextViewModel ecommIconTextViewModel) {
            try {
                // A parent title containing "hashtag" in any letter case opens the tag detail
                // screen for the tapped title; every other suggestion opens the results screen.
                if (ecommIconTextViewModel.getParentTitle().toLowerCase().contains("hashtag")) {
                    SpChannelDetailActivity.newActivity(ECommSearchActivity.this, ecommIconTextViewModel.getEcommChildCard().getTitle(), null, null,
                            SpChannelDetailActivity.Purpose.TAG_DETAILS);

                } else {
                    Intent intent = new Intent(ECommSearchActivity.this, ECommSearchResultsActivity.class);
                    clearSearchFilters();
                    JSONArray selectedFilterCategories, selectedCategories;
                    JSONObject jsonObjectRequest = new JSONObject();
                    // The tapped title becomes the query. For title "shoes" with subtitle "brand"
                    // the request is
                    // {"query":"shoes","filters":{"brand":["shoes"]},"selected_suggestion_type":"brand"};
                    // with a null or empty subtitle it is just {"query":"shoes"}.
                    jsonObjectRequest.put("query", ecommIconTextViewModel.getEcommChildCard().getTitle());

                    JSONObject filtersObject = new JSONObject();
                    selectedFilterCategories = new JSONArray();
                    selectedCategories = new JSONArray();
                    selectedFilterCategories.put(ecommIconTextViewModel.getEcommChildCard().getTitle());

                    selectedCategories.put(ecommIconTextViewModel.getEcommChildCard().getTitle());

                    // The subtitle is used as the filter key, so a suggestion with no subtitle
                    // produces no filters object.
                    if (selectedFilterCategories.length() > 0 && ecommIconTextViewModel.getEcommChildCard().getSubTitle() != null && !ecommIconTextViewModel.getEcommChildCard().getSubTitle().isEmpty()) {
                        filtersObject.put(ecommIconTextViewModel.getEcommChildCard().getSubTitle(), selectedFilterCategories);
                    }

                    if (filtersObject.length() > 0)
                        jsonObjectRequest.put("filters", filtersObject);

                    if (ecommIconTextViewModel.getEcommChildCard().getSubTitle() != null && !ecommIconTextViewModel.getEcommChildCard().getSubTitle().isEmpty())
                        jsonObjectRequest.put("selected_suggestion_type", ecommIconTextViewModel.getEcommChildCard().getSubTitle());

                    // Requests that carry filters are tracked as a dropdown suggestion with the
                    // typed text and tapped title; the rest are tracked as a list event with the
                    // parent title and tapped title.
                    if (jsonObjectRequest.has("filters"))
                        CalretecEventTracking.getInstance(ECommSearchActivity.this).sendSuggestedDropDownList(
                                ECommSearchActivity.this,
                                autocomplete_ecomm_search_ed.getText().toString(),
                                ecommIconTextViewModel.getEcommChildCard().getTitle()

                        );
                    else
                        CalretecEventTracking.getInstance(ECommSearchActivity.this).sendSearchListEvent(ECommSearchActivity.this, ecommIconTextViewModel.getParentTitle(), ecommIconTextViewModel.getEcommChildCard().getTitle());
                    // The extras match searchQuery's: the JSON request under "json" and the tapped
                    // title under "search_key".
                    intent.putExtra("json", jsonObjectRequest.toString());
                    intent.putExtra("search_key", ecommIconTextViewModel.getEcommChildCard().getTitle());
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }
}
