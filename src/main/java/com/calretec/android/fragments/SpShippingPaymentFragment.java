/*
 * Lets the user choose how to pay for the basket held in the application's shipping info: from the
 * wallet balance, through an external payment screen, or cash on delivery. onCreateView works out
 * the payable amount from the shipping totals and any applied points, then requests the wallet
 * balance and, for a cached user without an email, the user details. Replies reach
 * onRequestSuccessFull, are parsed by SpParserTask and arrive at onParserSuccessFull under the
 * same request type. Ticking the wallet box or the COD radio rewrites the shared amount field, and
 * setCalretecWallet rebuilds it from totalFloatAmount. Either pay button first requests a
 * checkout. Its order number, stored on shippingInfo, triggers proceedForPaymentPage, which opens
 * SpNewCheckoutActivity directly for wallet and COD, or TransparentPaymentProcessActivity, whose
 * result onActivityResult forwards to the checkout screen.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpNewCheckoutActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.activities.TransparentPaymentProcessActivity;
import com.calretec.android.customui.MyRadioGroup;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.modelobjects.resellObjects.CashBack;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.CalretecPoints;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment-option screen inside SpShippingActivity. It also receives the network, parser and
 * failure callbacks for the requests it starts, so every field here is set and read on the main
 * thread across several asynchronous replies.
 */
public class SpShippingPaymentFragment extends BaseFragment implements SpVolleyCallback {
    Button btnPay, btnWalletPayment;
    LinearLayout paymentLayout, codeCommissionLayout, layoutWallet;
    RadioButton radio_amazon_pay, radio_simpl, radio_razorpay, radio_paytm, radio_cod;
    String bankModePayment = "";
    RelativeLayout amazonPayLayout, payTmLayout, simplLayout, onlinePayLayout, codLayout;
    CustomTextView amazonPayTitle, payTmTitle, simplTitle, onlinePayTitle, codTitle;
    CustomTextView amazonPayDesc, payTmDesc, simplDesc, onlinePayDesc, cod_description_text, txtCODCharges;
    MyRadioGroup radioPaymentMethod;
    CheckBox cbUseWallet;
    Activity spShippingFragmentActivity;
    ProgressDialog mProgressDialog;
    /**
     * Amount still to pay, kept as text. It is set in onCreateView and overwritten by
     * setCalretecWallet. The COD radio raises it by the COD charges and checkCodApplied lowers it
     * again. Gateway paths pass it on through shippingInfo, and wallet and COD pass it to the
     * checkout screen.
     */
    String amount;
    /**
     * Base amount before any wallet use. It is set once, when the wallet reply or wallet failure
     * arrives, and stays null until then.
     */
    Float totalFloatAmount;
    /**
     * Grand total as sent by the server, before points, wallet or COD adjustments. It is sent to
     * checkout only on the COD path.
     */
    double endUserPrice;
    String FAIL_URL, SUCCESS_URL, productInfo, txnid;
    ShippingInfo shippingInfo;
    UserInfo userInfo;
    /**
     * totalFloatCalretecMoney is declared first, so the chained assignment compiles and both fields
     * start at 0.
     */
    Float totalFloatCalretecMoney, appliedFloatCalretecMoney = totalFloatCalretecMoney = 0.000f;
    Bundle bundle;
    String email;
    Typeface boldTypeFace, regularTypeFace;
    CustomTextView tvCalretecWallet, tvTotalAmt, tvTotalAmtRs, tvUseWalletRs, tvUrCurrentBalance;
    CustomTextView tvItemCount, tvSelectOptAmtRs, tvMarginTotalBasketValue, tvMarginProfitValue;
    EditText etMarginEnterValue;
    String rupeeSymbol;
    /**
     * True only after setCalretecWallet ran with the box ticked and a balance at least equal to
     * the base amount. proceedForPaymentPage uses it to choose the wallet-only path.
     */
    boolean isCalretecMoneySufficentForPayment;
    String TAG = SpShippingPaymentFragment.class.getSimpleName();
    /**
     * Set when the COD radio has added shippingInfo's COD charges to amount. It stops the charges
     * from being added twice and tells checkCodApplied and setCalretecWallet whether there is
     * anything to undo.
     */
    boolean isCodChargesAddedToAmount = false;
    /**
     * Created in onCreateView. onActivityResult uses it to turn a payment screen's result extras
     * into the checkout intent.
     */
    PaymentConstants paymentConstants = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SpShippingActivity) getActivity()).getSupportActionBar().setTitle("Payment Options");
        rupeeSymbol = getResources().getString(R.string.rupee_symbol);
        spShippingFragmentActivity = getActivity();
        // The shipping info, including basket, totals, points and COD data, is shared through the
        // application object. GET_CHECKOUT later stores it back there with the order number set.
        shippingInfo = ((Calretec) getActivity().getApplication()).getShippingInfo();
        SUCCESS_URL = SpRequestUrls.getInstance(getActivity()).getRequestUrl(SpRequestTypes.PAYTM_SUCCESS_URL);
        FAIL_URL = SpRequestUrls.getInstance(getActivity()).getRequestUrl(SpRequestTypes.PAYTM_FAIL_URL);
        if (shippingInfo != null) {
            txnid = getOrderNumber(shippingInfo);
        }
        productInfo = shippingInfo.getBasket().getId();
        CalretecPoints calretecPoints = shippingInfo.getCalretecPoints();
        paymentConstants = new PaymentConstants();
        // Without points, or when the user holds fewer points than the discount needs, amount
        // stays the grand total.
        amount = shippingInfo.getGrandTotal();
        // Points change the amount only when some are applied. With total 500, 50 points applied,
        // incl_tax 20 and a discount not above the total, the first branch gives 500 - 50 + 20 =
        // 470, passed through Utility.getVlaueWithTwoDecimalPoints.
        if (calretecPoints != null && calretecPoints.getAppliedCalretecPoints() > 0) {
            if (calretecPoints.getDiscountPoints() <= Float.parseFloat(shippingInfo.getTotal())) {
                if (calretecPoints.getTotalCalretecPoints() >= calretecPoints.getDiscountPoints()) {
                    float temp = Float.parseFloat(shippingInfo.getTotal()) - (calretecPoints.getAppliedCalretecPoints()) + Float.parseFloat(shippingInfo.getIncl_tax());
                    String temporary = temp + "";
                    amount = Utility.getVlaueWithTwoDecimalPoints(temporary);
                }
            } else {
                // Discount points exceed the total here, and the amount becomes total - grandTotal
                // + incl_tax. With total 500, grand total 480 and incl_tax 20, that is 40.
                if (calretecPoints.getTotalCalretecPoints() >= calretecPoints.getDiscountPoints()) {
                    float temp = Float.parseFloat(shippingInfo.getGrandTotal());
                    String temporary = (Float.parseFloat(shippingInfo.getTotal()) - (temp) + Float.parseFloat(shippingInfo.getIncl_tax())) + "";
                    amount = Utility.getVlaueWithTwoDecimalPoints(temporary);
                }
            }
            shippingInfo.setCalretecPoints(calretecPoints);
        } else {
            amount = shippingInfo.getGrandTotal();
        }
        userInfo = ((Calretec) getActivity().getApplication()).getUser_2();
        // If no user is cached at all, neither branch runs and email stays null.
        if (userInfo != null && userInfo.getEmail() != null) {
            email = userInfo.getEmail();
        } else if (userInfo != null) {
            // With a cached user but no email, the user is fetched again. The reply is stored on the
            // application, and email is filled in under GET_USER_DETAILS in onParserSuccessFull.
            showProgressDialog();
            SpApiManager.getInstance(getActivity()).getUserDetails(((Calretec) getActivity().getApplication()).getUser_2().getUserID(), this, TAG);
        }
        View view = inflater.inflate(R.layout.fragment_shipping_payment, container, false);
        // The payment radios, btnPay and paymentLayout must be looked up before the wallet reply
        // arrives, because setCalretecWallet changes their state.
        initialisingPaymentButtons(view);
        layoutWallet = (LinearLayout) view.findViewById(R.id.shipping_payment_layout_wallet);
        codeCommissionLayout = (LinearLayout) view.findViewById(R.id.cod_commission_layout);
        btnWalletPayment = (Button) view.findViewById(R.id.shipping_payment_btn_wallet);
        cbUseWallet = (CheckBox) view.findViewById(R.id.shipping_payment_cb_wallet);
        tvCalretecWallet = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_calretec_money);
        tvTotalAmt = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_total_amt);
        tvTotalAmtRs = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_total_amt_rs);
        tvUseWalletRs = (CustomTextView) view.findViewById(R.id.shipping_payment_cb_wallet_rs);
        tvUrCurrentBalance = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_current_balance);
        tvItemCount = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_select_opt_amt);
        tvSelectOptAmtRs = (CustomTextView) view.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs);
        btnWalletPayment = (Button) view.findViewById(R.id.shipping_payment_btn_wallet);
        codLayout = (RelativeLayout) view.findViewById(R.id.payment_cod_layout);

        etMarginEnterValue = (EditText) view.findViewById(R.id.margin_et_total_amount_value);
        tvMarginTotalBasketValue = (CustomTextView) view.findViewById(R.id.margin_tv_total_basket_value);
        tvMarginProfitValue = (CustomTextView) view.findViewById(R.id.margin_tv_your_profit);
        txtCODCharges = (CustomTextView) view.findViewById(R.id.cod_charges_text);
        boldTypeFace = FontDetails.getBoldFont(getActivity());
        regularTypeFace = FontDetails.getRegularFont(getActivity());

        setFontStyle();
        mProgressDialog = new ProgressDialog(spShippingFragmentActivity);
        bundle = new Bundle();

        // The wallet button is shown only when the balance covers the whole amount. It requests a
        // checkout, and the reply leads proceedForPaymentPage down the wallet-only path.
        // SpSingleClickListener is used on this button, while btnPay uses a plain listener.
        btnWalletPayment.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    showProgressDialog();
                    SpApiManager.getInstance(getActivity()).getCheckout(SpShippingPaymentFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvMarginProfitValue.setText("Your Profit -  Rs 0");
        endUserPrice = Double.parseDouble(shippingInfo.getGrandTotal());

        // Both branches make the COD row visible. Availability is enforced when the COD radio is
        // ticked, where btnPay is disabled. Here only the charges label changes: positive charges
        // show with the rupee symbol, and zero or less shows FREE.
        if (shippingInfo != null) {
            if (shippingInfo.isCODAvailable()) {
                codLayout.setVisibility(View.VISIBLE);
                if (shippingInfo.getCodCharges() > 0) {
                    txtCODCharges.setText("( COD Charges - " + rupeeSymbol + shippingInfo.getCodCharges() + " )");
                } else {
                    txtCODCharges.setText("( COD Charges - FREE )");
                }
            } else {
                codLayout.setVisibility(View.VISIBLE);
            }
        }
        // The item count is the number of basket products in the shipping info, not the sum of
        // their quantities.
        tvItemCount.setText("" + shippingInfo.getBasketProductsList().size());
        // The wallet section and the amounts are set up when this reply comes (GET_CALRETEC_MONEY).
        SpApiManager.getInstance(getActivity()).getCalretecMoney(this, TAG, CalretecMoney.CalretecTransType.CALRETEC_MONEY);
        return view;
    }

    /**
     * Shows the row for each listed payment mode and fills its title and description from that
     * entry. Null entries are skipped. Modes missing from the list keep their current visibility,
     * and a mode listed twice ends with the later texts.
     */
    private void preparePaymentModeOptions(ArrayList<PaymentModeObj> arrayList) {
        for (PaymentModeObj paymentModeObj : arrayList) {
            if (paymentModeObj != null) {
                switch (paymentModeObj.getPaymentMode()) {
                    case PAYTM:
                        payTmLayout.setVisibility(View.VISIBLE);
                        payTmTitle.setText(paymentModeObj.getPaymentPartnerTitle());
                        payTmDesc.setText(paymentModeObj.getPaymentOfferDescription());
                        break;
                    case COD:
                        codLayout.setVisibility(View.VISIBLE);
                        codTitle.setText(paymentModeObj.getPaymentPartnerTitle());
                        cod_description_text.setText(paymentModeObj.getPaymentOfferDescription());
                        break;
                    case AMAZON_PAY:
                        amazonPayLayout.setVisibility(View.VISIBLE);
                        amazonPayTitle.setText(paymentModeObj.getPaymentPartnerTitle());
                        amazonPayDesc.setText(paymentModeObj.getPaymentOfferDescription());
                        break;
                    case ONLINE_PAY:
                        onlinePayLayout.setVisibility(View.VISIBLE);
                        onlinePayTitle.setText(paymentModeObj.getPaymentPartnerTitle());
                        onlinePayDesc.setText(paymentModeObj.getPaymentOfferDescription());
                        break;
                    case SIMPL:
                        simplLayout.setVisibility(View.VISIBLE);
                        simplTitle.setText(paymentModeObj.getPaymentPartnerTitle());
                        simplDesc.setText(paymentModeObj.getPaymentOfferDescription());
                        break;
                }
            }
        }
    }



    /**
     * Derives a transaction number from the basket id. For example, basket id "42" gives "100042".
     * A non-numeric id throws NumberFormatException.
     */
    private String getOrderNumber(ShippingInfo shippingInfo) {
        return String.valueOf(100000 + Integer.parseInt(shippingInfo.getBasket().getId()));
    }

    /**
     * Only results that carry data are handled, and resultCode is not checked. Request codes 1111,
     * 1112 and 1114 share goToCheckoutToPlaceOrder, 1113 repeats the same steps inline, and any other
     * code gets no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder resultMessage = new StringBuilder();

        /****
         * 1111 TRANSACTION_TYPE_PAYTM
         * 1112 TRANSACTION_TYPE_RAZORPAY
         * 1113 TRANSACTION_TYPE_AMAZONPAY
         * 1114 TRANSACTION_TYPE_SIMPL
         ******/
        if (data != null) {
            if (requestCode == PaymentConstants.PAYTM_REQUEST_CODE) {
                goToCheckoutToPlaceOrder(data);
            } else if (requestCode == PaymentConstants.RAZORPAY_REQUEST_CODE || requestCode == PaymentConstants.SIMPL_REQUEST_CODE) {
                goToCheckoutToPlaceOrder(data);
            } else if (requestCode == PaymentConstants.AMAZON_PAY_REQUEST_CODE) {
                try {
                    Bundle bundle = data.getExtras();
                    // The intent is built from the payment screen's extras plus the wallet share
                    // in force when payment started, so checkout sees both parts of a split
                    // payment.
                    Intent intent = paymentConstants.loadAppliedIntentExtras(bundle, appliedFloatCalretecMoney);
                    intent.setClass(mActivity, SpNewCheckoutActivity.class);
                    mActivity.startActivity(intent);
                    // Finishing the host activity removes it from the back stack once checkout has
                    // started.
                    mActivity.finish();
                } catch (Exception e) {
                    // Any failure here is only logged, and the user stays on the payment screen.
                    DebugLog.e("" + e);
                }
            }
        }
    }

    private void goToCheckoutToPlaceOrder(Intent data) {
        // A result without extras is ignored, as in onActivityResult, which skips results with no
        // data.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        Intent intent = paymentConstants.loadAppliedIntentExtras(bundle, appliedFloatCalretecMoney);
        intent.setClass(mActivity, SpNewCheckoutActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Only fetches the fragment manager and discards it. No state changes.
     */
    private void clearBackStack() {
        getFragmentManager();
    }

    private void setFontStyle() {
        // Only the wallet checkbox gets the regular font here. btnPay gets the bold font in
        // initialisingPaymentButtons.
        cbUseWallet.setTypeface(regularTypeFace);
    }

    /**
     * Skips any payment screen and opens checkout as a successful POSTPAID payment. btnPay runs
     * checkCodApplied before the checkout request, so amount here excludes the COD charges, which
     * go separately in cod_charges. Unlike the wallet path, the host activity is not finished.
     */
    private void doCashOnDelivery() {
        try {
            bankModePayment = "COD";
            Intent intent = new Intent();
            intent.setClass(getActivity(), SpNewCheckoutActivity.class);
            intent.putExtra("amount_allocated", amount);
            intent.putExtra("payment_status", "success");
            intent.putExtra("gateway", "CALRETEC");
            // The reference is the order number that the GET_CHECKOUT reply stored on
            // shippingInfo.
            intent.putExtra("reference", shippingInfo.getOrderNumber());
            intent.putExtra("calretec_money", appliedFloatCalretecMoney);
            intent.putExtra("source_type", "");
            intent.putExtra("payment_mode", "POSTPAID");
            intent.putExtra("end_user_price", String.valueOf(endUserPrice));
            intent.putExtra("cod_charges", "" + shippingInfo.getCodCharges());
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes request, SpInputStreamMarkerInterface input) {
        // Each handled reply is parsed off the response stream, and the result returns through
        // onParserSuccessFull with the same request type. Other types get only the base class
        // handling.
        super.onRequestSuccessFull(request, input);
        switch (request) {
            case GET_CALRETEC_MONEY:
                new SpParserTask(this, SpRequestTypes.GET_CALRETEC_MONEY, input).execute();
                break;
            case GET_USER_DETAILS:
                // The progress dialog for user details is closed here, before parsing. The other
                // types close it in onParserSuccessFull.
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS, input).execute();
                break;
            case GET_CHECKOUT:
                new SpParserTask(this, SpRequestTypes.GET_CHECKOUT, input).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object resultObject) {
        super.onParserSuccessFull(requestTypes, resultObject);
        // This dismissal covers every request type. The call inside GET_CALRETEC_MONEY is a repeat.
        dismissProgressDialog();
        switch (requestTypes) {
            case GET_CALRETEC_MONEY:
                dismissProgressDialog();
                // totalFloatAmount snapshots amount before any wallet deduction. setCalretecWallet
                // always recomputes from this base, so toggling the checkbox does not compound
                // deductions.
                totalFloatAmount = Float.parseFloat(amount);
                try {
                    // getCalretecMoney's reply comes as a Money; its JSON carries the keys read here.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultObject));
                    // If the key is missing or its value is not a number, the exception ends this
                    // block before setShowCalretecMoneyWallet. The wallet controls are then not
                    // set up, though totalFloatAmount is.
                    String calretecMoney = jsonObject.getString("calretec_money");
                    totalFloatCalretecMoney = Float.parseFloat(calretecMoney);
                    setShowCalretecMoneyWallet();
                    // The two keys are looked for as substrings of the whole JSON text, so they
                    // also match inside values. The layout is hidden after
                    // setShowCalretecMoneyWallet, because setCalretecWallet makes it visible.
                    if (jsonObject.toString().contains("is_success") && jsonObject.toString().contains("message")) {
                        layoutWallet.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_USER_DETAILS:
                // The parsed user replaces the cached one, so later getUser_2 calls, such as the
                // tracking call in proceedForPaymentPage, depend on what setUser stores.
                UserInfo userInfo = (UserInfo) resultObject;
                ((Calretec) getActivity().getApplication()).setUser(userInfo);
                try {
                    email = userInfo.getEmail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case GET_CHECKOUT:
                // The checkout reply is the order number. It must be on shippingInfo before
                // proceedForPaymentPage, because the wallet and COD intents read it as the
                // reference.
                String orderNumber = (String) resultObject;
                shippingInfo.setOrderNumber(orderNumber);
                ((Calretec) getActivity().getApplication()).setShippingInfo(shippingInfo);
                proceedForPaymentPage();
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object resultObject) {
        ResultInfo resultInfo = null;
        dismissProgressDialog();
        // The failure payload is cast to ResultInfo for every request type.
        resultInfo = (ResultInfo) resultObject;
        switch (requestTypes) {
            case GET_CALRETEC_MONEY:
                // On wallet failure, the balance is taken as zero and the same setup runs, so
                // amounts and the gateway pay button still appear. The wallet section is then
                // hidden, after setCalretecWallet made it visible.
                totalFloatAmount = Float.parseFloat(amount);
                totalFloatCalretecMoney = 0.000f;
                setShowCalretecMoneyWallet();
                layoutWallet.setVisibility(View.GONE);
                break;
            case GET_CHECKOUT:
                showToast(resultInfo.getMessage());
                break;
            default:
                showToast(resultInfo.getMessage());
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestTypes) {
        // Network errors only close the dialog and show nothing. For the wallet request,
        // setShowCalretecMoneyWallet does not run, so totalFloatAmount stays null and the amounts
        // are not shown.
        dismissProgressDialog();
    }

    @Override
    public void onProgressBarCancelled() {
    }

    private void setShowCalretecMoneyWallet() {
        // The listener passes the checkbox state straight to setCalretecWallet. That method calls
        // setChecked with the same state, and CompoundButton does not notify listeners when the
        // state is unchanged, so the call does not re-enter.
        cbUseWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setCalretecWallet(true, totalFloatCalretecMoney);
                else
                    setCalretecWallet(false, totalFloatCalretecMoney);
            }
        });
        // Draws the initial unticked state, so the full base amount shows and gateway payment is
        // offered.
        setCalretecWallet(false, totalFloatCalretecMoney);
    }

    /**
     * Rebuilds all wallet-dependent state from totalFloatAmount, so repeated toggles do not
     * compound. With base 500 and balance 650 ticked, the whole 500 is applied, the remaining
     * balance shows 150 and amount becomes "0.0". With balance 200 ticked, 200 is applied and
     * amount becomes "300.0". Unticked, nothing is applied and amount is "500.0".
     */
    private void setCalretecWallet(boolean useWallet, Float totalAvblCalretecMoney) {
        Float remainingAmount = 0.0f;
        layoutWallet.setVisibility(View.VISIBLE);
        tvTotalAmtRs.setText(rupeeSymbol + totalFloatAmount);
        // Starts by applying the whole base amount, which stays in place only in the
        // sufficient-balance branch.
        appliedFloatCalretecMoney = totalFloatAmount;
        if (useWallet) {
            cbUseWallet.setChecked(true);
            if (totalAvblCalretecMoney >= totalFloatAmount) {
                isCalretecMoneySufficentForPayment = true;
                btnWalletPayment.setVisibility(View.VISIBLE);
                cbUseWallet.setText("Use Calretec Money \n Your remaining balance " + rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints("" + (totalAvblCalretecMoney - totalFloatAmount)));
                tvUrCurrentBalance.setText("Your remaining balance " + rupeeSymbol + Utility.getVlaueWithTwoDecimalPoints("" + (totalAvblCalretecMoney - totalFloatAmount)));
                tvUseWalletRs.setText("- " + rupeeSymbol + appliedFloatCalretecMoney);
                btnPay.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.GONE);
            } else {
                // US symbols keep "." as the decimal separator, so Float.valueOf can parse the
                // text in locales that use a comma. "#.##" keeps at most two decimals. For
                // example, 300.456 becomes "300.46".
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                remainingAmount = Float.valueOf(df.format(totalFloatAmount - totalAvblCalretecMoney));
                btnWalletPayment.setVisibility(View.GONE);
                cbUseWallet.setText("Use Calretec Money \n Your remaining balance " + rupeeSymbol + "0");
                tvUseWalletRs.setText("- " + rupeeSymbol + totalAvblCalretecMoney);
                appliedFloatCalretecMoney = totalAvblCalretecMoney;
                isCalretecMoneySufficentForPayment = false;
                paymentLayout.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
            }
            // In the sufficient branch remainingAmount is still 0.0, so nothing is left to pay by
            // gateway.
            tvSelectOptAmtRs.setText(rupeeSymbol + remainingAmount);
            amount = String.valueOf(remainingAmount);
        } else {
            appliedFloatCalretecMoney = 0.0f;
            cbUseWallet.setText("Use Calretec Money \n Your current balance " + rupeeSymbol + totalAvblCalretecMoney);
            tvUseWalletRs.setText("- " + rupeeSymbol + appliedFloatCalretecMoney);
            tvSelectOptAmtRs.setText(rupeeSymbol + totalFloatAmount);
            amount = String.valueOf(totalFloatAmount);
            cbUseWallet.setChecked(false);
            btnWalletPayment.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            isCalretecMoneySufficentForPayment = false;
        }
        // Any COD charges are dropped because amount was just rebuilt without them. Unticking the
        // COD radio triggers its listener, which then only hides the description.
        isCodChargesAddedToAmount = false;
        radio_cod.setChecked(false);
        // The payable amount stored for the payment screens and tracking is set here. It does not
        // include the COD charges that the COD radio adds.
        shippingInfo.setFinalPayableAmount(amount);
        tvMarginTotalBasketValue.setText("Rs. " + amount);
        tvSelectOptAmtRs.invalidate();
    }

    /**
     * Serialises a cashback into four keys. Any exception from a getter or put is swallowed and
     * the object built so far is returned. A null cashback gives an empty object.
     */
    public JSONObject getCashBackJson(CashBack cash_back){
        JSONObject cashBackObj = new JSONObject();
        try {
            cashBackObj.put("cashback_id", cash_back.getId());
            cashBackObj.put("cashback_name", cash_back.getName());
            cashBackObj.put("amount", cash_back.getAmount());
            cashBackObj.put("message", cash_back.getMessage());
        } catch (Exception e){

        }
        return cashBackObj;
    }

    private void initialisingPaymentButtons(View view) {
        radioPaymentMethod = (MyRadioGroup) view.findViewById(R.id.radioPaymentMethod);
        radio_paytm = (RadioButton) view.findViewById(R.id.radio_paytm);
        radio_amazon_pay = (RadioButton) view.findViewById(R.id.radio_amazonpay);
        radio_simpl = (RadioButton) view.findViewById(R.id.radio_simpl);
        radio_razorpay = (RadioButton) view.findViewById(R.id.radio_razorpay);
        radio_cod = (RadioButton) view.findViewById(R.id.radio_cod);
        btnPay = (Button) view.findViewById(R.id.btnPay);
        cod_description_text = (CustomTextView) view.findViewById(R.id.cod_description_text);
        paymentLayout = (LinearLayout) view.findViewById(R.id.ll_payment_layout);
        amazonPayLayout = (RelativeLayout) view.findViewById(R.id.amazon_pay_layout);
        payTmLayout = (RelativeLayout) view.findViewById(R.id.paytm_layout);
        simplLayout = (RelativeLayout) view.findViewById(R.id.simpl_layout);
        onlinePayLayout = (RelativeLayout) view.findViewById(R.id.payonline_layout);
        codLayout = (RelativeLayout) view.findViewById(R.id.payment_cod_layout);

        amazonPayTitle = (CustomTextView) view.findViewById(R.id.amazon_pay_title);
        payTmTitle = (CustomTextView) view.findViewById(R.id.paytm_layout_title);
        simplTitle = (CustomTextView) view.findViewById(R.id.simpl_layout_title);
        onlinePayTitle = (CustomTextView) view.findViewById(R.id.payonline_layout_title);
        codTitle = (CustomTextView) view.findViewById(R.id.cod_charges_text_title);

        amazonPayDesc = (CustomTextView) view.findViewById(R.id.amazon_pay_desc);
        payTmDesc = (CustomTextView) view.findViewById(R.id.paytm_layout_desc);
        simplDesc = (CustomTextView) view.findViewById(R.id.simpl_layout_desc);
        onlinePayDesc = (CustomTextView) view.findViewById(R.id.payonline_layout_desc);

        btnPay.setTypeface(FontDetails.getBoldFont(getActivity()));

        // On ticking, the COD charges are added once. For example, "480.0" with charges 40 becomes
        // 520. The COD limits are checked on the amount that includes the charges, so 4980 plus 40
        // is refused. Unticking only hides the description: the charges stay until another radio
        // or setCalretecWallet removes them.
        radio_cod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cod_description_text.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    if (!isCodChargesAddedToAmount) {
                        isCodChargesAddedToAmount = true;
                        amount = Utility.getVlaueWithTwoDecimalPoints((Float.parseFloat(amount) + shippingInfo.getCodCharges()) + "");
                        tvSelectOptAmtRs.setText(rupeeSymbol + amount);
                        tvSelectOptAmtRs.invalidate();
                    }

                    if ((Double.valueOf(amount) >= 5000) || !shippingInfo.isCODAvailable() || (Double.valueOf(amount) < 100)) {
                        // COD not available for the address, or amount outside Rs.100 - Rs.5000
                        if (!shippingInfo.isCODAvailable()) {
                            cod_description_text.setText("COD is not available for your address");
                            codeCommissionLayout.setVisibility(View.GONE);
                        } else {
                            cod_description_text.setText("COD is not available for the amounts less than Rs.100 & more than Rs.5000");
                            codeCommissionLayout.setVisibility(View.GONE);
                        }
                        // btnPay stays disabled until another payment radio is ticked, because
                        // each of those listeners enables it again.
                        btnPay.setEnabled(false);
                    } else {
                        cod_description_text.setText(getResources().getString(R.string.pre_confirm_cash_0n_delivery_text, getResources().getString(R.string.rupee_symbol) + amount));
                        codeCommissionLayout.setVisibility(View.GONE);

                        btnPay.setEnabled(true);
                    }
                }
            }
        });

        // Each gateway radio first removes any COD charges, so the gateway sees the amount without
        // them, and then enables btnPay in case a refused COD choice disabled it.
        radio_amazon_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkCodApplied();
                    btnPay.setEnabled(true);
                }
            }
        });

        radio_paytm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkCodApplied();
                    btnPay.setEnabled(true);
                }
            }
        });

        radio_simpl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkCodApplied();
                    btnPay.setEnabled(true);
                }
            }
        });

        radio_razorpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkCodApplied();
                    btnPay.setEnabled(true);
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // COD charges are taken off amount before checkout even when COD is selected.
                // doCashOnDelivery then sends them separately in cod_charges.
                checkCodApplied();
                showProgressDialog();
                SpApiManager.getInstance(getActivity()).getCheckout(SpShippingPaymentFragment.this);
            }
        });
    }

    /**
     * Reverses the COD addition once, guarded by the flag. For example, 520 with charges 40
     * returns 480. With no charges added, it does nothing.
     */
    private void checkCodApplied() {
        if (isCodChargesAddedToAmount) {
            isCodChargesAddedToAmount = false;
            amount = Utility.getVlaueWithTwoDecimalPoints((Float.parseFloat(amount) - shippingInfo.getCodCharges()) + "");
            tvSelectOptAmtRs.setText(rupeeSymbol + amount);
            tvSelectOptAmtRs.invalidate();
        }
    }

    /**
     * Runs after the checkout reply has set the order number. The applied wallet share is stored
     * on shippingInfo first, so every payment path carries it. paymentType feeds only the tracking
     * event and is empty when no payment starts.
     */
    public void proceedForPaymentPage() {
        shippingInfo.setFinalAppliedSPMoney(appliedFloatCalretecMoney);
        String paymentType = "CALRETEC";
        // The flag is true only when the last setCalretecWallet call found the balance covering the
        // whole amount with the checkbox ticked.
        if (isCalretecMoneySufficentForPayment) {
            // The flag is cleared whenever the box is unticked, so in practice the else branch
            // would need the checkbox and the flag to disagree.
            if (cbUseWallet.isChecked()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SpNewCheckoutActivity.class);
                intent.putExtra("amount_allocated", amount);
                intent.putExtra("payment_status", "success");
                intent.putExtra("gateway", "CALRETEC");
                intent.putExtra("reference", shippingInfo.getOrderNumber());
                intent.putExtra("calretec_money", appliedFloatCalretecMoney);
                intent.putExtra("source_type", "");
                // The wallet covers everything, so amount is "0.0" here and checkout records a
                // PREPAID success without a payment screen.
                intent.putExtra("payment_mode", "PREPAID");
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                paymentType = "";
                showToast("Please choose a payment mode");
            }
        } else {
            if (radio_amazon_pay.isChecked()) {
                paymentType = "AMAZONPAY";
                if (shippingInfo == null) {
                    paymentType = "";
                } else {
                    Intent intent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                    intent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.AMAZON_PAY.ordinal());
                    intent.putExtra("payment_shipping_obj", shippingInfo);
                    // Launching from the fragment returns the result to this fragment's
                    // onActivityResult. The request code picks the branch there, and each mode is
                    // passed to the payment screen as its enum ordinal.
                    startActivityForResult(intent, PaymentConstants.AMAZON_PAY_REQUEST_CODE);
                }
            } else if (radio_paytm.isChecked()) {
                paymentType = "PAYTM";
                Intent intent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                intent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.PAYTM.ordinal());
                intent.putExtra("payment_shipping_obj", shippingInfo);
                startActivityForResult(intent, PaymentConstants.PAYTM_REQUEST_CODE);
            } else if (radio_simpl.isChecked()) {
                // Simpl payments are reported to tracking with an empty type.
                paymentType = "";
                Intent intent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                intent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.SIMPL.ordinal());
                intent.putExtra("payment_shipping_obj", shippingInfo);
                startActivityForResult(intent, PaymentConstants.SIMPL_REQUEST_CODE);
            } else if (radio_razorpay.isChecked()) {
                paymentType = "RAZORPAY";
                Intent intent = new Intent(getActivity(), TransparentPaymentProcessActivity.class);
                // The razorpay radio sends the ONLINE_PAY mode but uses RAZORPAY_REQUEST_CODE for
                // the result.
                intent.putExtra("payment_mode_str", PaymentConstants.PAYMENT_MODE.ONLINE_PAY.ordinal());
                intent.putExtra("payment_shipping_obj", shippingInfo);
                startActivityForResult(intent, PaymentConstants.RAZORPAY_REQUEST_CODE);
            } else if (radio_cod.isChecked()) {
                // COD needs connectivity here because doCashOnDelivery goes straight to checkout
                // without any payment screen.
                if (NetworkUtil.isOnline(getActivity())) {
                    doCashOnDelivery();
                } else {
                    showToast(getResources().getString(R.string.no_internet_text));
                    paymentType = "";
                }
            } else {
                paymentType = "";
                showToast("Please choose a payment mode");
            }
        }
        // The tracking event is sent after every branch, including when no payment mode was
        // chosen. Any exception, such as a missing cached user, is only logged.
        try {
            UserInfo userInfo = ((Calretec) getActivity().getApplicationContext()).getUser_2();
            CalretecEventTracking.getInstance(getActivity()).sendPaymentInitiatedEvent(
                    getActivity(),
                    shippingInfo.getBasket().getId(),
                    shippingInfo.getBagTotal(),
                    shippingInfo.getFinalPayableAmount(),
                    shippingInfo.getBasketProductsList().size(),
                    paymentType, false,
                    userInfo.getUserID()
            );
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }
}
