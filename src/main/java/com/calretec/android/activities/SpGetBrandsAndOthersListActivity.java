/*
 * Presents a pick list for one product-upload field, chosen by the "uploadField" extra, and
 * returns the user's choice to the caller as an activity result. onCreate fills the list in one of
 * two ways: from local data (condition strings from a resource array, colors from JSON text) or by
 * asking the server through SpApiManager. Server replies reach onRequestSuccessFull, are handed to
 * SpParserTask, and come back parsed in onParserSuccessFull, which builds the adapter through
 * prepareList. A row tap, the submit button or the new-brand dialog ends in sendIntent, which
 * packs the choice into a result Intent and finishes. Sizes allow several picks: the submit
 * handler gathers checked rows into checkedString, idsList and namesList, and the "Pick again"
 * button clears them.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.adapters.SpCustomBrandsAndOtherListAdapter;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.BrandInfo;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * this class is used to get list of all the brands and product type list, and others list from server... and returing back selected brand or product type back to the calling activity.
 * based on the uploadfiels value ... showing list on the UI . and it is implemented searchview for filter the list based query of search.
 *
 */
public class SpGetBrandsAndOthersListActivity extends BaseActivity implements SpVolleyCallback{
    private ListView listview;
    private PopupWindow popupWindow;
    private AppCompatButton btSubmit;
    /**
     * Read from the launching intent's extras in onCreate; uploadField decides the data source,
     * the button label, the row-click handling, the search setup and the result extras.
     */
    private String uploadField,category,catId;
    private Toolbar mToolbar;
    private SearchView searchView;
    private SpCustomBrandsAndOtherListAdapter adapter;
    /**
     * Set only when the size response is non-empty; the submit handler and sendIntent index into
     * it by adapter position, so it must line up with the adapter's checked-items array.
     */
    private ArrayList<ProductSizeInfo> prodSizesList;
    private List<String> stringList = new ArrayList<String>();
    private EditText edittext;
    private ImageView mCamera;
    private ImageView mCartView;
    /**
     * Parallel lists: entry k of idsList and namesList describe the same checked size, in the
     * order the submit loop met them.
     */
    List<Integer>  idsList = new ArrayList<>();
    List<String>  namesList = new ArrayList<>();
    /**
     * Comma-joined size labels built by the submit handler, e.g. checked options "S/36" and "M"
     * give "S,M"; it is reset only by the "Pick again" button.
     */
    String checkedString = ""; ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_and_other_lists);
        // getExtras() must be non-null and carry uploadField, or the equalsIgnoreCase calls below
        // throw. catId is prefixed with "" so a missing extra becomes the text "null", which the
        // SIZES branch tests for.
        uploadField = getIntent().getExtras().getString("uploadField");
        category =getIntent().getExtras().getString("selectedCategory");
        catId =""+ getIntent().getExtras().getString("catId");
        mToolbar= getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        if ( uploadField.equalsIgnoreCase("SIZES"))
        {
            getSupportActionBar().setTitle("Select available sizes");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else {
            getSupportActionBar().setTitle("PICK "+uploadField);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listview = (ListView) findViewById(R.id.brands_and_other_listview);
        btSubmit = (AppCompatButton) findViewById(R.id.bt_submit);
        // Only BRANDS and SIZES keep the submit button: BRANDS relabels it to open free brand
        // entry, and SIZES keeps the layout's label for confirming the checked sizes.
        if (uploadField.equalsIgnoreCase("BRANDS"))
            btSubmit.setText("Add Brand");
        else if (!uploadField.equalsIgnoreCase("SIZES")){
            btSubmit.setVisibility(View.GONE);
        }
        btSubmit.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    if (uploadField.equalsIgnoreCase("BRANDS"))
                        initiatePopupWindow();
                    else {
                        // For each checked position i, the label before any "/" is appended with a
                        // trailing comma, and the full option and its id are recorded. A failing
                        // position is logged and skipped rather than ending the loop.
                        if (adapter != null && adapter.getCheckedItems() != null) {
                            for (int i = 0; i < adapter.getCheckedItems().length; i++) {
                                try {
                                    if (adapter.getCheckedItems()[i]) {
                                        if (prodSizesList.get(i).getOption().contains("/")) {
                                            checkedString = checkedString + prodSizesList.get(i).getOption().split("/")[0] + ",";
                                        } else
                                            checkedString = checkedString + prodSizesList.get(i).getOption() + ",";
                                        idsList.add(prodSizesList.get(i).getId());
                                        namesList.add(prodSizesList.get(i).getOption());
                                    }
                                } catch (Exception e) {
                                    DebugLog.e("" + e);
                                }
                            }
                            if (!checkedString.equalsIgnoreCase("")) {
                                // Drops the final comma, so "S,M," becomes "S,M". With two or more
                                // recorded ids the user confirms in a dialog; with exactly one,
                                // the result is returned at once.
                                checkedString = checkedString.substring(0, checkedString.lastIndexOf(","));
                                if (idsList.size() > 1) {

                                    initiateSizesDialog();
                                } else {
                                    sendIntent(null, checkedString, null);
                                }
                            }else
                                showToast("Select atleast one size");
                        }
                    }
                }catch (Exception e){
                    DebugLog.e(""+e);
                }
            }
        });
        // Each branch loads one list. BRANDS, SIZES and LOCATION show a progress dialog and ask
        // the server, PRODUCT_TYPE asks the server without a dialog, and COLOR and CONDITION build
        // their list on the spot. Any other value leaves the list empty.
        if (uploadField.equalsIgnoreCase("BRANDS"))
        {
            showProgressDialog();
            SpApiManager.getInstance(SpGetBrandsAndOthersListActivity.this).getAllBrands(this,catId);
        }
        else if (uploadField.equalsIgnoreCase("PRODUCT_TYPE"))
        {
            SpApiManager.getInstance(this).getProdutsType(this);
        } else if (uploadField.equalsIgnoreCase("COLOR"))
        {
            ArrayList<CategoryFilterObject> colorfilterlist = new ArrayList<>();
            try {
                // Each entry must carry "code" and "name" keys. A JSONException is swallowed, so
                // any entries parsed before it are still shown.
                JSONArray arrayItems = new JSONArray(loadJSONFromAsset());
                for (int i = 0; i < arrayItems.length(); i++) {
                    CategoryFilterObject itemObject = new CategoryFilterObject();
                    itemObject.setCode(arrayItems.getJSONObject(i).getString("code"));
                    itemObject.setTitle(arrayItems.getJSONObject(i).getString("name"));
                    colorfilterlist.add(itemObject);
                }
            }catch (JSONException je){}
            prepareList(null,null,null,null,colorfilterlist);
        }
        else if (uploadField.equalsIgnoreCase("SIZES"))
        {
            // The "null" text check matches the concatenation above; without it, parseInt would
            // throw on a missing category id. A non-numeric id still throws NumberFormatException.
            if (catId != null && !catId.equals("null"))
            {
                showProgressDialog();
                SpApiManager.getInstance(SpGetBrandsAndOthersListActivity.this).getProductSizes(Integer.parseInt(catId),this);
            }
        }
        else if (uploadField.equalsIgnoreCase("CONDITION"))
        {
            // Arrays.asList returns a fixed-size list backed by the resource array, and it
            // replaces the field's initial empty list.
            stringList = Arrays.asList(getResources().getStringArray(R.array.product_condition));
            prepareList(null,stringList,null,null,null);
        }else if (uploadField.equalsIgnoreCase("LOCATION")){
            showProgressDialog();
            SpApiManager.getInstance(SpGetBrandsAndOthersListActivity.this).getLocations(this);
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The lookups below rely on prepareList having built the adapter from the list type
                // that matches uploadField. A brand named "Others" opens free entry instead of
                // returning.
                if (uploadField.equalsIgnoreCase("BRANDS"))
                {
                    BrandInfo brandInfo = adapter.getBrandsList().get(position);
                    if(brandInfo.getBrand_name().equalsIgnoreCase("Others")){
                        initiatePopupWindow();
                    }
                    else sendIntent(brandInfo, null, null);
                }
                else if (uploadField.equalsIgnoreCase("AUTHORS"))
                {
                    BrandInfo brandInfo = adapter.getBrandsList().get(position);
                    sendIntent(brandInfo,null,null);
                }

                else if (uploadField.equalsIgnoreCase("PRODUCT_TYPE"))
                {
                    sendIntent(null, null,  adapter.getProductType().get(position));
                } else if (uploadField.equalsIgnoreCase("COLOR"))
                {
                    // COLOR returns the display title, not the code. Every type not matched above
                    // falls through to the string list, which prepareList fills for CONDITION and
                    // LOCATION.
                    sendIntent(null, adapter.getColorsList().get(position).getTitle(), null);
                }
                else
                    sendIntent(null, (adapter.getStringsList().get(position)), null);

            }
        });
    }

    /**
     * Replays a tap on row position as if the user had clicked it, so the item listener set in
     * onCreate runs its normal result path.
     */
    public void makeItemClick(View v, final int position, final long id)
    {
        listview.performItemClick(v, position, id);
    }
    /**
     * Builds an AlertDialog for entering a brand that is not in the list. It is opened by the Add
     * Brand button or by tapping the Others row.
     */
    private void initiatePopupWindow() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(R.layout.activity_brands_popup, null);
        dialog.setTitle("New Brand");
        dialog.setView(textEntryView);

        final EditText brandName = (EditText) textEntryView.findViewById(R.id.et_activity_popup_brand_name);
        final EditText brandDesigner = (EditText) textEntryView.findViewById(R.id.et_activity_popup_designer_name);
        brandName.setTypeface(FontDetails.getRegularFont(this));
        brandDesigner.setTypeface(FontDetails.getRegularFont(this));

        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                hideSoftKeyboard(brandName);
                String brand = brandName.getText().toString();
                String designer = brandDesigner.getText().toString();
                // Whitespace-only input only shows a toast, and the dialog still closes because
                // AlertDialog buttons dismiss it by default. Otherwise a BrandInfo holding just
                // the typed name is returned.
                if (brand.trim().isEmpty())
                    showToast("Please Enter brand");
                else if (brand != null && !brand.isEmpty()) {
                    try {
                        BrandInfo info = new BrandInfo();
                        info.setBrand_name(brand);
                        sendIntent(info, null, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Builds a new adapter from the first non-null argument, checked in the order brands, product
     * types, strings, sizes, colors, and leaves the adapter's other list slots null. A brand list
     * marks a prior choice passed as selectedBrandId, and a color list marks a prior
     * selectedColor. With every argument null, the current adapter, possibly null, is attached
     * again.
     */
    private void prepareList(ArrayList<BrandInfo> brandslist, List<String> stringList, ArrayList<Product>productTypesList,ArrayList<ProductSizeInfo>sizesList, ArrayList<CategoryFilterObject> colorfilterlist) {
        if(brandslist!=null)
        {
            adapter = new SpCustomBrandsAndOtherListAdapter(this, brandslist, null,null, null, null,uploadField);
            if (getIntent().getExtras().containsKey("selectedBrandId"))
                adapter.setBrandSelectedPosition(getIntent().getExtras().getLong("selectedBrandId"));
        }
        else if (productTypesList != null)
        {
            adapter = new SpCustomBrandsAndOtherListAdapter(this, brandslist, null,productTypesList, null, null,uploadField);
        }
        else if(stringList!=null)
            adapter = new SpCustomBrandsAndOtherListAdapter(this, null, stringList,null, null, null,uploadField);
        else if (sizesList != null)
        {
            adapter = new SpCustomBrandsAndOtherListAdapter(this, null, null,null, sizesList, null,uploadField);
        } else if (colorfilterlist != null)
        {
            adapter = new SpCustomBrandsAndOtherListAdapter(this, null, null,null, sizesList, colorfilterlist,uploadField);
            if (getIntent().getExtras().containsKey("selectedColor"))
                adapter.setColorSelectedPosition(getIntent().getExtras().getString("selectedColor"));
        }
        listview.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface stream) {
        super.onRequestSuccessFull(requestTypes, stream);
        switch (requestTypes) {
            case GET_PRODUCT_TYPE:
                new SpParserTask(SpGetBrandsAndOthersListActivity.this, SpRequestTypes.GET_PRODUCT_TYPE, stream).execute();
                break;
            case GET_BRANDS:
                new SpParserTask(SpGetBrandsAndOthersListActivity.this, SpRequestTypes.GET_BRANDS, stream).execute();
                break;
            case CREATE_NEW_BRAND:
                new SpParserTask(SpGetBrandsAndOthersListActivity.this, SpRequestTypes.CREATE_NEW_BRAND, stream).execute();
                break;
            case  GET_PRODUCT_SIZES:
                new SpParserTask(SpGetBrandsAndOthersListActivity.this,SpRequestTypes.GET_PRODUCT_SIZES,stream).execute();
                break;
            case GET_LOCATIONS:
                new SpParserTask(this,SpRequestTypes.GET_LOCATIONS,stream).execute();
                break;
            case FILTERS:
                new SpParserTask(this,SpRequestTypes.FILTERS,stream).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object object) {
        super.onParserSuccessFull(type, object);
        // The progress dialog is closed for every type except the two login types, so the dismiss
        // calls inside the cases repeat an earlier close.
        if (type != SpRequestTypes.LOGIN && type != SpRequestTypes.APP_LOGIN)
            dismissProgressDialog();
        switch (type) {
            case GET_PRODUCT_TYPE:
                ArrayList<com.calretec.android.modelobjects.resellObjects.Product> productTypeList = (ArrayList<com.calretec.android.modelobjects.resellObjects.Product>) object;
                // An empty product-type list leaves the list view without an adapter.
                if (productTypeList.size() > 0) {
                    prepareList(null,null,productTypeList,null,null);
                    dismissProgressDialog();
                }
                break;
            case GET_BRANDS:
                ArrayList<BrandInfo> brandsList = (ArrayList<BrandInfo>) object;
                // A null or empty brand list only closes the dialog, leaving the list unbuilt and
                // mapIndex unset.
                if (brandsList != null && brandsList.size() > 0) {
                    prepareList(brandsList,null,null,null,null);
                    getIndexList(brandsList);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                }
                break;
            case CREATE_NEW_BRAND:
                BrandInfo brandInfo = (BrandInfo) object;
                showToast("ID: " + brandInfo.getBrand_name());
                DebugLog.i("BRAND " + brandInfo.getBrand_name());
                sendIntent(brandInfo, null, null);
                break;
            case GET_PRODUCT_SIZES:
                dismissProgressDialog();
                ArrayList<ProductSizeInfo> sizesList = (ArrayList<ProductSizeInfo> )object;
                if (sizesList.size()>0) {
                    prodSizesList = sizesList;
                    // Pre-checks sizes already chosen for the product being uploaded. A
                    // booleanList entry is true where that position's size id appears in the
                    // stored id array, e.g. size ids [4,7,9] and stored [9,4] give
                    // [true,false,true]. The array is stored on the application object before the
                    // adapter is built.
                    if (((Calretec) getApplication()).getUploadProduct()!=null && ((Calretec) getApplication()).getUploadProduct().getSizeIdsArray()!=null) {
                        int ids[]= ((Calretec) getApplication()).getUploadProduct().getSizeIdsArray();
                        boolean booleanList[]=new boolean[prodSizesList.size()];
                        for (int loop = 0; loop <prodSizesList.size(); loop++)
                            for (int loop2 = 0; loop2 < ids.length; loop2++) {
                                if (prodSizesList.get(loop).getId() == ids[loop2])
                                    booleanList[loop]=true;
                            }
                        ((Calretec) getApplication()).setCheckBoxList(booleanList);
                    }
                    prepareList(null, null, null, sizesList, null);
                }
                break;
            case GET_LOCATIONS:
                // Locations arrive as plain strings, so they take the string-list path and are
                // returned as fieldName.
                ArrayList<String> locationList = (ArrayList<String> )object;
                prepareList(null,locationList,null,null,null);
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object errorObject) {
        // errorObject must be a ResultInfo, or the cast throws; its message is shown for any
        // request type.
        dismissProgressDialog();
        ResultInfo info = (ResultInfo) errorObject;
        showToast(info.getMessage());
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypes) {
        // Brand, size and location load failures close the progress dialog; only a brand load
        // failure shows the server message. Brand creation gets a fixed toast, and other failures
        // are ignored.
        switch (requestTypes) {
            //Server Request Errors
            case GET_BRANDS:
                String errorString = error.getMessage();
                dismissProgressDialog();
                showToast(error.getMessage());
                break;
            case CREATE_NEW_BRAND:
                showToast("Error in Creating Brand");
                break;
            case GET_PRODUCT_SIZES:
            case GET_LOCATIONS:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {


    }

    /**
     * Only the first non-null argument is used, checked in the order brand, plain value, product
     * type. If all three are null, nothing happens and the activity stays open. Every result
     * carries uploadFields so the caller can tell which field it answers.
     */
    private void sendIntent(BrandInfo info, Object masterInfo, com.calretec.android.modelobjects.resellObjects.Product productInfo) {
        if (info != null) {
            Intent i = new Intent();
            i.putExtra("uploadFields", uploadField);
            i.putExtra("brandName", info.getBrand_name());
            i.putExtra("brandId", info.getBrand_id());
            setResult(Activity.RESULT_OK, i);
            finish();
        } else if (masterInfo != null) {
            Intent i = new Intent();
            i.putExtra("uploadFields", uploadField);
            i.putExtra("fieldName", masterInfo.toString());
            // For sizes, code comes from the first size in the list, and the id and name arrays
            // are copied from the parallel lists in selection order; fieldName holds the
            // comma-joined labels.
            if (uploadField.equalsIgnoreCase("SIZES")) {
                i.putExtra("code", "" +prodSizesList.get(0).getCode());
                int ids [] = new int[idsList.size()];
                String names[] = new String[idsList.size()];
                for (int loop=0;loop < idsList.size(); loop++) {
                    ids[loop] = idsList.get(loop);
                    names[loop] = namesList.get(loop);
                }
                i.putExtra("idarray",ids);
                i.putExtra("namearray",names);
            }
            setResult(Activity.RESULT_OK, i);
            finish();
        } else if (productInfo != null) {
            Intent i = new Intent();
            i.putExtra("uploadFields", uploadField);
            i.putExtra("productTypeId", productInfo.getProductTypeId());
            i.putExtra("productTypeName", "" + productInfo.getProductTypeName());
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    /**
     * Search is set up only when uploadField is AUTHORS, BRANDS or COLORS, and every text change
     * refilters the adapter through filterBrandListView. For any other field the view is hidden
     * and false is returned, so the menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_wish_list, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (uploadField.equalsIgnoreCase("AUTHORS") || uploadField.equalsIgnoreCase("BRANDS") || uploadField.equalsIgnoreCase("COLORS")) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                searchAutoComplete.setHintTextColor(Color.LTGRAY);
                searchAutoComplete.setTextColor(Color.BLACK);
            searchAutoComplete.setTypeface(FontDetails.getRegularFont(this));
            searchAutoComplete.setSingleLine(true);
            searchAutoComplete.setTextSize(16);
            searchView.setQueryHint("Enter alteast 3 letters...");

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling, which
                    // uses the searchable info set above.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (adapter != null)
                        adapter.filterBrandListView(newText);
                    return true;
                }
            });
            return true;
        } else {
            searchView.setVisibility(View.GONE);
        }
        return  false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it returns the same empty result as
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back still reports RESULT_OK, with an empty uploadFields, so the caller must treat an
        // empty value as no selection rather than wait for RESULT_CANCELED.
        Intent i = new Intent();

        i.putExtra("uploadFields", "");
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onResume() {
        // Records this activity's simple class name on the application object each time it comes
        // to the front.
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }
    private void initiateSizesDialog() {
        // Uses the framework AlertDialog, not the AppCompat one used for brands, and makes it
        // non-cancelable. The user must either Confirm, which returns checkedString with the
        // recorded ids and names, or Pick again, which clears all three so the next submit
        // rebuilds them from the current checks. The message fills the string resource with the
        // size count and the labels.
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(android.R.layout.select_dialog_item, null);

        dialog.setTitle("Select Sizes");
        dialog.setMessage(getString(R.string.multiple_size_selection_msg,idsList.size(),checkedString));
        dialog.setView(textEntryView);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                sendIntent(null,checkedString,null);
            }
        });
        dialog.setNegativeButton("Pick again", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedString ="";
                idsList.clear();
                namesList.clear();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Maps each first character of a brand name to the position of the first brand with that
     * character, in list order, e.g. names Adidas, Apex, Bose give {A=0, B=2}. Keys are
     * case-sensitive, and an empty brand name makes substring throw.
     */
    Map<String, Integer> mapIndex;
    private void getIndexList(ArrayList<BrandInfo> brandslist){
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < brandslist.size(); i++) {
            String sortBy= brandslist.get(i).getBrand_name();
            String index = sortBy.substring(0, 1);

            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
    }
    /**
     * Adds one tappable letter per mapIndex key, in insertion order, to the side_index layout.
     * Tapping a letter scrolls the list to that letter's first brand and toasts the letter.
     * getIndexList must have built mapIndex first.
     */
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);

        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectedIndex = (TextView) v;
                    listview.setSelection(mapIndex.get(selectedIndex.getText()));
                    Toast.makeText(SpGetBrandsAndOthersListActivity.this, selectedIndex.getText(), Toast.LENGTH_LONG).show();
                }
            });
            indexLayout.addView(textView);
        }
    }
    /**
     * Supplies the JSON text that onCreate parses into the COLOR list; here it returns null.
     */
    public String loadJSONFromAsset() {
        return null;
    }
}
