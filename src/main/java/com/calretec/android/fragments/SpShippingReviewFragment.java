/*
 * Drives the order review step of checkout. It loads the full basket from the server, then
 * rebuilds the item rows, the price breakdown, the voucher and points controls and the delivery
 * address card from that response. Each request goes out through SpApiManager. The raw reply comes
 * back in onRequestSuccessFull, which hands it to an SpParserTask, and the parsed model arrives in
 * onParserSuccessFull, which decides what to redraw. The screen shares one ShippingInfo with the
 * Application object, re-reading and writing it back as the basket changes. On continue it
 * requests the payment modes, drops cash on delivery when the pincode check said it is
 * unavailable, and switches the host activity to the payment fragment.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpAddAddressActivity;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpEnterMobileNoActivity;
import com.calretec.android.activities.SpMyAddressActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.CartItem;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.CalretecPoints;
import com.calretec.android.modelobjects.resellObjects.SpoylpointsDiscountsInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.resellObjects.VoucherInfo;
import com.calretec.android.modelobjects.resellObjects.VouchersDiscountsInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SpVolleyCallback so that one object receives every stage of its requests: raw
 * successes, parsed models, server-reported failures through onCalretecFailure and transport
 * errors through onFailure.
 */
public class SpShippingReviewFragment extends BaseFragment implements SpVolleyCallback {
	LinearLayout linearLayout, tipLayout;
    RelativeLayout btnContinue,rlCalretecPoints;
    /**
     * Passed with the basket and add-voucher requests, so those calls carry this fragment's class
     * name.
     */
    String TAG = SpShippingReviewFragment.class.getSimpleName();
	/**
	 * The order being reviewed. Read from the Application object in onCreateView and again in
	 * prepareWholeBasket, filled from each basket response, and used by the continue button to
	 * build the payment-list request.
	 */
	ShippingInfo shippingInfo;
	/**
	 * Resource prefixes joined in front of amounts, for example strMinus + strRupee + "50.00" for
	 * a discount line.
	 */
	String strRupee, strMinus;
	ImageView shippingChargesInfoImg;
	CustomTextView tv_shipping_charges, tv_discount, item_address_name,tvShippingCartTitle;
	CustomTextView tv_bag_total_value, tv_discount_value, tv_shipping_charges_value, tv_cgst_value, tv_sgst_value, tv_total_value,tvBalancePoints,tvRedeemPoints,tvRedeemPointsApplied,tvTipMessage,tvFullAddress,paymentPriceTxt;
	CustomTextView tv_shipping_duration;
	/**
	 * The shipping charge label switches between these two colors: the free color when the charge
	 * parses to zero and the normal color otherwise.
	 */
	int shippingChargesColor,  shippingChargesFreeColor;
	LayoutInflater inflater;
	LinearLayout shippingInfoLayout, priceDetailsLayout, moveToLayout, deleteLayout;
	private ImageView moreImg;
	CustomTextView tv_items,tv_items_total_price,tvEditCart,changeAddressTxt;

	CustomTextView addressTitle, addressTypeTitle, addressTypeDefault, addressLine1, addressCity, addressState, addressLandmark,
			addressMobile, addressName, addressPincode, addressEmail, addressPan, addressGst, addressPrePaid, addressPostPaid,
			addressErrorTitle, addressErrorValue;
	RelativeLayout addAddressLayout;
	SimpleDraweeView topBannerImage;
	LinearLayout topBannerImageLayout;
	LinearLayout addressTypeLayout, addressDetailsLayout, addressAvailableLayout, addressErrorLayout;
	CustomTextView tvCashback;
	LinearLayout cashbackOfferLayout;
	/**
	 * Stays null until a basket response carries an address or the user picks one. The continue
	 * button refuses to go on while it is null, and later basket rebuilds keep a user-chosen
	 * address instead of the server's.
	 */
	ShippingAddress shippingAddress = null;
	/**
	 * Sent to the address page as the "goToAdd" extra. Add-address taps set it to true, an empty
	 * SHIPPING_ADDRESS reply sets it to true, and choosing an address resets it to false.
	 */
	private boolean goToAdd = false;
	CustomTextView editAddress, changeAddress;
	LinearLayout addressLayout,addressPostPaidLayout, addressPrePaidLayout;
	RelativeLayout offersLayout;
	LinearLayout offersDetailslayout;
	FrameLayout cartVoucherLayout;
	View cartVoucherLayoutOverlay;
	EditText et_voucher_text;
	/**
	 * Remembers which EditText already carries the voucher watcher, so that repeated basket
	 * rebuilds attach a single watcher to a given field instance.
	 */
	private EditText watchedVoucherText;
	CalretecButton btn_applyVoucher;
	/**
	 * Code of the voucher currently applied. Both removal paths, the Remove button and clearing
	 * the field, require it to be non-null and set it to null before sending, so one removal
	 * cannot be requested twice.
	 */
	String strVoucherName;
	LinearLayout applyPromoLayout;
	ArrayList<PaymentModeObj> paymentModeObjArrayList;
    /**
     * Request code used by both gotoAddressPage and editAddress, and the only code
     * onActivityResult acts on.
     */
    private static final int SELECT_ADDRESS_REQ_CODE = 5;
    private static final int ADD_ADDRESS_REQ_CODE = 6;
    /**
     * Keep points and voucher mutually exclusive. The checkbox handlers read them to decide
     * whether a check event should send a request or only update the screen.
     */
    private boolean calretecPointsApplied = false,isVoucherCodeApplied=false;
    CheckBox rbCalretecVoucher,rbSpoylpoints;
    boolean isCalretecPointsClickDisabled;
	private Animation animationUp,animationDown;
    /**
     * Read from the launching intent's "is_gamified" extra and passed through to the
     * payment-selection analytics event.
     */
    private boolean isGamifiedBuy;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// inflating the layout xml file.
		View contentView = inflater.inflate(R.layout.fragment_shipping_review, null);
        final SpShippingActivity shippingActivity = (SpShippingActivity) getActivity();
		shippingActivity.getSupportActionBar().setTitle("Order Review");
		linearLayout = (LinearLayout)contentView.findViewById(R.id.shipping_review_ListView);
		tipLayout = (LinearLayout)contentView.findViewById(R.id.ll_tip);
		shippingChargesInfoImg = (ImageView)contentView.findViewById(R.id.shipping_review_img_shipping_warning);

		// initializing all the textviews.
		item_address_name = (CustomTextView)contentView.findViewById(R.id.item_address_name);
		tv_discount = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_discount);
		tv_shipping_charges = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_shipping_charges);
		tv_bag_total_value = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_bag_total_value);
		tv_discount_value = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_discount_value);
		tv_shipping_charges_value = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_shipping_charges_value);
		tv_cgst_value = (CustomTextView)contentView.findViewById(R.id.cart_tv_cgst_value);
		tv_sgst_value = (CustomTextView)contentView.findViewById(R.id.cart_tv_sgst_value);
		tv_total_value = (CustomTextView)contentView.findViewById(R.id.shipping_review_tv_total_value);
		tv_shipping_duration = (CustomTextView)contentView.findViewById(R.id.prod_edd_tv);

		// initializing the linear layouts.
		shippingInfoLayout = (LinearLayout)contentView.findViewById(R.id.shipping_review_shippinginfo_layout);
		priceDetailsLayout = (LinearLayout)contentView.findViewById(R.id.ll_price_details);
		moveToLayout = (LinearLayout)contentView.findViewById(R.id.ll_moveto);
		deleteLayout = (LinearLayout)contentView.findViewById(R.id.ll_delete);

        CustomTextView tipView = (CustomTextView)contentView.findViewById(R.id.tv_tip);
		// initializing one more textview.
		tvTipMessage = (CustomTextView)contentView.findViewById(R.id.tv_tip_message);
        tvFullAddress = (CustomTextView)contentView.findViewById(R.id.item_address_full);
        cartVoucherLayoutOverlay = contentView.findViewById(R.id.cart_voucher_layout_overlay);

		topBannerImage = contentView.findViewById(R.id.shipping_review_top_banner);
        offersLayout = (RelativeLayout) contentView.findViewById(R.id.cart_offers_layout);
        offersDetailslayout = (LinearLayout) contentView.findViewById(R.id.cart_offers_layout_details);

		addressTitle = (CustomTextView) contentView.findViewById(R.id.item_address_address_title);
		addressTypeTitle = (CustomTextView) contentView.findViewById(R.id.item_address_type);
		addressTypeDefault = (CustomTextView) contentView.findViewById(R.id.item_address_type_default);
		addressLine1 = (CustomTextView) contentView.findViewById(R.id.item_address_line1);
		addressCity = (CustomTextView) contentView.findViewById(R.id.item_address_city);
		addressState = (CustomTextView) contentView.findViewById(R.id.item_address_state);
		addressLandmark = (CustomTextView) contentView.findViewById(R.id.item_address_landmark);
		addressMobile = (CustomTextView) contentView.findViewById(R.id.item_address_mobile);
		addressName = (CustomTextView) contentView.findViewById(R.id.item_address_name);
		addressPincode = (CustomTextView) contentView.findViewById(R.id.item_address_pincode);
		addressEmail = (CustomTextView) contentView.findViewById(R.id.item_address_email);
		addressPan = (CustomTextView) contentView.findViewById(R.id.item_address_pan);
		addressGst = (CustomTextView) contentView.findViewById(R.id.item_address_gst);
		addressPrePaid = (CustomTextView) contentView.findViewById(R.id.item_address_prepaid_text);
		addressPostPaid = (CustomTextView) contentView.findViewById(R.id.item_address_postpaid_text);
		addressErrorTitle = (CustomTextView) contentView.findViewById(R.id.item_address_error_title);
		addressErrorValue = (CustomTextView) contentView.findViewById(R.id.item_address_error_value);
		btnContinue = (RelativeLayout) contentView.findViewById(R.id.shipping_review_btn_continue);

		// initializing the address layouts.
		addressPostPaidLayout = (LinearLayout) contentView.findViewById(R.id.item_address_postpaid_layout);
		addressPrePaidLayout = (LinearLayout) contentView.findViewById(R.id.item_address_prepaid_layout);
		addressLayout = (LinearLayout) contentView.findViewById(R.id.ll_address_layout);
		editAddress = (CustomTextView) contentView.findViewById(R.id.tv_edit_address);
		changeAddress = (CustomTextView) contentView.findViewById(R.id.tv_change_address);
		addressTypeLayout = (LinearLayout) contentView.findViewById(R.id.item_address_address_type);
		addressDetailsLayout = (LinearLayout) contentView.findViewById(R.id.item_address_address_details);
		addressAvailableLayout = (LinearLayout) contentView.findViewById(R.id.item_address_available_layout);
		addressErrorLayout = (LinearLayout) contentView.findViewById(R.id.item_address_error_layout);
		addAddressLayout = (RelativeLayout) contentView.findViewById(R.id.add_address_layout);

		et_voucher_text = (EditText) contentView.findViewById(R.id.cart_et_enter_voucher);
		// The voucher field starts disabled. applyCalretecVoucher enables it on the first
		// selection of the voucher checkbox.
		et_voucher_text.setEnabled(false);

		btn_applyVoucher = (CalretecButton) contentView.findViewById(R.id.cart_btn_apply);
		tvTipMessage = (CustomTextView) contentView.findViewById(R.id.tv_tip_message);
		tvBalancePoints = (CustomTextView) contentView.findViewById(R.id.tv_balancepoints);
		tvRedeemPoints = (CustomTextView) contentView.findViewById(R.id.tv_redeempoints);
		tvRedeemPointsApplied = (CustomTextView) contentView.findViewById(R.id.tv_redeempoints_applied);
		tvCashback = (CustomTextView) contentView.findViewById(R.id.tv_cashback_text);
		cartVoucherLayout = contentView.findViewById(R.id.cart_voucher_layout);
		rlCalretecPoints = (RelativeLayout)contentView.findViewById(R.id.rl_spoylpoints);
		cashbackOfferLayout = (LinearLayout) contentView.findViewById(R.id.cashback_offer_layout);
		tvRedeemPointsApplied =(CustomTextView) contentView.findViewById(R.id.tv_redeempoints_applied);
		rbSpoylpoints =(CheckBox) contentView.findViewById(R.id.rb_spoylpoints);
		rbCalretecVoucher=(CheckBox) contentView.findViewById(R.id.rb_voucher);
		applyPromoLayout = (LinearLayout) contentView.findViewById(R.id.promo_layout);
		tv_items = (CustomTextView) contentView.findViewById(R.id.tv_items);
		tv_items_total_price = (CustomTextView) contentView.findViewById(R.id.tv_items_total_price);
		 shippingChargesColor = ResourcesCompat.getColor(getResources(), R.color.primary_text_color_2, null);
		 shippingChargesFreeColor= ResourcesCompat.getColor(getResources(), R.color.bluish, null);
		 tvEditCart = (CustomTextView) contentView.findViewById(R.id.shipping_cart_txt);
         changeAddressTxt = (CustomTextView) contentView.findViewById(R.id.item_address_change);
		paymentPriceTxt = (CustomTextView) contentView.findViewById(R.id.make_payment_amount_txt);
		tvShippingCartTitle = (CustomTextView) contentView.findViewById(R.id.shipping_cart_title_txt);
		topBannerImageLayout = (LinearLayout) contentView.findViewById(R.id.shipping_review_top_banner_layout);

		// A missing extras bundle leaves isGamifiedBuy false, and getBoolean also returns false
		// when the key is absent. Any other exception is only logged.
		try{
			if(getActivity()!=null) {
				Bundle bundle = getActivity().getIntent().getExtras();
				if (bundle != null) {
					isGamifiedBuy = bundle.getBoolean("is_gamified");
				}
			}

		}catch (Exception e){
			DebugLog.e(e+"");
		}
		moreImg = (ImageView) contentView.findViewById(R.id.img_arrow);

		strRupee = getActivity().getString(R.string.shipping_cart_rupee);
		strMinus = getActivity().getString(R.string.shipping_cart_minus);

		addressErrorValue.setText("You can't buy this order with the selected delivery address. Looks like our delivery partners are"
				+ " not serviceable in your area. Please select a serviceable location");

		// This may be null on a first visit. prepareWholeBasket re-reads it and creates a new
		// ShippingInfo when none exists.
		shippingInfo = ((Calretec) getActivity().getApplication()).getShippingInfo();
		showProgressDialog();
		// The whole screen is built from this reply. It returns as GET_COMPLETE_BASKET_DETAILS and
		// ends in prepareWholeBasket, and the progress dialog shown just before it is dismissed in
		// the parser or failure callbacks.
		SpApiManager.getInstance(getActivity()).getCompleteBasketDetails(SpShippingReviewFragment.this, TAG);
		btnContinue.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shippingAddress == null) {
                    ((BaseActivity) getActivity()).showToast("Select address to proceed next");
                } else {
                    // The address is written into shippingInfo first because the payment-list
                    // request body is built from shippingInfo.
                    shippingInfo.setShippingAddress(shippingAddress);
					callPaymentModeArrayListApi();
                }

            }
        });

		editAddress.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				editAddress();
			}
		});

		changeAddress.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				gotoAddressPage();
			}
		});

		// The popup handles only the change item. Any other item is still reported as consumed by
		// returning true, but does nothing.
		moreImg.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(final View v) {
				PopupMenu popup = new PopupMenu(getActivity(), v);
				popup.getMenuInflater().inflate(R.menu.menu_change_address, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (item.getItemId() == R.id.menu_change) {
							popup.dismiss();
							gotoAddressPage();
						}
						return true;
					}
				});
				popup.show();
			}
		});
		addAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting the flag before navigating means the address page receives goToAdd as
				// true.
				goToAdd = true;
				gotoAddressPage();
            }
		});
		rbSpoylpoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			    // When online the new state goes to applyCalretecPoints, which sends a request
			    // only for a fresh selection, so unchecking sends nothing. When offline the box is
			    // set back to its previous state.
			    if(NetworkUtil.isOnline(getContext()))
                    applyCalretecPoints(b);
                else
                    rbSpoylpoints.setChecked(!b);

			}
		});
		rlCalretecPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only checks the box. If it is already checked, no change event fires, because
				// setChecked notifies only when the state actually changes.
				rbSpoylpoints.setChecked(true);
			}
		});
		applyPromoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    if(NetworkUtil.isOnline(getContext()))
			        rbCalretecVoucher.performClick();
			}
		});
		btn_applyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtil.isOnline(getContext())) {
                    // The button label selects the mode. "Apply" in any letter case sends the
                    // typed code, and any other label, such as the "Remove" set by
                    // prepareAddVoucher, removes the first voucher in the basket's voucher list.
                    if (btn_applyVoucher.getText().toString().equalsIgnoreCase("apply")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The typed code is trimmed first, so " SAVE10 " is sent as "SAVE10".
                            // The reply returns as ADD_VOUCHER and rebuilds the basket.
                            jsonObject.putOpt("vouchercode", et_voucher_text.getText().toString().trim());
                            showProgressDialog(true);
                            SpApiManager.getInstance(getActivity()).addVoucherToCartItem(jsonObject, SpShippingReviewFragment.this, TAG);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

						// Removal needs a known applied code, a non-empty field and a non-empty
						// voucher list. Clearing strVoucherName before the request stops the text
						// watcher from sending a second removal when the rebuild empties the
						// field.
						if (strVoucherName != null && et_voucher_text.getText().toString().trim().length() > 0 && shippingInfo != null
								&& shippingInfo.getVoucherDiscountInfoList() != null && shippingInfo.getVoucherDiscountInfoList().size() > 0) {
							strVoucherName = null;
							showProgressDialog();
							SpApiManager.getInstance(getActivity()).removeVoucherToCartItem(shippingInfo
									.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode(), SpShippingReviewFragment.this);
						}

                    }

                }
            }
        });
		rbCalretecVoucher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The same pattern as the points box: online state changes go to
                // applyCalretecVoucher, and offline the box is set back to its previous state.
                if(NetworkUtil.isOnline(getContext()))
                    applyCalretecVoucher(b);
                else
                    rbCalretecVoucher.setChecked(!b);
			}
		});
        offersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown also requires every ancestor to be visible. The details panel collapses
                // with the slide-up animation and expands with slide-down.
                if (offersDetailslayout.isShown()) {
                    offersDetailslayout.setVisibility(View.GONE);
                    offersDetailslayout.startAnimation(animationUp);
                } else {
                    offersDetailslayout.setVisibility(View.VISIBLE);
                    offersDetailslayout.startAnimation(animationDown);
                }

            }
        });
        tvEditCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpCartActivity.newActivity(getActivity());
            }
        });
        changeAddressTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAdd=true;
                gotoAddressPage();
            }
        });
        cartVoucherLayoutOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box runs the voucher listener, which hides this overlay and enables
                // the field on the first selection.
                rbCalretecVoucher.setChecked(true);
            }
        });
        animationUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.cart_slide_up);
        animationDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.cart_slide_down);
		return contentView;
	}

    /**
     * Does nothing unless both the order and an address exist. The request body comes from
     * SpShippingActivity's static builder applied to shippingInfo, and the reply is handled as
     * GET_PAYMENTS_LIST in onParserSuccessFull.
     */
    private void callPaymentModeArrayListApi() {
		if (shippingInfo != null && shippingAddress != null) {
			showProgressDialog();
			JSONObject mJson = SpShippingActivity.getPaymentsListJsonObjectStr(shippingInfo);
			SpApiManager.getInstance(getContext()).getPaymentsList(mJson, SpShippingReviewFragment.this);
		}
	}

	/**
	 * On selection the overlay hides. Only the first selection, while the flag is false, enables
	 * the field, opens the keyboard and unchecks the points box. That uncheck fires the points
	 * listener with false, which sends nothing. Deselecting shows the overlay over the field but
	 * leaves isVoucherCodeApplied set, so a later reselection only hides the overlay again.
	 */
	private void applyCalretecVoucher(boolean isSelected) {
        if (isSelected) {
            cartVoucherLayoutOverlay.setVisibility(View.GONE);
            if (!isVoucherCodeApplied) {
				isVoucherCodeApplied = true;
				rbSpoylpoints.setChecked(false);
				calretecPointsApplied = false;
				et_voucher_text.setEnabled(true);
				et_voucher_text.setFocusable(true);
				showSoftKeyboard(et_voucher_text);
			}
        } else {
            cartVoucherLayoutOverlay.setVisibility(View.VISIBLE);
            et_voucher_text.setFocusable(true);
            hideSoftKeyboard(et_voucher_text);
        }
    }

	/**
	 * Sends a request only for a selection made while points are not yet applied. The flag is set
	 * before sending, so a second check event arriving before the reply is ignored. The body pairs
	 * the fixed name "SPOYLPOINTS" with the basket's redeemable discount points, and the reply
	 * rebuilds the basket as APPLY_CALRETEC_POINTS. Any exception, such as missing points data, is
	 * only logged.
	 */
	private void applyCalretecPoints(boolean isSelected) {

	    try {
            if (NetworkUtil.isOnline(getContext())) {
                if (isSelected && !calretecPointsApplied) {
                    calretecPointsApplied = true;
                    isVoucherCodeApplied = false;
                    showProgressDialog();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "SPOYLPOINTS");
                    jsonObject.put("points", shippingInfo.getCalretecPoints().getDiscountPoints());
                    SpApiManager.getInstance(getActivity()).applyCalretecPoints(jsonObject, SpShippingReviewFragment.this, "");
                }
            }
        }catch (Exception e){
	        DebugLog.e(e+"");
        }
	}

	/**
	 * Builds a dialog that cannot be cancelled. Its message formats the rupee symbol plus the
	 * inclusive-tax shipping charge, for example "49.00", into a string resource, and only the Ok
	 * button closes it.
	 */
	private void shippingInfoAlertDialog() {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
		View dialogLayout = LayoutInflater.from(getActivity()).inflate(android.R.layout.select_dialog_item, null);
		mAlertDialog.setTitle("Shipping and Handling charges");
		mAlertDialog.setMessage(getResources().getString(R.string.shipping_charges_information_text,
				getResources().getString(R.string.rupee_symbol) + shippingInfo.getIncl_tax()));
		mAlertDialog.setView(dialogLayout);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		mAlertDialog.show();
	}


	/**
	 * Screen-only counterpart of the boolean overload. It reflects a points discount the server
	 * already applied, updating the label, the checkbox and the unformatted total discount, and
	 * sends no request of its own.
	 */
	private void applyCalretecPoints() {
		if (shippingInfo != null) {
			tv_discount.setText("Discount (Calretec Points)");
			// The flag must be set before the box is checked. setChecked(true) fires the checkbox
			// listener, and applyCalretecPoints(true) only sends a request while the flag is false,
			// so this order keeps an already applied discount from being requested again.
			calretecPointsApplied = true;
			rbSpoylpoints.setChecked(true);
			CalretecPoints calretecPoints = shippingInfo.getCalretecPoints();
			// Assumes the points-discount list is non-empty. Both callers check this first:
			// prepareBottomList, and prepareWholeBasket through handleCalretecPoints.
			SpoylpointsDiscountsInfo spoylpointsDiscountInfo = shippingInfo.getSpoylpointsDiscountInfoList().get(0);
			tv_discount_value.setText(strMinus + strRupee + shippingInfo.getTotalDiscount());
			if (calretecPoints != null) {
				shippingInfo.setCalretecPoints(calretecPoints);
			}
		}
	}

	/**
	 * Only a true argument acts. It covers the voucher field with the overlay, unchecks the
	 * voucher box, marks points as applied and then updates the display. A false argument leaves
	 * everything unchanged.
	 */
	private void handleCalretecPoints(boolean isSelected) {
        if (isSelected) {
            cartVoucherLayoutOverlay.setVisibility(View.VISIBLE);
            rbCalretecVoucher.setChecked(false);
            calretecPointsApplied = true;
            isVoucherCodeApplied = false;
            applyCalretecPoints();
        }
	}

    /**
     * Sets the discount label to match the voucher state and always rewrites the discount value
     * from the total discount. That value replaces the voucher amount prepareAddVoucher writes
     * just before calling this.
     */
    private void handleCalretecVoucher(boolean isSelected) {
        if (isSelected) {
            cartVoucherLayoutOverlay.setVisibility(View.GONE);
            // Checking the box first fires its listener while isVoucherCodeApplied is still false.
            // When online, that listener enables the voucher field and unchecks the points box.
            // The direct applyCalretecVoucher call below then only hides the overlay.
            rbCalretecVoucher.setChecked(true);
            calretecPointsApplied = false;
            isVoucherCodeApplied = true;
            applyCalretecVoucher(true);
            tv_discount.setText("Discount(Coupon Code)");
        } else {
				tv_discount.setText("Discount");

        }
        tv_discount_value.setText(strMinus + strRupee + shippingInfo.getTotalDiscount());
    }


	/**
	 * Fills the price breakdown. It runs after prepareList within one rebuild, and the panel is
	 * made visible even when there is no order to show. Amounts go through Utility's two-decimal
	 * formatter, and a shipping charge of "0.00" parses to 0 and is shown as "FREE" in the free
	 * color.
	 */
	private void prepareBottomList() {
		priceDetailsLayout.setVisibility(View.VISIBLE);
		if (shippingInfo==null){
			return;
		}if (shippingInfo.getCalretecPoints().getAppliedCalretecPoints() > 0) {
            tv_discount.setText("Discount (Calretec Points)");
            CalretecPoints calretecPoints = shippingInfo.getCalretecPoints();
            if (calretecPoints != null) {
                shippingInfo.setCalretecPoints(calretecPoints);
            }
        } else
            tv_discount.setText("Discount");
		double shippingIncTax = Double.valueOf(shippingInfo.getIncl_tax());
		if (shippingIncTax == 0) {
			tv_shipping_charges_value.setTextColor(shippingChargesFreeColor);
			tv_shipping_charges_value.setText("FREE");
		} else {
			tv_shipping_charges_value.setTextColor(shippingChargesColor);
			tv_shipping_charges_value.setText(strRupee + Utility.getVlaueWithTwoDecimalPoints(shippingInfo.getIncl_tax()));

		}
		tv_shipping_charges_value.invalidate();
		tv_discount_value
				.setText(strMinus + strRupee + Utility.getVlaueWithTwoDecimalPoints("" + shippingInfo.getTotalDiscount()));
		tv_bag_total_value.setText(strRupee + Utility.getVlaueWithTwoDecimalPoints(shippingInfo.getBagTotal()));
		tv_total_value.setText(strRupee + Utility.getVlaueWithTwoDecimalPoints(shippingInfo.getGrandTotal()));
		tv_cgst_value.setText(strRupee + Utility.getVlaueWithTwoDecimalPoints("" + shippingInfo.getBasket().getCgst()));
		tv_sgst_value.setText(strRupee + Utility.getVlaueWithTwoDecimalPoints("" + shippingInfo.getBasket().getSgst()));
		// The payment button repeats the total label's text. The analytics code later strips the
		// rupee symbol from this text and parses it as the purchase amount.
		paymentPriceTxt.setText(tv_total_value.getText().toString());
		// When the server reports a points discount that is not yet marked as applied, the
		// screen-only overload sets the flag before checking the box, so no new apply request is
		// sent.
		if (shippingInfo.getSpoylpointsDiscountInfoList() != null && !shippingInfo.getSpoylpointsDiscountInfoList().isEmpty()) {
			if (!calretecPointsApplied)
			    applyCalretecPoints();

		}
		tv_total_value.invalidate();

	}

	/**
	 * Rebuilds the item rows from scratch on every basket response. removeAllViews keeps rows from
	 * piling up across rebuilds. Each product gets a fresh item_cart_new row with its image,
	 * title, brand, size or set, quantity, price and offer line, plus a spacer between rows. The
	 * voucher and points section and then the address card follow.
	 */
	private void prepareList(ArrayList<BasketProductDetails> arrayList, boolean buyNow) {

		// Supplies a random solid placeholder color for each product image while it loads.
		ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
		shippingInfo.setBasketProductsList(arrayList);
		tv_items.setText(arrayList.size()+" items (excluding shipping charges)");
		tv_items_total_price.setText(getResources().getString(R.string.rupee_symbol)+shippingInfo.getBagTotal());

		int color = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
		int discountColor = ResourcesCompat.getColor(getResources(), R.color.ecomm_prod_percentage, null);
		Drawable offerDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.cart_discount,null);
		Drawable alertDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.offer_alert_icon,null);

		linearLayout.removeAllViews();

		// Fresco is asked to resize each decoded image to this square size, in pixels.
		int dim = (int) (getResources().getDimension(R.dimen.cart_image_size));

		inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < arrayList.size(); i++) {
			final ViewHolder shippingListViewHolder = new ViewHolder();
			Product product = arrayList.get(i).getProduct();
            final BasketProductDetails basketProductDetails = arrayList.get(i);
			View view = inflater.inflate(R.layout.item_cart_new, null);

			shippingListViewHolder.productImg = (SimpleDraweeView) view.findViewById(R.id.item_cart_img_product);
			shippingListViewHolder.prodTitle = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_title);
			shippingListViewHolder.prodBrand = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_brand);
			shippingListViewHolder.prodSize = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_size_value);
			shippingListViewHolder.prodQuantity = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_qty);
			shippingListViewHolder.prodOp = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_op);
			shippingListViewHolder.prodCp = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_cp);
			shippingListViewHolder.prodPercentage = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_offer_percentage);
			shippingListViewHolder.textProdBrand = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_brand);
			shippingListViewHolder.textProdSize = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_size);
			shippingListViewHolder.textProdQuantity= (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_qty);

			shippingListViewHolder.offerLayout = (LinearLayout) view.findViewById(R.id.cart_offer_layout);
			shippingListViewHolder.offerLayoutText = (CustomTextView) view.findViewById(R.id.cart_offer_layout_text);
			shippingListViewHolder.cartOfferIcon = (ImageView) view.findViewById(R.id.cart_offer_icon);
			shippingListViewHolder.buttonsLayout = (LinearLayout)view.findViewById(R.id.layout_buttons);
			shippingListViewHolder.sourcingLayout = (LinearLayout)view.findViewById(R.id.prod_details_international);
			shippingListViewHolder.sourcingText = (CustomTextView)view.findViewById(R.id.cv_sourcing_text);

			shippingListViewHolder.nonReturnLayout = (LinearLayout)view.findViewById(R.id.ll_non_return);
			// Review rows never show the move and delete buttons.
			shippingListViewHolder.buttonsLayout.setVisibility(View.GONE);

			// Only the first image URL of a product is used.
			if (product.getImageUrls() != null) {
				Uri uri = Uri.parse(product.getImageUrls().get(0));
				if (uri != null) {
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setResizeOptions(new ResizeOptions(dim, dim)).build();

					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request).setOldController(shippingListViewHolder.productImg.getController()).build();

					GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
							.setPlaceholderImage(new ColorDrawable(colorGenerator.getRandomColor())).build();

					shippingListViewHolder.productImg.setHierarchy(hierarchy);
					shippingListViewHolder.productImg.setController(controller);
					shippingListViewHolder.productImg.setBackgroundColor(Color.WHITE);
					shippingListViewHolder.productImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
					shippingListViewHolder.productImg.setTag(product);
				}
			}

			shippingListViewHolder.productImg.setOnClickListener(new SpSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
				}
			});

			shippingListViewHolder.prodTitle.setText(product.getTitle());
			// A null or empty brand is shown as "N/A".
			if (product.getBrandName() != null && product.getBrandName().length() > 0) {
				shippingListViewHolder.prodBrand.setText(product.getBrandName());
			} else {
				shippingListViewHolder.prodBrand.setText("N/A");
			}
			shippingListViewHolder.textProdBrand.setVisibility(View.VISIBLE);
			shippingListViewHolder.prodBrand.setVisibility(View.VISIBLE);
			shippingListViewHolder.textProdSize.setVisibility(View.VISIBLE);
			shippingListViewHolder.prodSize.setVisibility(View.VISIBLE);

			// Loose products show the first size option under "Size: ". A loose product with no
			// sizes keeps the layout's default text. Any other type shows "Set: " with its set
			// sizes, or " N/A".
			if(product.getProduct_type()== Utility.PRODUCT_TYPE.LOOSE) {
				if(product.getSizeModelList()!=null&& product.getSizeModelList().size()>0) {
					shippingListViewHolder.textProdSize.setText("Size: ");
					shippingListViewHolder.prodSize.setText(basketProductDetails.getProduct().getSizeModelList().get(0).getSizeinfo().getOption());
				}
			}else {
				shippingListViewHolder.textProdSize.setText("Set: ");
				if (product.getSizesForSet() != null && !product.getSizesForSet().isEmpty())
					shippingListViewHolder.prodSize.setText(product.getSizesForSet());
				else
					shippingListViewHolder.prodSize.setText(" N/A");

			}
			shippingListViewHolder.prodQuantity.setText((arrayList.get(i)).getQuantity());

			shippingListViewHolder.prodCp.setVisibility(View.GONE);
			shippingListViewHolder.prodPercentage.setVisibility(View.GONE);
            shippingListViewHolder.offerLayout.setVisibility(View.GONE);

			// The row price is the pre-discount price, and the saving is that price minus the
			// discounted price. For example "1000.00" and "850.00" give a saving of 150.0, shown
			// as "CODE coupon applied ( ₹150.0 off )". A non-null voucher list takes priority, and
			// points text is tried only when that list is null. A non-null but empty voucher list
			// therefore shows no offer text.
			if (basketProductDetails.isDiscountApplied()) {
				shippingListViewHolder.cartOfferIcon.setImageDrawable(offerDrawable);
				shippingListViewHolder.offerLayoutText.setTextColor(discountColor);
				double op = SpCartActivity.round(Double.parseDouble(basketProductDetails.getPriceExclTaxExclDiscounts()),2);
                double discount = SpCartActivity.round(Double.parseDouble(basketProductDetails.getPriceExclTax()),2);
                double actualDiscount = SpCartActivity.round(op - discount , 2);
                if (shippingInfo.getVoucherDiscountInfoList() != null){
            	    if (shippingInfo.getVoucherDiscountInfoList().size()>0 && (shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher() != null && shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode() != null)) {
                        shippingListViewHolder.offerLayout.setVisibility(View.VISIBLE);
                        VoucherInfo voucherInfo = shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher();
                        shippingListViewHolder.offerLayoutText.setText(voucherInfo.getVocCode()+ " coupon applied ( "+getResources().getString(R.string.rupee_symbol)+actualDiscount+ " off )");
                    }
                }else{
                    if (shippingInfo.getSpoylpointsDiscountInfoList() != null && !shippingInfo.getSpoylpointsDiscountInfoList().isEmpty()) {
                        SpoylpointsDiscountsInfo spoylpointsDiscountsInfo =  shippingInfo.getSpoylpointsDiscountInfoList().get(0);
                        if (spoylpointsDiscountsInfo != null) {
                            shippingListViewHolder.offerLayout.setVisibility(View.VISIBLE);
                            shippingListViewHolder.offerLayoutText.setText(spoylpointsDiscountsInfo.getName() + " applied ( " + getResources().getString(R.string.rupee_symbol) + actualDiscount + " off )");
                        }
                    }

                }

				shippingListViewHolder.prodOp.setText(getResources().getString(R.string.rupee_symbol)+op);
			}
			else if (shippingInfo.getVoucherDiscountInfoList() != null && !shippingInfo.getVoucherDiscountInfoList().isEmpty() && shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode() != null && !shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode().isEmpty()  ){
				shippingListViewHolder.offerLayout.setVisibility(View.VISIBLE);
				shippingListViewHolder.cartOfferIcon.setImageDrawable(alertDrawable);
				shippingListViewHolder.offerLayoutText.setTextColor(color);
				shippingListViewHolder.offerLayoutText.setText(shippingInfo.getBasket().getVoucherDiscounts().get(0).getVoucher().getVocCode()+" is not applicable ");
				double op = SpCartActivity.round(Double.parseDouble(basketProductDetails.getPriceExclTaxExclDiscounts()),2);

				shippingListViewHolder.prodOp.setText(getResources().getString(R.string.rupee_symbol)+op);
            }else {
				double op = SpCartActivity.round(Double.parseDouble(basketProductDetails.getPriceExclTaxExclDiscounts()),2);
				shippingListViewHolder.prodOp.setText(getResources().getString(R.string.rupee_symbol)+op);
				shippingListViewHolder.offerLayout.setVisibility(View.GONE);
			}


			if(!basketProductDetails.isReturnAccepted()){
				shippingListViewHolder.nonReturnLayout.setVisibility(View.VISIBLE);
			}else{
				shippingListViewHolder.nonReturnLayout.setVisibility(View.GONE);
			}

			// Buy-now baskets never show the per-item offer line, whatever the branches above
			// decided.
			if (buyNow) {
				shippingListViewHolder.offerLayout.setVisibility(View.GONE);
			}
			linearLayout.addView(view);

      	 	// An 8dp spacer separates rows, and none follows the last row. With a density of 2.75
      	 	// it becomes a height of 22 pixels.
      	 	if(arrayList.size() - 1 != i){
                View v = new View(getActivity());
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, convertDpToPixel(8,getResources().getDisplayMetrics())));
                linearLayout.addView(v);
            }
			// The international sourcing strip appears only when sourcing data exists and is
			// flagged international.
			if(product.getSourcing()!=null && product.getSourcing().isIs_international()){
				shippingListViewHolder.sourcingLayout.setVisibility(View.VISIBLE);
				shippingListViewHolder.sourcingText.setText(product.getSourcing().getSourcingText());
			}else{
				shippingListViewHolder.sourcingLayout.setVisibility(View.GONE);
			}
		}
		// The address card is refreshed only when an address is known. setAddressValues also
		// starts a new pincode check.
		prepareAddVoucher();
		if (shippingAddress != null) {
			setAddressValues();
		}
	}

	/**
	 * Every request type this screen sends is handed to an SpParserTask, which reports back
	 * through onParserSuccessFull. Only the basket parse also receives a Context. Unknown types
	 * are ignored.
	 */
	@Override public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface is) {
		super.onRequestSuccessFull(type, is);
		switch (type) {

		case GET_COMPLETE_BASKET_DETAILS:
			new SpParserTask(this, SpRequestTypes.GET_COMPLETE_BASKET_DETAILS, is,getContext()).execute();
			break;

      case PINCODE_CHECK:
        new SpParserTask(this, SpRequestTypes.PINCODE_CHECK, is).execute();

        break;

      case SHIPPING_ADDRESS:
				new SpParserTask(this, SpRequestTypes.SHIPPING_ADDRESS, is).execute();
        break;

			case GET_CHECKOUT:
				new SpParserTask(this, SpRequestTypes.GET_CHECKOUT, is).execute();
				break;
        case ADD_VOUCHER:
            new SpParserTask(this, SpRequestTypes.ADD_VOUCHER, is).execute();
            break;
        case REMOVE_VOUCHER:
            new SpParserTask(this, SpRequestTypes.REMOVE_VOUCHER, is).execute();
            break;
			case GET_SECURE_CHECKOUT:
				new SpParserTask(this, SpRequestTypes.GET_SECURE_CHECKOUT, is).execute();
				break;
        case APPLY_CALRETEC_POINTS:
            new SpParserTask(this, SpRequestTypes.APPLY_CALRETEC_POINTS, is).execute();
            break;

				case GET_PAYMENTS_LIST:
					new SpParserTask(this, SpRequestTypes.GET_PAYMENTS_LIST, is).execute();
					break;

		default:
			break;
		}
	}

	@Override public void onParserSuccessFull(SpRequestTypes parserType, Object object) {
		super.onParserSuccessFull(parserType, object);
		if (parserType != SpRequestTypes.LOGIN && parserType != SpRequestTypes.APP_LOGIN)
			dismissProgressDialog();

		dismissProgressDialog();

		switch (parserType) {
		// All four replies carry a CartItem and rebuild the whole screen. Voucher and points state
		// is reset here and then derived again from the server's discount lists during
		// prepareWholeBasket.
		case GET_COMPLETE_BASKET_DETAILS:
		case ADD_VOUCHER:
		case REMOVE_VOUCHER:
		case APPLY_CALRETEC_POINTS:
            CartItem cartItem = (CartItem) object;

			// The top banner is built only from the first promotional parent card, and only when
			// one is present.
			if(cartItem.getEcommParentCardArrayList()!=null && !cartItem.getEcommParentCardArrayList().isEmpty()) {
				EcommParentCard ecommParentCard = cartItem.getEcommParentCardArrayList().get(0);
				setUpImageBanner(ecommParentCard);
			}

			// The voucher field is covered and its button set back to "Apply" before the rebuild.
			// prepareAddVoucher flips these again when a voucher is still on the basket.
			cartVoucherLayoutOverlay.setVisibility(View.VISIBLE);
			btn_applyVoucher.setText("Apply");
			// Applied points replace the voucher: clearing the field then removes it through the
			// watcher. Any other rebuild keeps the voucher.
			if (parserType != SpRequestTypes.APPLY_CALRETEC_POINTS)
				strVoucherName = null;
			et_voucher_text.setText("");
			et_voucher_text.setError(null);
			hideSoftKeyboard(et_voucher_text);
            strVoucherName = null;
            // Both flags start false so that prepareWholeBasket and prepareAddVoucher can set them
            // from the new discount lists. The checkbox listeners would otherwise treat fresh
            // server state as already applied.
            isVoucherCodeApplied =false;
            calretecPointsApplied = false;
            // After a removal the field stays uncovered so a new code can be typed at once.
            if(parserType == SpRequestTypes.REMOVE_VOUCHER)
                cartVoucherLayoutOverlay.setVisibility(View.GONE);
			prepareWholeBasket(cartItem);
			break;

		// An empty address list makes the address page open in add mode. The add-address row is
		// shown and the basket is fetched again, and that rebuild then chooses which address
		// layout stays visible.
		case SHIPPING_ADDRESS:
            ArrayList<ShippingAddress> shippingAddressArrayList = (ArrayList<ShippingAddress>) object;
            goToAdd = shippingAddressArrayList.size() > 0 ? false : true;
            addAddressLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);


			SpApiManager.getInstance(getActivity()).getCompleteBasketDetails(SpShippingReviewFragment.this, TAG);
			break;
		// An address counts as serviceable when prepaid or cash on delivery is available. In that
		// case continue is shown, the COD result is stored for the payment step, and the estimated
		// delivery date is formatted into the duration line. Otherwise the error card replaces the
		// address details and continue is hidden.
		case PINCODE_CHECK:
			DeliveryPinCode deliveryPinCode = (DeliveryPinCode) object;
			if (deliveryPinCode.isPrepaid() || deliveryPinCode.isCOD()) {
			    btnContinue.setVisibility(View.VISIBLE);
				addressAvailableLayout.setVisibility(View.VISIBLE);
				addressErrorLayout.setVisibility(View.GONE);
				addAddressLayout.setVisibility(View.GONE);

				if (deliveryPinCode.isPrepaid()) {
					addressPrePaidLayout.setVisibility(View.VISIBLE);
					addressPrePaid.setText("Prepaid Available");
					addressPrePaid.setTextColor(getResources().getColor(R.color.primary_text_color_2));
				} else {
					addressPrePaid.setText("Prepaid Not Available");
					addressPrePaid.setTextColor(getResources().getColor(R.color.secondary_color_2));
				}

				if (deliveryPinCode.isCOD()) {
					addressPostPaidLayout.setVisibility(View.VISIBLE);
					addressPostPaid.setText("Cash On Delivery Available");
					addressPostPaid.setTextColor(getResources().getColor(R.color.primary_text_color_2));
				} else {
					addressPostPaid.setText("Cash On Delivery Not Available");
					addressPostPaid.setTextColor(getResources().getColor(R.color.secondary_color_2));
				}
				shippingInfo.setCODAvailable(deliveryPinCode.isCOD());
                tv_shipping_duration.setText(getString(R.string.prod_edd_str, deliveryPinCode.getEstimatedDeliveryDate()));

			} else {
                addressAvailableLayout.setVisibility(View.GONE);
                addressErrorLayout.setVisibility(View.VISIBLE);
				addAddressLayout.setVisibility(View.GONE);
				btnContinue.setVisibility(View.GONE);
			}
			break;
		// The returned order number is saved, and the updated order is pushed back to the
		// Application object.
		case GET_CHECKOUT:
			String orderNumber = (String)object;
            shippingInfo.setOrderNumber(orderNumber);
            ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
			break;
		// On success the payment fragment replaces this one before any analytics are sent. A
		// failure in the inner block, such as a total that does not parse once the rupee symbol is
		// removed, is only logged, and the switch has already happened.
		case GET_SECURE_CHECKOUT:
		    ResultInfo resultInfo = (ResultInfo) object;
		    if (resultInfo.getIsSucess()){
		        try {
					hideSoftKeyboard(getView());
					SpShippingPaymentFragment shippingPaymentFragment = new SpShippingPaymentFragment();
					((SpShippingActivity) getActivity()).setIsReviewDone(true);
					((SpShippingActivity) getActivity()).switchContent(shippingPaymentFragment, "ShippingPaymentFragment");

					try {
						String fbPurchaseAmount = paymentPriceTxt.getText().toString();

						// Removes the rupee symbol so the remaining text parses as a number, for
						// example "₹1249.00" becomes "1249.00" and then 1249.0.
						if (fbPurchaseAmount.contains(getResources().getString(R.string.rupee_symbol))) {
							fbPurchaseAmount = paymentPriceTxt.getText().toString().replace(getResources().getString(R.string.rupee_symbol), "");

						}
						CalretecEventTracking.getInstance(getActivity()).sendFBCheckoutInitiated(getActivity(), shippingInfo.getBasket().getId(), Double.parseDouble(fbPurchaseAmount), shippingInfo.getBasketProductsList().size());
						CalretecEventTracking.getInstance(getActivity()).sendFireBeginCheckout(et_voucher_text.getText().toString(), Double.parseDouble(fbPurchaseAmount));
						UserInfo userInfo = ((Calretec) getActivity().getApplication()).getUser_2();
						CalretecEventTracking.getInstance(getActivity()).sendPaymentSelectionPageEvent(getActivity(), shippingInfo.getBasket().getId(),shippingInfo.getBagTotal(), fbPurchaseAmount, shippingInfo.getBasketProductsList().size(),isGamifiedBuy,userInfo.getUserID());
					}catch (Exception e){
						DebugLog.e(""+e);
					}

		        } catch (Exception e){
		            DebugLog.e(""+e);
		            showToast("Something went wrong, Please try again.");
		        }
		    } else {
                showToast(resultInfo.getMessage());
            }
			break;

			// A null or empty list from the helper ends the flow silently with no navigation.
			// Otherwise cash on delivery is dropped when the pincode check did not allow it,
			// analytics are sent, and the new payment fragment is loaded with the item count, the
			// grand total and the filtered modes.
			case GET_PAYMENTS_LIST:
				if (object != null) {
					paymentModeObjArrayList = addingShippingChargesToPaymentGateway((ArrayList<PaymentModeObj>) object);
					if (paymentModeObjArrayList != null) {

						if(!shippingInfo.isCODAvailable()){
							for(PaymentModeObj paymentModeObj: paymentModeObjArrayList){
								if(paymentModeObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.COD){
									// Breaking right after the removal means the for-each loop
									// never advances over the changed list. Only the first COD
									// entry is removed.
									paymentModeObjArrayList.remove(paymentModeObj);
									break;
								}
							}
						}

						try {
							hideSoftKeyboard(getView());
							try {
								String fbPurchaseAmount = paymentPriceTxt.getText().toString();

								if (fbPurchaseAmount.contains(getResources().getString(R.string.rupee_symbol))) {
									fbPurchaseAmount = paymentPriceTxt.getText().toString().replace(getResources().getString(R.string.rupee_symbol), "");

								}
								CalretecEventTracking.getInstance(getActivity()).sendFBCheckoutInitiated(getActivity(), shippingInfo.getBasket().getId(), Double.parseDouble(fbPurchaseAmount), shippingInfo.getBasketProductsList().size());
								CalretecEventTracking.getInstance(getActivity()).sendFireBeginCheckout(et_voucher_text.getText().toString(), Double.parseDouble(fbPurchaseAmount));
								UserInfo userInfo = ((Calretec) getActivity().getApplication()).getUser_2();
								CalretecEventTracking.getInstance(getActivity()).sendPaymentSelectionPageEvent(getActivity(), shippingInfo.getBasket().getId(),shippingInfo.getBagTotal(), fbPurchaseAmount, shippingInfo.getBasketProductsList().size(),isGamifiedBuy,userInfo.getUserID());
							}catch (Exception e){
								DebugLog.e(""+e);
							}
							SpShippingPaymentNewFragment shippingPaymentFragment = new SpShippingPaymentNewFragment();
							// The grand total string is parsed as a float, so "1249.00" becomes
							// 1249.0f.
							shippingPaymentFragment.loadData(shippingInfo.getBasketProductsList().size(), Float.valueOf(shippingInfo.getGrandTotal()), paymentModeObjArrayList);
							((SpShippingActivity) getActivity()).setIsReviewDone(true);
							((SpShippingActivity) getActivity()).switchContent(shippingPaymentFragment, "ShippingPaymentFragment");


						} catch (Exception e) {
							DebugLog.e("" + e);
							showToast("Something went wrong, Please try again.");
						}
					}
				}
				break;

		default:
			break;
		}
	}

	/**
	 * Returns a new list holding the same mode objects, changed in place, or null for a null or
	 * empty input. A COD description containing "XXXX" has it replaced with strRupee plus the
	 * payable amount as a float, so 1299 becomes "₹1299.0". The amount is then written back
	 * unchanged as a double.
	 */
	private ArrayList<PaymentModeObj> addingShippingChargesToPaymentGateway(ArrayList<PaymentModeObj> paymentModeObjArrayList){
    	if (paymentModeObjArrayList != null && !paymentModeObjArrayList.isEmpty()){
			ArrayList<PaymentModeObj> paymentModeObjArrayListNew = new ArrayList<>();
			PaymentModeObj paymentModeObj;
        	for (PaymentModeObj paymentModeObj1 : paymentModeObjArrayList){
        		paymentModeObj = paymentModeObj1;
				Double actualAmount = (double)paymentModeObj.getPayableAmount();
				if (paymentModeObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.COD && paymentModeObj.getPaymentOfferDescription().contains("XXXX")){
					String paymentDescription = paymentModeObj.getPaymentOfferDescription().replace("XXXX", strRupee + actualAmount.floatValue());
					paymentModeObj.setPaymentOfferDescription(paymentDescription);
				}
				paymentModeObj.setPayableAmount(actualAmount);
				paymentModeObjArrayListNew.add(paymentModeObj);
			}
			return paymentModeObjArrayListNew;
		}
    	return null;
	}

	/**
	 * Handles replies the server marked as failures. For the voucher calls a ResultInfo whose
	 * success flag is still set is treated as done: its message is shown and the basket is fetched
	 * again. Otherwise only the message is shown.
	 */
	@Override public void onCalretecFailure(SpRequestTypes parserType, Object object) {
		dismissProgressDialog();
		super.onCalretecFailure(parserType, object);
		switch (parserType) {

		// An address whose pincode check fails is treated as unserviceable: the error card shows
		// and continue is hidden.
		case PINCODE_CHECK:
			addressAvailableLayout.setVisibility(View.GONE);
			addAddressLayout.setVisibility(View.GONE);
			addressErrorLayout.setVisibility(View.VISIBLE);
			btnContinue.setVisibility(View.GONE);
			break;
		case GET_CHECKOUT:
			if (object != null)
				showToast(((ResultInfo) object).getMessage());
			break;

    case ADD_VOUCHER:
        if(object!= null){
            ResultInfo resultInfo = (ResultInfo) object;
            if (resultInfo.getIsSucess()) {
                showToast(resultInfo.getMessage());
				showProgressDialog();
				SpApiManager.getInstance(getActivity()).getCompleteBasketDetails(SpShippingReviewFragment.this, TAG);
            } else {
                showToast(resultInfo.getMessage());
            }
        }
        break;
    case REMOVE_VOUCHER:
        if(object!= null){
            ResultInfo resultInfo = (ResultInfo) object;
            if (resultInfo.getIsSucess()) {
                showToast(resultInfo.getMessage());
				showProgressDialog();
				SpApiManager.getInstance(getActivity()).getCompleteBasketDetails(SpShippingReviewFragment.this, TAG);
            } else {
                showToast(resultInfo.getMessage());
            }
        }
        break;
			case GET_SECURE_CHECKOUT:
				if(object!= null){
					ResultInfo resultInfo = (ResultInfo) object;
					// The order is stored before leaving. A verified, non-empty phone number leads
					// to the shipping activity, and otherwise the mobile-number screen opens with
					// the cart screen type.
					if (resultInfo.getIsSucess()) {
						((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
						UserInfo user_2 = ((Calretec) getActivity().getApplication()).getUser_2();
						if (user_2.isMobileVerified() && !user_2.getPhonenumber().isEmpty())
							startActivity(new Intent(getActivity(), SpShippingActivity.class));
						else
							SpEnterMobileNoActivity.newActivity(getActivity(), SpScreensTypes.CART.ordinal(),true);

					} else {
						showToast(resultInfo.getMessage());
					}
				}
        default:

			break;
		}
	}

	/**
	 * Transport-level errors. A failed add marks the field with an error message. A failed removal
	 * while points are flagged checks the voucher box and unchecks points.
	 */
	@Override public void onFailure(VolleyError error, SpRequestTypes type) {
		dismissProgressDialog();
		super.onFailure(error, type);
		switch (type) {

           case ADD_VOUCHER:
                et_voucher_text.setError("Clear the existing voucher and enter again");
                break;
            case REMOVE_VOUCHER:
                if(calretecPointsApplied){
                    rbCalretecVoucher.setChecked(true);
                    rbSpoylpoints.setChecked(false);
                }
                break;
		default:
			break;
		}

	}


	/**
	 * Copies a basket response into the shared order, reusing the Application's ShippingInfo or
	 * creating one. It picks the shipping method, saves the order back and redraws the address
	 * card, offers, rows, price breakdown and points controls in that order. A null basket changes
	 * nothing.
	 */
	private void prepareWholeBasket(CartItem mCartItem) {
		BasketProductDetails basketProductDetails = mCartItem.getBasketProductDetails();
        if (basketProductDetails != null) {
            ArrayList<VouchersDiscountsInfo> voucherDiscountInfoArrayList = basketProductDetails.getVoucherDiscounts();
            ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscountsInfoArrayList = basketProductDetails.getSpoylpointsDiscounts();

            shippingInfo = ((Calretec) getActivity().getApplication()).getShippingInfo();
            if (shippingInfo == null)
                shippingInfo = new ShippingInfo();

            shippingInfo.setBuyNow(basketProductDetails.isBasketTypeBuyNow());
            shippingInfo.setBasket(basketProductDetails);
            shippingInfo.setBagTotal(basketProductDetails.getTotalExclTaxExclDiscounts());
            shippingInfo.setVoucherDiscountInfoList(voucherDiscountInfoArrayList);
            shippingInfo.setSpoylpointsDiscountInfoList(spoylpointsDiscountsInfoArrayList);
            shippingInfo.setTotal(basketProductDetails.getTotalInclTax());
            shippingInfo.setTotalDiscount(basketProductDetails.getTotalDiscount());

            ArrayList<ShippingMethods> shippingMethodArrayList = mCartItem.getShippingMethodsList();
            // The first method is used when its code is "standard". "express" switches to the
            // second entry, and any other code has its charge, tax, currency, code and inclusive
            // and exclusive amounts set to "0.00".
            ShippingMethods shippingMethods = shippingMethodArrayList.get(0);

			if (shippingMethods.getCode().equalsIgnoreCase("standard")) {
				shippingMethods = shippingMethodArrayList.get(0);

			} else if (shippingMethods.getCode().equalsIgnoreCase("express")) {
				shippingMethods = shippingMethodArrayList.get(1);

			} else {
				shippingMethods.setTax("0.00");
				shippingMethods.setCurrency("0.00");
				shippingMethods.setCode("0.00");
				shippingMethods.setExcl_tax("0.00");
				shippingMethods.setIncl_tax("0.00");
			}
            try {
                // The tip shows the method description only while the charge is non-zero. A parse
                // error is logged and leaves the tip's visibility unchanged.
                if (StringUtils.isString(shippingMethods.getDescription()) && Double.valueOf(shippingMethods.getIncl_tax()).doubleValue()!=0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tvTipMessage.setText(shippingMethods.getDescription());
                }else{
                    tipLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){DebugLog.e(e+"");}

            // The chosen method's values are copied into the order. prepareBottomList later shows
            // incl_tax as the shipping charge.
            shippingInfo.setGrandTotal(shippingMethods.getIncl_tax());
            shippingInfo.setTax(shippingMethods.getTax());
            shippingInfo.setCurrency(shippingMethods.getCurrency());
            shippingInfo.setCode(shippingMethods.getCode());
            shippingInfo.setExcl_tax(shippingMethods.getExcl_tax());
            shippingInfo.setIncl_tax(shippingMethods.getIncl_tax());
            shippingInfo.setCodCharges(shippingMethods.getCodCharges());
            shippingInfo.setCalretecPoints(basketProductDetails.getCalretecPoints());
            shippingInfo.setCashback(basketProductDetails.getCashBack());
            shippingInfo.setShippingDuration(basketProductDetails.getShippingDuration());

            ArrayList<BasketProductDetails> mBasketProductDetailsArrayList = mCartItem.getBasketProductDetailsArrayList();

            // The screen is redrawn only when the response has at least one item and the first
            // item has a product.
            if (mBasketProductDetailsArrayList.size()>0 && mBasketProductDetailsArrayList.get(0).getProduct()!=null) {
                shippingInfo.setBasketProductsList(mBasketProductDetailsArrayList);
                ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);

                if (shippingInfo != null) {
                    if (shippingInfo.getShippingDuration()!=null && !shippingInfo.getShippingDuration().trim().isEmpty()) {
                            tv_shipping_duration.setVisibility(View.VISIBLE);
                            tv_shipping_duration.setText(shippingInfo.getShippingDuration());
                    }
                    // An address already chosen here is kept across rebuilds, and the basket's
                    // address is used only while none is chosen.
                    if (shippingAddress == null) {
                        shippingInfo.setShippingAddress(mCartItem.getShippingAddress());
                        shippingAddress = mCartItem.getShippingAddress();
                    }else{
                        shippingInfo.setShippingAddress(shippingAddress);
                    }

                    if (shippingAddress == null){
                        addAddressLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                    } else {
                        addAddressLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                    }
                    if (basketProductDetails.isBasketTypeBuyNow()){
                        offersLayout.setVisibility(View.GONE);
                    }else{
                        offersLayout.setVisibility(View.VISIBLE);
                    }
                    // prepareList runs first because it calls prepareAddVoucher, which may check
                    // the voucher box before the price breakdown is filled.
                    prepareList(shippingInfo.getBasketProductsList(), basketProductDetails.isBasketTypeBuyNow());
                    prepareBottomList();

                    // With no redeemable points the row and the box are disabled. Otherwise the
                    // applied flag follows whether the server lists a points discount, and it is
                    // set before handleCalretecPoints, so checking the box there sends no new
                    // request.
                    if (shippingInfo.getCalretecPoints().getDiscountPoints() <= 0){
                        rlCalretecPoints.setClickable(false);
                        rbSpoylpoints.setEnabled(false);
                    } else {
                        rlCalretecPoints.setClickable(true);
                        rbSpoylpoints.setEnabled(true);
                        calretecPointsApplied = false;
                        if (shippingInfo.getSpoylpointsDiscountInfoList() != null && !shippingInfo.getSpoylpointsDiscountInfoList().isEmpty())
                            calretecPointsApplied = true;
                        handleCalretecPoints(calretecPointsApplied );
                    }


                } else {
                    showToast("Something went wrong please try again");
                    DebugLog.e("shipping review fragment");
                }

            }
            dismissProgressDialog();
        }
	}

	/**
	 * Shows the first address of a non-empty list and starts its pincode check. An empty or null
	 * list hides the address card. Address lines are joined with a space here, so "12 Main St" and
	 * "Block B" become "12 Main St Block B". A blank name falls back to the city for the title.
	 */
	public void prepareAddressList(ArrayList<ShippingAddress> mShippingAddressList) {
		if (mShippingAddressList != null && mShippingAddressList.size() > 0) {
			addressLayout.setVisibility(View.VISIBLE);
			shippingAddress = mShippingAddressList.get(0);
			((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
			if (!shippingAddress.getName().trim().isEmpty())
				addressTypeTitle.setText(shippingAddress.getName());
			else
				addressTypeTitle.setText(shippingAddress.getCity());
			addressName.setText(shippingAddress.getName());
			addressPincode.setText(shippingAddress.getPin());
			addressLine1.setText(shippingAddress.getAddress2() != null ? shippingAddress.getAddress1() + " " + shippingAddress.getAddress2() : shippingAddress.getAddress1());
			addressCity.setText(shippingAddress.getCity());
			if (shippingAddress.getLandmark()!=null&&!shippingAddress.getLandmark().trim().isEmpty())
			addressLandmark.setText(shippingAddress.getLandmark());
			else addressLandmark.setVisibility(View.GONE);
			addressState.setText(shippingAddress.getState());
			addressMobile.setText("Mobile No.-" + shippingAddress.getMobile());
			showProgressDialog();
			SpApiManager.getInstance(getActivity()).checkPinCodeAvailability("" + shippingAddress.getPin(), null, SpShippingReviewFragment.this);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only on the address request code with an "address" extra, and ignores the result code.
	 * A returned address clears goToAdd, replaces the current address, copies the name into the
	 * order and redraws the card with a new pincode check.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_ADDRESS_REQ_CODE) {
            if (data != null && data.hasExtra("address")) {
                ShippingAddress address = (ShippingAddress) data.getExtras().getSerializable("address");
                if (address != null) {
                    goToAdd = false;
                    shippingAddress = address;
                    shippingInfo.setName(shippingAddress.getName());
                    setAddressValues();
				}
            }
        }
	}

	/**
	 * Builds a one-line address from its parts and shows it in the full-address view, hiding the
	 * separate line, city, state and landmark views. Parts "A", "B", city "C", state "S" and
	 * landmark "L" give "A, B, C, S, L", and an empty landmark is left out. The pincode check that
	 * follows decides whether continue stays visible.
	 */
	private void setAddressValues(){
		addressTypeLayout.setVisibility(View.VISIBLE);

		if (!shippingAddress.getName().trim().isEmpty())
			addressTypeTitle.setText(shippingAddress.getName());
		else
			addressTypeTitle.setText(shippingAddress.getCity());
		addressName.setText(shippingAddress.getName());
		addressLine1.setText(shippingAddress.getAddress2() != null ? shippingAddress.getAddress1() + ", " + shippingAddress.getAddress2() : shippingAddress.getAddress1());
		addressCity.setText(shippingAddress.getCity());
		addressState.setText(shippingAddress.getState());

		String completeAddress = addressLine1.getText().toString() +", "+ shippingAddress.getCity() + ", " + shippingAddress.getState();
		if (shippingAddress.getLandmark()!= null && shippingAddress.getLandmark().length() > 0){
			addressLandmark.setText(shippingAddress.getLandmark());
			completeAddress = completeAddress + ", " + addressLandmark.getText().toString();
		}else
            addressLandmark.setVisibility(View.GONE);

		addressLine1.setVisibility(View.GONE);
		addressCity.setVisibility(View.GONE);
		addressState.setVisibility(View.GONE);
		addressLandmark.setVisibility(View.GONE);
		tvFullAddress.setText(completeAddress);
		addressMobile.setText(shippingAddress.getMobile());
		addressPincode.setText(shippingAddress.getPin());

		addressLayout.setVisibility(View.VISIBLE);
		showProgressDialog();
		SpApiManager.getInstance(getActivity()).checkPinCodeAvailability("" + shippingAddress.getPin(), null, SpShippingReviewFragment.this);
	}

	/**
	 * Started through the activity, so the result goes to the host activity's onActivityResult.
	 * This fragment's handler sees it only if the activity passes it on.
	 */
	public void gotoAddressPage() {
		Intent intent = new Intent(getActivity(), SpMyAddressActivity.class);
		intent.putExtra("goToAdd", goToAdd);
		getActivity().startActivityForResult(intent, SELECT_ADDRESS_REQ_CODE);
	}

	/**
	 * Opens the edit form with the current address, the "edit" purpose and the review-screen
	 * origin. It uses the same request code, so an edited address returns through the same
	 * handler.
	 */
	public void editAddress() {
        Intent intent = new Intent(getActivity(), SpAddAddressActivity.class);
        intent.putExtra("purpose", "edit");
        intent.putExtra("address", shippingAddress);
        intent.putExtra("From", SpScreensTypes.FROM_REVIEW_TO_EDIT_ADDRESS.ordinal());
		getActivity().startActivityForResult(intent, SELECT_ADDRESS_REQ_CODE);
	}


	/**
	 * Attaches the field watcher once, then shows the point balance and the redeemable maximum, or
	 * a not-applicable note when the maximum is zero or less. An applied voucher takes precedence
	 * over showing applied points.
	 */
	private void prepareAddVoucher() {
		watchVoucherText();
		tvRedeemPointsApplied.setVisibility(View.GONE);
		CalretecPoints calretecPoints = shippingInfo.getCalretecPoints();
		if (calretecPoints != null) {
			tvBalancePoints.setText(calretecPoints.getTotalCalretecPoints() + " Points");
		}

        if (calretecPoints.getDiscountPoints() > 0) {
            tvRedeemPoints.setText("You can redeem max " + calretecPoints.getDiscountPoints() + " Calretec points for this order");
        }else{
            tvRedeemPoints.setText("Calretec points are not applicable to the current cart value. Keep shopping to add more items.");
        }

		if (shippingInfo.getVoucherDiscountInfoList() != null && shippingInfo.getVoucherDiscountInfoList().size()>0) {
			strVoucherName = shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode();
			// Filling the field with the code fires the watcher, but non-empty text never triggers
			// a removal.
			et_voucher_text.setText(strVoucherName);
			tv_discount_value.setText(strMinus + strRupee+  shippingInfo.getVoucherDiscountInfoList().get(0).getAmount());
			btn_applyVoucher.setText("Remove");
			rbCalretecVoucher.setChecked(true);
            handleCalretecVoucher(true);
        }
		else if (shippingInfo.getSpoylpointsDiscountInfoList() != null && shippingInfo.getSpoylpointsDiscountInfoList().size()>0){
			SpoylpointsDiscountsInfo spoylpointsDiscountsInfo = shippingInfo.getSpoylpointsDiscountInfoList().get(0);
			// The applied line appears only for a positive amount, so "120" shows "Applied 120
			// Calretec points for this order".
			if (Float.parseFloat(spoylpointsDiscountsInfo.getAmount()) > 0) {
				tvRedeemPointsApplied.setVisibility(View.VISIBLE);
				tvRedeemPointsApplied.setText("Applied " + spoylpointsDiscountsInfo.getAmount() + " Calretec points for this order");
			}
		}
	}


	/**
	 * Compares object identity. The field is looked up again only when the view is recreated, so
	 * each new field gets its own watcher and a reused one does not get a second.
	 */
	private void watchVoucherText(){

		if (watchedVoucherText != et_voucher_text) {
			watchedVoucherText = et_voucher_text;
			addVoucherTextWatcher(et_voucher_text);
		}
	}

	/**
	 * The watcher reacts only when the text becomes empty while online, with a known applied code
	 * and a non-empty voucher list. The code is cleared before the request, so later empty-text
	 * events and the Remove button do not send another removal.
	 */
	private void addVoucherTextWatcher(final EditText editText) {

		editText.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if (NetworkUtil.isOnline(getContext())) {
					// clearing the field removes the voucher that is currently applied
					if (strVoucherName != null && sequence.length() <= 0 && sequence.toString().trim().length() == 0 && shippingInfo != null && shippingInfo.getVoucherDiscountInfoList() != null && shippingInfo.getVoucherDiscountInfoList().size()>0) {
						strVoucherName = null;
						showProgressDialog();
						SpApiManager.getInstance(getActivity()).removeVoucherToCartItem(shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode(), SpShippingReviewFragment.this);

					}
				}
			}

			@Override public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Scales the first child card to the screen width while keeping its aspect ratio: height
	 * equals card height times screen width divided by card width. A 360×120 card on a 1080-pixel
	 * screen becomes 1080×360, with integer division truncating any remainder. A card width of
	 * zero makes that division throw an ArithmeticException.
	 */
	private void setUpImageBanner(final EcommParentCard ecommParentCard) {
		final EcommChildCard ecommChildCard = ecommParentCard.getChildCardsList().get(0);
		int screenWidth = DensityUtils.getDisplayWidth(getContext());
		int bannerHeight = (ecommChildCard.getHeight() * screenWidth) / ecommChildCard.getWidth();
		ecommChildCard.setWidth(screenWidth);
		ecommChildCard.setHeight(bannerHeight);

		DraweeController controller = Utility.setEcommImageUriWithoutResolutions(ecommChildCard.getImage(), topBannerImage, (Activity) getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
		topBannerImageLayout.setLayoutParams(lp);
		topBannerImage.setAspectRatio((float) ecommChildCard.getWidth() / ecommChildCard.getHeight());
		topBannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		topBannerImage.setController(controller);

		topBannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CardTrackInfo trackInfo = new CardTrackInfo();
				trackInfo.setParentCardId(ecommParentCard.getId());
				trackInfo.setParentCardPosition(ecommParentCard.getPosition());
				trackInfo.setParentCardType(ecommParentCard.getParentCardType().name());
				trackInfo.setParentCardTitle(ecommParentCard.getTitle());
				trackInfo.setChildCardId(ecommChildCard.getId());
				trackInfo.setChildCardPosition(0);
				trackInfo.setClickCount(1);
				trackInfo.setClickPosition(0);

				// A tap opens the card's target through EcommClicksHandler, tagged with the source
				// label "Cart_Review_Page" and position 0.
				new EcommClicksHandler(getActivity(), "Cart_Review_Page").extractAndRedirectToTargetScreen(ecommChildCard, 0, null);
			}
		});
	}



	/**
	 * Rounds dp times the display density, so 8dp at a density of 2.75 gives 22 pixels.
	 */
	public  int convertDpToPixel(int dp,DisplayMetrics metrics){
		return Math.round(dp * (metrics.density));
	}

	/**
	 * Cancelling the progress bar triggers nothing on this screen.
	 */
	@Override public void onProgressBarCancelled() {

	}

	/**
	 * Holds the views of one inflated item row while prepareList fills it. A new holder is made
	 * for each row and is not kept after the loop.
	 */
	public class ViewHolder {
		SimpleDraweeView productImg;
		CustomTextView prodTitle,prodBrand ,textProdSize,  prodSize, prodQuantity, textProdQuantity, prodOp, prodCp, prodPercentage,offerLayoutText,textProdBrand,sourcingText;
		ImageView wishListImg, deleteImg,cartOfferIcon;
		LinearLayout offerLayout,buttonsLayout,sourcingLayout,nonReturnLayout;
	}
}
