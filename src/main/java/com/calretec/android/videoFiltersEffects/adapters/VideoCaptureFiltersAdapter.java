/*
 * Lists filter choices in a RecyclerView, each row showing a round thumbnail, the filter's title
 * and an overlay that is visible only on the selected entry. A tap on a thumbnail reports the
 * row's filter to the listener given at construction and records the tapped position. It then
 * moves the selection flag in the shared list to that row and redraws every row, so the overlay
 * follows the latest tap. Selection is stored in the VideoCaptureFilterObj items, not in the
 * adapter, so it survives rebinding.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.videoFiltersEffects.utils.FilterType;

import java.util.List;

public class VideoCaptureFiltersAdapter extends RecyclerView. Adapter<VideoCaptureFiltersAdapter.FilterSelectionViewHolder> {
    Context context;
    List<VideoCaptureFilterObj> videoCaptureFilterObjList;
    VideoFilterApplyListener videoFilterApplyListener;
    /**
     * Position of the last tapped row. It is 0 before any tap, and list edits do not change it.
     */
    int previouslySelectedPosition;
    int imageWidth;
    public VideoCaptureFiltersAdapter(Context context, List<VideoCaptureFilterObj> videoCaptureFilterObjList, VideoFilterApplyListener videoFilterApplyListener) {
        this.context = context;
        this.videoCaptureFilterObjList = videoCaptureFilterObjList;
        this.videoFilterApplyListener = videoFilterApplyListener;
        // Thumbnail size in pixels for 20 dp; on a density-2.0 screen this gives 40, used as both
        // width and height of the decode resize.
        imageWidth = (int) (context.getResources().getDisplayMetrics().density * 20);
    }

    @NonNull
    @Override
    public FilterSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_filter_item, viewGroup,
                false);
        return new FilterSelectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSelectionViewHolder holder, int position) {
        // Every row loads the same fixed image, decoded down to an imageWidth square. Passing the
        // holder's old controller lets Fresco reuse it when the holder is rebound.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://cdn.example/media/images/posts/2018/12/1191_154523308453.jpg"))
                .setResizeOptions(new ResizeOptions(imageWidth, imageWidth)).build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(holder.filterImageDrawee.getController()).build();
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // Round-as-circle takes precedence over the corner radius, so thumbnails are drawn as
        // circles with a 1-pixel border. The placeholder color shows until the image arrives.
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorderWidth(1f);

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).
                setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(context.getResources(),
                R.color.place_holder_calretec_red,null))).setRoundingParams(roundingParams)
                .build();

        // The hierarchy is set before the controller, so the new controller draws into the rounded
        // hierarchy built for this bind.
        holder.filterImageDrawee.setHierarchy(hierarchy);
        holder.filterImageDrawee.setController(draweeController);
        VideoCaptureFilterObj videoCaptureFilterObj = videoCaptureFilterObjList.get(position);
        holder.title.setText(videoCaptureFilterObj.videoFilterTitle);
        holder.filterImageDrawee.setClickable(true);
        holder.filterImageDrawee.setClickable(true);
        // Visibility is set in both branches so a recycled holder does not carry over the previous
        // row's overlay.
        if(videoCaptureFilterObj.isSelected){
            holder.overlayLayout.setVisibility(View.VISIBLE);

        }else {
            holder.overlayLayout.setVisibility(View.GONE);
        }


        // The listener captures this row's object and position at bind time. It clears isSelected
        // on every entry, then sets it on the tapped entry.
        holder.filterImageDrawee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the filter before the selection flags change. The position
                // recorded is the one captured when this row was bound.
                videoFilterApplyListener.appliedVideoFilter(videoCaptureFilterObj.getVideoFilterCode());
                previouslySelectedPosition = position;
                for (VideoCaptureFilterObj filterObj : videoCaptureFilterObjList) {
                    filterObj.setSelected(false);
                }
                videoCaptureFilterObj.setSelected(true);
                // A full redraw is needed so the previously selected row hides its overlay while
                // the tapped row shows it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoCaptureFilterObjList.size();
    }



    class FilterSelectionViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView filterImageDrawee;
        CustomTextView title;
        LinearLayout overlayLayout;

        public FilterSelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            filterImageDrawee = itemView.findViewById(R.id.video_filter_type_drawee);
            title = itemView.findViewById(R.id.video_filter_type_title);
            overlayLayout = itemView.findViewById(R.id.video_filter_type_overlay);

        }
    }

    /**
     * Callback through which a thumbnail tap hands the chosen filter value to the host.
     */
    public interface VideoFilterApplyListener{
        void appliedVideoFilter(FilterType filterCode);
    }

    public int getPreviouslySelectedPosition() {
        return previouslySelectedPosition;
    }
}
