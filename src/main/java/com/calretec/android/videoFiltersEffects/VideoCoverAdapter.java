/*
 * Shows a fixed row of video thumbnails, keyed by their time in milliseconds. setTimeInterval must
 * run first: it fills the map with one empty slot per item at 0, interval, 2 × interval and so on,
 * in insertion order. addBitmap later fills a slot and refreshes the list. Each bind looks up
 * position × interval. Each cell's width is set so that exactly mFitImageCount cells span the
 * screen minus two margins.
 */
package com.calretec.android.videoFiltersEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.util.DisplayUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoCoverAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    /**
     * Maps frame time in milliseconds to its bitmap, or to null while that frame is still loading.
     */
    private HashMap<Integer, Bitmap> mBitmaps = new LinkedHashMap<>();
    private int mFitImageCount;
    private int mTimeInterval;

    public VideoCoverAdapter(Context context, int noOfFitImage) {
        mInflater = LayoutInflater.from(context);
        mFitImageCount = noOfFitImage;
    }

    public void setTimeInterval(int timeInterval) {
        mTimeInterval = timeInterval;
        // Example: with a count of 5 and an interval of 2000, the keys are 0, 2000, 4000, 6000 and
        // 8000. This gives getItemCount its size before any bitmap arrives.
        for (int i = 0; i < mFitImageCount; i++) {
            int timeMs = (i * mTimeInterval);
            mBitmaps.put(timeMs, null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.view_video_frame, parent, false);
        return new TrimmerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrimmerViewHolder) {
            ((TrimmerViewHolder) holder).updateView(mBitmaps.get(position * mTimeInterval));
        }
    }

    @Override
    public int getItemCount() {
        // Keys added through addBitmap that fall outside the prefilled set can grow the map, but
        // the count never goes above mFitImageCount.
        return mBitmaps.size() <= mFitImageCount ? mBitmaps.size() : mFitImageCount;
    }

    public void addBitmap(Bitmap bitmap, int timeMs) {
        mBitmaps.put(timeMs, bitmap);
        notifyDataSetChanged();
    }

    public @Nullable
    Bitmap getItem(int index) {
        return mBitmaps.get(index * mTimeInterval);
    }

    private final class TrimmerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImageView;

        TrimmerViewHolder(View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.frame_image);
            float width = itemView.getContext().getResources().getDimension(R.dimen._16dp);
            int screenWidth = DisplayUtils.getScreenWidth() - (int) (width * 2);
            // Example: a 1080 px screen with 48 px margins gives 984 px, and 8 images gives 123 px
            // per cell.
            int imageWidth = screenWidth / mFitImageCount;
            thumbImageView.getLayoutParams().width = imageWidth;
        }

        public void updateView(@Nullable Bitmap bitmap) {
            // When the bitmap is null, setImageBitmap is skipped, so the ImageView keeps whatever
            // it already showed.
            if (bitmap == null) {
                return;
            }
            thumbImageView.setImageBitmap(bitmap);
        }
    }
}
