/*
 * Lists the user's bought orders one page at a time and lets the user filter them by order status.
 * onCreate fills the list of statuses, asks for page 1 through loadBuyingOrdersList and installs
 * an endless-scroll listener that asks for the next page. Every page request sends the current
 * status filter held in jsonArray. Each response is parsed by SpParserTask, and
 * onParserSuccessFull then either shows the empty layout or passes the items to
 * prepareeLayoutLlist. That method creates the adapter for a first page and appends to it for
 * later pages. A change of filter resets the page number to 1 and drops the adapter, so the next
 * result builds a fresh list.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calretec.android.adapters.SpOrdersAdapter;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.OrderInfo;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

import java.util.ArrayList;

import org.json.JSONArray;

public class SpMyOrderNewActivity extends BaseActivity implements SpVolleyCallback, CustomLoadMoreView.LoadMoreClosetsListener {
    public SpOrdersAdapter ordersAdapter;
    RecyclerView recyclerView;
    CalretecButton bt_ordernow;
    TextView tv_not_ordered;
    RelativeLayout emptyLayout;
    LinearLayout listLayout;
    Toolbar mToolbar;
    FloatingActionButton orderFilterFab;
    /**
     * buying_checked holds one flag per entry in orderStatusListBuying, in the same order. It is
     * the dialog's starting state and is overwritten when the user presses OK.
     */
    boolean[] selling_checked, buying_checked;
    private String TAG = SpMyOrderNewActivity.class.getSimpleName();
    /**
     * Page numbers start at 1. The number is raised before each load-more request and lowered
     * again on failure, so a retry asks for the same page.
     */
    private int current_orders_page = 1;
    /**
     * isDataLoadedBuyingList becomes true after the first bought-orders parse. After that,
     * loadBuyingOrdersList does not send another request.
     */
    boolean isDataLoaded = false, isDataLoadedBuyingList = false;
    String editedOrderId = "";
    String filterTextArray[] = {"",
            "Placed",
            "Confirmed",
            "ReadytoShip",
            "Delivered",
            "Verified"
    };
    String selectedStatus = "";
    /**
     * jsonArray is the status filter sent with every page request. An empty array means no filter.
     */
    JSONArray jsonArray = new JSONArray();
    ArrayList<String> orderStatusListBuying = new ArrayList<>();
    ArrayList<String> orderStatusListSelling = new ArrayList<>();

    boolean filtersApplied = false;


    /**
     * If no user is logged in, this sends a login-popup event and shows the bottom login screen
     * instead of opening the orders screen. Any exception is only logged.
     */
    public static void newActivity(Activity activity) {
        try {
            Calretec applicationContext = (Calretec) activity.getApplication();
            if (applicationContext.getUser_2() == null) {
                CalretecEventTracking.getInstance(activity).sendLoginPopupEvent(activity, "Home_Page");
                BottomLoginActivity.show(activity);
            } else {
                Intent intent = new Intent(activity, SpMyOrderNewActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception ex) {
            DebugLog.e("" + ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_new_layout);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must run before the filter button can be pressed, because the dialog uses
        // orderStatusListBuying and buying_checked.
        prepareBuyingStatusList();


        DebugLog.e("on create view sold bought");
        orderFilterFab = (FloatingActionButton) findViewById(R.id.orderFilterFabMenu);
        orderFilterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMultiChoiceSelectionDialog(orderStatusListBuying, buying_checked);
            }
        });

        bt_ordernow = (CalretecButton) findViewById(R.id.myorders_bt_ordernow);
        tv_not_ordered = (TextView) findViewById(R.id.myorders_tv_not_ordered);
        listLayout = (LinearLayout) findViewById(R.id.list_ll_layout);

        emptyLayout = (RelativeLayout) findViewById(R.id.list_empty_layout);

        bt_ordernow.setTypeface(FontDetails.getRegularFont(this));
        tv_not_ordered.setTypeface(FontDetails.getRegularFont(this));
        bt_ordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(SpMyOrderNewActivity.this, SpSwitchHomeActivity.class);
                homeIntent.putExtra("screen", SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                startActivity(homeIntent);

            }
        });
        // The request starts before recyclerView is assigned. The adapter is attached later, in
        // the parse callback.
        loadBuyingOrdersList();

        recyclerView = findViewById(R.id.sold_bought_list_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        endlessScrolling();

    }

    public void loadBuyingOrdersList(){
        if (!isDataLoadedBuyingList) {
            tv_not_ordered.setText("Sorry, you haven't bought any items yet");
            showProgressDialog(true);
            SpApiManager.getInstance(this).getBoughtOrders(this, TAG, current_orders_page, jsonArray);
        }
    }

    private void endlessScrolling() {

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void showItemsCount(int firstVisibleItem) {

            }

            @Override
            public void showDistanceView() {

            }

            @Override
            public void hideDistanceView() {

            }

            // The adapter footer shows it is loading only once an adapter exists. The next page is
            // requested either way.
            @Override
            public void onLoadMore(int current_page) {
                if (ordersAdapter != null) {
                    ordersAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
                }
                loadingOrders();
            }
        });
    }

    public void prepareBuyingStatusList() {
        orderStatusListBuying.add("Confirmed");
        orderStatusListBuying.add("Pickedup");
        orderStatusListBuying.add("AtCalretec");
        orderStatusListBuying.add("Shipped");
        orderStatusListBuying.add("InTransit");
        orderStatusListBuying.add("Delivered");
        buying_checked = new boolean[orderStatusListBuying.size()];
    }

    /**
     * previousChecked is both the dialog's starting state and the array that OK writes back to, so
     * it must have at least as many entries as selectionArrayList.
     */
    public void openMultiChoiceSelectionDialog(ArrayList<String> selectionArrayList, boolean[] previousChecked) {
        final CharSequence[] optionsArray = selectionArrayList.toArray(new CharSequence[selectionArrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setTitle("Select Status");
        final boolean[] checkedItems = new boolean[optionsArray.length];
        builder.setMultiChoiceItems(optionsArray, previousChecked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    }
                });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked state is read from the dialog's ListView when OK is pressed.
                // Example: if Shipped and Delivered are checked, jsonArray becomes
                // ["Shipped","Delivered"], the flags become false,false,false,true,false,true, and
                // filtersApplied is true.
                ListView list = ((AlertDialog) dialog).getListView();
                StringBuilder result = new StringBuilder();

                jsonArray = new JSONArray();
                boolean isNotCheck = true;
                for (int i = 0; i < list.getCount(); i++) {
                    boolean checked = list.isItemChecked(i);
                    previousChecked[i] = checked;
                    if (checked) {
                        jsonArray.put(list.getItemAtPosition(i));
                        isNotCheck = false;
                    }

                }

                // With nothing checked, the unfiltered orders are reloaded and filtersApplied is
                // cleared.
                if (isNotCheck) {
                    jsonArray = new JSONArray();
                    filtersApplied = false;
                } else {
                    filtersApplied = true;
                }

                filterOrders(jsonArray);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("Clear ALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear ALL reloads the unfiltered orders. It also replaces buying_checked with an
                // all-false array, and the filter button reads that field, so the next dialog
                // opens with nothing checked.
                jsonArray = new JSONArray();
                filtersApplied = false;
                filterOrders(jsonArray);
                resetBuyingChecked(optionsArray.length);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Going back to page 1 and setting the adapter to null makes prepareeLayoutLlist build a new
     * adapter instead of appending to the old list.
     */
    public void filterOrders(JSONArray status) {
        current_orders_page = 1;
        ordersAdapter = null;
        showProgressDialog();
        SpApiManager.getInstance(this).getBoughtOrders(this, TAG, current_orders_page, status);
    }

    public void resetBuyingChecked(int len) {
        buying_checked = new boolean[len];
    }

    /**
     * The next page uses the filter held in jsonArray, so later pages match the list already
     * shown.
     */
    public void loadingOrders() {
        current_orders_page = current_orders_page + 1;

        SpApiManager.getInstance(this).getBoughtOrders(this, TAG, current_orders_page, jsonArray);
    }

    /**
     * A non-empty page sets isDataLoaded. An empty first page clears it, and an empty later page
     * tells the adapter footer that there is no more data to load.
     */
    private void prepareeLayoutLlist(ArrayList<Object> objectsList){
        if (objectsList.size() > 0) {
            isDataLoaded = true;
        } else {
            if (current_orders_page == 1) {
                isDataLoaded = false;
            } else {
                ordersAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.NO_DATA_TO_DOWNLOAD);
            }
        }

        // A new adapter is built for a first page or after a filter change. If editedOrderId is
        // set, the list scrolls to the first OrderInfo whose id matches, and the id is then
        // cleared so this happens only once.
        if (ordersAdapter == null) {
            ordersAdapter = new SpOrdersAdapter(this, objectsList, "buying", this);
            recyclerView.setAdapter(ordersAdapter);
            if (!editedOrderId.isEmpty()) {
                for (int i = 0; i < objectsList.size(); i++) {
                    Object object = objectsList.get(i);
                    if (object instanceof OrderInfo) {
                        OrderInfo orderInfo = (OrderInfo) object;
                        if (orderInfo.getOrderId().equals(editedOrderId)) {
                            recyclerView.scrollToPosition(i);
                            editedOrderId = "";
                            break;
                        }
                    }
                }

            }
        } else {
            // Later pages are appended to the existing adapter.
            ordersAdapter.addMoreOrders(objectsList);
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStream) {
        super.onRequestSuccessFull(requestType, inputStream);

        switch (requestType) {
            case GET_BOUGHT_ORDERS:
                new SpParserTask(this, SpRequestTypes.GET_BOUGHT_ORDERS, inputStream, this).execute();
                DebugLog.i("order request success");
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
        super.onParserSuccessFull(requestType, object);
        // The progress dialog is dismissed after every parse except the LOGIN and APP_LOGIN types.
        if (requestType != SpRequestTypes.LOGIN && requestType != SpRequestTypes.APP_LOGIN)
            dismissProgressDialog();

        ArrayList<Object> objArrayList;
        switch (requestType) {
            case GET_BOUGHT_ORDERS:
                objArrayList = (ArrayList<Object>) object;
                isDataLoadedBuyingList = true;
                DebugLog.i("order parse success");
                // An empty first page always shows the empty layout. With a filter applied, the
                // order-now button is hidden and "No Results Found" is shown. Without a filter,
                // the filter button is hidden.
                if ((objArrayList.size() == 0 && current_orders_page == 1)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (jsonArray.length() > 0 && filtersApplied) {
                        bt_ordernow.setVisibility(View.GONE);
                        tv_not_ordered.setText("No Results Found");
                    } else {
                        orderFilterFab.setVisibility(View.GONE);
                    }

                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                prepareeLayoutLlist(objArrayList);
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object errorObject) {
        dismissProgressDialog();
        ResultInfo result = (ResultInfo) errorObject;
        showToast(result.getMessage());
        if (requestType == SpRequestTypes.GET_BOUGHT_ORDERS) {
            if (current_orders_page != 1) {
                current_orders_page = current_orders_page - 1;
            }
            if (ordersAdapter != null)
                ordersAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN);
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        dismissProgressDialog();
        switch (requestType) {
            case GET_BOUGHT_ORDERS:
                DebugLog.i("order parse failure");
                if (current_orders_page != 1) {
                    current_orders_page = current_orders_page - 1;
                }
                if (ordersAdapter != null)
                    ordersAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN);
                break;
            case GET_SOLD_ORDERS:
                DebugLog.i("order parse failure");
                if (current_orders_page != 1) {
                    current_orders_page = current_orders_page - 1;
                }
                if (ordersAdapter != null)
                    ordersAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN);
                break;
        }
    }

    @Override
    public void onLoadClosets() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
