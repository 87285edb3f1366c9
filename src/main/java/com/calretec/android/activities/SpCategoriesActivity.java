/*
 * Hosts the category-picking screens in one container, taking its toolbar title and first fragment
 * from intent extras and a shared-preferences flag. The first fragment is a subcategory filter
 * fragment when a "categoryJSON" extra holds a "category_id", and otherwise the main category
 * list. Network responses for men's categories, women's categories and the basket go to a parser
 * task, whose results arrive in onParserSuccessFull. That method chains them: the men's list is
 * stored, then women's categories are requested, then that list is stored and the filter fragment
 * is shown, and a basket result opens the cart. Connectivity changes are forwarded to every filter
 * fragment, and back presses pop fragments until one remains, then finish with RESULT_OK.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.calretec.android.fragments.SpFiltersCategoryFragment;
import com.calretec.android.fragments.SpMainCategoryListFragment;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpCategoriesActivity extends BaseActivity implements SpVolleyCallback {

    private String TAG = SpCategoriesActivity.class.getSimpleName();
    private Fragment mContent;
    private View view;
    /**
     * Used when the intent has no "sellStepperPage" extra, so a plain launch shows the selling
     * title.
     */
    private int fromWhichScreen = SpScreensTypes.NEW_UPLOAD.ordinal();
    /**
     * Used when the intent has no "selectCategoryPage" extra, so a plain launch counts as coming
     * from home and can take the "notUploaded" branch.
     */
    private int selectCategory = SpScreensTypes.FROM_HOME_TO_SELECT_CATEOGRY.ordinal();
    /**
     * Holds the last fragment built by displayView and is read by its add step.
     */
    Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        view = findViewById(R.id.toolbar_drop_shadow);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("sellStepperPage"))
                fromWhichScreen = getIntent().getExtras().getInt("sellStepperPage");
            if (getIntent().getExtras().containsKey("selectCategoryPage"))
                selectCategory = getIntent().getExtras().getInt("selectCategoryPage");
        }

        // The savedInstanceState check runs this branch only on first creation, not after a
        // configuration change. Each branch also re-enables the up arrow, which
        // onOptionsItemSelected routes to onBackPressed.
        if (SpSharedPreferences.getInstance(this).getBoolean("notUploaded") && selectCategory == SpScreensTypes.FROM_HOME_TO_SELECT_CATEOGRY.ordinal() && savedInstanceState == null) {
            getSupportActionBar().setTitle("What are you selling today?");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            startEducationScreen(false);
        } else if (fromWhichScreen == SpScreensTypes.NEW_UPLOAD.ordinal() || fromWhichScreen == SpScreensTypes.EDIT_UPLOAD.ordinal()) {
            getSupportActionBar().setTitle("What are you selling today?");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setTitle("Pick Category");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the FragmentManager restores the fragments already added, so adding them
        // again here would stack duplicates in container_body.
        if (savedInstanceState == null) {
            try {
                if (getIntent().hasExtra("categoryJSON")) {

                    JSONObject queryObj = new JSONObject(getIntent().getStringExtra("categoryJSON"));
                    try {
                        // getString throws if "category_id" is missing, and this inner catch then
                        // falls back to the main list. The outer catch covers a null or malformed
                        // "categoryJSON" string in the same way.
                        callSubCategories(queryObj.getString("category_id"));
                    } catch (Exception e) {
                        DebugLog.e("");
                        displayView(1);
                    }

                } else
                    displayView(1);
            } catch (Exception e) {
                DebugLog.e("" + e);
                displayView(1);
            }
        }
    }

    /**
     * Adds the subcategory fragment on top of whatever is in container_body. The fragment slides
     * up on entry and slides down when popped. Because it goes on the back stack, onBackPressed
     * counts it and can pop it.
     */
    public void callSubCategories(String categoryId) {
        SpFiltersCategoryFragment fragment = SpFiltersCategoryFragment.newInstance(categoryId);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, 0, 0, R.anim.slide_down);
        ft.add(R.id.container_body, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Adds the category fragment for the given position
     */
    private void displayView(int position) {
        getString(R.string.app_name);
        switch (position) {
            case 0:
                fragment = SpFiltersCategoryFragment.newInstance("2");
                getString(R.string.title_home);
                break;
            case 1:

                fragment = SpMainCategoryListFragment.newInstance(position);

                break;

            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container_body, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());
        // Refreshes any filter fragments on each resume, since connectivity may have changed while
        // the screen was away.
        if (NetworkUtil.isOnline(this)) {
            checkNetworkConnectedInHomeFragment(true);
        } else {
            checkNetworkConnectedInHomeFragment(false);
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(requestTypes, spInputStreamMarkerInterface);
        switch (requestTypes) {

            case MEN_CATEGORIES:
                new SpParserTask(this, SpRequestTypes.MEN_CATEGORIES, spInputStreamMarkerInterface).execute();
                break;
            case WOMEN_CATEGORIES:

                new SpParserTask(this, SpRequestTypes.WOMEN_CATEGORIES, spInputStreamMarkerInterface).execute();
                break;

            case GET_BASKET:
                new SpParserTask(this, SpRequestTypes.GET_BASKET, spInputStreamMarkerInterface).execute();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.categories_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_help) {
            startEducationScreen(true);
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object object) {
        super.onParserSuccessFull(requestTypes, object);
        switch (requestTypes) {
            case MEN_CATEGORIES:
                ((Calretec) getApplication()).setMenCategoryList((ArrayList) object);
                // The request is tagged with TAG so onProgressBarCancelled can cancel it.
                SpApiManager.getInstance(this).getCategories(this, "2", SpRequestTypes.WOMEN_CATEGORIES, TAG);
                break;
            case WOMEN_CATEGORIES:
                dismissProgressDialog();
                ((Calretec) getApplication()).setWomenCategoryList((ArrayList) object);
                displayView(0);
                break;

            case GET_BASKET:
                BasketProductDetails basketResponse = (BasketProductDetails) object;
                // A null parse result opens nothing. Otherwise the basket's tax-inclusive,
                // pre-discount total goes to the cart along with fixed discount and shipping
                // strings.
                if (basketResponse != null) {
                    Intent cartIntent = new Intent(this, SpCartActivity.class);
                    cartIntent.putExtra("bagTotal", basketResponse.getTotalInclTaxExclDiscounts());
                    cartIntent.putExtra("discount", "0.00");
                    cartIntent.putExtra("shippingCharges", "100.00");
                    startActivity(cartIntent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object object) {
        // The failure object is cast straight to ResultInfo, so this callback expects that type
        // and shows its message as a toast.
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) object;
        showToast(resultInfo.getMessage());
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestTypes) {
        // Every failure type except GET_BASKET dismisses the progress dialog.
        switch (requestTypes) {
            case MEN_CATEGORIES:
                dismissProgressDialog();
                break;

            case WOMEN_CATEGORIES:
                dismissProgressDialog();
                break;

            case GET_BASKET:
                break;

            default:
                dismissProgressDialog();
                break;
        }
    }

    public void clickBackground(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("activity result", "in home activity");
    }


    /**
     * Lets hosted fragments reach the toolbar built in onCreate.
     */
    public Toolbar getToolBarForFragment() {
        return mToolbar;
    }

    @Override
    public void onNetworkConnected(String type, int errorcode) {
        checkNetworkConnectedInHomeFragment(true);
    }

    @Override
    public void onNetworkDisconnected(String type) {
        checkNetworkConnectedInHomeFragment(false);
    }

    /**
     * Scans every fragment the manager holds, skipping nulls, and passes the connection state to
     * each SpFiltersCategoryFragment.
     */
    private void checkNetworkConnectedInHomeFragment(boolean isConnected) {
        FragmentManager suppor = getSupportFragmentManager();

        List<Fragment> checkFragment = suppor.getFragments();
        if (checkFragment != null) {
            for (Fragment correctFragment : checkFragment) {
                if (correctFragment != null && correctFragment instanceof SpFiltersCategoryFragment) {
                    ((SpFiltersCategoryFragment) correctFragment).ifNetworkConnectedLoadMoreItems(isConnected);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The first fragment is itself a back-stack entry, so popping at a count of 1 would leave
        // the container empty. For example, with the main list plus one pushed subcategory the
        // count is 2, so the subcategory is popped and the title reset. With only the main list
        // the count is 1, so the activity finishes instead.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
            // Mirrors the title choice in onCreate, except that the savedInstanceState check is
            // dropped.
            if ((SpSharedPreferences.getInstance(this).getBoolean("notUploaded") && selectCategory == SpScreensTypes.FROM_HOME_TO_SELECT_CATEOGRY.ordinal())
                    || fromWhichScreen == SpScreensTypes.NEW_UPLOAD.ordinal() || fromWhichScreen == SpScreensTypes.EDIT_UPLOAD.ordinal()) {
                getSupportActionBar().setTitle("What are you selling today?");
            } else {
                getSupportActionBar().setTitle("Pick Category");
            }
        } else {
            // Returns RESULT_OK with an empty "uploadFields" extra whenever the user backs out
            // from the last fragment.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("uploadFields", "");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    private void startEducationScreen(boolean fromOflowMenuHelp) {

    }

    /**
     * Cancels every request tagged with this activity's TAG, including the chained category calls,
     * and then closes the screen.
     */
    @Override
    public void onProgressBarCancelled() {
        SpApiManager.getInstance(getApplicationContext()).cancelAllRequest(TAG);
        finish();
    }
}
