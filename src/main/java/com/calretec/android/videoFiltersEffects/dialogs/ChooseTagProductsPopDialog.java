/*
 * Bottom sheet where the user picks where to find products to tag in a post: the wishlist, the
 * store, or a typed search. Typing sends the text as a search-suggestion request, and a parsed
 * response that holds items is shown in a list that hides the title and pulls the main layout up.
 * Choosing wishlist or store, pressing Done, or tapping a suggestion dismisses this sheet and
 * shows a PostAddProductsPopup for that source, which is created once and reused later. The layout
 * params built in onCreateView are shared with setMargin, so setMargin needs onCreateView to have
 * run first.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.smoothscrolling.widget.NestedScrollView;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextRender;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.videoFiltersEffects.adapters.AutoSuggestAdapter;
import com.calretec.android.videoFiltersEffects.utils.VideoPostClickListeners;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChooseTagProductsPopDialog extends BottomSheetDialogFragment

        implements SpVolleyCallback {

    /**
     * One follow-up popup per source. Each is kept so later choices reuse the same dialog with a
     * new source and query instead of building another.
     */
    PostAddProductsPopup postAddProductsPopupWishlist = null;
    PostAddProductsPopup postAddProductsPopupStore = null;
    PostAddProductsPopup postAddProductsPopupSearch = null;

    /**
     * The views below are filled by ButterKnife in onCreateView and set to null again in
     * onDestroyView.
     */
    @BindView(R.id.video_tag_pop_up_store)
    LinearLayout productsAddFromStoreBtn;
    @BindView(R.id.video_tag_pop_up_wishlist)
    LinearLayout productsAddFromWishlistBtn;
    @BindView(R.id.video_tag_pop_up_et)
    AppCompatAutoCompleteTextView searchEditText;
    @BindView(R.id.suggestions_list)
    RecyclerView suggestionsRecyclerView;
    @BindView(R.id.video_tag_prod_popup)
    NestedScrollView nestedScrollView;
    @BindView(R.id.layout_main)
    LinearLayout mainLayout;
    @BindView(R.id.popup_title_txt)
    CustomTextView popupTitle;
    private AutoSuggestAdapter autoSuggestAdapter;
    private RendererRecyclerViewAdapter rendererRecyclerViewAdapterAutocompleteTextView;
    private Handler handler;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private static final long AUTO_COMPLETE_DELAY = 300;
    /**
     * Handed on to every PostAddProductsPopup created here. It stays null unless it is passed to
     * the constructor or set with setVideoPostClickListeners.
     */
    VideoPostClickListeners videoPostClickListeners;
    ADD_PRODUCTS_POP_CALLS addProductsPopCalls;

    /**
     * No-argument constructor for the fragment framework, which uses it to rebuild the dialog. The
     * listeners then stay null until setVideoPostClickListeners is called.
     */
    public ChooseTagProductsPopDialog() {
    }

    public ChooseTagProductsPopDialog(VideoPostClickListeners videoPostClickListeners) {
        this.videoPostClickListeners = videoPostClickListeners;
    }

    public void setVideoPostClickListeners(VideoPostClickListeners videoPostClickListeners) {
        this.videoPostClickListeners = videoPostClickListeners;
    }

    /**
     * Selects which source a PostAddProductsPopup loads. The constant's name also serves as the
     * fragment tag when that popup is shown.
     */
    public enum ADD_PRODUCTS_POP_CALLS {
        WISHLIST_POST_PRODUCTS,
        STORE_POST_PRODUCTS,
        SEARCH_POST_PRODUCTS
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_tag_products_popup, container, false);
        // Binding must come before any use of the annotated fields below. The returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Reuses the click handler to set the search font and the Done-key handler. Its switch
        // does nothing here unless the root view carries one of the two button ids.
        setViewOnClickEvent(view);
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rendererRecyclerViewAdapterAutocompleteTextView = new RendererRecyclerViewAdapter();
        // The vertical list renderer is composite and gets the icon-text renderer nested inside
        // it, so suggestion rows within it are drawn and handled by createEcommIconTextRenderer.
        rendererRecyclerViewAdapterAutocompleteTextView.registerRenderer(createMarginRenderer());
        rendererRecyclerViewAdapterAutocompleteTextView.registerRenderer(createVerticalListRenderer()
                .registerRenderer(createEcommIconTextRenderer()));
        suggestionsRecyclerView.setAdapter(rendererRecyclerViewAdapterAutocompleteTextView);

        // Kept in a field because setMargin changes these same params and reapplies them when
        // suggestions appear or go away.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        mainLayout.setLayoutParams(params);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so any pure deletion hides the
                // suggestions, while typing or pasting sends the whole current text as a new
                // query. For example, erasing one letter of "shoe" hides the list even though
                // "sho" remains.
                if (count == 0) {
                    setMargin(false);
                } else {
                    getSearchSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nestedScrollView.scrollTo(0, nestedScrollView.getBottom());

        return view;
    }

    LinearLayout.LayoutParams params;

    /**
     * true shows the suggestion list, hides the title and sets a top margin of -80 pixels to pull
     * the main layout up; false reverses all three. The params are reapplied with setLayoutParams
     * so the new margin takes effect.
     */
    private void setMargin(boolean isSearchedData) {

        if (isSearchedData) {
            suggestionsRecyclerView.setVisibility(View.VISIBLE);
            params.setMargins(0, -80, 0, 0);
            popupTitle.setVisibility(View.INVISIBLE);
        } else {
            suggestionsRecyclerView.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            popupTitle.setVisibility(View.VISIBLE);
        }
        mainLayout.setLayoutParams(params);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the request body from the query text and a fixed hide_suggestions value, then sends
     * it with this dialog as the callback. Any exception while building or sending is only logged,
     * so no request goes out and the list keeps its current state.
     */
    public void getSearchSuggestions(String query) {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("query", query);
            requestObj.put("hide_suggestions", "User,Hashtag");
            SpApiManager.getInstance(getContext()).getAlgoliaSearchSuggestions(this,
                    requestObj,
                    SpRequestTypes.GET_SEARCH_SUGG);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Wishlist and store taps reach here through the binding class's click listeners. Each branch
     * dismisses this sheet, then shows the cached popup for that source or creates it on first
     * use. The wishlist popup gets the current search text as its query, and the store popup gets
     * null.
     */
    @OnClick({R.id.video_tag_pop_up_store, R.id.video_tag_pop_up_wishlist})
    public void setViewOnClickEvent(View viewPatam) {
        switch (viewPatam.getId()) {
            case R.id.video_tag_pop_up_wishlist:
                dismiss();
                if (postAddProductsPopupWishlist == null) {
                    postAddProductsPopupWishlist = new PostAddProductsPopup(videoPostClickListeners, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.WISHLIST_POST_PRODUCTS, searchEditText.getText().toString());
                    FragmentManager fragmentManager = getFragmentManager();
                    postAddProductsPopupWishlist.show(fragmentManager, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.WISHLIST_POST_PRODUCTS.name());
                } else {
                    postAddProductsPopupWishlist.setCurrentApiCall(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.WISHLIST_POST_PRODUCTS, searchEditText.getText().toString());
                    // A reused popup is shown through a new transaction, which show commits.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    postAddProductsPopupWishlist.show(fragmentTransaction, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.WISHLIST_POST_PRODUCTS.name());
                }
                break;
            case R.id.video_tag_pop_up_store:
                dismiss();
                if (postAddProductsPopupStore == null) {
                    postAddProductsPopupStore = new PostAddProductsPopup(videoPostClickListeners, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.STORE_POST_PRODUCTS, null);
                    FragmentManager fragmentManager = getFragmentManager();
                    postAddProductsPopupStore.show(fragmentManager, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.STORE_POST_PRODUCTS.name());
                } else {
                    postAddProductsPopupStore.setCurrentApiCall(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.STORE_POST_PRODUCTS, null);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    postAddProductsPopupStore.show(fragmentTransaction, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.STORE_POST_PRODUCTS.name());
                }
                break;
        }
        // Runs after either branch and on the call from onCreateView, so the font is set and the
        // Done handler is replaced each time.
        searchEditText.setTypeface(FontDetails.getRegularFont(getContext()));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done dismisses the sheet and searches products for the typed text. Returning
                // true marks the action as handled, and other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                    callProductsPopup(v.getText().toString());

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the search popup for the query, reusing it with the new query after the first time,
     * and only then dismisses this sheet. The wishlist and store branches dismiss before they
     * show.
     */
    private void callProductsPopup(String query) {
        if (postAddProductsPopupSearch == null) {
            postAddProductsPopupSearch = new PostAddProductsPopup(videoPostClickListeners, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.SEARCH_POST_PRODUCTS, query);
            FragmentManager fragmentManager = getFragmentManager();
            postAddProductsPopupSearch.show(fragmentManager, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.SEARCH_POST_PRODUCTS.name());
        } else {
            postAddProductsPopupSearch.setCurrentApiCall(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.SEARCH_POST_PRODUCTS, query);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            postAddProductsPopupSearch.show(fragmentTransaction, ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.SEARCH_POST_PRODUCTS.name());
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bottom sheet places this view inside a container. Making that container transparent
        // lets only the layout's own background show.
        View parent = (View) getView().getParent();
        parent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A late suggestion response then finds mainLayout null and
        // is ignored in onParserSuccessFull.
        unbinder.unbind();
    }


    @Override
    public void onAuthFailure(SpRequestEntity spRequestEntity) {

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputstream) {

        // Only suggestion responses are handled: the stream is handed to an SpParserTask started
        // with this dialog as its callback. Other request types are ignored.
        switch (requestType) {
            case GET_SEARCH_SUGG:
                (new SpParserTask(this, SpRequestTypes.GET_SEARCH_SUGG, inputstream, getContext())).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object resultArray) {

        switch (requestType) {
            case GET_SEARCH_SUGG:
                // The mainLayout check skips results that arrive after onDestroyView has cleared
                // the views. A non-empty list replaces all suggestion items and shows the list,
                // and an empty one hides it.
                if (resultArray != null && mainLayout != null) {
                    ArrayList<Object> list = (ArrayList<Object>) resultArray;
                    if (list != null && list.size() > 0) {
                        setMargin(true);
                        rendererRecyclerViewAdapterAutocompleteTextView.setItems(list);
                        rendererRecyclerViewAdapterAutocompleteTextView.notifyDataSetChanged();
                    } else {
                        setMargin(false);
                    }
                }

                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object parsedObj) {

    }

    private CompositeViewRenderer createVerticalListRenderer() {
        return new EcommVerticalRecyclerViewRender(getContext());
    }

    private ViewRenderer createEcommTopCategoryRenderer() {
        return new EcommTopCategoryRender(getContext(), new EcommTopCategoryRender.Listener() {
            @Override
            public void onEcommTopCategoryItemClicked(EcommTopCategoryViewModel viewModel) {

            }
        }, "");
    }

    /**
     * Tapping a suggestion row takes its card title as the search text and opens the product
     * search popup for it.
     */
    private ViewRenderer createEcommIconTextRenderer() {
        return new EcommIconTextRender(getContext(), new EcommIconTextRender.Listener() {
            @Override
            public void onEcommTextIconRenderClick(EcommIconTextViewModel viewModel) {
                callProductsPopup(viewModel.getEcommChildCard().getTitle());
            }
        }, false);
    }

    private ViewRenderer createMarginRenderer() {
        return new EcommMarginViewRender(getContext(), "");
    }

}
