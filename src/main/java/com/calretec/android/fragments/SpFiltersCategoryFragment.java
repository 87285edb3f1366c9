/*
 * Loads a category list from the server and shows its top-level entries in a list that
 * SpCategoryFilterAdapter and FragCategoryListItemListener drive. When online, onCreateView reads
 * the category id argument and requests categories under the WOMEN_CATEGORIES type. The reply
 * passes through SpParserTask to onParserSuccessFull, which stores the list on the application
 * object and hands it to init to build the rows. Offline, a network-message layout is shown
 * instead and nothing is requested.
 */
package com.calretec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.adapters.SpCategoryFilterAdapter;
import com.calretec.android.listeners.FragCategoryListItemListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

/**
 * This fragment handles the categories screen.
 * Also, categories list will be fetched from server.
 */
public class SpFiltersCategoryFragment extends BaseFragment implements SpVolleyCallback {


    ListView  listCategiryMain, listCategorySub;
    CalretecButton applyBtn;
    private String TAG = SpFiltersCategoryFragment.class.getSimpleName();

    private ArrayList<CategoryListItemElement> categoryListItemElement;
    private ArrayList<CategoryListItemElement> categoryListItemElementData;

    /**
     * selectedCategory stores an ordinal of this enum, so the declaration order matters: WOMEN is
     * 1.
     */
    enum categories {
        MEN, WOMEN, BABY
    }

    LayoutInflater inflater_list;

    SpVolleyCallback mSpVolleyCallback;

    String[] strMainListArray = {"Women"};

    /**
     * Set in onCreate from the sellStepperPage argument and passed to the item listener.
     * newInstance only puts category_id, so a fragment built by it gets 0, the Bundle.getInt
     * default.
     */
    int fromWhichScreen = -1;
    int selectedCategory = 0;

    /**
     * Overwritten in onCreateView from the category_id argument, which is null if that key was
     * never set.
     */
    String categoryId = "2";


    LinearLayout networkCheckLayout;
    TextView tvNetworkCheckText;

    public SpFiltersCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhichScreen = getArguments().getInt("sellStepperPage");
    }

    public static SpFiltersCategoryFragment newInstance(String ca_id) {
        SpFiltersCategoryFragment fragment = new SpFiltersCategoryFragment();
        Bundle args = new Bundle();
        args.putString("category_id", ca_id);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this frament
        View view = inflater.inflate(R.layout.fragment_filter_category, null);

        Bundle bundle = getArguments();
        categoryId = bundle.getString("category_id");

        listCategorySub = (ListView) view.findViewById(R.id.home_list_category_sub);
        applyBtn = (CalretecButton) view.findViewById(R.id.category_apply);
        networkCheckLayout = (LinearLayout) view.findViewById(R.id.category_filter_net_connection);
        tvNetworkCheckText = (TextView) view.findViewById(R.id.category_filter_tv_check_networkconnection);

        inflater_list = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        // The apply button is hidden, and its click handler only shows a reminder toast.
        applyBtn.setVisibility(View.GONE);

        tvNetworkCheckText.setTypeface(FontDetails.getRegularFont(getActivity()));

        if (NetworkUtil.isOnline(getActivity())) {
            ifNetworkConnectedLoadMoreItems(true);
        } else {
            ifNetworkConnectedLoadMoreItems(false);
        }

        // Fixed to WOMEN, ordinal 1.
        selectedCategory = categories.WOMEN.ordinal();

        applyBtn.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showToast("Select atleast one category");
            }
        });

        return view;
    }


    /**
     * selectedCategory must be 0 to 2; any other value makes values()[selectedCategory] throw
     * ArrayIndexOutOfBoundsException.
     */
    private void switchToOtherCategory() {
        categories selectedCategoryObject = categories.values()[selectedCategory];
        switch (selectedCategoryObject) {
            case MEN:
                break;
            case WOMEN:
                break;
            case BABY:
                break;
            default:
                break;
        }
    }


    /**
     * The request is typed WOMEN_CATEGORIES whatever categoryId holds, so its result goes through
     * the WOMEN branch of onParserSuccessFull. Tagging it with TAG lets onProgressBarCancelled
     * cancel it.
     */
    private void fetchCategoriesList() {
        showProgressDialog(true);
        SpApiManager.getInstance(getActivity()).getCategories(this, categoryId, SpRequestTypes.WOMEN_CATEGORIES, TAG);
    }


    /**
     * Only level-0 items become visible rows, each marked collapsed, while the full list goes to
     * the adapter alongside them. For example, levels [0, 1, 1, 0] give two visible rows. Null
     * data leaves the list without an adapter.
     */
    private void init(ArrayList<CategoryListItemElement> data) {

        categoryListItemElement = new ArrayList<>();
        categoryListItemElementData = data;

        if (categoryListItemElementData != null) {
            for (int i = 0; i < categoryListItemElementData.size(); i++) {
                CategoryListItemElement _item = categoryListItemElementData.get(i);
                if (_item.getLevel() == 0) {
                    _item.setExpanded(false);
                    categoryListItemElement.add(_item);
                }
            }
            showListView();
        }
    }

    /**
     * A new adapter and item listener are built on each call and attached to listCategorySub.
     */
    private void showListView() {
        SpCategoryFilterAdapter adapter = new SpCategoryFilterAdapter(getActivity(), categoryListItemElement, categoryListItemElementData, inflater_list, applyBtn, true);
        FragCategoryListItemListener categoryListItemListener = new FragCategoryListItemListener(getActivity(), adapter, fromWhichScreen, applyBtn, listCategorySub, null, categoryId, listCategorySub);
        listCategorySub.setAdapter(adapter);
        listCategorySub.setOnItemClickListener(categoryListItemListener);
    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes calreTecRequestTypes, SpInputStreamMarkerInterface data) {
        super.onRequestSuccessFull(calreTecRequestTypes, data);
        // Each category response stream is parsed by SpParserTask and comes back to
        // onParserSuccessFull under the same type.
        switch (calreTecRequestTypes) {
            case MEN_CATEGORIES:
                new SpParserTask(this, SpRequestTypes.MEN_CATEGORIES, data).execute();
                break;
            case WOMEN_CATEGORIES:
                new SpParserTask(this, SpRequestTypes.WOMEN_CATEGORIES, data).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes calreTecRequestTypes, Object data) {
        super.onParserSuccessFull(calreTecRequestTypes, data);
        switch (calreTecRequestTypes) {

            // A men result is stored on the application, then a women request with id 10 is sent
            // under the same TAG. The dialog stays up until that second result arrives.
            case MEN_CATEGORIES:
                ((Calretec) getActivity().getApplication()).setMenCategoryList((ArrayList<CategoryListItemElement>) data);
                SpApiManager.getInstance(getActivity()).getCategories(this, "10", SpRequestTypes.WOMEN_CATEGORIES, TAG);
                break;
            case WOMEN_CATEGORIES:
                // The list is stored on the application and read back from there to build the
                // rows.
                dismissProgressDialog();
                ((Calretec) getActivity().getApplication()).setWomenCategoryList((ArrayList<CategoryListItemElement>) data);
                init(((Calretec) getActivity().getApplication()).getWomenCategoryList());
                break;
            default:
                break;

        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes calreTecFailure, Object resultInfo) {
        // Server-reported failures only close the dialog; no message is shown.
        dismissProgressDialog();
        ResultInfo objects = (ResultInfo) resultInfo;
        switch (calreTecFailure) {
            case MEN_CATEGORIES:
                break;
            case WOMEN_CATEGORIES:
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes volleyFailure) {

        // The two category types close the dialog silently, while any other type also shows the
        // error message.
        switch (volleyFailure) {
            case MEN_CATEGORIES:
                dismissProgressDialog();
                break;
            case WOMEN_CATEGORIES:
                dismissProgressDialog();
                break;

            default:
                dismissProgressDialog();
                showToast(volleyError.getMessage());
                break;
        }
    }

    /**
     * Online hides the network message and starts the fetch; offline shows it and closes any open
     * dialog.
     */
    public void ifNetworkConnectedLoadMoreItems(boolean isConnected) {
        if (isConnected) {
            networkCheckLayout.setVisibility(View.GONE);
            fetchCategoriesList();
        } else {
            networkCheckLayout.setVisibility(View.VISIBLE);
            dismissProgressDialog();
        }
    }


    /**
     * Cancelling the dialog cancels this fragment's tagged requests and closes the hosting
     * activity.
     */
    @Override
    public void onProgressBarCancelled() {
        SpApiManager.getInstance(getActivity()).cancelAllRequest(TAG);
        getActivity().finish();
    }
}
