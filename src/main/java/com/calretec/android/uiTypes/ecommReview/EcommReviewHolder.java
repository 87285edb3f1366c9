package com.calretec.android.uiTypes.ecommReview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.spoylwidgets.CalretecReviewCommentView;

/**
 * Holds the review view found by R.id.review. The cast requires that id to be a
 * CalretecReviewCommentView in item_review.
 */
public class EcommReviewHolder extends  RecyclerView.ViewHolder{
    CalretecReviewCommentView calretecReviewCommentView;

    @Override
    public String toString() {
        return super.toString();
    }

    public EcommReviewHolder(View itemView) {
        super(itemView);
        calretecReviewCommentView = (CalretecReviewCommentView)itemView.findViewById(R.id.review);
    }

}
