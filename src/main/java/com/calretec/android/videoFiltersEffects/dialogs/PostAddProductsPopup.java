/*
 * A bottom sheet where the user picks products to tag on a post. Products come from one of three
 * sources (wishlist, store or search), loaded page by page. onCreateView binds the views, reads
 * the host activity's tagged total and gathers the already tagged products for the current source,
 * then requests page 1. Responses go from onRequestSuccessFull through SpParserTask to
 * onParserSuccessFull and then loadRespectiveList, which marks known selections and builds or
 * extends the adapter. selectedItemCount is kept in step with adapter callbacks and drives the
 * done button, which hands the adapter's selection to the listener.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureFiltersActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.android.videoFiltersEffects.utils.VideoPostClickListeners;

import java.util.ArrayList;

public class PostAddProductsPopup extends BottomSheetDialogFragment implements SpVolleyCallback {

    @BindView(R.id.bottom_pd_rv)
    RecyclerView recyclerView;

    @BindView(R.id.button_done)
    CustomTextView doneBtn;

    @BindView(R.id.spinner_products_source)
    CustomTextView pageTitle;

    @BindView(R.id.video_tag_cross)
    ImageView videoTagCrossBtn;

    @BindView(R.id.bottom_empty_layout)
    RelativeLayout emptyLayout;

    /**
     * Every product loaded from all pages for this session. It stays null until the first
     * non-empty page, which creates it; later pages are appended.
     */
    ArrayList<EcommBasePostProduct> productArrayList;
    Unbinder unbinder;
    VideoProductsAdapter videoProductsAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Page number sent to the API. It is reset to 1 in onCreateView and raised by the endless
     * scroll listener. On page 1 the adapter is rebuilt, and an empty result shows the empty
     * layout.
     */
    int currentListingpage = 1;
    ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS currentProductCall;
    /**
     * Products currently selected for this source. The same list object is handed to the adapter
     * when the adapter is built.
     */
    ArrayList<EcommBasePostProduct> selectedProductsArray = new ArrayList<>();
    String searchKey = null;
    VideoPostClickListeners videoPostClickListeners;
    /**
     * Number shown on the done button. updateSelectedCount never lets it go below zero.
     */
    int selectedItemCount;
    int totalProductsTagged;
    Drawable activeDoneDrawable,inactiveDoneDrawable;
    /**
     * Tagged products read from the application object, covering every source and not only the
     * current one.
     */
    ArrayList<EcommBasePostProduct> ecommBasePostProductArrayList;

    /**
     * Stores the search key as given, whatever the source; setCurrentApiCall instead keeps a key
     * only for search.
     */
    public PostAddProductsPopup(VideoPostClickListeners videoPostClickListeners,
                                ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS

                                        currentProductCall,String searchKey){
        this.videoPostClickListeners = videoPostClickListeners;
        selectedItemCount = 0;
        this.currentProductCall = currentProductCall;
        this.searchKey = searchKey;
    }

    /**
     * Only records the source and key; nothing is fetched until onCreateView or
     * loadSelectedProducts runs. Any source other than search leaves searchKey null.
     */
    public void setCurrentApiCall(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS

                                          currentProductCall,String searchKey){
        this.currentProductCall = currentProductCall;
        if(currentProductCall == ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.SEARCH_POST_PRODUCTS){
            this.searchKey = searchKey;
        }else{
            this.searchKey = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_tag_products, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        recyclerView = (RecyclerView)view.findViewById(R.id.bottom_pd_rv);
        // Two-column grid; the same manager is handed to the endless scroll listener.
        layoutManager = new GridLayoutManager(this.getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Both drawables must be loaded before any count update, because the updates swap between
        // them.
        activeDoneDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.done_background,null);
        inactiveDoneDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.done_disable_background,null);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection, pressing done does nothing, even if the view still receives
                // the click.
                if(selectedItemCount > 0){
                    getDialog().dismiss();
                    if(videoProductsAdapter!= null) {
                        videoPostClickListeners.onProductsSelected(videoProductsAdapter.getSelectedArrayList());
                    }
                }
            }
        });
        videoTagCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The tagged total comes from whichever supported activity hosts the sheet. Any other host
        // leaves the previous value, which starts at 0.
        if (getContext() instanceof VideoCapturePostActivity) {
            totalProductsTagged = ((VideoCapturePostActivity) getContext()).getTotalTaggedProducts();
        } else if (getContext() instanceof VideoCaptureFiltersActivity) {
            totalProductsTagged = ((VideoCaptureFiltersActivity) getContext()).getTotalTaggedProducts();
        }

        // Must run before the first load so the selection exists when page 1 arrives and matching
        // items can be marked selected.
        getSelectedArrayProducts(getContext());
        // Resetting the page and dropping the adapter makes the first response build a fresh
        // adapter instead of appending to an old one.
        currentListingpage = 1;
        videoProductsAdapter = null;
        loadSelectedProducts(currentProductCall);
        return view;
    }

    // Collects the already tagged products that belong to the current source
    private void getSelectedArrayProducts(Context context){
        ecommBasePostProductArrayList = ((Calretec) context.getApplicationContext()).getVideoImagePostObj().getTaggedProducts();
        ArrayList<EcommBasePostProduct> productArrayList = new ArrayList<EcommBasePostProduct>();
        if(ecommBasePostProductArrayList != null && ecommBasePostProductArrayList.size()>0){
            selectedItemCount = 0;
            for(int i=0; i<ecommBasePostProductArrayList.size(); i++){
                EcommBasePostProduct ecommBasePostProduct = ecommBasePostProductArrayList.get(i);
                if(ecommBasePostProduct.getProductType() == currentProductCall){
                    selectedItemCount = selectedItemCount+1;
                    productArrayList.add(ecommBasePostProduct);
                }
            }
            selectedProductsArray = productArrayList;
        }else{
            selectedProductsArray.clear();
        }
        upadateSelectedCount();
    }

    /**
     * The label always shows the count, while background and clickability follow whether the count
     * is above zero. The null check covers a call made while no view is bound.
     */
    private void upadateSelectedCount(){
        if(doneBtn != null) {
            if(selectedItemCount>0){
                doneBtn.setText("ADD SELECTED ( "+selectedItemCount +" )");
                doneBtn.setBackground(activeDoneDrawable);
                doneBtn.setClickable(true);
            }else{
                doneBtn.setText("ADD SELECTED ( "+selectedItemCount +" )");
                doneBtn.setBackground(inactiveDoneDrawable);
                doneBtn.setClickable(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment view's parent is the bottom sheet container; clearing its colour lets the
        // layout's own background show.
        View bottomSheet = (View) getView().getParent();
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface content) {
        switch (requestType) {
            case GET_WISH_LIST_IN_POST:

                new SpParserTask(this, SpRequestTypes.GET_WISH_LIST_IN_POST, content).execute();
                break;

            case GET_STORE_IN_POST:
                new SpParserTask(this, SpRequestTypes.GET_STORE_IN_POST, content).execute();
                break;

            case GET_SEARCH_IN_POST:
                new SpParserTask(this, SpRequestTypes.GET_SEARCH_IN_POST, content).execute();
                break;

            default:
                break;
        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object data) {

        ((BaseActivity) getActivity()).dismissProgressDialog();
        switch (requestType) {
            case GET_WISH_LIST_IN_POST:
                loadRespectiveList(data);
                break;

            case GET_STORE_IN_POST:
                loadRespectiveList(data);
                break;

            case GET_SEARCH_IN_POST:
                try {
                  loadRespectiveList(data);
                }catch (Exception e){
                    if(currentListingpage == 1){
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadRespectiveList(Object data){
        // Unchecked cast: the parser result for these requests is taken to be a list of products.
        ArrayList<EcommBasePostProduct> ecommBasePostProductArrayList = (ArrayList<EcommBasePostProduct>)data;
        if(ecommBasePostProductArrayList !=null && ecommBasePostProductArrayList.size() >0){
            // Brings the list back if an earlier empty result had replaced it with the empty
            // layout.
            if (emptyLayout.isShown()){
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            // Mark loaded products that are already tagged as selected
            if (selectedProductsArray.size()==0){
                // With no selection yet, each tagged product from any source is matched by id
                // against this page. Matches are flagged selected, stamped with the current source
                // and added to the selection, and the count is reset to the selection size. For
                // example, tagged ids A and B with a page holding B and C give one selection, B,
                // and a count of 1.
                if (this.ecommBasePostProductArrayList != null){
                    for (int i=0;i<this.ecommBasePostProductArrayList.size();i++){
                        EcommBasePostProduct obj1 = this.ecommBasePostProductArrayList.get(i);
                        for (int j=0;j<ecommBasePostProductArrayList.size();j++) {
                            EcommBasePostProduct obj2 = ecommBasePostProductArrayList.get(j);
                            if (obj2.getId().equals(obj1.getId())){
                                obj2.setSelected(true);
                                obj2.setProductType(currentProductCall);
                                ecommBasePostProductArrayList.set(j,obj2);
                                selectedProductsArray.add(obj2);
                                break;
                            }
                        }
                    }
                    selectedItemCount = selectedProductsArray.size();
                    upadateSelectedCount();
                }
            }else {
                // Once a selection exists, loaded items whose id is in it are only re-flagged as
                // selected; the count is not touched.
                for (int i=0; i<selectedProductsArray.size(); i++){
                    EcommBasePostProduct obj1 = selectedProductsArray.get(i);
                    for (int j=0;j<ecommBasePostProductArrayList.size();j++) {
                        EcommBasePostProduct obj2 = ecommBasePostProductArrayList.get(j);
                        if (obj2.getId().equals(obj1.getId())){
                            obj2.setSelected(true);
                            ecommBasePostProductArrayList.set(j,obj2);
                            break;
                        }
                    }
                }
            }
            if(ecommBasePostProductArrayList !=null && ecommBasePostProductArrayList.size()>0) {
                if (ecommBasePostProductArrayList.size() > 0) {

                    // Stamps every product on this page with the current source before it is
                    // stored or shown.
                    ArrayList<EcommBasePostProduct> productsList = addProductTypeForList(currentProductCall, ecommBasePostProductArrayList);

                    if (productArrayList == null) {
                        productArrayList = new ArrayList<>(productsList);
                    } else if(productsList.size()>0) {
                        productArrayList.addAll(productsList);
                    }
                    // Only this page's products go to the adapter; the accumulated list is kept
                    // separately.
                    loadProductsFromList(productsList);
                }
            }
        }else {
            if (currentListingpage == 1){
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes the given list in place and returns that same list, not a copy.
     */
    private ArrayList<EcommBasePostProduct> addProductTypeForList(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS
                                                                   requestType, ArrayList<EcommBasePostProduct> productArrayList){
        for (int i=0; i<productArrayList.size(); i++){
            EcommBasePostProduct ecommBasePostProduct = productArrayList.get(i);
            ecommBasePostProduct.setProductType(requestType);
            productArrayList.set(i,ecommBasePostProduct);
        }
        return productArrayList;
    }


    /**
     * On page 1, or before any adapter exists, a new adapter is built over the shared selection
     * list and another endless scroll listener is added. Later pages are appended to the existing
     * adapter.
     */
    private void loadProductsFromList(ArrayList<EcommBasePostProduct> productsModelsArrayList){

        if (videoProductsAdapter != null && currentListingpage!=1){
            videoProductsAdapter.addItems(productsModelsArrayList);
        }else {
            videoProductsAdapter = new VideoProductsAdapter(this.getContext(), productsModelsArrayList, selectedProductsArray,totalProductsTagged, new VideoProductsAdapter.OnItemSelectOrUnSelectListener() {
                @Override
                public void isItemAdded(boolean isItemAdded) {
                    updateSelectedCount(isItemAdded);
                }
            });
            recyclerView.setAdapter(videoProductsAdapter);
            addEndlessListener();
        }

    }

    /**
     * Called with true or false as the adapter adds or removes an item. The count is clamped at
     * zero: a count of 0 followed by a removal stays 0 and keeps the button disabled.
     */
    private void updateSelectedCount(boolean isItemAdded){
        if(isItemAdded){
            selectedItemCount =selectedItemCount+1;
        }else{
            selectedItemCount = selectedItemCount-1;
        }
        if(selectedItemCount<=0){
            selectedItemCount=0;
            doneBtn.setBackground(inactiveDoneDrawable);
            doneBtn.setClickable(false);
        }else{
            doneBtn.setBackground(activeDoneDrawable);
            doneBtn.setClickable(true);
        }
        doneBtn.setText("ADD SELECTED ( "+selectedItemCount +" )");
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object message) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo)message;
        switch (requestType) {
            case GET_WISH_LIST_IN_POST:
                if(resultInfo!=null) {
                    resultInfo.getMessage();
                }
                break;
            case GET_STORE_IN_POST:
                if(resultInfo!=null) {
                    resultInfo.getMessage();
                }
                break;

            case GET_SEARCH_IN_POST:
                if(resultInfo!=null) {
                    resultInfo.getMessage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestType) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    @Override
    public void onAuthFailure(SpRequestEntity entity) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * When scrolling nears the end, the next page is requested for the current source. The
     * listener's own page argument is ignored in favour of currentListingpage.
     */
    private void addEndlessListener(){

        EndlessRecyclerViewScrollListener onScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentListingpage++;
                loadSelectedProducts(currentProductCall);
            }

            @Override
            public void scrolled(int dx, int dy) {

            }
        };

        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Sets the title, shows a progress dialog that the parser and failure callbacks close, and
     * requests currentListingpage for the given source. The context must be a BaseActivity for the
     * cast to succeed.
     */
    public void loadSelectedProducts(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS
                                             currentProductCall) {

        switch (currentProductCall) {
            case WISHLIST_POST_PRODUCTS:
                pageTitle.setText("Wishlist");
                ((BaseActivity) getContext()).showProgressDialog();
                SpApiManager.getInstance(getContext()).getPostWishListPostList(currentListingpage,this);

                break;

            case STORE_POST_PRODUCTS:
                pageTitle.setText("Store");
                ((BaseActivity) getContext()).showProgressDialog();
                // The store request passes null as its first argument, with only the page varying.
                SpApiManager.getInstance(getContext()).getPostStoreProductsList(null, currentListingpage, this);
                break;

            case SEARCH_POST_PRODUCTS:
                pageTitle.setText("Calretec's Catalogue");
                ((BaseActivity) getContext()).showProgressDialog();
                SpApiManager.getInstance(getContext()).getPostSearchProductsList(searchKey, currentListingpage, this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        unbinder.unbind();
    }

    /**
     * Does nothing before the first page has built an adapter. If the product's id is in the
     * selection, a product flagged selected lowers the count and is removed, while an unflagged
     * one raises the count. A product not in the selection changes no count here, but the adapter
     * is always told.
     */
    public void addOrRemoveProduct(EcommBasePostProduct ecommBasePostProduct){
        if (videoProductsAdapter == null)return;
        for (int i=0 ; i<selectedProductsArray.size(); i++){
            EcommBasePostProduct obj = selectedProductsArray.get(i);
            if (!obj.getId().equals(ecommBasePostProduct.getId()))continue;
            if (ecommBasePostProduct.isSelected()){
                updateSelectedCount(false);
                selectedProductsArray.remove(obj);
            }else {
                updateSelectedCount(true);
            }
            break;
        }
        videoProductsAdapter.addOrRemoveProduct(ecommBasePostProduct);
    }

}
