/*
 * Renders one feed product card in a recycler list and runs its add-to-cart flow. bindView fills
 * the image, price and gamified badge, and shows either a go-to-cart button or a buy button. A buy
 * click fetches the product details, then opens either the gamified price dialog or the size
 * picker. The size picker's done button, or the direct path for standalone products, posts a
 * basket request whose replies go to the shared volleyCallback. That callback bumps the cart
 * count, swaps the row's buttons and sends tracking events, or opens the shipping screen for a
 * gamified add. The renderer-wide fields carry state between these steps, and the size dialog is
 * rebuilt on every bind, so createRadioButtons always works on the dialog built by the most recent
 * bindView.
 */
package com.calretec.android.uiTypes.ecommFeedDeatilProduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.ecommObjects.GamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedProduct;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.EcommPriceGamificationDialog;
import com.calretec.android.util.EcommSizesDialog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below belong to the renderer, not to a row: any bindView replaces the dialog views, and
 * any parsed product-details reply replaces the product, holder and details the basket callback
 * later reads.
 */
public class EcommFeedDetailProductRender extends ViewRenderer<FeedProduct, EcommFeedDetailProductHolder> {

    /**
     * Receives image taps from every bound row.
     */
    Listener mListener;

    /**
     * Created anew by each showGamifiedDialog call; dismissed when a gamified basket add is
     * parsed.
     */
    EcommPriceGamificationDialog ecommPriceGamificationDialog;
    EcommSizesDialog sizesDialog;
    /**
     * Details from the latest parsed ECOMM_PRODUCT_DETAILS reply; read by both dialogs, by
     * moveToCartApi's gamified branch and by the basket callback's tracking.
     */
    EcommProductDetails ecommProductDetails;
    /**
     * Variant id the size dialog's done button sends; set from the checked radio button, or from
     * the first size for a gamified standalone product.
     */
    long productIdTobeSent;
    /**
     * Cleared by createRadioButtons, and while false the done button reads the checked radio
     * button to pick the variant.
     */
    boolean standaloneFlag;
    String source = "";
    /**
     * When non-null, its id is sent as ref_user in every basket request built here.
     */
    CommentUser author;
    /**
     * Holder of the row whose product details were parsed last; volleyCallback swaps its buttons
     * after a basket add.
     */
    private EcommFeedDetailProductHolder fullHolder;
    /**
     * Product of that row; marked as in cart and its post id sent with tracking events.
     */
    private FeedProduct cartAddFeedProduct;
    /**
     * These three views are replaced by setSizeDialog on every bind.
     */
    View dialogView = null;
    RadioGroup sizes_layout = null;
    Dialog sizesDialogView = null;
    /**
     * Set by any radio button becoming checked; cleared by createRadioButtons and by a done click
     * that passes the check.
     */
    public boolean sizeSelected = false;
    /**
     * Chooses the gamified basket call over the normal one in both the done button and
     * moveToCartApi.
     */
    boolean isGamifiedAddToCartClicked = false;


    /**
     * Source is only stored here; author feeds the ref_user field of basket requests.
     */
    public EcommFeedDetailProductRender(Context context, Listener listener,String source,CommentUser author) {
        super(FeedProduct.class,context);
        this.mListener = listener;
        this.source = source;
        this.author = author;
    }

    /**
     * These overrides only delegate to the base renderer.
     */
    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(FeedProduct model, EcommFeedDetailProductHolder holder, List<Object> sharedElements, int position) {
        super.rebindView(model, holder, sharedElements, position);
    }

    /**
     * Also rebuilds the shared size dialog at the end, whether or not the model is null.
     */
    @Override
    public void bindView(FeedProduct model, EcommFeedDetailProductHolder holder, int position) {
        // The tag is set before the null check, so it always holds this row's current model;
        // volleyCallback compares it later to tell whether a recycled holder still shows the
        // product it added.
        holder.buyButton.setTag(model);
        // A null model hides the card and price but still gets the image click listener and the
        // dialog rebuild below.
        if (model == null){
            holder.productCard.setVisibility(View.GONE);
            holder.textViewOp.setVisibility(View.GONE);
        }
        else {
            holder.productCard.setVisibility(View.VISIBLE);
            holder.textViewOp.setVisibility(View.VISIBLE);

            // The image is requested at half the screen width and the view's max height, over a
            // placeholder colour and stretched with FIT_XY.
            if (model.getMediaUrl() != null && !model.getMediaUrl().isEmpty()) {
                // The context is cast to Activity here and to BaseActivity in the click handlers,
                // so the renderer must be created with a BaseActivity.
                int width = DisplayUtils.getScreenWidth((Activity) getContext());
                DraweeController controller = Utility.setEcommImageUri(model.getMediaUrl(), null, width/2, holder.imageViewTopCat.getMaxHeight(), holder.imageViewTopCat ,((Activity) getContext()));
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources()).setPlaceholderImage(
                        new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(),R.color.place_holder_calretec_red,null))).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).
                        build();
                holder.imageViewTopCat.setHierarchy(hierarchy);
                holder.imageViewTopCat.setController(controller);
                holder.imageViewTopCat.setBackgroundColor(Color.WHITE);
            } else {
                // A null controller clears any image left on a recycled holder.
                holder.imageViewTopCat.setController(null);
            }

            // Items already in the cart show only the go-to-cart button; others show only the buy
            // button.
            if (model.getIsInCart()) {
                holder.gotoCartButton.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.gotoCartButton.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        SpCartActivity.newActivity((Activity) getContext());
                    }
                });
            } else {
                holder.gotoCartButton.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.VISIBLE);
                // Gamified items read BUY, others + CART; both take the same click path below.
                if (model.getGamifiedBuyingAllowed())
                    holder.buyButton.setText("BUY");
                else
                    holder.buyButton.setText("+ CART");

                holder.buyButton.setOnClickListener(new SecureActionClickListener((Activity) getContext(),new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View v) {
                        ((BaseActivity) getContext()).showProgressDialog();
                        // The model id is parsed as a long; the progress dialog shown just above
                        // is dismissed in each reply path except auth failure.
                        SpApiManager.getInstance(getContext()).getEcommProductDetails(Long.parseLong(model.getId()),new SpVolleyCallback() {
                            @Override
                            public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStream) {
                                ((BaseActivity) getContext()).dismissProgressDialog();
                                // Raw replies are handed to SpParserTask with this same callback,
                                // so the parsed object comes back through onParserSuccessFull.
                                switch (type){
                                    case ECOMM_PRODUCT_DETAILS:
                                        new SpParserTask(this,type,inputStream).execute();
                                        break;
                                    case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                                        new SpParserTask(this,type,inputStream).execute();
                                        break;
                                }
                            }
                            @Override
                            public void onAuthFailure(SpRequestEntity requestEntity) { }
                            @Override
                            public void onCalretecFailure(SpRequestTypes type, Object error) {
                                ((BaseActivity) getContext()).dismissProgressDialog();
                                // Error objects for these types are cast to ResultInfo and their
                                // message shown as a toast; a null error shows nothing.
                                switch (type){
                                    case ECOMM_PRODUCT_DETAILS:
                                        if (error != null) {
                                            ResultInfo result = (ResultInfo) error;
                                            ((BaseActivity) getContext()).showToast(result.getMessage());
                                        }
                                        break;
                                    case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                                        if (error != null) {
                                            ResultInfo result = (ResultInfo) error;
                                            ((BaseActivity) getContext()).showToast(result.getMessage());
                                        }
                                        break;
                                }
                            }
                            @Override
                            public void onFailure(VolleyError ve, SpRequestTypes type) {
                                ((BaseActivity) getContext()).dismissProgressDialog();

                            }
                            @Override
                            public void onParserSuccessFull(SpRequestTypes type, Object responseObject) {
                                ((BaseActivity) getContext()).dismissProgressDialog();
                                // The parsed details, holder and model are stored before either
                                // dialog opens, because the dialogs and volleyCallback read them
                                // from the fields rather than from parameters.
                                switch (type){
                                    case ECOMM_PRODUCT_DETAILS:
                                        ecommProductDetails = (EcommProductDetails) responseObject;
                                        fullHolder = holder;
                                        cartAddFeedProduct = model;
                                        //gamified product. Display Dialog
                                        if (model.getGamifiedBuyingAllowed())
                                            showGamifiedDialog(ecommProductDetails);
                                        else //normal product
                                            openSizesDialog(ecommProductDetails);
                                        break;
                                    // Handled the same way as in volleyCallback: open the shipping
                                    // screen in gamified mode, clear the flag, close the gamified
                                    // dialog.
                                    case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                                        Intent i = new Intent(getContext(),SpShippingActivity.class);
                                        i.putExtra("is_gamified",true);
                                        getContext().startActivity(i);
                                        isGamifiedAddToCartClicked = false;
                                        ecommPriceGamificationDialog.dismiss();
                                        break;
                                }
                            }
                        },"");

                    }
                }));
            }
            // The price string is parsed as a double and shown truncated to an int, so "499.90"
            // shows as ₹499; a price of 0 hides the label.
            if (Double.parseDouble(model.getPrice())!= 0) {
                holder.textViewOp.setVisibility(View.VISIBLE);
                holder.textViewOp.setText("₹" + (int) Double.parseDouble(model.getPrice()));
            } else{
                holder.textViewOp.setVisibility(View.GONE);
            }

            if (model.getGamifiedBuyingAllowed())
                holder.gamifiedIcon.setVisibility(View.VISIBLE);
            else
                holder.gamifiedIcon.setVisibility(View.GONE);
        }
        // Tapping the image reports the row's model and position to the listener, even when the
        // model is null.
        holder.imageViewTopCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onProductItemClicked(model,position);
            }
        });
        // Replaces dialogView, sizes_layout and sizesDialogView, so a later createRadioButtons
        // fills the dialog built by the most recent bind.
        setSizeDialog();
    }

    @Override
    public EcommFeedDetailProductHolder createViewHolder(ViewGroup parent) {
        // Each holder wraps a freshly inflated view_video_product layout.
        View v = inflate(R.layout.view_video_product,parent);
        return new EcommFeedDetailProductHolder(v);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommFeedDetailProductHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    protected View inflate(int layout, ViewGroup container, boolean attachToRoot) {
        return super.inflate(layout, container, attachToRoot);
    }

    @Override
    protected View inflate(int layout, ViewGroup container) {
        return super.inflate(layout, container);
    }

    /**
     * Implemented by the host to handle taps on a product image.
     */
    public interface Listener{
        void onProductItemClicked(FeedProduct feedProduct, int position);
    }


    /**
     * Shared by the size dialog's done button and moveToCartApi for both normal and gamified
     * basket requests.
     */
    SpVolleyCallback volleyCallback = new SpVolleyCallback() {
        @Override
        public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStream) {
            // Raw replies are parsed by SpParserTask with this callback, so results arrive in
            // onParserSuccessFull.
            switch (type) {

                case PRODUCT_ADD_TO_BASKET:
                    new SpParserTask(this,SpRequestTypes.PRODUCT_ADD_TO_BASKET,inputStream).execute();
                    break;
                case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                    new SpParserTask(this,type,inputStream).execute();
                    break;
            }
        }

        // Network and API failures only close the progress dialog; no message is shown.
        @Override
        public void onFailure(VolleyError ve, SpRequestTypes type) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }

        @Override
        public void onCalretecFailure(SpRequestTypes type, Object error) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }

        @Override
        public void onParserSuccessFull(SpRequestTypes type, Object responseObject) {
            ((BaseActivity) getContext()).dismissProgressDialog();
            switch (type) {
                case PRODUCT_ADD_TO_BASKET:
                    // The app-wide cart count grows by one only when the fetched details reported
                    // none of this product in the basket, e.g. a count of 2 becomes 3.
                    if(ecommProductDetails.getQuantityInBasker()==0) {
                        int cartCount = ((Calretec) ((BaseActivity) getContext()).getApplication()).getCartCount();
                        ((Calretec) ((BaseActivity) getContext()).getApplication()).setCartCount(cartCount + 1);
                    }
                    // The model is flagged so that a later rebind shows the go-to-cart button for
                    // it.
                    cartAddFeedProduct.setIsInCart(true);
                    // The held views are changed only while the holder still shows this product.
                    if (fullHolder.buyButton.getTag() == cartAddFeedProduct) {
                        // The row's buttons are swapped at once, without waiting for a rebind.
                        fullHolder.gotoCartButton.setVisibility(View.VISIBLE);
                        fullHolder.buyButton.setVisibility(View.GONE);

                        fullHolder.gotoCartButton.setOnClickListener(new SpSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                UserInfo userInfo = ((Calretec)((BaseActivity)getContext()).getApplication()).getUser_2();
                                // This click listener sends a cart-button tracking event before
                                // opening the cart, unlike the one set in bindView.
                                CalretecEventTracking.getInstance(getContext()).sendCartButtonEvent(getContext(),ecommProductDetails.getId(),false,"POST_DETAILS",userInfo.getUserID());
                                SpCartActivity.newActivity((Activity) getContext());
                            }
                        });
                    }

                    // Tracking failures are only logged, so the cart update above stays in place.
                    try {

                        double cost_price;

                        // The offer price wins when above 0.0, e.g. offer 799 and cost 999 gives
                        // 799; otherwise the cost price is used.
                        if(ecommProductDetails.getOfferPrice() > 0.0){
                            cost_price = ecommProductDetails.getOfferPrice();
                        }
                        else{
                            cost_price = ecommProductDetails.getCostPrice();
                        }
                        UserInfo userInfo = ((Calretec)((BaseActivity)getContext()).getApplication()).getUser_2();
                        CalretecEventTracking.getInstance(getContext()).sendCartAddEvent(getContext(),ecommProductDetails,"POST_DETAILS",cartAddFeedProduct.getPostId(),userInfo.getUserID());

                    } catch (Exception e) {

                        DebugLog.e("" + e);
                    }
                    break;
                // A parsed gamified add opens the shipping screen in gamified mode, clears the
                // gamified flag and closes the gamified dialog.
                case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                    Intent i = new Intent(getContext(), SpShippingActivity.class);
                    i.putExtra("is_gamified", true);
                    getContext().startActivity(i);
                    isGamifiedAddToCartClicked = false;
                    ecommPriceGamificationDialog.dismiss();
                    // An empty image list or missing gamified pricing throws here and is only
                    // logged.
                    try {
                        Calretec calretec = (Calretec) ((BaseActivity) getContext()).getApplication();
                        UserInfo userInfo = calretec.getUser_2();
                        CalretecEventTracking.getInstance(getContext()).sendGamifiedCartAddEvent(getContext(), ecommProductDetails.getId(),ecommProductDetails.getTitle(), ecommProductDetails.getImagesArray().get(0), ecommProductDetails.getProductPriceGamifiedBuyingDetails().getCostPrice(), ecommProductDetails.getProductPriceGamifiedBuyingDetails().getPriceExclTax(), "POST_DETAILS",cartAddFeedProduct.getPostId(),userInfo.getUserID());
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    break;
            }
        }

        @Override
        public void onAuthFailure(SpRequestEntity requestEntity) {
        }
    };
    /**
     * Builds the size picker as a full-screen light dialog with a transparent window background,
     * cancelable by back press.
     */
    private void setSizeDialog(){

        sizesDialogView = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        sizesDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.sizes_selection_popup, null);
        sizes_layout = (RadioGroup) dialogView.findViewById(R.id.sizes_texts_layout);
        sizesDialogView.setCancelable(true);
        // Tapping the dimmed area closes the dialog and resets the prompt colour turned red by a
        // done click with no size.
        dialogView.findViewById(R.id.alpha_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizesDialogView.dismiss();
                ((TextView)dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.BLACK);
            }
        });
        dialogView.findViewById(R.id.tv_selectSize_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The done button adds the chosen variant to the basket; without a selected size it shows
        // a toast and turns the prompt red.
        dialogView.findViewById(R.id.bt_edit_done).setOnClickListener(new SecureActionClickListener((BaseActivity) getContext(),new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                try {

                    if(sizeSelected){
                        sizeSelected = false;
                        // createRadioButtons clears standaloneFlag, so after it this branch always
                        // runs and the variant id comes from the checked button.
                        if(!standaloneFlag) {
                            int selectedId = sizes_layout.getCheckedRadioButtonId();
                            View radioButton = sizes_layout.findViewById(selectedId);
                            // Radio button ids equal their size's position in getSizeModelArrayList
                            // (see the setId call when the buttons are built), so the checked
                            // button's id is used directly as an index into that list.
                            int idx = radioButton == null ? -1 : radioButton.getId();
                            if(idx == -1){
                                sizesDialogView.dismiss();
                                ((BaseActivity) getContext()).showToast("Please select size");
                                return;
                            }
                            // A checked button with id 2 picks the size model at index 2 of the
                            // details' size list and sends its id.
                            productIdTobeSent = ecommProductDetails.getSizeModelArrayList().get(idx).getId();
                        }
                            // With no user id no request is made, yet the dialog still closes
                            // below.
                            if (((Calretec) ((BaseActivity) getContext()).getApplication()).getUser_2().getUserID() != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject jsonObject = new JSONObject();
                                    // The product URL is the ECOMM_PRODUCTS request URL followed
                                    // by the variant id and a slash, so id 123 ends in 123/; the
                                    // quantity is always "1".
                                    jsonObject.put("url", SpRequestUrls.getInstance(getContext()).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + "" + productIdTobeSent + "/");
                                    jsonObject.put("quantity", "1");
                                    if (author != null) jsonObject.put("ref_user", author.getId());
                                    jsonArray.put(jsonObject);

                                    // The normal add takes the one-item array; the gamified add
                                    // takes the bare object plus the details' gamified pricing and
                                    // shows the progress dialog.
                                    if(!isGamifiedAddToCartClicked)
                                        SpApiManager.getInstance(getContext()).productAddToBasket(jsonArray, volleyCallback);
                                    else {
                                        ((BaseActivity) getContext()).showProgressDialog();
                                        SpApiManager.getInstance(getContext()).productAddToGamifiedBasket(jsonObject, ecommProductDetails.getProductPriceGamifiedBuyingDetails(), volleyCallback);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }finally {
                                    // The stored promoted ids are cleared whether or not the JSON
                                    // was built, once a user id exists.
                                    SpSharedPreferences.getInstance(getContext()).put("promotedUserId", "");
                                    SpSharedPreferences.getInstance(getContext()).put("promotedProductId", "");
                                }
                            }

                        // The dialog closes after a request or after a missing user id, and the
                        // prompt colour returns to black.
                        sizesDialogView.dismiss();
                        ((TextView)dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.BLACK);

                    }else{
                        ((BaseActivity) getContext()).showToast("Select Size");
                        ((TextView)dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.RED);
                    }
                } catch (Exception e) {
                    // Any other failure while handling the click, including a size index past the
                    // list end, ends here with a toast.
                    DebugLog.e(""+e);
                    ((BaseActivity) getContext()).showToast("Could not add to cart. Please try again.");

                }
            }
        }));
        sizesDialogView.setContentView(dialogView);
    }
    /**
     * Refills the size picker with one radio button and one stock label per size that has size
     * info, then shows the dialog; ecommProductDetails must already be set.
     */
    public void createRadioButtons() {
        // Clearing the group and the selected flag keeps choices from an earlier product from
        // leaking into this one.
        sizes_layout.removeAllViews();
        sizes_layout.clearCheck();
        sizeSelected = false;
        try {
            standaloneFlag = false;
            try {
                // A failure to hide the help link is only logged so that the sizes still load.
                dialogView.findViewById(R.id.tv_selectSize_help).setVisibility(View.GONE);
            } catch (Exception e) {
                DebugLog.e(""+e);
            }

            // The dialog is shown before its buttons are built. If building fails partway, the
            // dialog is closed and a message is shown.
            sizesDialogView.show();
            // Sizes without size info are skipped and the rest packed to the front, e.g. sizes [A
            // without info, B, C] give counter 2 and sizeIndexList [1, 2].
            ArrayList<SizeModel> availableSizesList = ecommProductDetails.getSizeModelArrayList();
            String[] sizeLabelsList = new String[availableSizesList.size()];
            String[] qtyList = new String[availableSizesList.size()];
            int[] sizeIndexList = new int[availableSizesList.size()];
            int counter = 0;
            for (int j = 0; j < availableSizesList.size(); j++) {
                SizeModel sizeModel = availableSizesList.get(j);
                if (sizeModel.getSizeinfo() != null) {
                    sizeIndexList[counter] = j;
                    if (sizeModel.getSizeinfo().getOption().contains("UK")) {
                        // UK sizes are cut down to the number before the slash. For example, "UK 8
                        // / EU 42" becomes "UK 8 " and then "8". An option containing "UK" with no
                        // space after it throws ArrayIndexOutOfBoundsException, which the
                        // IndexOutOfBoundsException catch at the end absorbs by closing the dialog
                        // with a message.
                        sizeLabelsList[counter] = sizeModel.getSizeinfo().getOption().split("/")[0].split(" ")[1];
                    } else {
                        sizeLabelsList[counter] = sizeModel.getSizeinfo().getOption();
                    }
                    // Stock is stored as text and parsed back below to choose the button style.
                    qtyList[counter++] = "" + (sizeModel.getStockInfo().getNetAvailableStock());
                }
            }
            ArrayList<Integer> disabledButtonsList = new ArrayList<>();

            TextView selectSizeText = (TextView) dialogView.findViewById(R.id.tv_selectSize);
            selectSizeText.setText("Select size: ");
            // Only the first counter entries of the three arrays hold data.
            for (int i = 0; i < counter; i++) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                RadioButton radioButton = new RadioButton(getContext());
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) getContext().getResources().getDimension(R.dimen.select_size_width_height),
                        (int) getContext().getResources().getDimension(R.dimen.select_size_width_height));
                // Margins and the minimum size and padding values below are raw pixels, not dp.
                layoutParams.setMargins(30, 0, 0, 0);

                // The button id is the size's index in the unfiltered size list, which the done
                // button relies on.
                radioButton.setId(sizeIndexList[i]);
                radioButton.setMinimumWidth(100);
                radioButton.setMinimumHeight(80);
                radioButton.setTextSize((float) 12.0);
                radioButton.setTypeface(FontDetails.getBoldFont(getContext()));
                // A STANDARD size shows as SD but keeps STANDARD in its tag, which the
                // selected-size prompt displays.
                if (sizeLabelsList[i].equals("STANDARD")) {
                    radioButton.setText("SD");
                    radioButton.setTag("STANDARD");
                } else {
                    radioButton.setText("" + sizeLabelsList[i]);
                    radioButton.setTag(sizeLabelsList[i]);
                }
                radioButton.setTextColor(Color.BLACK);
                radioButton.setButtonDrawable(new StateListDrawable());
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setLayoutParams(layoutParams);
                // Labels of three characters or fewer get wider padding, e.g. "SD" gets 35 on each
                // side while "XXXL" gets 15.
                if (radioButton.getText().length() <= 3)
                    radioButton.setPadding(35, 0, 35, 0);
                else
                    radioButton.setPadding(15, 0, 15, 0);

                radioButton.setBackgroundResource(R.drawable.sizes_selector);

                // Checking a button marks a size as chosen, highlights it and shows its tag in the
                // prompt; unchecking restores the plain style.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            sizeSelected = true;
                            radioButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.size_selected, null));
                            radioButton.setBackgroundResource(R.drawable.circle_shape_selected);
                            ((TextView)dialogView.findViewById(R.id.tv_selectSize)).setText("Selected size: "+radioButton.getTag().toString());
                        }
                        else {
                            radioButton.setTextColor(Color.BLACK);
                            radioButton.setBackgroundResource(R.drawable.circle_shape);
                        }
                    }
                });

                // A stock of zero or less greys the button and makes it unclickable, though its
                // label still shows the count, e.g. "0 left".
                if (Integer.parseInt(qtyList[i]) <= 0) {
                    radioButton.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.circle_shape_unavailable, null));
                    radioButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(),R.color.text_disabled_color,null));
                    radioButton.setClickable(false);
                }
                else{
                    radioButton.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.circle_shape, null));
                    radioButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(),com.paytm.pgsdk.R.color.black,null));
                    radioButton.setClickable(true);
                }


                CustomTextView qtyTextView = new CustomTextView(getContext());
                LinearLayout.LayoutParams qtyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                qtyParams.setMargins(15,0,0,0);
                qtyParams.gravity = Gravity.CENTER_HORIZONTAL;
                qtyTextView.setLayoutParams(qtyParams);
                qtyTextView.setText(qtyList[i] + " left");
                qtyTextView.setTextSize(10.0f);
                qtyTextView.setTextColor(getContext().getResources().getColor(R.color.secondary_color_4));
                qtyTextView.setGravity(Gravity.CENTER_HORIZONTAL);


                // Each radio button is followed in the group by a vertical layout holding its
                // stock label, so the group's children alternate between button and label.
                layout.addView(qtyTextView);

                sizes_layout.addView(radioButton);
                sizes_layout.addView(layout);
            }
            Button doneButton = (Button) dialogView.findViewById(R.id.bt_edit_done);
            // The done button is relabelled on every refill.
            doneButton.setText("Add to cart");
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            DebugLog.e(""+e);
            // Only index and null-pointer failures are caught here; the dialog already shown is
            // closed with a toast.
            sizesDialogView.dismiss();
            ((BaseActivity) getContext()).showToast("Could not load sizes. Please try again.");

        }
    }
    /**
     * True only when the stored promoted product id equals productIdTobeSent as text, e.g. "42"
     * and 42, and a current user exists whose id differs from the stored promoted user id.
     */
    private boolean isPromoted() {
        String promotedProductId = SpSharedPreferences.getInstance(getContext()).getString("promotedProductId");
        if (promotedProductId.equals(productIdTobeSent + "")) {
            if (((Calretec) ((BaseActivity) getContext()).getApplication()).getUser_2() != null && !((Calretec) ((BaseActivity) getContext()).getApplication()).getUser_2().getId().equals(SpSharedPreferences.getInstance(getContext()).getString("promotedUserId"))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores the details, shows the gamified price dialog at once, then requests the referred
     * users to fill it in when they arrive.
     */
    public void showGamifiedDialog(EcommProductDetails ecommProductDetails) {
        this.ecommProductDetails = ecommProductDetails;
        // Only the buy action is handled; it starts the gamified add through
        // gamifiedClickRedirectionToCart.
        EcommPriceGamificationDialog.GamifiedClickHandling gamifiedClickHandling = new EcommPriceGamificationDialog.GamifiedClickHandling() {
            @Override
            public void clickOnInvite() {

            }

            @Override
            public void clickedOnBuy() {
                gamifiedClickRedirectionToCart();
            }
        };

        ecommPriceGamificationDialog = new EcommPriceGamificationDialog((Activity) getContext(), ecommProductDetails);
        ecommPriceGamificationDialog.setGamifiedClickHandling(gamifiedClickHandling);
        ecommPriceGamificationDialog.show();
        //now we'll make a volley call on referral api and update dialog elements
        // api call
        SpApiManager spApiManager = SpApiManager.getInstance(getContext());
        // Raw replies are parsed with this callback; failures of any kind are ignored, so the
        // dialog keeps its initial content.
        final SpVolleyCallback spVolleyCallback = new SpVolleyCallback() {
            @Override
            public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStream) {
                switch (type){
                    case GET_PRODUCT_REFERRED_USERS:
                        new SpParserTask(this,type,inputStream).execute();
                        break;
                    case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                        new SpParserTask(this,type,inputStream).execute();
                        break;
                }
            }

            @Override
            public void onCalretecFailure(SpRequestTypes type, Object error) {

            }

            @Override
            public void onParserSuccessFull(SpRequestTypes type, Object responseObject) {
                ((BaseActivity) getContext()).dismissProgressDialog();
                switch (type) {
                    case GET_PRODUCT_REFERRED_USERS:
                        GamifiedBuyingDetails gamifiedDetails = (GamifiedBuyingDetails) responseObject;
                        // Details with a negative pending count, or none at all, leave the dialog
                        // as first shown.
                        if (gamifiedDetails != null && gamifiedDetails.getPendingCount()>=0) {
                            ecommPriceGamificationDialog.setGamifiedDetails(gamifiedDetails);
                        }
                        break;
                    case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                        Intent i = new Intent(getContext(), SpShippingActivity.class);
                        i.putExtra("is_gamified", true);
                        getContext().startActivity(i);
                        isGamifiedAddToCartClicked = false;
                        ecommPriceGamificationDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onAuthFailure(SpRequestEntity requestEntity) {

            }

            @Override
            public void onFailure(VolleyError ve, SpRequestTypes type) {

            }
        };
        // The product id is sent as text.
        spApiManager.getProductReferredUsers(spVolleyCallback,ecommProductDetails.getId()+"");
    }
    /**
     * Starts a normal add: standalone products go straight to the basket using their first size,
     * others open the size picker; nothing happens for null details or items already in the cart
     * list.
     */
    public void openSizesDialog(EcommProductDetails ecommProductDetails){
        // Clearing the flag makes the done button and moveToCartApi use the normal basket call.
        isGamifiedAddToCartClicked = false;
        if (ecommProductDetails != null){
            // Unpublished items and items whose net stock for the set is 0 or less only get an
            // out-of-stock toast.
            if (ecommProductDetails.isPublished() && ecommProductDetails.getNetStockLevelForSet() > 0) {

                if (!ecommProductDetails.isInCartList()) {

                    if (ecommProductDetails.getStructure().equals("standalone")) {
                        moveToCartApi(ecommProductDetails.getSizeModelArrayList().get(0).getId() + "");
                    } else {
                        if (ecommProductDetails == null)
                            return;
                        createRadioButtons();
                        setAnimation();
                    }
                }
            } else {
                ((BaseActivity) getContext()).showToast("This product is out of stock.");

            }
        }
    }
    /**
     * Sends one item with quantity 1 to the basket for the given variant id, or nothing when the
     * user has no id; the promoted ids are cleared once a user id exists.
     */
    private void moveToCartApi(String productId) {
        if (((Calretec) ((BaseActivity) getContext()).getApplication()).getUser_2().getUserID() != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", SpRequestUrls.getInstance(getContext()).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + "" + productId + "/");
                jsonObject.put("quantity", "1");
                if (author != null) jsonObject.put("ref_user", author.getId());
                jsonArray.put(jsonObject);
                // A gamified add sends the single object with the gamified pricing details.
                if (!isGamifiedAddToCartClicked)
                    SpApiManager.getInstance(getContext()).productAddToBasket(jsonArray, volleyCallback);
                else {
                    ((BaseActivity) getContext()).showProgressDialog();
                    SpApiManager.getInstance(getContext()).productAddToGamifiedBasket(jsonObject, ecommProductDetails.getProductPriceGamifiedBuyingDetails(), volleyCallback);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                SpSharedPreferences.getInstance(getContext()).put("promotedUserId", "");
                SpSharedPreferences.getInstance(getContext()).put("promotedProductId", "");
            }
        }
    }
    /**
     * Both animations keep their end state through fill-after; they are attached after
     * createRadioButtons has shown the dialog.
     */
    public void setAnimation() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
        alphaAnimation.setFillAfter(true);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        slideUpAnimation.setFillAfter(true);
        dialogView.findViewById(R.id.white_layout).setAnimation(slideUpAnimation);
        dialogView.findViewById(R.id.alpha_view).setAnimation(alphaAnimation);
    }
    /**
     * Starts a gamified add from the gamified dialog's buy action using the details stored by
     * showGamifiedDialog.
     */
    public void gamifiedClickRedirectionToCart() {
        // The flag is raised before anything else so that the size dialog's done button routes to
        // the gamified basket call. It is cleared when a gamified add is parsed successfully or when
        // openSizesDialog starts a normal add.
        isGamifiedAddToCartClicked = true;
        if (ecommProductDetails == null)
            return;
        // Only publication is checked here; the stock and in-cart checks exist only in
        // openSizesDialog.
        if (ecommProductDetails.isPublished()) {

            // A standalone product stores its first size's id in productIdTobeSent and goes
            // straight to the basket; others open the size picker, whose done button then takes
            // the gamified path.
            if (ecommProductDetails.getStructure().equals("standalone")) {
                productIdTobeSent = ecommProductDetails.getSizeModelArrayList().get(0).getId();
                moveToCartApi(productIdTobeSent+"");
            } else {
                if (ecommProductDetails == null)
                    return;
                createRadioButtons();
                setAnimation();
            }
        } else {
            ((BaseActivity) getContext()).showToast("Sorry, this item is currently out of stock please check back later");

        }
    }
}
