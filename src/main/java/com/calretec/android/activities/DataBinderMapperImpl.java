/*
 * Maps layout resource ids to binding classes for five data-bound layouts and checks each root
 * view's tag before building a binding. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small
 * local code that the switch in getDataBinder uses. The nested lookups translate tag strings back
 * to layout ids, and numeric binding ids to property names. Layouts outside the table yield null,
 * and collectDependencies adds the library's base-adapters mapper.
 */
package com.calretec.android.activities;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.databinding.ActivitySpoylmoneyBindingImpl;
import com.calretec.android.activities.databinding.FragmentShareListBindingImpl;
import com.calretec.android.activities.databinding.FragmentShareListItemBindingImpl;
import com.calretec.android.activities.databinding.ListItemCalretecTransactionsBindingImpl;
import com.calretec.android.activities.databinding.ShareJoinDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these five.
   */
  private static final int LAYOUT_ACTIVITYSPOYLMONEY = 1;

  private static final int LAYOUT_FRAGMENTSHARELIST = 2;

  private static final int LAYOUT_FRAGMENTSHARELISTITEM = 3;

  private static final int LAYOUT_LISTITEMSPOYLTRANSACTIONS = 4;

  private static final int LAYOUT_SHAREJOINDIALOG = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_spoylmoney, LAYOUT_ACTIVITYSPOYLMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_list, LAYOUT_FRAGMENTSHARELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_list_item, LAYOUT_FRAGMENTSHARELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_calretec_transactions, LAYOUT_LISTITEMSPOYLTRANSACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_join_dialog, LAYOUT_SHAREJOINDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.share_join_dialog maps to 5; any other id gives 0 and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal "layout/<name>_0" exactly. A missing tag throws RuntimeException, and a
      // different tag throws IllegalArgumentException naming the value received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSPOYLMONEY: {
          if ("layout/activity_spoylmoney_0".equals(tag)) {
            return new ActivitySpoylmoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_spoylmoney is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARELIST: {
          if ("layout/fragment_share_list_0".equals(tag)) {
            return new FragmentShareListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARELISTITEM: {
          if ("layout/fragment_share_list_item_0".equals(tag)) {
            return new FragmentShareListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSPOYLTRANSACTIONS: {
          if ("layout/list_item_calretec_transactions_0".equals(tag)) {
            return new ListItemCalretecTransactionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_calretec_transactions is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREJOINDIALOG: {
          if ("layout/share_join_dialog_0".equals(tag)) {
            return new ShareJoinDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_join_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id not in InnerBrLookup, e.g. 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Includes the data binding library's base-adapters mapper, so its bindings are found
    // alongside these.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all", and 1 to 4 name the bindable properties used by these layouts.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "moneyDetails");
      sKeys.put(3, "transaction");
      sKeys.put(4, "iconsList");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_spoylmoney_0", R.layout.activity_spoylmoney);
      sKeys.put("layout/fragment_share_list_0", R.layout.fragment_share_list);
      sKeys.put("layout/fragment_share_list_item_0", R.layout.fragment_share_list_item);
      sKeys.put("layout/list_item_calretec_transactions_0", R.layout.list_item_calretec_transactions);
      sKeys.put("layout/share_join_dialog_0", R.layout.share_join_dialog);
    }
  }
}
