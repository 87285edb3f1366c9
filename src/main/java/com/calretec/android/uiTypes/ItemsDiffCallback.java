/*
 * Decides, for the adapter's diff, whether an old and a new view model are the same row. Two
 * horizontal-list models match when their ids are equal, a horizontal-list model never matches a
 * model of another kind, and every other pair goes to the default comparison. Contents are always
 * compared by the default.
 */
package com.calretec.android.uiTypes;

import androidx.annotation.NonNull;

import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewModel;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.ViewModel;

/**
 * <p>A diff callback that matches horizontal list view models by their id and
 * falls back to the default comparison for all other view models.</p>
 *
 */
public class ItemsDiffCallback extends DefaultDiffCallback<ViewModel> {

    private static final String TAG = ItemsDiffCallback.class.getSimpleName();

    @Override
    public boolean areItemsTheSame(@NonNull ViewModel oldViewModel, @NonNull ViewModel newViewModel) {
        if (oldViewModel instanceof EcommHorizontalRecyclerViewModel){
            if (newViewModel instanceof EcommHorizontalRecyclerViewModel){
                EcommHorizontalRecyclerViewModel ecommHorizontal1 = (EcommHorizontalRecyclerViewModel)oldViewModel;
                EcommHorizontalRecyclerViewModel ecommHorizontal2 = (EcommHorizontalRecyclerViewModel)newViewModel;
                // Ids are compared with ==, so equal ids count as the same item even if the rest
                // of the model changed.
                if (ecommHorizontal1.getID() == ecommHorizontal2.getID()){
                    return true;
                }
                return false;
            }else {
                return false;
            }
        }
        // A horizontal model replacing another kind of model is a different item, so the default
        // check is not reached.
        if (newViewModel instanceof EcommHorizontalRecyclerViewModel){
            return false;
        }

        return super.areItemsTheSame(oldViewModel,newViewModel);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ViewModel oldViewModel, @NonNull ViewModel newViewModel) {
        return super.areContentsTheSame(oldViewModel, newViewModel);
    }
}
