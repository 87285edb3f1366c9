/*
 * Shows a user's orders as one RecyclerView list that mixes order header rows (OrderInfo) and
 * per-item rows (OrderLine), with the base load-more adapter supplying any rows past the end of
 * that list. getItemViewType picks a row kind from each element's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it in. Header rows offer an
 * email-support chooser, a customer-care call guarded by the phone permission, and a details
 * screen. Item rows load a product thumbnail through Fresco and open the item details screen. The
 * mixed list is shared and changed in place by addMoreOrders and changeOrderLineStatus, which then
 * notify the RecyclerView.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.OrderDetailsActivity;
import com.calretec.android.activities.OrderItemDetailsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpMyOrderNewActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.OrderInfo;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import rx.functions.Action1;

public class SpOrdersAdapter extends SpBaseRecyclerLoadMoreAdapter {

    /**
     * View-type codes: 1 marks an OrderInfo header, 2 marks an OrderLine row, 0 is passed to the
     * base class for its progress row, and -1 is returned for any other element class.
     */
    private final byte NONE = -1;
    private final byte ORDERID = 1;
    private final byte SINGLEORDER = 2;
    private final byte VIEW_TYPE_PROGRESSBAR = 0;
    LayoutInflater inflater;
    private Activity activity;
    String rupeeSymbol;

    /**
     * Request code given to every startActivityForResult call below; the other two codes are not
     * used in this adapter.
     */
    private int SELLING_CODE = 1;
    private int BUYING_CODE = 2;
    private int REVIEW_CODE = 3;
    private int topPadding=0;

    String type;
    /**
     * Colours with alpha as a fraction of black: 0.87 * 255 = 221.85, which the cast truncates to
     * 221; 0.54 * 255 = 137.7 gives 137.
     */
    int headingColor = Color.argb((int) (.87 * 255), 0, 0, 0);
    int subTextColor = Color.argb((int) (.54 * 255), 0, 0, 0);
    int totalItems = 0;
    TypefaceSpan normalSpan;
    TypefaceSpan boldSpan;
    int itemsInflated = 0;
    Typeface normalFont, boldFont;
    AlertDialog alert = null;
    AlertDialog editOrderIdAlert = null;
    /**
     * Written each time an OrderLine row is bound, so it holds the id of the most recently bound
     * line; header rows read it when their order has at most one line.
     */
    String orderLineId = null;
    boolean isNextItemProductOrder = false;

    float cardBorder;
    int userProflePicWidth;
    int multipleProdutsCardBorder;
    int cardWidth;
    int profileWidth;
    /**
     * Mixed list of OrderInfo and OrderLine objects in display order; the adapter keeps the
     * caller's list object and changes it in place.
     */
    ArrayList<Object> orderInfoList;
    int productSmallImageSize;
    RoundingParams roundingParams;
    ColorGenerator mDarkColorGenerator = ColorGenerator.DARK_MATERIAL;
    ColorGenerator mColorGenerator;

    Drawable topCornersCurveDrawable, bottomCornersCurveDrawable, fullCornersCurveDrawable;
    CustomLoadMoreView.LoadMoreClosetsListener listener;

    /**
     * Works out sizes once from the screen and resources so binding does not repeat it. Each
     * dimension value as returned by getDimension is multiplied by the density again; for example,
     * with a 1080 px wide screen, a margin value of 12 and a density of 3, margin becomes 12 * 3 *
     * 2 = 72 and cardWidth becomes 1008.
     */
    public SpOrdersAdapter(Activity activity, ArrayList<Object> orderInfoList, String type, CustomLoadMoreView.LoadMoreClosetsListener listener) {
        this.activity = activity;
        normalFont = FontDetails.getRegularFont(activity);
        boldFont = FontDetails.getBoldFont(activity);
        rupeeSymbol = activity.getString(R.string.shipping_cart_rupee);
        this.type = type;
        this.orderInfoList = orderInfoList;
        mColorGenerator = ColorGenerator.MATERIAL;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float margin = activity.getResources().getDimension(R.dimen.feed_card_margin);
        margin = dpToPx(margin, metrics) * 2;
        cardBorder = activity.getResources().getDimension(R.dimen.feed_multiple_products_border);
        cardBorder = dpToPx(cardBorder, metrics);
        multipleProdutsCardBorder = Math.round(cardBorder);
        cardWidth = width - (int) margin;
        productSmallImageSize = (int) dpToPx(activity.getResources().getDimension(R.dimen.orders_product_image_size), metrics);
        // Shared rounding settings: a 5-unit corner radius, then switched to a full circle; the
        // product image binding builds its own local parameters instead.
        roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        userProflePicWidth = ((int) (activity.getResources().getDimension(R.dimen.profile_pic_small_size) * metrics.density));
        this.listener = listener;
        // Hands the load-more listener and the "orders" label to the base class, which owns the
        // loading row.
        setListenerAndText(listener,"orders");
        profileWidth = (int) dpToPx(activity.getResources().getDimension(R.dimen.profile_pic_small_size), metrics);
        topCornersCurveDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.corner_curve_top_white_bg, null);
        bottomCornersCurveDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.corner_curve_bottom_white_bg, null);
        fullCornersCurveDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.order_curve_white_bg, null);
    }

    /**
     * Multiplies by the screen density, so 10 at a density of 2.5 gives 25.
     */
    private float dpToPx(float dp, DisplayMetrics metrics) {
        return dp * metrics.density;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is caught and logged here, so a bad row is left partly
        // filled instead of crashing the list.
        try {

            if (holder instanceof EmptyViewHolder)
                return;

            if (holder instanceof ViewHolderOrderId) {
                // Header binding has its own catch, which swallows errors silently; the return
                // after it keeps header rows out of the item-row code below.
                try{
                OrderInfo orderInfo = (OrderInfo) orderInfoList.get(position);
                ((ViewHolderOrderId) holder).orderId.setText(orderInfo.getOrderId());
                // The placed date is formatted by TimeUtils and shown with the "Placed on "
                // prefix.
                TimeUtils timeUtils = new TimeUtils(orderInfo.getDatePlaced());
                String time = timeUtils.getDeliveredDateTimeFormatWithOut();
                ((ViewHolderOrderId) holder).orderDateTime.setText("Placed on " + time);
                ((ViewHolderOrderId) holder).gmailImage.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // An order with more than one line sends no line id; otherwise the shared
                        // orderLineId field is passed, which is whatever line row was bound last.
                        if (orderInfo.getOrderLineList() != null && orderInfo.getOrderLineList().size() > 1) {
                            generateGmail(orderInfo.getOrderId(), null);
                        } else {
                            generateGmail(orderInfo.getOrderId(), orderLineId);
                        }

                    }
                });

                ((ViewHolderOrderId) holder).callImage.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Three cases: if the permission is granted, call at once; if the user
                        // chose never to be asked again, show a toast and open the app settings;
                        // otherwise request the permission and call only when the result is
                        // granted. This branch casts the activity to SpMyOrderNewActivity, so the
                        // adapter must be hosted by that screen.
                        if (PermissionsManager.get().isPhoneGranted()) {
                            Utility.callCustomerCare((BaseActivity) activity, Calretec.orderPhNo);
                        } else if (PermissionsManager.get().neverAskForPhone(activity)) {
                            ((SpMyOrderNewActivity) activity).showToast("Switch on Telephone Permission to make call");
                            PermissionsManager.get().intentToAppSettings(activity);
                        } else {
                            PermissionsManager.get().requestPhonePermission().subscribe(new Action1<PermissionsResult>() {
                                @Override
                                public void call(PermissionsResult permissionsResult) {
                                    if (permissionsResult.isGranted()) {
                                        Utility.callCustomerCare((BaseActivity) activity, Calretec.orderPhNo);
                                    }
                                }
                            });
                        }
                    }
                });
                ((ViewHolderOrderId) holder).detailsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens order-level details keyed by the order id only.
                        Intent intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra("order_id", orderInfo.getOrderId());
                        activity.startActivityForResult(intent, BUYING_CODE);
                    }
                });
            }catch (Exception e){

                }
                return;
            }
            if(holder instanceof ViewHolderSingleOrder){
                String status;
                // Rows of this kind hold an OrderLine, and its parent OrderInfo is read from the
                // line itself for the order id.
                OrderLine orderLine = (OrderLine) orderInfoList.get(position);
                orderLineId = orderLine.getId();
                final OrderInfo orderInfo = orderLine.getOrderInfo();
                Product product = orderLine.getOrderProduct();
                // The product block (image, title, quantity, sizes, returnable flag) is skipped
                // entirely when the product or its image list is null, leaving those views as the
                // recycled row last showed them.
                if(product!=null && product.getImageUrls() != null){
                    SimpleDraweeView simpleDraweeView = ((ViewHolderSingleOrder) holder).productImage;
                    // Only the first image URL is used; an empty list gives an empty URL.
                    String imageUrl = product.getImageUrls().isEmpty() ? "" : product.getImageUrls().get(0);
                    // The low-res request swaps every "products" in the URL for
                    // "products/thumbnail", so the smaller image can show while the full one
                    // loads; both are decoded at the small square image size.
                    String baseStr = imageUrl.replace("products", "products/thumbnail");
                    Uri uri = Uri.parse(imageUrl);
                    Uri uri1 = Uri.parse(baseStr);
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(productSmallImageSize, productSmallImageSize))
                            .build();
                    ImageRequest baseImageRequest = ImageRequestBuilder.newBuilderWithSource(uri1)
                            .setResizeOptions(new ResizeOptions(productSmallImageSize, productSmallImageSize))
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(baseImageRequest)
                            .setImageRequest(imageRequest)
                            .build();
                    // A fresh 7-unit corner radius and a random material colour placeholder are
                    // built per bind; the scale type is set on the hierarchy after it is attached.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(7f);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                            .setPlaceholderImage(new ColorDrawable(mColorGenerator.getRandomColor()))
                            .setRoundingParams(roundingParams)
                            .build();
                    simpleDraweeView.setHierarchy(hierarchy);
                    simpleDraweeView.setController(controller);
                    ((ViewHolderSingleOrder) holder).productImage
                            .getHierarchy()
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    ((ViewHolderSingleOrder) holder).productImage.setTag(product);
                    ((ViewHolderSingleOrder) holder).productImage.setOnClickListener(new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Opens the item screen with the list type, line id, adapter position
                            // and order id, the same extras as the row click below.
                            Product product1 = (Product) v.getTag();
                            Intent intent = new Intent(activity, OrderItemDetailsActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("order_line_id", orderLine.getId());
                            intent.putExtra("position", position);
                            intent.putExtra("order_id", orderInfo.getOrderId());
                            activity.startActivityForResult(intent, BUYING_CODE);
                        }

                    });
                    ((ViewHolderSingleOrder) holder).tv_order_itemname.setText(product.getTitle());

                    // Loose products count in pieces, others in sets with a plural: quantity 3 of
                    // a loose product gives "3 pc", 1 of a set gives "1 set", 2 gives "2 sets".
                    String qty = ((orderLine.getQuantity() + (product.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE ? " pc" : (orderLine.getQuantity() > 1 ? " sets" : " set"))));
                    ((ViewHolderSingleOrder) holder).tv_quantity.setText(qty + "");
                    ((ViewHolderSingleOrder) holder).tv_txt_order_brand.setVisibility(View.GONE);
                    ((ViewHolderSingleOrder) holder).tv_order_brandName.setVisibility(View.GONE);
                    ((ViewHolderSingleOrder) holder).sizesLayout.setVisibility(View.VISIBLE);

                    // Size text falls back in order: the line's own size/quantity string, then the
                    // product's set sizes, then " N/A".
                    if(orderLine.getSizeQuantityStr() !=null && orderLine.getSizeQuantityStr().length() >0)
                        ((ViewHolderSingleOrder) holder).tv_size.setText(orderLine.getSizeQuantityStr());
                    else {
                        if (product.getSizesForSet() != null && product.getSizesForSet().length() > 0) {
                            ((ViewHolderSingleOrder) holder).tv_size.setText(product.getSizesForSet());
                        } else {
                            ((ViewHolderSingleOrder) holder).tv_size.setText(" N/A");
                        }
                    }


                    // The "not returnable" label is shown only when the line is not returnable.
                    if(orderLine.isItemReturnable()){
                        ((ViewHolderSingleOrder) holder).tvIsReturnable.setVisibility(View.GONE);
                    }else {
                        ((ViewHolderSingleOrder) holder).tvIsReturnable.setVisibility(View.VISIBLE);
                    }
                }

                status = orderLine.getStatus();
                ((ViewHolderSingleOrder) holder).tv_order_status.setText(status);
                // Buyers see the price including tax; any other type sees the price excluding tax
                // and discount.
                if(type.equals("buying"))
                    ((ViewHolderSingleOrder) holder).tv_order_price.setText(rupeeSymbol + orderLine.getPrice_incl_tax());
                else
                    ((ViewHolderSingleOrder) holder).tv_order_price.setText(rupeeSymbol + orderLine.getPrice_excl_tax_excl_discount()+"");

                // Buyers can always open item details; for other types the row is clickable only
                // once the status is no longer "placed" (compared ignoring case).
                if (type.equals("buying") || !(status.equalsIgnoreCase("placed"))) {
                    ((ViewHolderSingleOrder) holder).completeListLayout.setOnClickListener(new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Intent intent = new Intent(activity, OrderItemDetailsActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("order_line_id", orderLine.getId());
                            intent.putExtra("position", position);
                            intent.putExtra("order_id", orderInfo.getOrderId());
                            activity.startActivityForResult(intent, BUYING_CODE);
                        }
                    });
                }else{
                    //for selling , current state is placed then no need for click listener
                    ((ViewHolderSingleOrder) holder).completeListLayout.setOnClickListener(null);
                    ((ViewHolderSingleOrder) holder).tv_order_details.setVisibility(View.GONE);
                }
            }else{
                // Rows that are neither headers nor order lines, such as the base class's loading
                // row, are bound by the base class with position 0.
                super.onBindViewHolder(holder, 0);
            }



        } catch (Exception e) {
            DebugLog.e(""+e);
        }
    }

    @Override
    public int getItemCount() {
        // The base class's rows are added only when the list holds more than three entries, so a
        // short list never shows them.
        return ((orderInfoList.size() > 3) ? (orderInfoList.size() + super.getItemCount()) : orderInfoList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the order list belong to the base class's extra rows.
        if (position >= orderInfoList.size())
            return super.getItemViewType(position);
        return returnViewType(position);
    }

    /**
     * Classifies by runtime type, so a list element that is neither OrderInfo nor OrderLine yields
     * -1.
     */
    private int returnViewType(int position) {
      Object obj = orderInfoList.get(position);
       if(obj instanceof OrderInfo)
           return  ORDERID;
       if(obj instanceof OrderLine)
           return SINGLEORDER;
        return NONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only codes 1, 2 and 0 are handled; any other view type returns null.
        switch (viewType) {
            case ORDERID: {
                v = inflater.inflate(R.layout.order_item_header, parent, false);
                return new ViewHolderOrderId(v);
            }
            case SINGLEORDER: {
                v = inflater.inflate(R.layout.order_list_item, parent, false);
                return new ViewHolderSingleOrder(v);
            }
            case VIEW_TYPE_PROGRESSBAR:{
                return super.onCreateViewHolder(parent, viewType);
            }
        }
        return null;
    }
    /**
     * Appends the new page, then removes duplicates with a LinkedHashSet, which keeps the first
     * occurrence of each element in order and compares with equals/hashCode. For example, [A, B]
     * plus [B, C] becomes [A, B, B, C] and then [A, B, C]. The whole list is then redrawn.
     */
    public void addMoreOrders(ArrayList<Object> orderInfoList) {
        this.orderInfoList.addAll(orderInfoList);
        LinkedHashSet<Object> hashSet = new LinkedHashSet<Object>();
        hashSet.addAll(this.orderInfoList);
        this.orderInfoList.clear();
        this.orderInfoList.addAll(hashSet);
        hashSet.clear();
        notifyDataSetChanged();
    }
    public void generateGmail(String orderId, String orderLineId) {
        showOptionsAlert(orderId, orderLineId);
    }

    /**
     * No item starts checked (index -1). Tapping an option sends its index and label on and
     * dismisses the dialog through the alert field, which is assigned before the dialog is shown
     * and so before any tap can arrive.
     */
    private void showOptionsAlert(final String orderID, final String orderLineID) {

        final CharSequence[] items = {"Order Status", "Shop Money/Points", "Delivery", "Returns/Refunds", "Others"};
        int selected = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        builder.setTitle("Select an issue");
        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int pos) {
                if (pos < 0) {

                } else {
                    CharSequence selectedItem = items[pos];
                    sendMailToSelectedOption(pos, selectedItem.toString(), orderID, orderLineID);
                    alert.dismiss();
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Maps the option index to a short mail tag in the same order as the dialog items; an index
     * outside 0 to 4 sends nothing.
     */
    public void sendMailToSelectedOption(int position, String subjectLine, String orderID, String orderLineID) {
        switch (position) {

            case 0:
                sendEmail(subjectLine, "os", orderID, orderLineID);
                break;
            case 1:
                sendEmail(subjectLine, "sm", orderID, orderLineID);
                break;

            case 2:
                sendEmail(subjectLine, "dl", orderID, orderLineID);
                break;
            case 3:
                sendEmail(subjectLine, "rr", orderID, orderLineID);
                break;
            case 4:
                sendEmail(subjectLine, "ot", orderID, orderLineID);
                break;

        }
    }

    /**
     * The tag is appended after a '+' to the local part of the support address. The callers here
     * always pass a tag, so the untagged branch is only reached by other callers. The subject
     * joins the option label and the order id, for example "Delivery:Order Id: 123". A chooser
     * lets the user pick the mail app.
     */
    private void sendEmail(final String subject, final String mailTag, final String orderID, final String orderLineID) {
        String mailID = "care";
        Intent intent = null;
        if (mailTag == null) {
            mailID = "care";
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailID + "@support.example"));
        } else {
            mailID = "care+" + mailTag;
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailID + "@support.example"));
        }


        intent.putExtra(Intent.EXTRA_SUBJECT, subject + ":" + "Order Id: " + orderID);
        activity.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * Only an OrderLine gets the new status. The element is written back to the same slot and only
     * that row is rebound. The position must be inside the list or get throws.
     */
    public void changeOrderLineStatus(int position, String status) {
        Object obj = orderInfoList.get(position);
        if(obj instanceof OrderLine){
            ((OrderLine)obj).setStatus(status);
        }
        orderInfoList.set(position,obj);
        notifyItemChanged(position);
    }


    /**
     * Holds the views of one order-line row, looked up once when the row is inflated so binding
     * does no view searches.
     */
    class ViewHolderSingleOrder extends RecyclerView.ViewHolder {
        CustomTextView tv_order_itemname;
        CustomTextView tv_order_brandName;
        CustomTextView tv_order_status;
        CustomTextView tv_size;
        LinearLayout sizesLayout;
        CustomTextView tv_quantity;
        CustomTextView tv_order_price;
        CustomTextView tv_txt_order_brand;
        CustomTextView tv_order_details;
        CustomTextView tv_txt_order_size;
        CustomTextView tv_txt_qty;
        LinearLayout detailsLayout;
        RelativeLayout completeListLayout;
        SimpleDraweeView productImage;
        LinearLayout layout;
        CustomTextView tvIsReturnable;

        public ViewHolderSingleOrder(View itemView) {
            super(itemView);
            tv_order_itemname = (CustomTextView) itemView.findViewById(R.id.tv_order_product_title);
            tv_order_brandName = (CustomTextView) itemView.findViewById(R.id.tv_order_brandname);
            tv_order_status = (CustomTextView) itemView.findViewById(R.id.tv_order_status);
            tv_size = (CustomTextView) itemView.findViewById(R.id.tv_order_size);
            sizesLayout = itemView.findViewById(R.id.ll_size_layout);
            tv_quantity = (CustomTextView) itemView.findViewById(R.id.tv_order_qty);
            tv_order_price = (CustomTextView) itemView.findViewById(R.id.tv_order_price);
            tv_txt_order_brand = (CustomTextView) itemView.findViewById(R.id.tv_txt_orderbrand);
            tv_txt_order_size = (CustomTextView) itemView.findViewById(R.id.tv_txt_size);
            tv_txt_qty = (CustomTextView) itemView.findViewById(R.id.tv_order_txt_qty);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.details_layout);
            completeListLayout = (RelativeLayout) itemView.findViewById(R.id.order_product_details_layout);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.order_list_product_image);
            layout = itemView.findViewById(R.id.layout_buttons);
            tvIsReturnable = itemView.findViewById(R.id.tv_not_returnable);

        }
    }

    /**
     * Row holder with no views of its own; binding returns at once for it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of an order header row: the order id, the placed date, the email and call
     * icons, and the details button.
     */
    class ViewHolderOrderId extends RecyclerView.ViewHolder {
        CustomTextView orderId, detailsBtn;
        RelativeLayout orderHeader;
        CustomTextView orderDateTime, orderTvId;
        ImageView gmailImage, callImage;

        public ViewHolderOrderId(View itemView) {
            super(itemView);
            orderId = (CustomTextView) itemView.findViewById(R.id.tv_orderid);
            orderHeader = (RelativeLayout) itemView.findViewById(R.id.order_header);
            orderDateTime = (CustomTextView) itemView.findViewById(R.id.tv_order_timedate);
            orderTvId = (CustomTextView) itemView.findViewById(R.id.tv_txt_orderid);
            gmailImage = (ImageView) itemView.findViewById(R.id.icon_gmail);
            callImage = (ImageView) itemView.findViewById(R.id.icon_call);
            detailsBtn =  itemView.findViewById(R.id.order_header_details_btn);
        }
    }

}
