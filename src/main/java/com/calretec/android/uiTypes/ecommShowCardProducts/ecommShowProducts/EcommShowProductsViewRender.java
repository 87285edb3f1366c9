/*
 * Renders one product cell of a product grid inside a recycler adapter, binding an
 * EcommShowProductsViewModel into an EcommShowProductsViewHolder at a fixed size of half the
 * screen width by one and a half times that width. bindView takes one of three paths: a child card
 * with an EcommProduct (numeric prices), a child card without one (string prices from the model),
 * or no child card at all (the model's own title, image and prices). Colours and the strike
 * drawable are loaded once in the constructor and reused on every bind. The share button appears
 * only when setShareEnable(true) has been called and the card's product is not a gamify product.
 * Taps on the whole cell go to the Listener.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.FrescoImageLoader;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EcommShowProductsViewRender extends ViewRenderer<EcommShowProductsViewModel,EcommShowProductsViewHolder>{

    /**
     * Indian rupee sign, prefixed to every price shown in the cell.
     */
    private static final String CURRANCY = "\u20b9";

    /**
     * Receives cell taps from the click listener set at the end of bindView; it is never
     * null-checked, so the constructor needs a non-null listener.
     */
    private final Listener mListener;
    Drawable strikeDrawable;
    int directCpColor;
    int strikeCpColor;
    int whiteColor;
    int blackAlpha;
    int transparentColor;
    Drawable shareUnSelectedIcon;
    Drawable shareSelectedIcon;
    int cellWidth;
    int cellHeight;
    ScreenDimensions screenDimensions;
    int imageWidth;
    int imageHeight;
    boolean isItFromListOfProducts;

    /**
     * Read on every bind, so changing it affects only rows bound afterwards; rows already on
     * screen keep their share button state until they are rebound.
     */
    boolean isShareEnable = false;

    /**
     * Callbacks to the host; onProductItemClicked also receives the cell's image view along with
     * the model and adapter position.
     */
    public interface Listener {
        void onProductItemClicked(EcommShowProductsViewModel ecommProductViewModel, int position, SimpleDraweeView imageView);
        void onShareButtonClicked(EcommShowProductsViewModel ecommProductViewModel, int position);
    }

    /**
     * The context must be an Activity, because bindView casts it to Activity, and to BaseActivity
     * for the share button; any other context fails at bind time with a ClassCastException.
     */
    public EcommShowProductsViewRender(Context context, Listener listener){

        super(EcommShowProductsViewModel.class, context);
        mListener = listener;
        strikeDrawable = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.strikeline,null);
        directCpColor = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_op,null);
        strikeCpColor = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_cp,null);
        blackAlpha = ResourcesCompat.getColor(getContext().getResources(),R.color.black_alpha_40,null);
        transparentColor = ResourcesCompat.getColor(getContext().getResources(),R.color.transparent,null);
        shareUnSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.share_unselected,null);
        shareSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.share_selected,null);
        screenDimensions = new ScreenDimensions(context);
        // Two cells fill a row: on a 1080 px wide screen cellWidth is 540 and cellHeight is
        // (int)(540 + 270) = 810.
        cellWidth = screenDimensions.getScreenWidthPixels()/2;
        cellHeight = (int) (cellWidth + cellWidth*0.5);
        imageHeight = cellHeight;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommShowProductsViewModel model, @NonNull EcommShowProductsViewHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommShowProductsViewModel ecommProductViewModel, final EcommShowProductsViewHolder holder, final int position) {
        final EcommChildCard ecommChildCard = ecommProductViewModel.getEcommChildCard();
        if(ecommChildCard!=null){
            // The card title is written first; if the card also carries a product with a title,
            // that title replaces it further down.
            if (ecommChildCard.getTitle()!=null){
                holder.textViewTitle.setText(ecommChildCard.getTitle());
            }
            // Applied on every bind so that every recycled cell keeps the same half-screen size
            // whatever its contents.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth
                    , cellHeight);
            holder.totalShowLayout.setLayoutParams(layoutParams);

            if (ecommChildCard.getImage()!=null){
                DisplayUtils.getScreenWidth((Activity) getContext());
                DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(
                        ecommChildCard.getImage(), holder.imageViewTopCat, (Activity) getContext() );
                holder.imageViewTopCat.setController(draweeController);
                // The tag holds the last image URL given to FrescoImageLoader, so a rebind with
                // the same URL skips that second load; the controller above is still replaced on
                // every bind.
                Object image_tag = holder.imageViewTopCat.getTag();
                if(image_tag!=null && image_tag.equals(ecommChildCard.getImage())){

                }else {
                    holder.imageViewTopCat.setTag(ecommChildCard.getImage());
                    FrescoImageLoader.bindCommonPic(holder.imageViewTopCat, ecommChildCard.getImage(), cellWidth, cellHeight);
                }
            }


            // Product branch: prices, brand and image come from the numeric fields of
            // EcommProduct, and the bottom strip is always shown.
            if (ecommChildCard.getEcommProduct()!=null){
                final EcommProduct ecommProduct = ecommChildCard.getEcommProduct();
                holder.bottomLinearLayout.setVisibility(View.VISIBLE);
                if (ecommChildCard.getEcommProduct().getTitle()!=null){
                    holder.textViewTitle.setText(ecommChildCard.getEcommProduct().getTitle());
                }
                if (ecommChildCard.getEcommProduct().getBrand()!=null && !ecommChildCard.getEcommProduct().getBrand().isEmpty()){
                    holder.textViewBrand.setText(ecommChildCard.getEcommProduct().getBrand());
                    holder.textViewBrand.setVisibility(View.VISIBLE);
                }else {
                    holder.textViewBrand.setVisibility(View.GONE);
                }
                // A non-empty product image replaces the card image, requested at half the screen
                // width and the view's maximum height, on a white background.
                if (ecommProduct.getImage()!=null && !ecommProduct.getImage().isEmpty()){
                    int width = DisplayUtils.getScreenWidth((Activity) getContext())/2;
                    DraweeController draweeController = Utility.setEcommImageUri(ecommProduct.getImage(),
                            null, width, holder.imageViewTopCat.getMaxHeight(),
                            holder.imageViewTopCat, (Activity) getContext() );
                    holder.imageViewTopCat.setController(draweeController);
                    holder.imageViewTopCat.setBackgroundColor(Color.WHITE);
                }
                // The cast drops the fraction, so 499.99 is shown as "₹499"; the text is only set
                // when the cost is positive.
                if (ecommProduct.getCostPrice()>0){
                    holder.textViewCp.setText(CURRANCY+(int)ecommProduct.getCostPrice());
                }

                holder.moqLinearLayout.setVisibility(View.GONE);
                // Loose products show the minimum order in pieces, e.g. "3 pc"; every other type
                // shows sets. With a minimum of 3 and 12 items per set this reads "3 set (Each set
                // of 12 pc)", and with no item count it reads "3 set".
                if(ecommProduct.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE){
                    holder.textViewSetValue.setVisibility(View.GONE);
                    holder.textViewMoqValue.setVisibility(View.VISIBLE);
                    holder.textViewMoqValue.setText(ecommProduct.getMoqForGrid()+" "+"pc");
                }else{
                    String moqString = "";
                    if(ecommProduct!=null&& ecommProduct.getNoOfItemsInSet()
                            > 0 ){
                        moqString = ecommProduct.getMoqForGrid()+" "+"set" + " (Each set of "
                                +ecommProduct.getNoOfItemsInSet()
                                +" "+"pc"+")";
                    }else {
                        moqString = ecommProduct.getMoqForGrid()+" "+"set" ;
                    }
                    holder.textViewSetValue.setText(moqString);
                    holder.textViewSetValue.setVisibility(View.VISIBLE);
                    holder.textViewMoqValue.setVisibility(View.GONE);
                }

                holder.textViewOp.setVisibility(View.VISIBLE);
                // The doubles are compared exactly. Cost 999 and offer 799 show "₹799" as the main
                // price, the percentage, and "₹999" with the strike background, though the cost is
                // hidden if it is not positive. Equal prices show the cost as the main price and
                // hide the other two views.
                if(ecommProduct.getOfferPrice() != ecommProduct.getCostPrice()){
                    holder.textViewPercentage.setVisibility(View.VISIBLE);
                    if (ecommProduct.getCostPrice()>0){
                        holder.textViewCp.setVisibility(View.VISIBLE);
                    }else{
                        holder.textViewCp.setVisibility(View.GONE);
                    }
                    holder.textViewOp.setText(CURRANCY+(int)ecommProduct.getOfferPrice());
                    holder.textViewPercentage.setText(ecommProduct.getPercentage());
                    holder.textViewCp.setBackground(strikeDrawable);
                }else{
                    holder.textViewPercentage.setVisibility(View.GONE);
                    holder.textViewCp.setVisibility(View.GONE);
                    holder.textViewOp.setText(CURRANCY+(int)ecommProduct.getCostPrice());
                }

                // Visibility of the "show more" area follows the product's own flag on each bind.
                if ( ecommProduct.isNeededToShowMoreOption() ){
                    holder.showMoreLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.showMoreLayout.setVisibility(View.GONE);
                }

                if(ecommProduct.isGamifyProductEnabled()){
                    holder.gamifyApplicable.setVisibility(View.VISIBLE);
                }else{
                    holder.gamifyApplicable.setVisibility(View.GONE);
                }
            }else{
                // No product: brand and prices come from the view model's strings, and the strip
                // may be hidden by the check below.
                holder.bottomLinearLayout.setVisibility(View.VISIBLE);

                if (ecommProductViewModel.getBrandName()!=null && !ecommProductViewModel.getBrandName().isEmpty()){
                    holder.textViewBrand.setText(ecommProductViewModel.getBrandName());
                    holder.textViewBrand.setVisibility(View.VISIBLE);
                }else {
                    holder.textViewBrand.setVisibility(View.GONE);
                }
                if (ecommProductViewModel.getCostPrice()!=null && !ecommProductViewModel.getCostPrice().isEmpty()){
                    holder.textViewCp.setText(CURRANCY+ecommProductViewModel.getCostPrice());
                    holder.textViewCp.setVisibility(View.VISIBLE);
                    // The strike colour is set first and replaced by directCpColor in the no-offer
                    // case, so this order matters. With a cost and an offer, the cost is struck
                    // through and the offer and percentage are shown; with only a cost, that cost
                    // is the plain main price.
                    holder.textViewCp.setTextColor(strikeCpColor);
                    if(ecommProductViewModel.getOfferPrice() != null){
                        holder.textViewPercentage.setVisibility(View.VISIBLE);
                        holder.textViewOp.setVisibility(View.VISIBLE);
                        holder.textViewOp.setText(CURRANCY+ecommProductViewModel.getOfferPrice());
                        holder.textViewPercentage.setText(ecommProductViewModel.getOfferPercentage());
                        holder.textViewCp.setBackground(strikeDrawable);
                    }else{
                        holder.textViewPercentage.setVisibility(View.GONE);
                        holder.textViewOp.setVisibility(View.GONE);
                        holder.textViewCp.setBackground(null);
                        holder.textViewCp.setTextColor(directCpColor);
                    }
                }else {
                    holder.textViewCp.setVisibility(View.GONE);
                    holder.textViewOp.setVisibility(View.GONE);
                    holder.textViewPercentage.setVisibility(View.GONE);
                }

                // This check must run after the visibilities above are settled. It hides the whole
                // bottom strip when none of the four texts is showing. Only each view's own
                // visibility flag is checked, so it works before the view is attached.
                if (holder.textViewCp.getVisibility() != View.VISIBLE && holder.textViewOp.getVisibility() != View.VISIBLE &&
                        holder.textViewPercentage.getVisibility() != View.VISIBLE && holder.textViewBrand.getVisibility() != View.VISIBLE){
                    holder.bottomLinearLayout.setVisibility(View.GONE);
                }
                // Cards without a product never show the gamify marker.
                holder.gamifyApplicable.setVisibility(View.GONE);
            }
            // The tag starts as the view model and is replaced by the EcommProduct when sharing is
            // shown; the click handler casts the tag to EcommProduct, so the replacement must
            // happen before the listener can fire.
            holder.shareButton.setTag(ecommProductViewModel);
            if(isShareEnable && ecommChildCard.getEcommProduct()!=null
                    && !ecommChildCard.getEcommProduct().isGamifyProductEnabled()){
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setTag(ecommChildCard.getEcommProduct());
                // The wrapper needs the context to be a BaseActivity, and it decides when the
                // inner secureClick runs.
                holder.shareButton.setOnClickListener(new SecureActionClickListener((BaseActivity) getContext(), new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        // The share payload copies id, title and both prices from the tagged
                        // product and carries its single main image as the image list.
                        EcommProduct ecommProduct = (EcommProduct) view.getTag();
                        EcommProductDetails ecommProductDetails = new EcommProductDetails();
                        ecommProductDetails.setProdId(ecommProduct.getId());
                        ecommProductDetails.setTitle(ecommProduct.getTitle());
                        ecommProductDetails.setOfferPrice(ecommProduct.getOfferPrice());
                        ecommProductDetails.setCostPrice(ecommProduct.getCostPrice());
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(ecommProduct.getImage());
                        ecommProductDetails.setImagesArray(imageUrls);

                        // Only these two host activities are handled, and any other host makes the
                        // tap do nothing. In both, the dialog opens and the share event is tracked
                        // only when the application has a user with a non-null id; the page label
                        // sent to tracking is the only difference.
                        if(getContext() instanceof ECommProductListActivity) {
                            UserInfo user = ((Calretec) ((ECommProductListActivity) getContext()).getApplication()).getUser_2();
                            if(user!=null && user.getId()!=null) {
                                ShareBottomDialog shareBottomDialog =
                                        ShareBottomDialog.Companion.newInstance(ecommProductDetails);
                                shareBottomDialog.show(((ECommProductListActivity) getContext())
                                        .getSupportFragmentManager(), "SHARE");
                                CalretecEventTracking.getInstance(getContext()).sendShareButtonEvent(
                                        getContext(), ecommProductDetails.getId(), "Products_Page", true);
                            }
                        }else if(getContext() instanceof ECommSearchResultsActivity) {
                            UserInfo user = ((Calretec) ((ECommSearchResultsActivity) getContext()).getApplication()).getUser_2();
                            if(user!=null && user.getId()!=null) {
                                ShareBottomDialog shareBottomDialog =
                                        ShareBottomDialog.Companion.newInstance(ecommProductDetails);
                                shareBottomDialog.show(((ECommSearchResultsActivity) getContext())
                                        .getSupportFragmentManager(), "SHARE");
                                CalretecEventTracking.getInstance(getContext()).sendShareButtonEvent(
                                        getContext(), ecommProductDetails.getId(), "Search_Products_Page", true);
                            }
                        }
                    }
                }));
            }else{
                holder.shareButton.setVisibility(View.GONE);
            }
        }else {
            // No child card: title and image URL come straight from the view model, and both price
            // views start out showing the cost string with the percentage hidden.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth
                    , cellHeight);
            holder.totalShowLayout.setLayoutParams(layoutParams);
            holder.bottomLinearLayout.setVisibility(View.VISIBLE);
            holder.textViewTitle.setText(ecommProductViewModel.getTextTitle());
            DisplayUtils.getScreenWidth((Activity) getContext());
            DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(
                    ecommProductViewModel.getImageUrl(), holder.imageViewTopCat, (Activity) getContext() );
            holder.imageViewTopCat.setController(draweeController);
            holder.imageViewTopCat.setBackgroundColor(Color.WHITE);

            holder.textViewBrand.setText(ecommProductViewModel.getBrandName());
            holder.textViewCp.setText(CURRANCY+ecommProductViewModel.getCostPrice());
            holder.textViewPercentage.setVisibility(View.GONE);
            holder.textViewCp.setVisibility(View.GONE);
            holder.textViewOp.setText(CURRANCY+ecommProductViewModel.getCostPrice());

            // The offer price replaces the main price only when it is non-null, differs from the
            // cost (ignoring case), and is not "0". Cost "999" with offer "799" gives "₹799", the
            // percentage, and a visible "₹999"; offer "0" leaves "₹999". The cost string must be
            // non-null here, since equalsIgnoreCase is called on it.
            if(ecommProductViewModel!=null&&ecommProductViewModel.getOfferPrice()!=null
                    && !ecommProductViewModel.getCostPrice().equalsIgnoreCase(ecommProductViewModel
                    .getOfferPrice())
                    && !ecommProductViewModel.getOfferPrice().equalsIgnoreCase("0")){
                holder.textViewPercentage.setVisibility(View.VISIBLE);
                holder.textViewCp.setVisibility(View.VISIBLE);
                holder.textViewOp.setText(CURRANCY+ecommProductViewModel.getOfferPrice());
                holder.textViewPercentage.setText(ecommProductViewModel.getOfferPercentage());
            }
        }

        // Set on every bind in all three paths, capturing this model and the position passed to
        // this bind, so a recycled cell reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onProductItemClicked(ecommProductViewModel, position, holder.imageViewTopCat);
            }
        });
    }

    @NonNull
    @Override
    public EcommShowProductsViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the cell layout into the parent through the base renderer's inflate, which the
        // holder then wraps.
        return new EcommShowProductsViewHolder(inflate(R.layout.ecomm_show_product_view, parent));
    }

    @Override
    public Type getType() {
        // Delegates to the base renderer.
        return super.getType();
    }

    @NonNull
    @Override
    public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommShowProductsViewHolder viewHolder) {
        // No extra state is saved; the base renderer's view state is returned as is.
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutResource, ViewGroup parent, boolean attachToRoot) {
        // Delegates to the base renderer without changing the attach behaviour.
        return super.inflate(layoutResource, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResource, ViewGroup parent) {
        return super.inflate(layoutResource, parent);
    }


    /**
     * Call before the rows are bound; bindView reads the flag on each bind and does not refresh
     * rows by itself.
     */
    public void setShareEnable(boolean shareEnable) {
        isShareEnable = shareEnable;
    }

    public boolean isShareEnabled() { return this.isShareEnable;}
}
