/*
 * Shows the payment options for a checkout order and sends the chosen option into its payment
 * flow. The item count, amount and option list arrive through loadData before the view is built,
 * or come back from saved state, and shipping info is read from the application object. Tapping a
 * row either selects it or, for a wallet that is not linked yet, launches a linking flow and
 * reloads the list when that flow returns. The pay button usually requests checkout first to get
 * an order number, then proceedForPaymentPage starts the activity for the selected mode. Network
 * replies are parsed by SpParserTask and handled in onParserSuccessFull, and results from payment
 * activities are forwarded to SpNewCheckoutActivity with the cart product ids added.
 */
package com.calretec.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.PayTmWebViewActivity;
import com.calretec.android.activities.PaytmMobileOtpActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpNewCheckoutActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.activities.TransparentPaymentProcessActivity;
import com.calretec.android.adapters.SpPaymentsAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.PayTmObj;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's ItemClickListener, so the adapter reports row taps to onItemClick and
 * wallet-link taps to onWalletLinkClicked.
 */
public class SpShippingPaymentNewFragment extends BaseFragment implements SpPaymentsAdapter.ItemClickListener {
    RecyclerView paymentRecyclerView;
    CustomTextView shippingItems, shippingItemsAmount, shippingItemsText;
    CalretecButton payableButton;

    /**
     * Set by loadData and shown as plain text in onCreateView; they are also saved and restored
     * across recreation.
     */
    int noOfItems;
    float itemsAmount;

    /**
     * Bundle keys used to save and restore the fragment's state in onSaveInstanceState and
     * onCreateView.
     */
    private static final String PAYMENT_METHODS = "payment_methods";
    private static final String ITEM_COUNT = "item_count";
    private static final String AMOUNT = "amount";
    private static final String SHIPPING_INFO = "shipping_info";

    RecyclerView.LayoutManager layoutManager;
    SpPaymentsAdapter spPaymentsAdapter;
    ArrayList<PaymentModeObj> paymentModeObjArrayList;
    String rupeeSymbol;
    ShippingInfo shippingInfo;
    /**
     * Stays null until a row is selected; the pay button only shows a toast while it is null.
     */
    PaymentModeObj currentlySelectedPaymentObj;
    /**
     * Read from the host activity's intent extras and passed to the payment-initiated tracking
     * event.
     */
    private boolean isGamifiedBuy;
    
    String TAG = com.calretec.android.fragments.SpShippingPaymentNewFragment.class.getSimpleName();
    PaymentConstants paymentConstants;
    /**
     * A value of -1 means no row is checked yet, so onItemClick has no earlier checkbox to clear.
     */
    int previouslySelectedPosition = -1;

    /**
     * Set to true when a PAYTM balance check succeeds; the PAYTM branch of proceedForPaymentPage
     * then goes to direct checkout even if the stored wallet balance is below the payable amount.
     */
    boolean paytmCheckoutSuccess = false;

    /**
     * Set when the PAYTM OTP screen is launched, so onActivityResult reloads the payment list even
     * when the result carries no data; proceedForPaymentPage clears it.
     */
    boolean isNeedToLoadPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipping_payment_new, container, false);
        initialiseView(view);
        // The application-level shipping info is the default, and saved state replaces it after
        // recreation.
        shippingInfo = ((Calretec) getActivity().getApplication()).getShippingInfo();
        if(savedInstanceState!=null)
        {
            noOfItems = savedInstanceState.getInt(ITEM_COUNT);
            itemsAmount = savedInstanceState.getFloat(AMOUNT);
            paymentModeObjArrayList = (ArrayList<PaymentModeObj>) savedInstanceState.getSerializable(PAYMENT_METHODS);
            shippingInfo = savedInstanceState.getParcelable(SHIPPING_INFO);
        }


        // These fields show whatever loadData stored beforehand, which is zero when loadData was
        // not called.
        shippingItems.setText(noOfItems+"");
        shippingItemsAmount.setText(itemsAmount+"");

        spPaymentsAdapter = new SpPaymentsAdapter(getContext(), paymentModeObjArrayList , this);
        paymentRecyclerView.setAdapter(spPaymentsAdapter);
        try {
            if(getActivity()!=null){
                Bundle extras = getActivity().getIntent().getExtras();
                if(extras!=null){
                    // Bundle.getBoolean returns false when the extra is absent.
                    isGamifiedBuy = extras.getBoolean("is_gamified");
                }
            }
        } catch (Exception e){
            DebugLog.e(""+e);
        }

        return view;
    }

    private void initialiseView(View view){
        shippingItems = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_select_opt_amt);
        shippingItemsAmount = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs);
        paymentRecyclerView = (RecyclerView) view.findViewById(R.id.payments_reyclerview);
        payableButton = (CalretecButton) view.findViewById(R.id.btnPay);
        layoutManager = new LinearLayoutManager(getContext());
        paymentRecyclerView.setLayoutManager(layoutManager);
        rupeeSymbol = getString(R.string.rupee_symbol);
        paymentConstants = new PaymentConstants();
        // The pay button's listener is attached once here, while the view is built.
        clickListener();
    }

    private void clickListener() {
        payableButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try
                {
                if (currentlySelectedPaymentObj != null) {

                    // AMAZON_PAY skips the checkout request; its result later supplies the order
                    // number through the INTENT_ORDER_NUMBER extra in onActivityResult.
                    if (currentlySelectedPaymentObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.AMAZON_PAY) {
                        ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
                        proceedForPaymentPage();
                        return;
                    } else if (currentlySelectedPaymentObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.PAYTM) {
                        // A linked PAYTM wallet still requests checkout first, and the
                        // GET_CHECKOUT parse result then calls proceedForPaymentPage; an unlinked
                        // one only shows a toast.
                        if (currentlySelectedPaymentObj.isWalletLinked()) {
                            showProgressDialog();
                            SpApiManager.getInstance(getActivity()).getCheckout(SpShippingPaymentNewFragment.this);
                            return;
                        } else {
                            showToast("Link your PayTm account");
                            return;
                        }
                    }
                    // The remaining modes (COD, ONLINE_PAY, SIMPL) request checkout, and the order
                    // number from the reply is stored before the payment page opens.
                    showProgressDialog();
                    SpApiManager.getInstance(getActivity()).getCheckout(SpShippingPaymentNewFragment.this);
                } else {
                    showToast("Please select a payment option");
                }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onItemClick(View v, int position) {
        // Taps are ignored while the list is null or empty.
        if (paymentModeObjArrayList == null || paymentModeObjArrayList.size() == 0)
            return;
        // The previous selection is kept so it can be restored when the tapped wallet turns out to
        // need linking.
        PaymentModeObj previousSelectedObj = currentlySelectedPaymentObj;
        currentlySelectedPaymentObj = paymentModeObjArrayList.get(position);

        if (currentlySelectedPaymentObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.AMAZON_PAY) {
            // An unlinked AMAZON_PAY row is not selected: the old selection is restored and the
            // authorisation flow starts instead.
            if(!currentlySelectedPaymentObj.isWalletLinked()) {
                currentlySelectedPaymentObj = previousSelectedObj;
                checkAmazonAuth();
                return;
            }
        } else if(currentlySelectedPaymentObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.PAYTM  && !currentlySelectedPaymentObj.isWalletLinked()){
            Intent intent = new Intent(getActivity(), PaytmMobileOtpActivity.class);
            currentlySelectedPaymentObj = previousSelectedObj;
            startActivityForResult(intent, PaymentConstants.PAYTM_SEND_OTP);
            isNeedToLoadPage = true;
            return;
        }

        // Single selection: the old row is unchecked before the new one is checked. For example,
        // selecting row 2 and then row 0 unchecks row 2, checks row 0 and stores 0.
        if(previouslySelectedPosition>-1) {
            PaymentModeObj paymentOldObj = paymentModeObjArrayList.get(previouslySelectedPosition);
            paymentOldObj.setCheckboxSelected(false);
            paymentModeObjArrayList.set(previouslySelectedPosition, paymentOldObj);
        }
        currentlySelectedPaymentObj.setCheckboxSelected(true);
        previouslySelectedPosition = position;
        paymentModeObjArrayList.set(position,currentlySelectedPaymentObj);
        // Pushes the updated list to the adapter and refreshes the pay button's label and
        // visibility.
        updateSelectedMode();


    }

    @Override
    public void onWalletLinkClicked(int position) {
        PaymentModeObj paymentObj = paymentModeObjArrayList.get(position);
        // Only AMAZON_PAY does anything here; SIMPL and every other mode are ignored.
        switch(paymentObj.getPaymentMode()){
            case AMAZON_PAY:
                checkAmazonAuth();
                break;
            case SIMPL:
                break;
        }
    }

    private void updateSelectedMode(){
        if(currentlySelectedPaymentObj!=null) {
            if(spPaymentsAdapter!=null) spPaymentsAdapter.setUpdatedList(paymentModeObjArrayList);
            // With a payable amount of 499.0 the label reads "Place Order - " followed by the
            // rupee symbol, a space and 499.0.
            payableButton.setText("Place Order - " + rupeeSymbol + " " + currentlySelectedPaymentObj.getPayableAmount());

            // The button is hidden when the payable amount is zero or below.
            if (currentlySelectedPaymentObj.getPayableAmount() > 0)
                payableButton.setVisibility(View.VISIBLE);
            else
                payableButton.setVisibility(View.GONE);

        }
    }

    /**
     * Only stores the values and does not touch any views. onCreateView reads them when the view
     * is built, and the GET_PAYMENTS_LIST handler rebuilds the adapter itself after calling this.
     */
    public void loadData(int noOfItems , float itemsAmount , ArrayList<PaymentModeObj> paymentsList)
    {
        this.noOfItems =noOfItems;
        this.itemsAmount = itemsAmount;
        this.paymentModeObjArrayList = paymentsList;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putFloat(AMOUNT,itemsAmount);
        savedInstanceState.putInt(ITEM_COUNT,noOfItems);
        // The list is written as a Serializable, so each PaymentModeObj in it must be serializable
        // for the state to be saved.
        savedInstanceState.putSerializable(PAYMENT_METHODS,paymentModeObjArrayList);
        savedInstanceState.putParcelable(SHIPPING_INFO,shippingInfo);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestId, SpInputStreamMarkerInterface inputStreamMarker) {
        super.onRequestSuccessFull(requestId, inputStreamMarker);
        // Raw responses are handed to SpParserTask, which reports back through
        // onParserSuccessFull. Only GET_USER_DETAILS dismisses the progress dialog here; the
        // others dismiss it after parsing, and any request type not listed is ignored.
        switch (requestId) {
            case GET_USER_DETAILS:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS, inputStreamMarker).execute();
                break;
            case GET_CALRETEC_MONEY:
                new SpParserTask(this, SpRequestTypes.GET_CALRETEC_MONEY, inputStreamMarker).execute();
                break;
            case GET_CHECKOUT:
                new SpParserTask(this, SpRequestTypes.GET_CHECKOUT, inputStreamMarker).execute();
                break;
            case GET_PAYMENTS_LIST:
                new SpParserTask(this, SpRequestTypes.GET_PAYMENTS_LIST, inputStreamMarker).execute();
                break;
            case PAYTM_CHECK_BALANCE:
                new SpParserTask(this, SpRequestTypes.PAYTM_CHECK_BALANCE, inputStreamMarker).execute();
                break;
        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypeId, Object responseObject) {
        super.onParserSuccessFull(requestTypeId, responseObject);
        // Dismissed for every parsed type, including the ones with no handling below.
        dismissProgressDialog();
        switch (requestTypeId) {
            case GET_USER_DETAILS:
                UserInfo userInfo = (UserInfo) responseObject;
                ((Calretec) getActivity().getApplication()).setUser(userInfo);
                break;
            case GET_CALRETEC_MONEY:
                break;
            case PAYTM_INITIATE_TRANSACTION:
                PayTmObj payTmObj = (PayTmObj) responseObject;
                break;
            case GET_CHECKOUT:
                // The parsed checkout reply is the order number. It is stored in shippingInfo and
                // shared with the application object before the payment page opens.
                shippingInfo.setOrderNumber((String) responseObject);
                ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
                proceedForPaymentPage();
                break;
            case GET_PAYMENTS_LIST:
                if(responseObject!=null){
                    if (!paymentModeObjArrayList.isEmpty())
                        paymentModeObjArrayList.clear();
                    paymentModeObjArrayList = (ArrayList<PaymentModeObj>) responseObject;
                    // Returns null for a null or empty list, which the following check guards
                    // against.
                    paymentModeObjArrayList = addingShippingChargesToPaymentGateway(paymentModeObjArrayList);

                    if(paymentModeObjArrayList!=null) {
                        // Drop the COD option when the order isn't eligible for it
                        if(!shippingInfo.isCODAvailable()){
                            // Removes only the first COD entry. The break is needed because the
                            // for-each iterator would throw ConcurrentModificationException if the
                            // loop went on after the list was changed.
                            for(PaymentModeObj obj:paymentModeObjArrayList){
                                if(obj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.COD){
                                    paymentModeObjArrayList.remove(obj);
                                    break;
                                }
                            }
                        }
                        // The item count is the number of basket products, and the amount comes
                        // from the grand total.
                        loadData(shippingInfo.getBasketProductsList().size(), Float.valueOf(shippingInfo.getGrandTotal()), paymentModeObjArrayList);
                        // A new adapter is set because the list field now holds a different list
                        // object.
                        spPaymentsAdapter = new SpPaymentsAdapter(getContext(), paymentModeObjArrayList, this);
                        paymentRecyclerView.setAdapter(spPaymentsAdapter);
                    }
                }
                break;
            case PAYTM_CHECK_BALANCE:
                ResultInfo resultInfo = null;
                if(responseObject!=null) {
                    resultInfo = (ResultInfo) responseObject;
                    // A successful balance check lets the PAYTM branch go straight to direct
                    // checkout; a failed one only clears the flag.
                    if(resultInfo.getIsSucess()){
                        paytmCheckoutSuccess = true;
                        proceedForPaymentPage();
                    } else {
                        paytmCheckoutSuccess = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypeId, Object reason) {
        super.onCalretecFailure(requestTypeId, reason);
        dismissProgressDialog();
        switch (requestTypeId) {
            case GET_CHECKOUT:
                // For checkout failures the reason is a ResultInfo, and its message is shown as a
                // toast.
                if(reason!=null) {
                    ResultInfo resultInfo = (ResultInfo) reason;
                    showToast(resultInfo.getMessage());
                }
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypeId) {
        super.onFailure(error, requestTypeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs non-null data. The data first gets the cart product ids and,
        // when present, the is_gamified flag.
        if (data != null) {
            data = addProductIdsToIntent(data);
            if (requestCode == PaymentConstants.PAYTM_REQUEST_CODE) {
                goToCheckoutToPlaceOrder(data);
            } else if (requestCode == PaymentConstants.RAZORPAY_REQUEST_CODE) {
                //Online Pay
                goToCheckoutToPlaceOrder(data);
            } else if (resultCode == PaymentConstants.AMAZON_PAY_AUTH_RESULT_CODE) {
                //Reload the payment options
                showProgressDialog();
                SpApiManager.getInstance(getContext()).getPaymentsList(SpShippingActivity.getPaymentsListJsonObjectStr(shippingInfo),this);
            } else if (requestCode == PaymentConstants.AMAZON_PAY_REQUEST_CODE) {
                try{
                    // Builds the checkout intent from the returned extras, and copies the order
                    // number into shippingInfo when the result carries one.
                    Intent intent = paymentConstants.loadAppliedIntentExtras(data.getExtras() , 0);
                    if (data.getExtras() != null && data.getExtras().containsKey(PaymentConstants.INTENT_ORDER_NUMBER)) {
                        shippingInfo.setOrderNumber(data.getExtras().getString(PaymentConstants.INTENT_ORDER_NUMBER));
                        ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
                    }
                    intent.setClass(mActivity, SpNewCheckoutActivity.class);
                    mActivity.startActivity(intent);
                    // The host activity is finished so the user cannot go back to the payment
                    // page.
                    mActivity.finish();
                } catch (Exception e){
                    DebugLog.e(""+e);
                }
            } else if(requestCode == PaymentConstants.PAYTM_ADD_MONEY_REQUEST_CODE) {
                // The status extra holds JSON. TXN_SUCCESS or PENDING starts a balance check for
                // the selected wallet's token and payable amount, TXN_FAILURE shows resp_msg, and
                // any other status does nothing.
                if(data.getExtras().containsKey("status")){
                    String statusJson = data.getExtras().getString("status");
                    DebugLog.d("STRING URL: "+statusJson);
                    try{
                        JSONObject json = new JSONObject(statusJson);
                        if (json.getString("status").equalsIgnoreCase("TXN_SUCCESS") || json.getString("status").equalsIgnoreCase("PENDING")) {
                            showProgressDialog();
                            SpApiManager.getInstance(getActivity()).postPayTmCheckBalance(this, currentlySelectedPaymentObj.getWalletUserToken(), currentlySelectedPaymentObj.getPayableAmount() + "");

                        } else if (json.getString("status").equalsIgnoreCase("TXN_FAILURE")) {
                            showToast(json.getString("resp_msg"));
                        }
                    } catch (JSONException jex){
                        DebugLog.e(""+jex);
                    }
                }
            } else if(requestCode == PaymentConstants.PAYTM_SEND_OTP) {
                // A successful OTP link reloads the payment list so the PAYTM row shows as linked.
                if (data.getExtras().containsKey("status") && data.getExtras().getBoolean("status", false)) {
                    showProgressDialog();
                    SpApiManager.getInstance(getContext()).getPaymentsList(SpShippingActivity.getPaymentsListJsonObjectStr(shippingInfo), this);
                }
            }
        }
        // Runs even when data is null, such as when the OTP screen is closed without a result. If
        // the OTP branch above already requested the list, this sends a second request.
        if(isNeedToLoadPage){
            isNeedToLoadPage = false;
            showProgressDialog();
            SpApiManager.getInstance(getContext()).getPaymentsList(SpShippingActivity.getPaymentsListJsonObjectStr(shippingInfo), this);
        }
    }

    private void goToCheckoutToPlaceOrder(Intent data){
        // Nothing happens when the result has no extras.
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            Intent intent = paymentConstants.loadAppliedIntentExtras(extras , 0);
            intent.setClass(mActivity, SpNewCheckoutActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }


    public void proceedForPaymentPage() {
        // Clearing the flag stops a later onActivityResult from reloading the list once a payment
        // flow has started.
        isNeedToLoadPage = false;
        try{
            String paymentType="";
            if (shippingInfo != null && currentlySelectedPaymentObj != null) {
                // Applied money is reset to zero, so the PAYTM direct checkout passes 0 as
                // INTENT_CALRETEC_MONEY.
                shippingInfo.setFinalAppliedSPMoney(0f);

                switch (currentlySelectedPaymentObj.getPaymentMode()) {
                    case COD:
                        // COD goes ahead only when the device is online; otherwise a toast is
                        // shown and nothing is launched.
                        if (NetworkUtil.isOnline(getActivity())) {
                            // paymentType is only used as a label in the tracking event at the
                            // end.
                            paymentType="CALRETEC";
                            doCashOnDelivery();
                        } else {
                            showToast(getResources().getString(R.string.no_internet_text));
                        }
                        break;
                    case ONLINE_PAY:
                        paymentType="RAZORPAY";
                        Intent rzIntent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                        rzIntent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.ONLINE_PAY.ordinal());
                        rzIntent.putExtra("payment_shipping_obj", shippingInfo);
                        // Started from the host activity, so Android delivers the result to the
                        // activity's onActivityResult under RAZORPAY_REQUEST_CODE.
                        getActivity().startActivityForResult(rzIntent, PaymentConstants.RAZORPAY_REQUEST_CODE);
                        break;
                    case PAYTM:
                        paymentType="PAYTM";
                        // Goes to direct checkout when the wallet balance covers the payable
                        // amount or a balance check has already succeeded; otherwise only the
                        // shortfall is paid through the web flow.
                        if(currentlySelectedPaymentObj.getPaymentWalletBalance()>=currentlySelectedPaymentObj.getPayableAmount() || paytmCheckoutSuccess){
                            Intent directPayIntent = new Intent(getActivity(), SpNewCheckoutActivity.class);
                            directPayIntent.putExtra(PaymentConstants.INTENT_AMOUNT_ALLOCATED, currentlySelectedPaymentObj.getPayableAmount()+"");
                            directPayIntent.putExtra(PaymentConstants.INTENT_PAYMENT_STATUS, PaymentConstants.TRANSACTION_SUCCESSFUL);
                            directPayIntent.putExtra(PaymentConstants.INTENT_GATEWAY, "PAYTM");
                            directPayIntent.putExtra(PaymentConstants.INTENT_REFERENCE, "PAYTM1");
                            directPayIntent.putExtra(PaymentConstants.INTENT_CALRETEC_MONEY, shippingInfo.getFinalAppliedSPMoney());
                            directPayIntent.putExtra(PaymentConstants.INTENT_SOURCE_TYPE, "WALLET");
                            directPayIntent.putExtra(PaymentConstants.INTENT_PAYMENT_MODE, PaymentConstants.PRE_PAID);
                            directPayIntent.putExtra(PaymentConstants.INTENT_ERROR_MESSAGE, "");
                            directPayIntent.putExtra("user_token", currentlySelectedPaymentObj.getWalletUserToken());
                            directPayIntent.putExtra("mobile", currentlySelectedPaymentObj.getWalletMobileNumber());

                            startActivity(directPayIntent);
                            // The host is finished once the checkout activity is started.
                            getActivity().finish();
                        } else {
                            // Wallet balance is short: pay the difference through the PayTm web flow
                            DecimalFormat mFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                            mFormat.setMaximumFractionDigits(2);
                            String amount = "" + mFormat.format(currentlySelectedPaymentObj.getPayableAmount() - currentlySelectedPaymentObj.getPaymentWalletBalance());
                            amount = amount.replace(",", "");
                            float amt = Float.parseFloat(amount);
                            Intent payTmIntent = new Intent(getActivity(), PayTmWebViewActivity.class);
                            UserInfo userInfo = ((Calretec) getActivity().getApplicationContext()).getUser_2();
                            payTmIntent.putExtra("user_token", currentlySelectedPaymentObj.getWalletUserToken());
                            payTmIntent.putExtra("order_id", shippingInfo.getOrderNumber());
                            payTmIntent.putExtra("uid", userInfo.getUserID());
                            payTmIntent.putExtra("mobile", currentlySelectedPaymentObj.getWalletMobileNumber());
                            payTmIntent.putExtra("email", userInfo.getEmail());
                            payTmIntent.putExtra("amount", amt+"");
                            // The result returns to the host activity with
                            // PAYTM_ADD_MONEY_REQUEST_CODE, where the status JSON decides whether
                            // to check the balance.
                            getActivity().startActivityForResult(payTmIntent, PaymentConstants.PAYTM_ADD_MONEY_REQUEST_CODE);
                        }
                        break;
                    case AMAZON_PAY:
                        paymentType="AMAZONPAY";
                        Intent amzIntent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                        amzIntent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.AMAZON_PAY.ordinal());
                        amzIntent.putExtra("payment_shipping_obj", shippingInfo);
                        getActivity().startActivityForResult(amzIntent, PaymentConstants.AMAZON_PAY_REQUEST_CODE);
                        break;
                    // SIMPL sets no paymentType, so the tracking event gets an empty string.
                    case SIMPL:
                        Intent simplIntent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                        simplIntent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.SIMPL.ordinal());
                        simplIntent.putExtra("payment_shipping_obj", shippingInfo);
                        getActivity().startActivityForResult(simplIntent, PaymentConstants.SIMPL_REQUEST_CODE);
                        break;
                }
            }


            // Runs after each mode's branch, including the offline COD case. Any exception, such
            // as from a null shippingInfo, is logged and swallowed.
            UserInfo userInfo = ((Calretec) getActivity().getApplicationContext()).getUser_2();
            CalretecEventTracking.getInstance(getActivity()).sendPaymentInitiatedEvent(getActivity(), shippingInfo.getBasket().getId(), shippingInfo.getBagTotal(), shippingInfo.getFinalPayableAmount(), shippingInfo.getBasketProductsList().size(), paymentType, isGamifiedBuy, userInfo.getUserID());
        } catch (Exception e){
            DebugLog.e(""+e);
        }

    }

    /**
     * Builds the checkout intent without any gateway: the status is success, the mode is POSTPAID,
     * the reference is the checkout order number and the COD charges are included. Unlike the
     * other paths, the host activity is not finished.
     */
    private void doCashOnDelivery() {
        try {
            if (currentlySelectedPaymentObj != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SpNewCheckoutActivity.class);
                intent.putExtra("amount_allocated", currentlySelectedPaymentObj.getPayableAmount()+"");
                intent.putExtra("payment_status", "success");
                intent.putExtra("gateway", "CALRETEC");
                intent.putExtra("reference", shippingInfo.getOrderNumber());
                intent.putExtra("calretec_money", 0.0f);
                intent.putExtra("source_type", "");
                intent.putExtra("payment_mode", "POSTPAID");
                intent.putExtra("end_user_price", String.valueOf(currentlySelectedPaymentObj.getPayableAmount()+""));
                intent.putExtra("cod_charges", String.valueOf(currentlySelectedPaymentObj.getPaymentChargesAmount()+""));

                // Adds the cart product ids and the is_gamified flag expected by the checkout
                // screen.
                intent = addProductIdsToIntent(intent);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started from the fragment rather than the activity, so the result comes back to this
     * fragment's onActivityResult. The amazon_auth extra set to true marks this launch as
     * authorisation only.
     */
    private void checkAmazonAuth() {
        Intent amzIntent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
        amzIntent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.AMAZON_PAY.ordinal());
        amzIntent.putExtra("payment_shipping_obj", shippingInfo);
        amzIntent.putExtra("amazon_auth", true);
        startActivityForResult(amzIntent, 1115);
    }

    /**
     * Puts each basket product's parent id into a JSON array string; for example, products with
     * parent ids 11 and 12 give "[11,12]". Exceptions are logged, and the intent is returned with
     * whatever extras were added before the failure.
     */
    private Intent addProductIdsToIntent(Intent intent) {
        try{
            if(shippingInfo!=null){
                JSONArray productIds = new JSONArray();
                for (BasketProductDetails bpd : shippingInfo.getBasketProductsList()) {
                    productIds.put(bpd.getProduct().getParentId());
                }
                intent.putExtra("cart_prod_ids", productIds.toString());
                if (getActivity()!=null && getActivity().getIntent()!=null && getActivity().getIntent().hasExtra("is_gamified")){
                    intent.putExtra("is_gamified", getActivity().getIntent().getExtras().getBoolean("is_gamified"));
                }
            }
        } catch (Exception e){
            DebugLog.e(""+e);
        }
        return intent;
    }
    /**
     * Returns a new list holding the same objects, or null for null or empty input. In COD rows,
     * the placeholder XXXX in the offer description is replaced by the shipping_cart_rupee string
     * followed by the payable amount as a float, such as 40.0; every row's payable amount is then
     * set again as that same value widened to double.
     */
    private ArrayList<PaymentModeObj> addingShippingChargesToPaymentGateway(ArrayList<PaymentModeObj> paymentModeObjs) {
        if (paymentModeObjs != null && !paymentModeObjs.isEmpty()){
            ArrayList<PaymentModeObj> list = new ArrayList<>();
            for(PaymentModeObj obj : paymentModeObjs){
                Double amount = (double) obj.getPayableAmount();
                if(obj.getPaymentMode()== PaymentConstants.PAYMENT_MODE.COD && obj.getPaymentOfferDescription().contains("XXXX")){
                    obj.setPaymentOfferDescription(obj.getPaymentOfferDescription().replace("XXXX",getActivity().getString(R.string.shipping_cart_rupee) + amount.floatValue()));
                }
                obj.setPayableAmount(amount);
                list.add(obj);
            }
            return list;
        }
        return null;
    }
}
