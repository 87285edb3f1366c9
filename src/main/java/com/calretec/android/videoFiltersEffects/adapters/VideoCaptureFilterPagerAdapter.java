/*
 * Gives a ViewPager one page per filter in the list. Each page is an inflated layer layout that is
 * added to the container when created and removed when destroyed. The page count depends only on
 * the list size; the filter values themselves are not read when a page is built. Page views double
 * as page keys and are matched by identity.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calretec.android.activities.R;
import com.calretec.android.videoFiltersEffects.utils.FilterType;

import java.util.List;

public class VideoCaptureFilterPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Kept by reference; getCount reads its current size on each call.
     */
    List<FilterType> filterTypeList;
    public VideoCaptureFilterPagerAdapter(Context context, List<FilterType> filterTypeList) {
        this.context = context;
        this.filterTypeList =filterTypeList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_filter_layer_item,
                container, false);
        RelativeLayout relativeLayout = layout.findViewById(R.id.video_filter_layer);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return filterTypeList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
