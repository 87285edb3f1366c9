/*
 * Shows a full-screen size picker for one product with one row per size, keeps a running item
 * count and list-price total, and prices the selection against quantity tiers. Both constructors
 * resolve the unit price, the pc/set suffix and the tier list, then call init, which loads
 * drawables and colours and calls setNewSizeDialog to inflate the layout, seed the totals from
 * quantities already in the basket and wire the clicks. Each SizeDialogListener callback changes
 * noOfItems and totalPriceValue, then calls validateMoqAndItemsAdded, which picks a tier through
 * updateAmounts and ends in updatextViews. The add-to-cart button posts every row's quantity to
 * the basket API, and the hosting activity receives the response.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommSizesView.EcommSizesRender;
import com.calretec.android.uiTypes.ecommSizesView.EcommSizesViewModel;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommSizesDialog extends Dialog {

    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    View dialogView = null;

    ImageView moqImageView;
    Drawable moqGrey, moqGreen, sizeQtyBgGrey, sizeQtyBgGreen;

    /**
     * Resolved once in init; validateMoqAndItemsAdded switches the MOQ label between black and
     * green/white with these.
     */
    int blackColor,greenColor, whiteColor;

    /**
     * Total quantity across all sizes, seeded from basket quantities in setNewSizeDialog and then
     * kept in step by the listener callbacks.
     */
    int noOfItems = 0;
    LinearLayout addItemToCartLayout;
    CustomTextView priceText, discountPriceValueTxt, totalPayablePriceTxt, moqValueTxt, itemsAddedTxt, itemsTxt,
            topDiscountPriceTxt, discountPriceTxt, moqText;

    RelativeLayout relativeLayout;
    ArrayList<SizeModel> sizesList;
    Context context;
    SizeDialogListener listener;
    Activity activity;
    Utility.PRODUCT_TYPE product_type;
    ArrayList<ViewModel> viewModelArrayList;
    /**
     * init overwrites whatever a constructor stored here with 1, so the add-to-cart check and the
     * MOQ highlight use a threshold of one item.
     */
    int moqCount = 3;
    private String productType = "";
    /**
     * Last tier applied by updateAmounts; it is only ever assigned there, so once any tier has
     * matched it stays non-null.
     */
    EcommMOQ selectedEcomModel;

    /**
     * Null when the caller passed no tiers or an empty list, so later code needs to test only for
     * null.
     */
    ArrayList<EcommMOQ> ecommMOQArrayList;

    /**
     * moqLeveledProductPrice is the per-unit price of the current tier (shown in the top label);
     * totalPriceValue sums each size's stock offer price times its quantity before any tier
     * discount.
     */
    double moqLeveledProductPrice, totalPriceValue = 0, totalDiscountedPriceValue = 0, totalPayablePriceValue = 0;
    double discountedPercentage, productPrice;
    String rupeeSymbol;
    private long productId;

    /**
     * Price suffix, " /set" or " /pc", chosen by the constructors from the product type.
     */
    String pcOrSet = null;

    /**
     * Requires an Activity; the unit price is the offer price, or the cost price when the offer
     * price is 0.
     */
    public EcommSizesDialog(final Activity context, EcommProductDetails productDetails, int moqCount, ArrayList<EcommMOQ> ecommMOQArrayList) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        this.activity = context;
        product_type = productDetails.getProduct_type();
        productId = productDetails.getId();
        this.ecommMOQArrayList = new ArrayList<>();
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // dialog.
        if (ecommMOQArrayList != null && ecommMOQArrayList.size() != 0) {
            this.ecommMOQArrayList.addAll(ecommMOQArrayList);
        } else {
            this.ecommMOQArrayList = null;
        }

        if (productDetails.getOfferPrice() == 0) {
            productPrice = productDetails.getCostPrice();
        } else {
            productPrice = productDetails.getOfferPrice();
        }


        moqLeveledProductPrice = productPrice;
        if (productDetails.getProduct_type() == Utility.PRODUCT_TYPE.SET) {
            pcOrSet=" /set";
        } else {
            pcOrSet=" /pc";
        }

        totalDiscountedPriceValue = 0;
        totalPayablePriceValue = 0;
        discountedPercentage = 0;
        rupeeSymbol = this.context.getResources().getString(R.string.rupee_symbol);
        init(this.context, productDetails.getSizeModelArrayList(), moqCount);
    }

    /**
     * The context is cast to BaseActivity, so a plain Context here fails with ClassCastException.
     */
    public EcommSizesDialog(Context context, ArrayList<SizeModel> sizeStockArrayList, Utility.PRODUCT_TYPE product_type, int moqCount, ArrayList<EcommMOQ> ecommMOQArrayList, double productPrice) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        activity = (BaseActivity) context;
        this.product_type = product_type;
        this.moqCount = moqCount;
        this.ecommMOQArrayList = new ArrayList<>();
        if (ecommMOQArrayList != null && ecommMOQArrayList.size() != 0) {
            this.ecommMOQArrayList.addAll(ecommMOQArrayList);
        } else {
            this.ecommMOQArrayList = null;
        }
        this.productPrice = productPrice;
        moqLeveledProductPrice = productPrice;
        if (product_type == Utility.PRODUCT_TYPE.SET) {

            pcOrSet=" /set";
        } else {

            pcOrSet=" /pc";
        }

        totalDiscountedPriceValue = 0;
        totalPayablePriceValue = 0;
        discountedPercentage = 0;
        rupeeSymbol = context.getResources().getString(R.string.rupee_symbol);
        init(context, sizeStockArrayList, moqCount);

    }

    private void init(Context context, ArrayList<SizeModel> sizeStockArrayList, int moqCount) {

        setCanceledOnTouchOutside(true);
        this.context = context;
        listener = new SizeDialogListener();

        this.moqCount = 1;

        sizesList = new ArrayList<>();
        sizesList.addAll(sizeStockArrayList);

        sizeQtyBgGrey = ResourcesCompat.getDrawable(context.getResources(), R.drawable.size_qty_bg_grey, null);
        sizeQtyBgGreen = ResourcesCompat.getDrawable(context.getResources(), R.drawable.size_qty_bg_green, null);
        moqGrey = ResourcesCompat.getDrawable(context.getResources(), R.drawable.moq_grey, null);
        moqGreen = ResourcesCompat.getDrawable(context.getResources(), R.drawable.moq_done, null);
        blackColor = ResourcesCompat.getColor(context.getResources(), com.paytm.pgsdk.R.color.black, null);
        greenColor = ResourcesCompat.getColor(context.getResources(), R.color.size_green, null);
        whiteColor = ResourcesCompat.getColor(context.getResources(), R.color.white, null);


        mLayoutManager = new GridLayoutManager(this.context, 3);
        // Every position spans all 3 columns, so the grid lays out one size per row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        setNewSizeDialog();
    }

    private void setNewSizeDialog() {

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = LayoutInflater.from(context);

        dialogView = inflater.inflate(R.layout.sizes_selection_new_popup, null);

        relativeLayout = dialogView.findViewById(R.id.sizes_layout);
        addItemToCartLayout = dialogView.findViewById(R.id.add_to_cart_btn_size_layout);
        mRecyclerView = dialogView.findViewById(R.id.recyclerview_sizes_layout);
        moqValueTxt = dialogView.findViewById(R.id.sizes_items_moq_value);
        moqText = dialogView.findViewById(R.id.sizes_items_moq_text);
        itemsAddedTxt = dialogView.findViewById(R.id.sizes_items_add_value);
        itemsTxt = dialogView.findViewById(R.id.items_text);
        moqImageView = dialogView.findViewById(R.id.sizes_items_moq_img);
        priceText = dialogView.findViewById(R.id.price_size_layout);
        discountPriceValueTxt = dialogView.findViewById(R.id.discount_value_size_layout);
        totalPayablePriceTxt = dialogView.findViewById(R.id.total_payable_value_size_layout);
        topDiscountPriceTxt = dialogView.findViewById(R.id.tv_moq_range_value_discount);
        discountPriceTxt = dialogView.findViewById(R.id.discount_txt_size_layout);

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());
        mRecyclerViewAdapter.registerRenderer(createSizeRender());
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        viewModelArrayList = new ArrayList<>();

        // Sets get extra top and right padding of 16 converted by Utility.intToDP; the "Set"/"Pc"
        // word feeds the count and MOQ labels.
        if (product_type == Utility.PRODUCT_TYPE.SET) {
            productType = "Set";
            itemsTxt.setText("Sets added");
            mRecyclerView.setPadding(0, Utility.intToDP(16), Utility.intToDP(16), 0);
        } else {
            productType = "Pc";
            itemsTxt.setText("Items added");
        }
        if(pcOrSet==null){
            pcOrSet=productType;
        }
        // Initial top price label; updatextViews later replaces it with the tier price and the
        // rupee symbol.
        topDiscountPriceTxt.setText("Rs " + Utility.getVlaueWithTwoDecimalPoints(productPrice + "") + pcOrSet);

        // Seeds the count and list-price total from what is already in the basket, e.g. 2 of a
        // size at 150 and 1 at 200 gives noOfItems 3 and totalPriceValue 500.
        for (int i = 0; i < sizesList.size(); i++) {
            noOfItems += sizesList.get(i).getQuantityInBasket();
            if (sizesList.get(i).getQuantityInBasket() > 0) {
                totalPriceValue = totalPriceValue + (sizesList.get(i).getStockInfo().getOfferPrice() * sizesList.get(i).getQuantityInBasket());
            }
            viewModelArrayList.add(new EcommSizesViewModel(sizesList.get(i)));
        }

        moqValueTxt.setText(moqCount + " " + productType);

        mRecyclerViewAdapter.addItems(viewModelArrayList, true);
        setContentView(dialogView);


        addItemToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold; with a threshold of 1 this means at least one item
                // with a positive total, otherwise a toast is shown and nothing is sent.
                if(totalPriceValue > 0 && noOfItems >=moqCount) {
                    postSizesToServer();
                }else{
                    ((BaseActivity)context).showToast("Please Select a Size");
                }
            }
        });

        // Tapping the sizes_layout view discards this session's totals and the adapter's view
        // states before dismissing.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalPriceValue=0;
                totalDiscountedPriceValue=0;
                totalPayablePriceValue=0;
                noOfItems=0;
                if (mRecyclerViewAdapter != null) mRecyclerViewAdapter.clearViewStates();
                dismiss();
            }
        });

        validateMoqAndItemsAdded();

    }

    /**
     * Put the sizes to the server.
     */
    private void postSizesToServer() {
        // Offline, nothing is posted and no message is shown.
        if (NetworkUtil.isOnline(context)) {

            try {
                JSONArray jsonArray = new JSONArray();

                // Every adapter row is sent, including sizes with quantity 0; quantity goes out as
                // a string.
                for (int i = 0; i < mRecyclerViewAdapter.getItemCount(); i++) {

                    SizeModel sizeModel = ((EcommSizesViewModel) mRecyclerViewAdapter.getItem(i)).getSizeModel();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", (SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + sizeModel.getId() + "/"));
                    jsonObject.put("quantity", sizeModel.getQuantityInBasket() + "");
                    if (isPromoted() && !SpSharedPreferences.getInstance(context).getString("promotedUserId").isEmpty()) {
                        jsonObject.put("ref_user", (SpSharedPreferences.getInstance(context).getString("promotedUserId")));
                    }
                    jsonArray.put(jsonObject);
                }
                ((BaseActivity) context).showProgressDialog();
                // The hosting context must implement SpVolleyCallback, since the basket response
                // is delivered to it; the progress dialog is shown first for that response to
                // close.
                SpApiManager.getInstance(context).productAddToBasket(jsonArray, (SpVolleyCallback) context);


            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after a successful post and after a JSONException alike, so the promotion
                // referral is used at most once.
                SpSharedPreferences.getInstance(context).put("promotedUserId", "");
                SpSharedPreferences.getInstance(context).put("promotedProductId", "");
            }
        }
    }

    /**
     * True only when the stored promoted product id matches this product and a current user exists
     * whose id differs from the promoting user. The context must be a BaseActivity whose
     * application is Calretec.
     */
    public boolean isPromoted() {
        return context != null && SpSharedPreferences.getInstance(context).getString("promotedProductId").equals(productId + "") &&
                (((Calretec) ((BaseActivity) context).getApplication()).getUser_2() != null
                        && !(((Calretec) ((BaseActivity) context).getApplication()).getUser_2().getId().equals(SpSharedPreferences.getInstance(context).getString("promotedUserId"))));

    }

    /**
     * Creates the renderer for the size items.
     */
    private ViewRenderer createSizeRender() {

        return new EcommSizesRender(context, listener);
    }

    /**
     * Rebuilds every label from noOfItems and totalPriceValue; each callback and the initial setup
     * call it after changing those two values.
     */
    private void validateMoqAndItemsAdded() {

        if (noOfItems >= moqCount) {
            moqImageView.setImageDrawable(moqGreen);
            moqValueTxt.setBackground(sizeQtyBgGreen);
            moqValueTxt.setTextColor(whiteColor);
            moqText.setTextColor(greenColor);
        } else {
            moqImageView.setImageDrawable(moqGrey);
            moqValueTxt.setBackground(sizeQtyBgGrey);
            moqValueTxt.setTextColor(blackColor);
            moqText.setTextColor(blackColor);
        }
        itemsAddedTxt.setText(noOfItems + " " + productType);
        moqValueTxt.invalidate();
        itemsAddedTxt.invalidate();
        priceText.setText(rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints(String.valueOf(totalPriceValue)));

        boolean flag = false;

        if (ecommMOQArrayList != null && ecommMOQArrayList.size() > 0) {

            for (EcommMOQ ecommMOQ : ecommMOQArrayList) {

                // Tiers are checked in list order and the first whose minimum-to-maximum range
                // contains the count wins.
                if (((noOfItems >= ecommMOQ.getMinQty()) && (noOfItems <= ecommMOQ.getMaxQty())) || noOfItems == ecommMOQ.getMinQty()) {

                    updateAmounts(ecommMOQ);
                    flag = true;
                    break;
                }
            }

            if (!flag) {

                // Counts above the last tier's maximum still get that tier's price, e.g. tiers 2-5
                // at 90 and 6-10 at 80 with 12 items priced 100 each: discount 1200 - 960 = 240,
                // 20%.
                if (noOfItems > (ecommMOQArrayList.get((ecommMOQArrayList.size()) - 1).getMaxQty())) {

                    updateAmounts(ecommMOQArrayList.get((ecommMOQArrayList.size()) - 1));
                }

                // Below every tier the amounts fall back to the base price through the reset
                // below, and the labels change.
                if (selectedEcomModel == null) {
                    moqValueTxt.setText(1 + " " + productType);

                }

                if (noOfItems <= 1) {
                    moqValueTxt.setText(1 + " " + productType);
                }

                // At one item or fewer, or outside every tier, pricing falls back to the base price with no discount.
                if (moqLeveledProductPrice == 0 || noOfItems <= 1 || noOfItems <= ecommMOQArrayList.get(ecommMOQArrayList.size() - 1).getMaxQty()) {
                    topDiscountPriceTxt.setText("Rs " + Utility.getVlaueWithTwoDecimalPoints(productPrice + "") + pcOrSet);

                    discountedPercentage = 0;
                    totalDiscountedPriceValue = 0;
                    moqLeveledProductPrice = productPrice;

                }
            }
        }

        updatextViews();
    }

    /**
     * Derives the discount as list total minus count times tier price, and the percentage relative
     * to the list total.
     */
    private void updateAmounts(EcommMOQ ecommMOQ) {

        selectedEcomModel = ecommMOQ;
        moqLeveledProductPrice = ecommMOQ.getPriceValue();

        totalDiscountedPriceValue = totalPriceValue - (noOfItems * ecommMOQ.getPriceValue());
        // updatextViews recomputes this as the rounded-up difference, so this value is replaced
        // before any label or getTotalPriceValue reads it.
        totalPayablePriceValue = noOfItems * ecommMOQ.getPriceValue();

        discountedPercentage = (totalDiscountedPriceValue / totalPriceValue) * 100;

        if (ecommMOQ.getMinQty() == ecommMOQ.getMaxQty()) {

            moqValueTxt.setText(ecommMOQ.getMinQty() + " " + productType);
        } else {
            moqValueTxt.setText(ecommMOQ.getMinQty() + " - " + ecommMOQ.getMaxQty() + " " + productType);
        }
    }

    /**
     * Returns the payable amount last computed by updatextViews, formatted to two decimals.
     */
    public String getTotalPriceValue() {
        return Utility.getVlaueWithTwoDecimalPoints(totalPayablePriceValue + "");
    }

    private void updatextViews() {

        // Math.ceil rounds the payable amount up to a whole rupee, e.g. 959.40 becomes 960.
        totalPayablePriceValue = Math.ceil(totalPriceValue - totalDiscountedPriceValue);

        discountPriceValueTxt.setText(rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints(String.valueOf(totalDiscountedPriceValue)));
        discountPriceTxt.setText("Discount (" + Utility.getVlaueWithTwoDecimalPoints(discountedPercentage + "") + "%):");
        topDiscountPriceTxt.setText(rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints(moqLeveledProductPrice + "") + pcOrSet);
        totalPayablePriceTxt.setText(rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints(String.valueOf(totalPayablePriceValue)));
    }

    private class SizeDialogListener implements EcommSizesRender.SizeRenderListener {

        @Override
        public void onIncrementClicked(EcommSizesViewModel renderItem) {

            // Adds one item at that size's stock offer price, not at the tier price.
            noOfItems = noOfItems + 1;
            totalPriceValue = totalPriceValue + (renderItem.getSizeModel().getStockInfo().getOfferPrice());
            validateMoqAndItemsAdded();

        }

        @Override
        public void onDecrementClicked(EcommSizesViewModel renderItem) {

            // Subtracts one item at that size's offer price, mirroring onIncrementClicked.
            if (renderItem.getSizeModel().getQuantityInBasket() >= 0) {
                noOfItems = noOfItems - 1;
                totalPriceValue = totalPriceValue - (renderItem.getSizeModel().getStockInfo().getOfferPrice());
                validateMoqAndItemsAdded();
            }
        }

        @Override
        public void onEditTextChanged(EcommSizesViewModel renderItem) {


            // A typed quantity can change by any amount, so both totals are rebuilt by summing
            // every adapter row rather than adjusted.
            noOfItems = 0;
            totalPriceValue = 0;

            for (ViewModel viewModel : mRecyclerViewAdapter.getTotalmItems()) {
                EcommSizesViewModel ecommSizesViewModel = (EcommSizesViewModel) viewModel;
                noOfItems = noOfItems + (ecommSizesViewModel.getSizeModel().getQuantityInBasket());
                totalPriceValue = totalPriceValue + ((ecommSizesViewModel.getSizeModel().getStockInfo().getOfferPrice() * ecommSizesViewModel.getSizeModel().getQuantityInBasket()));

            }

            validateMoqAndItemsAdded();

        }
    }
}
