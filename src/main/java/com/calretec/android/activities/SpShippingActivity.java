/*
 * Checkout screen that hosts a stack of shipping fragments in one container, starting with the
 * review fragment, and keeps the toolbar title in step with that stack using two done flags that
 * the fragments set. Forward navigation goes through switchContent, which adds each fragment with
 * its tag as the back-stack name, and onBackPressed reads that name to reset flags and title
 * before popping. Results from address selection and payment gateways arrive in onActivityResult
 * or the Razorpay listener and go to the fragment found by tag, or straight on to the new checkout
 * activity. A parsed basket removal starts a chain: it requests the cart count, whose parsed value
 * requests the wishlist count, whose result finishes the activity.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.fragments.SpShippingPaymentFragment;
import com.calretec.android.fragments.SpShippingPaymentNewFragment;
import com.calretec.android.fragments.SpShippingReviewFragment;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout Activity for shipping related jobs
 */
public class SpShippingActivity extends BaseActivity implements SpVolleyCallback,PaymentResultWithDataListener
 {

    /**
     * Request code matched in onActivityResult to hand address-picker results to the review
     * fragment; any other request code goes down the payment branch.
     */
    private static final int SELECT_ADDRESS_REQ_CODE = 5;
    /**
     * Set only by displayView; it stays null for any position other than 1, and then nothing is
     * added.
     */
    Fragment fragment = null;

    /**
     * Stays null unless the launching intent carries extras; when it does, Bundle.getLong returns
     * 0 for a missing key, so productID becomes 0 rather than null. A non-null value is what makes
     * a removal set RESULT_OK with the id.
     */
    Long productID=null;

    /**
     * Created in onActivityResult just before the Paytm and Razorpay branches call
     * goToCheckoutToPlaceOrder, which reads it.
     */
    public PaymentConstants paymentConstants;

    /**
     * Set by the fragments through the setters below and cleared on back presses;
     * changeTopbarStatus changes the title for the review and payment tags only when the matching
     * flag is true.
     */
    boolean isShippingDone,isReviewDone;

    private Fragment mContent;

    Toolbar mToolbar;

    CustomTextView title_toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        mToolbar = getDefaultToolbar();//toolbar provided by the base activity
        getToolbarTitleView(SpShippingActivity.this, mToolbar); //to set the title of this tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enabling the back button of this tool bar
        getSupportActionBar().setTitle("Order Review");//set the title to activity

        if(getIntent().getExtras()!=null){
            productID = getIntent().getExtras().getLong("productID");
        }
        // On recreation the fragment manager restores the existing back stack, so adding the
        // review fragment again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // On first Launch open First Fragment here
            displayView(1);
        }

        // This custom title view, not the action bar title set above, is what changeTopbarStatus
        // and changeTopbarStatusNormal update later.
        title_toolbar=(CustomTextView) findViewById(R.id.title_toolbar);
        title_toolbar.setText("Order Review");
    }

    /**
     * initialises the fragment for the given position
     */
    private void displayView(int position) {
        String title = getString(R.string.app_name);

        if (position == 1) {
            fragment = new SpShippingReviewFragment();
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // onActivityResult looks up address results under this tag. Its back-stack entry makes
            // the count 1, which onBackPressed treats as the last screen.
            transaction.add(R.id.container_body, fragment, "SpShippingReviewFragment");
            transaction.addToBackStack("SpShippingReviewFragment");
            transaction.commit();  // save the changes

        }
    }

    /**
     * Adds rather than replaces, so earlier fragments stay in the container beneath the new one.
     * The tag doubles as the back-stack name that onBackPressed compares against, and the title is
     * updated from it using the done flags as they currently stand.
     */
    public void switchContent(Fragment fragment, String tag) {

        changeTopbarStatus(tag);

        getSupportFragmentManager().beginTransaction().add(R.id.container_body, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Funciton to set whether shipping section is done or not
     * @param done
     */
    public void setIsShippingDone(boolean done){
        isShippingDone=done;
    }

    /**
     * Funciton to set whether review section is done or not
     * @param done
     */
    public void setIsReviewDone(boolean done){
        isReviewDone=done;
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it gets the same flag and title resets
     * as the system back key.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * To handle the behaviour for custom back press for the fragments
     */
    @Override public void onBackPressed() {
        // A count of 1 means only the initial review fragment is left, so the activity finishes
        // instead of popping to an empty container. For example, review plus one added payment
        // fragment gives a count of 2, the top name is the payment tag, and one pop returns to
        // review.
        if( getSupportFragmentManager().getBackStackEntryCount()>1){

            // Read before popping, so this is the name of the fragment being left, not the one
            // being revealed.
            String fragmentName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();//getting name of the fragment on top of the back stack

            if (fragmentName.equalsIgnoreCase("SpShippingNewFragment")){
                changeTopbarStatusNormal(fragmentName);
            } else if(fragmentName.equalsIgnoreCase("ShippingReviewFragment")) {
                isShippingDone=false;
                changeTopbarStatusNormal(fragmentName);
            } else if(fragmentName.equalsIgnoreCase("ShippingPaymentNewFragment")) {
                isShippingDone=false;
                changeTopbarStatusNormal(fragmentName);
            }
            else{
                // Any other top name, including tags not listed above, clears the review flag and
                // sets the title as for the new payment fragment, which is "Order Review".
                isReviewDone=false;
                changeTopbarStatusNormal("ShippingPaymentNewFragment");
            }
            // The pop is scheduled after the flags and title have already been updated for the
            // screen being returned to.
            getSupportFragmentManager().popBackStack();


        }else{
            finish();
        }
    }

    /**
     * Helper method to change top bar status
     * @param tag fragment that is getting added
     */
    private void changeTopbarStatus(String tag){

        // Tags are compared ignoring case. A tag matching none of the three leaves the title
        // alone, and so does a matching tag whose done flag is still false.
        if(tag.equalsIgnoreCase("ShippingReviewFragment")){
            if(isShippingDone) title_toolbar.setText("Order Review");
        }else if(tag.equalsIgnoreCase("ShippingPaymentFragment")) {
            if(isReviewDone) title_toolbar.setText("Payment Options");
        }else if(tag.equalsIgnoreCase("ShippingPaymentNewFragment")) {
            if(isReviewDone) title_toolbar.setText("Payment Options");
        }
    }



    /**
     * Used on back press: unlike changeTopbarStatus it ignores the done flags, so each of the
     * three payment and review tags resets the title to "Order Review", while
     * "SpShippingNewFragment" keeps the current one.
     */
    private void changeTopbarStatusNormal(String tag){

        if(tag.equalsIgnoreCase("SpShippingNewFragment")){
            // title stays unchanged
        }else if(tag.equalsIgnoreCase("ShippingReviewFragment")) {
            title_toolbar.setText("Order Review");
        }else if(tag.equalsIgnoreCase("ShippingPaymentFragment")) {
            title_toolbar.setText("Order Review");
        }else if(tag.equalsIgnoreCase("ShippingPaymentNewFragment")) {
            title_toolbar.setText("Order Review");
        }

    }

    @Override public void onRequestSuccessFull(SpRequestTypes types, SpInputStreamMarkerInterface inputStream) {
        super.onRequestSuccessFull(types, inputStream);
        // Only these four request types are parsed; the parsed value comes back through
        // onParserSuccessFull, and other types get only the base class handling.
        switch (types) {
            case GET_BASKET:
                new SpParserTask(this,SpRequestTypes.GET_BASKET,inputStream).execute();
                break;
            case REMOVE_BASKET:
                new SpParserTask(this,types,inputStream).execute();
                break;
            case GET_CART_COUNT:
                new SpParserTask(this,types,inputStream).execute();
                break;
            case GET_WISHLIST_COUNT:
                new SpParserTask(this,types,inputStream).execute();
                break;
            default:
                break;
        }
    }

    // parser success
    @Override public void onParserSuccessFull(SpRequestTypes types, Object value) {

        super.onParserSuccessFull(types, value);

        switch (types) {
            case REMOVE_BASKET:
                Calretec.callCountServicesFlag = true;
                // With a productID the activity returns RESULT_OK carrying the id as a string, so
                // 42 becomes "42"; setCartCount then continues the count chain.
                if (productID!= null) {
                    Intent intent = new Intent();
                    intent.putExtra("productID",String.valueOf(productID));
                    setResult(RESULT_OK, intent);
                }
                setCartCount();
                break;
            case GET_CART_COUNT:
                Integer count = (Integer) value;
                // Zero or negative counts are stored as 0; the wishlist request follows so both
                // counts are refreshed before the activity closes.
                if (count > 0)
                    ((Calretec) getApplication()).setCartCount(count);
                else
                    ((Calretec) getApplication()).setCartCount(0);
                setWishlistCount();
                break;
            case GET_WISHLIST_COUNT:
                Integer count1 = (Integer) value;
                if (count1 > 0)
                    ((Calretec) getApplication()).setWishListCount(count1);
                else
                    ((Calretec) getApplication()).setWishListCount(0);
                // Last step of the removal chain: storing the wishlist count closes the activity,
                // which delivers any result set earlier.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes types, Object value) {
        dismissProgressDialog();
        // The value is cast to ResultInfo with no type check, so every caller has to pass that
        // type.
        ResultInfo resultInfo = (ResultInfo) value;
        Calretec.callCountServicesFlag = true;
        // A failure callback that still reports success is handled like a completed removal. With
        // a productID the result is set and the activity finishes at once, and the count requests
        // are still started in both cases.
        if (resultInfo.getIsSucess()) {
            if (productID!= null) {
                Intent intent = new Intent();
                intent.putExtra("productID",String.valueOf(productID));
                setResult(RESULT_OK, intent);
                finish();
            }
            setCartCount();
        }
        // The message is shown whether or not the call reported success.
        showToast(resultInfo.getMessage());
    }

    // failure
    @Override public void onFailure(VolleyError volleyError, SpRequestTypes types) {

        // A failed basket fetch only hides the progress dialog, while a failed count request ends
        // the activity, so the count chain cannot leave the screen waiting.
        switch (types) {
            case GET_BASKET:
                dismissProgressDialog();
                break;
            case GET_CART_COUNT:
                finish();
                break;
            case GET_WISHLIST_COUNT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the count chain; the response is parsed through onRequestSuccessFull and handled
     * under GET_CART_COUNT.
     */
    public void setCartCount() {
        showProgressDialog();
        SpApiManager.getInstance(SpShippingActivity.this).getCartCount(SpShippingActivity.this);
    }

    public void setWishlistCount() {
        // Called after the cart count is stored; the parsed wishlist count finishes the activity.
        SpApiManager.getInstance(SpShippingActivity.this).getWishlistCount(SpShippingActivity.this);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //calling selected address frm shipping review fragment
        if(requestCode == SELECT_ADDRESS_REQ_CODE){
            // Address results go to the review fragment looked up by tag; if no fragment has that
            // tag, the result is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("SpShippingReviewFragment");
            if(fragment!=null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }else {
            // Payment results go to the fragment tagged "ShippingPaymentFragment" when it exists.
            // Only when it does not, and only with non-null data, does the activity handle the
            // gateway result itself.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment");
            if(fragment!=null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                if (data != null) {
                    ShippingInfo shippingInfo = ((Calretec) getApplication()).getShippingInfo();
                    paymentConstants = new PaymentConstants();
                    // Paytm and Razorpay results both pass their extras on to
                    // SpNewCheckoutActivity.
                    if (requestCode == PaymentConstants.PAYTM_REQUEST_CODE) {
                        goToCheckoutToPlaceOrder(data);
                    } else if (requestCode == PaymentConstants.RAZORPAY_REQUEST_CODE) {
                        goToCheckoutToPlaceOrder(data);
                    } else if (resultCode == PaymentConstants.AMAZON_PAY_AUTH_RESULT_CODE) {
                        showProgressDialog();
                        SpApiManager.getInstance(SpShippingActivity.this).getPaymentsList(getPaymentsListJsonObjectStr(shippingInfo), SpShippingActivity.this);
                    } else if (requestCode == PaymentConstants.AMAZON_PAY_REQUEST_CODE) {
                        // Same hand-off as goToCheckoutToPlaceOrder, but without its null-extras
                        // check; any exception while loading the extras is logged and the activity
                        // stays open.
                        try {
                            Bundle bundle = data.getExtras();
                            Intent intent = paymentConstants.loadAppliedIntentExtras(bundle,0);
                            intent.setClass(this, SpNewCheckoutActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            DebugLog.e("" + e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Razorpay reports here rather than through onActivityResult, so the transaction id is
        // wrapped in an intent and passed to the payment fragment as a RAZORPAY_REQUEST_CODE
        // result with RESULT_OK.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment");
        Intent data = new Intent();
        data.putExtra("txn_id",s);
        // instanceof is false for null, so the result is forwarded only when the tagged fragment
        // is one of the two payment fragment types.
        if(fragment!=null && fragment instanceof SpShippingPaymentFragment || fragment instanceof SpShippingPaymentNewFragment) {
            fragment.onActivityResult(PaymentConstants.RAZORPAY_REQUEST_CODE, RESULT_OK, data);
        }
        DebugLog.i(s);
        // The success event is tracked even when no payment fragment received the result.
        CalretecEventTracking.getInstance(this).sendPaymentEvent(this, "razorpay",true,"onpaymentsuccess","");
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        DebugLog.e(i+""+s);
        // A payment error is only logged and tracked; no fragment is told about it.
        CalretecEventTracking.getInstance(this).sendPaymentEvent(this,"razorpay",false,"onpaymentfailure","");
    }

    /**
     * Relies on paymentConstants having been created, as onActivityResult does first. Without
     * extras nothing happens and this activity stays open.
     */
    private void goToCheckoutToPlaceOrder(Intent data) {
        //jumping to next page
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            Intent intent = paymentConstants.loadAppliedIntentExtras(bundle,0);
            intent.setClass(this, SpNewCheckoutActivity.class);
            startActivity(intent);
            finish();
        }
    }

     /**
      * Builds the body for the payment-list request, or returns null when shippingInfo is null.
      * The address joins five fields with ", ", for example "A1, A2, Landmark, City, State", and a
      * null field shows up as "null". shipping_charges falls back to 0 when the inclusive tax is
      * null. If a put throws JSONException, the partly filled object is still returned.
      */
     public static JSONObject getPaymentsListJsonObjectStr(ShippingInfo shippingInfo) {
         JSONObject jsonObject = null;
        if(shippingInfo!=null) {
            ShippingAddress shippingAddress = shippingInfo.getShippingAddress();

            try {
                String address = shippingAddress.getAddress1() + ", " + shippingAddress.getAddress2() + ", " + shippingAddress.getLandmark() + ", " + shippingAddress.getCity() + ", " + shippingAddress.getState();
                String postCode = shippingAddress.getPin();
                String orderId = shippingInfo.getOrderNumber();
                String amount = shippingInfo.getFinalPayableAmount();
                jsonObject = new JSONObject();

                if (shippingInfo.getIncl_tax() != null) {
                    jsonObject.put("shipping_charges", shippingInfo.getIncl_tax());
                }else{
                    jsonObject.put("shipping_charges", 0);
                }
                jsonObject.put("address", address);
                jsonObject.put("postcode", postCode);
                jsonObject.put("order_id", orderId);
                jsonObject.put("amount", amount);

            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
        }
        return jsonObject;
    }
}
