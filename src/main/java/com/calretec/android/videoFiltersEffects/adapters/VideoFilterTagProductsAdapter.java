/*
 * Shows the products tagged on a video as cards, with an extra first cell that opens the product
 * picker; list index i appears at adapter position i+1. Taps on the first cell and on a card's
 * cross icon go to the listener. removeProduct, addProductsList, addOrRemove and updateTotalList
 * change the list and redraw. addProductsList and addOrRemove match products by id. The list is
 * shared by reference through the getters and setters, and a running count of tagged products is
 * kept beside it.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.EcommBaseProduct;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureFiltersActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;

import java.util.ArrayList;

public class VideoFilterTagProductsAdapter extends RecyclerView.Adapter<VideoFilterTagProductsAdapter.ProductViewHolder>{

    ArrayList<EcommBasePostProduct> ecommProductArrayList;
    TaggedProductsAddRemoveListener taggedProductsAddRemoveListener;
    Context context;
    /**
     * Starting count comes from the host activity when it is one of the two capture activities,
     * otherwise 0. A cross tap lowers it, and addProductsList resets it to the list size.
     */
    int totalTaggedProducts = 0;
    Drawable backgroundDrawable;
    String rupeeSymbol;

    public VideoFilterTagProductsAdapter(Context context, ArrayList<EcommBasePostProduct> ecommProductArrayList, TaggedProductsAddRemoveListener taggedProductsAddRemoveListener) {
        this.context = context;
        // A null list becomes empty so getItemCount and binding never see null; the picker cell
        // still shows.
        this.ecommProductArrayList = ecommProductArrayList == null?new ArrayList<>():ecommProductArrayList;
        this.taggedProductsAddRemoveListener = taggedProductsAddRemoveListener;
        // Loaded once and shared by every product card as its background.
        backgroundDrawable = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.post_prod_background, null);
        if(this.context instanceof VideoCapturePostActivity){
            VideoCapturePostActivity videoCapturePostActivity  = (VideoCapturePostActivity) this.context;
            this.totalTaggedProducts = videoCapturePostActivity.getTotalTaggedProducts();
        }else if(this.context instanceof  VideoCaptureFiltersActivity){
            VideoCaptureFiltersActivity videoCaptureFiltersActivity = (VideoCaptureFiltersActivity) this.context;
            this.totalTaggedProducts = videoCaptureFiltersActivity.getTotalTaggedProducts();
        }
        rupeeSymbol = this.context.getResources().getString(R.string.rupee_symbol);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_product, parent,
                false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        // Position 0 is the picker cell even when the list is empty, because getItemCount adds
        // one.
        if(position == 0 ) {
            // first cell opens the product picker
            holder.crossImage.setVisibility(View.GONE);
            holder.morePostProductsRelativeLayout.setVisibility(View.VISIBLE);
            holder.postPriceTv.setVisibility(View.GONE);
            holder.postImage.setVisibility(View.GONE);
            // The background and click listener are set in both branches because a holder recycled
            // between the picker cell and a product card keeps whatever the last bind left.
            holder.cardRelativeLayout.setBackground(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taggedProductsAddRemoveListener.addProduct();
                }
            });
        }else{
            // tagged product cards, shifted by one for the first cell
            holder.itemView.setOnClickListener(null);
            holder.cardRelativeLayout.setBackground(backgroundDrawable);
            holder.morePostProductsRelativeLayout.setVisibility(View.GONE);
            holder.crossImage.setVisibility(View.VISIBLE);
            holder.postImage.setVisibility(View.VISIBLE);

            // Position 1 maps to index 0 because the picker cell takes position 0.
            final EcommBasePostProduct ecommProduct = ecommProductArrayList.get(position - 1);

            // When the image is null or empty, the view is cleared back to the placeholder.
            if (ecommProduct.getImg() != null && !ecommProduct.getImg().isEmpty()) {
                // Decode width is half the screen width, and height is the view's max height. The
                // casts require the context to be a BaseActivity.
                int screenWidth  = DisplayUtils.getScreenWidth((BaseActivity) context);
                DraweeController draweeController= Utility.setEcommImageUri(ecommProduct.getImg(),
                        null, screenWidth/2, holder.postImage.getMaxHeight()
                        , holder.postImage, (BaseActivity) context);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).
                        setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(context.getResources(),
                                R.color.place_holder_calretec_red,null))).
                        setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
                holder.postImage.setHierarchy(hierarchy);
                holder.postImage.setController(draweeController);
                holder.postImage.setBackgroundColor(Color.WHITE);
            } else {
                holder.postImage.setController(null);
                holder.postImage.getHierarchy().setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(
                        context.getResources(), R.color.place_holder_calretec_red, null)));
                holder.postImage.getHierarchy().reset();
            }

            holder.crossImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count drops here, but the list changes only if the listener removes the
                    // product, for example through removeProduct.
                    totalTaggedProducts--;
                    taggedProductsAddRemoveListener.removeProduct(ecommProduct);
                }
            });

            holder.postPriceTv.setVisibility(View.VISIBLE);
            // The price string is parsed as a double and cut to an int, so "499.99" shows as the
            // rupee symbol followed by 499. A null or non-numeric price throws here.
            holder.postPriceTv.setText(rupeeSymbol+(int) Double.parseDouble(ecommProduct.getPrice()));

        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the picker cell at position 0.
        return ecommProductArrayList.size()+1;
    }

    public void setTaggedProducts(ArrayList<EcommBasePostProduct> ecommProductArrayList) {
        // Replaces the list reference without a redraw, so rows change only at the next notify
        // call.
        this.ecommProductArrayList = ecommProductArrayList;

    }

    public ArrayList<EcommBasePostProduct> getAllProducts() {
        return  ecommProductArrayList;
    }


    /**
     * Removal uses the product's equals. The redraw happens only when the list was non-empty
     * before the call.
     */
    public void removeProduct(EcommBaseProduct ecommProduct) {
        if(ecommProductArrayList.size()>0){
            ecommProductArrayList.remove(ecommProduct);
            notifyDataSetChanged();
        }

    }

    public void updateTotalList(ArrayList<EcommBasePostProduct> cloneofProductList) {
        // The given list becomes the backing list, so later edits made through this adapter change
        // that list too.
        this.ecommProductArrayList = cloneofProductList;
        notifyDataSetChanged();
    }

    /**
     * Merges picker results by id, compared as strings ignoring case. A known id is removed when
     * its new copy is unselected and is otherwise left alone; an unknown id is appended only if
     * selected. Example: the list holds ids 1 and 2, and the input is 2 unselected and 3 selected;
     * 2 is removed and 3 appended, leaving 1 and 3.
     */
    public void addProductsList(ArrayList<EcommBasePostProduct> newSelectedProducts) {
        // New items are gathered here and added after the scan, so the inner loop never compares
        // against products from this same call.
        ArrayList<EcommBasePostProduct> listToAdd = new ArrayList<>();
        for (int i = 0; i < newSelectedProducts.size() ; i++) {
            boolean contains = false;
            EcommBasePostProduct newProduct = newSelectedProducts.get(i);
            for (int j = 0; j < ecommProductArrayList.size() ; j++) {
                EcommBasePostProduct alreadyExistingProduct = ecommProductArrayList.get(j);
                if(String.valueOf(newProduct.getId()).equalsIgnoreCase(String.valueOf(alreadyExistingProduct.getId()))){
                    contains = true;
                    if(!newProduct.isSelected()){
                        // The break right after removal means the index shift it causes is never
                        // read.
                        ecommProductArrayList.remove(alreadyExistingProduct);
                    }
                    break;


                }else{
                    contains = false;
                }

            }

            if(!contains){
                if(newProduct.isSelected())
                listToAdd.add(newProduct);
            }
        }
        if(listToAdd.size()>0){
            ecommProductArrayList.addAll(listToAdd);
        }
        // The count is reset to the list size after the merge, replacing any decrements made by
        // cross taps.
        totalTaggedProducts = ecommProductArrayList.size();
        notifyDataSetChanged();
    }

    /**
     * Toggles a single product. Ids are compared with equals. A selected product that is already
     * present returns early, without a redraw.
     */
    public void addOrRemove(EcommBasePostProduct ecommProduct) {
        boolean contains = false;
        for (int j = 0; j < ecommProductArrayList.size() ; j++) {
            EcommBasePostProduct alreadyExistingProduct = ecommProductArrayList.get(j);
            if(ecommProduct.getId().equals(alreadyExistingProduct.getId())){
                contains = true;
                if(!ecommProduct.isSelected()){
                    // Removing by index and breaking at once keeps the loop from reading the
                    // shifted entries.
                    ecommProductArrayList.remove(j);
                    break;
                }else{
                    return;
                }
            }else{
                contains = false;
            }

        }

        // Example: a selected product with a new id is appended. An unselected product with a new
        // id changes nothing but still triggers the redraw.
        if(!contains){
            if(ecommProduct.isSelected()){
                ecommProductArrayList.add(ecommProduct);
            }
        }


        notifyDataSetChanged();
    }

    public ArrayList<EcommBasePostProduct> getEcommProductArrayList(){
        return ecommProductArrayList;
    }
    class ProductViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.post_image)
        SimpleDraweeView postImage;

        @BindView(R.id.post_price)
        CustomTextView postPriceTv;

        @BindView(R.id.buy_button)
        CustomTextView postPriceBuyTv;

        @BindView(R.id.post_image_cross)
        ImageView crossImage;

        @BindView(R.id.img_prod_more_layout)
        RelativeLayout moreRelativeLayout;

        @BindView(R.id.post_img_prod_more_layout)
        RelativeLayout morePostProductsRelativeLayout;

        @BindView(R.id.card_product)
        RelativeLayout cardRelativeLayout;

        @BindView(R.id.cart_button)
        CustomTextView buyBtn;
        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The buy text, buy button and more layout are hidden once per holder, at creation;
            // onBindViewHolder never shows them again.
            postPriceBuyTv.setVisibility(View.GONE);
            crossImage.setVisibility(View.VISIBLE);
            moreRelativeLayout.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Host callbacks: addProduct for the picker cell, and removeProduct with the card's product
     * when its cross icon is tapped.
     */
    public interface TaggedProductsAddRemoveListener{
        void addProduct();
        void removeProduct(EcommBasePostProduct ecommProduct);
    }
}
