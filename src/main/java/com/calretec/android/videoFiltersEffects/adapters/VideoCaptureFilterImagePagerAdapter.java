/*
 * Supplies a ViewPager with one page per entry of the filter list. Each page is a freshly inflated
 * image layout that is added to the container when instantiated and removed when destroyed. The
 * page view itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calretec.android.activities.R;
import com.calretec.android.videoFiltersEffects.utils.FilterType;

import java.util.List;

public class VideoCaptureFilterImagePagerAdapter extends PagerAdapter {
    Context context;
    private List<FilterType> filterValues;

    /**
     * Holds the image view of the most recently instantiated page only; earlier pages are not
     * reachable through it.
     */
    ImageView filterImage;
    public VideoCaptureFilterImagePagerAdapter(Context context, List<FilterType> filterValues) {
        this.context = context;
        this.filterValues = filterValues;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_filter_image_item,
                container, false);
        filterImage = layout.findViewById(R.id.video_filter_image_view);

        container.addView(layout);
        // Returning the inflated layout makes it the key that destroyItem and isViewFromObject
        // receive later.
        return layout;
    }

    @Override
    public int getCount() {
        return filterValues.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
