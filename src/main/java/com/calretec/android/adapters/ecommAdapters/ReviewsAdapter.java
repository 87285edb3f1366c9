/*
 * Binds a list of ReviewObj entries to item_review rows, handing each entry whole to the row's
 * review view, which does all of the drawing.
 */
package com.calretec.android.adapters.ecommAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ReviewObjects.ReviewObj;
import com.calretec.android.spoylwidgets.CalretecReviewCommentView;

import java.util.ArrayList;

/**
 * Each review row is drawn by a CalretecReviewCommentView. The list is held by reference, so the
 * caller must call a notify method after changing it.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewsViewHolder> {

    Context mCotext;
    ArrayList<ReviewObj> reviewObjArrayList;

    public ReviewsAdapter(Context context, ArrayList<ReviewObj> reviewObjs) {
        mCotext = context;
        reviewObjArrayList = reviewObjs;
    }

    @Override
    public ReviewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review, viewGroup, false);
        return new ReviewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReviewsViewHolder holder, final int position) {
        // The holder found the review view once by id, so item_review must contain a
        // CalretecReviewCommentView with that id; a null list makes getItemCount throw.
        holder.calretecReviewCommentView.setReviewData(reviewObjArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return reviewObjArrayList.size();
    }

    public class ReviewsViewHolder extends RecyclerView.ViewHolder {
        CalretecReviewCommentView calretecReviewCommentView;

        public ReviewsViewHolder(View v) {
            super(v);
            calretecReviewCommentView = (CalretecReviewCommentView) v.findViewById(R.id.review);
        }
    }
}
