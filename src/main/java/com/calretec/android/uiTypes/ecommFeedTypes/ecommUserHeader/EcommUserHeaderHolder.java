package com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.spoylwidgets.CalretecUserListItem;

/**
 * Holder for a user header row. All binding goes through its single CalretecUserListItem view.
 */
public class EcommUserHeaderHolder extends RecyclerView.ViewHolder {
	CalretecUserListItem calretecUserListItem;

	public EcommUserHeaderHolder(View view) {
		super(view);
		calretecUserListItem =view.findViewById(R.id.calretecUserListItem);
	}
}
