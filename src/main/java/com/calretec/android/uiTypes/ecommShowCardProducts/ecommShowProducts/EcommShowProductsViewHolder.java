/*
 * Caches every view of one product tile, looked up once in the constructor, so binding code in the
 * same package can read the package-private fields directly instead of searching the view tree on
 * each bind.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommShowProductsViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView imageViewTopCat;
    CustomTextView textViewTitle;
    CustomTextView textViewBrand;
    CustomTextView textViewCp;
    CustomTextView textViewOp;
    CustomTextView textViewPercentage;
    CustomTextView textViewMoqValue;
    CustomTextView textViewSetValue;
    LinearLayout bottomLinearLayout;
    LinearLayout moqLinearLayout;
    /**
     * The view with id ll_share must be a CardView in the layout, or the assignment in the
     * constructor throws ClassCastException.
     */
    CardView shareButton;
    LinearLayout shadedLayout;
    LinearLayout showMoreLayout;
    FrameLayout totalShowLayout;
    ImageView gamifyApplicable;

    public EcommShowProductsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Some field names differ from their ids (shadedLayout is show_prod_bg_layer,
        // totalShowLayout is ecomm_show_product_layout); any id missing from the inflated layout
        // leaves its field null.
        imageViewTopCat = itemView.findViewById(R.id.imageViewTopCat);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewBrand = itemView.findViewById(R.id.textViewBrand);
        textViewCp = itemView.findViewById(R.id.textViewCp);
        textViewOp = itemView.findViewById(R.id.textViewOp);
        textViewPercentage = itemView.findViewById(R.id.textViewPercentage);
        // textViewMoqValue and textViewSetValue read ids named differently from the fields,
        // text_moq_value and tv_moq_sets_value.
        textViewMoqValue = itemView.findViewById(R.id.text_moq_value);
        textViewSetValue = itemView.findViewById(R.id.tv_moq_sets_value);
        bottomLinearLayout = itemView.findViewById(R.id.ecomm_product_bottom_details_layout);
        moqLinearLayout = itemView.findViewById(R.id.prod_item_moq_layout);
        shareButton = itemView.findViewById(R.id.ll_share);
        shadedLayout = itemView.findViewById(R.id.show_prod_bg_layer);
        showMoreLayout = itemView.findViewById(R.id.show_products_show_more_layout);
        totalShowLayout = itemView.findViewById(R.id.ecomm_show_product_layout);
        gamifyApplicable = itemView.findViewById(R.id.image_gamified_applicable);
    }
}
