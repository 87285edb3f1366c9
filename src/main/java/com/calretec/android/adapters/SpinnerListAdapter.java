/*
 * Feeds a spinner from a list of strings, inflating one row layout per new view and showing each
 * string in the regular font. A view holder kept in the row's tag lets recycled rows skip the view
 * lookup and only have their text replaced.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretec.android.activities.R;
import com.calretec.android.util.FontDetails;

import java.util.ArrayList;
import java.util.List;

public class SpinnerListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> genderList;
    Typeface fontTypeFace;

    public SpinnerListAdapter(Context context, List<String> genderList) {
        mContext = context;
        // Copies the caller's list, so later changes to it do not reach the spinner.
        this.genderList = new ArrayList<>();
        this.genderList.addAll(genderList);
        // The context must be an Activity for this cast.
        fontTypeFace = FontDetails.getRegularFont((Activity)mContext);
    }

    @Override
    public int getCount() {
        return genderList.size();
    }

    @Override
    public Object getItem(int i) {
        if (genderList != null) {
            return genderList.get(i);
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NetbankingViewHolder netbankingViewHolder;
        if (view == null) {
            // The typeface is set only when a row is first inflated; recycled rows keep it, so
            // only the text is updated below.
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_influencer_spinner,null);
            netbankingViewHolder = new NetbankingViewHolder(view);
            view.setTag(netbankingViewHolder);
            netbankingViewHolder.netbankingTextView.setTypeface(fontTypeFace);
        } else {
            netbankingViewHolder = (NetbankingViewHolder) view.getTag();
        }
        netbankingViewHolder.netbankingTextView.setText(genderList.get(i));
        return view;
    }


    class NetbankingViewHolder {
        TextView netbankingTextView;
        NetbankingViewHolder(View view) {
            netbankingTextView =(TextView) view.findViewById(R.id.custom_influencer_spinner_text);
        }
    }
}
