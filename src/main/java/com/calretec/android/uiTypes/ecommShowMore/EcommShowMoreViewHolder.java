/*
 * Holds the progress spinner and load-more text of one "show more" row, looked up once when the
 * holder is created so the renderer can bind them without searching the view again.
 */
package com.calretec.android.uiTypes.ecommShowMore;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommShowMoreViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressView;
    CustomTextView loadMoreTextView;
    public EcommShowMoreViewHolder(View itemView) {
        super(itemView);
        progressView = (ProgressBar) itemView.findViewById(R.id.progress_pv_circular_load_more);
        loadMoreTextView = (CustomTextView) itemView.findViewById(R.id.progress_tv_load_more);
    }
}
