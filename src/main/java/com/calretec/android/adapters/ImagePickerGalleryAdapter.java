/*
 * Grid adapter for the image picker gallery. Each cell shows one local image path as a square
 * Fresco thumbnail sized to about a quarter of the screen width. Selection state lives with the
 * caller behind ImagePickerGalleryFunctions, and the adapter asks it whether a path is selected
 * when binding. Taps and long presses are reported to it, and then every cell is rebound. When
 * multi-select is enabled, a long press first switches the caller into multi-select mode.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.ScreenDimensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePickerGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> imagesPath;
    private Context context;
    private int width;
    private boolean enableMultiSelect = false;
    /**
     * One reference slot shared by every cell's listener. Each success callback fills it and then
     * closes it again.
     */
    private CloseableReference<CloseableImage> imageReference = null;
    private ImagePickerGalleryFunctions mImagePickerGalleryFunctions;

    public ImagePickerGalleryAdapter(Context context,
                                     ArrayList<String> dataList,
                                     ImagePickerGalleryFunctions imagePickerGalleryFunctions,
                                     boolean enableMultiSelect) {
        this.context = context;
        this.enableMultiSelect = enableMultiSelect;
        // Copies the caller's paths, so later changes to that list do not reach the adapter;
        // setNewData replaces the contents.
        this.imagesPath = new ArrayList<>();
        this.imagesPath.addAll(dataList);
        this.mImagePickerGalleryFunctions = imagePickerGalleryFunctions;
        // Cell side: the screen width, less five small gaps, is split into four columns. That
        // quarter is then converted by calculateValueInPixes and reduced by 15 dp in pixels. If
        // the gap rounds to 0 on a 1080-pixel screen, the quarter is 270 before the last two
        // steps.
        ScreenDimensions screenDimensions = new ScreenDimensions(context);
        width = screenDimensions.getScreenWidthPixels();
        width = width - 5 * DensityUtils.dip2px(context, 0.02);
        width = width / 4;

        width = screenDimensions.calculateValueInPixes(width);

        width = width - DensityUtils.dip2px(context, 15);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_picker_gallery_img, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every bind forces the cell container to the computed square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.imageLayout.setLayoutParams(layoutParams);
        String imgPath = imagesPath.get(position);

        // Only paths containing "jpg", "jpeg" or "png" anywhere in the string, in any case, are
        // bound. Other cells keep whatever the recycled holder last showed.
        String lowerPath = imgPath.toLowerCase(Locale.ROOT);
        if(lowerPath.contains("jpg") || lowerPath.contains("jpeg") || lowerPath.contains("png")) {
            final DataSource<CloseableReference<CloseableImage>> dataSource;
            final SimpleDraweeView simpleDraweeView = imageViewHolder.imageView;
            // The paths are plain file paths, so the "file:" scheme is added. Decoding is resized
            // to the cell square.
            ImageRequest requestLow = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file:" + imgPath))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, width))
                    .build();

            // A separate decoded fetch runs for the same request, alongside the controller's own
            // load. Whichever listener callback runs closes its data source.
            DataSource<CloseableReference<CloseableImage>> dataSourceTemp = Fresco.getImagePipeline().fetchDecodedImage(requestLow, context);
            dataSource = dataSourceTemp;
            // Reusing the view's old controller lets Fresco recycle it for this cell.
            final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController());

            // The listener ties the extra data source's lifetime to the view: success, failure and
            // release each close it.
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable anim) {

                    try {
                            // Takes the decoded image if the separate fetch has finished. A null
                            // result goes straight to the cleanup below.
                            imageReference = dataSource.getResult();
                        if (imageReference != null) {
                            final CloseableImage image = imageReference.get();

                            if (image != null && image instanceof CloseableStaticBitmap) {
                                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;

                                Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                if (bitmap != null) {
                                    if (!bitmap.isRecycled()) {
                                    }
                                }


                            }
                        }
                    } finally {
                        // Closing in finally releases both the data source and the image
                        // reference, even if reading the bitmap throws.
                        dataSource.close();
                        CloseableReference.closeSafely(imageReference);
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    dataSource.close();
                }

                @Override
                public void onRelease(String id) {
                    // Release covers a controller that is dropped before its image arrives.
                    dataSource.close();
                }
            });

            // A failed load can be retried by tapping the cell.
            controllerBuilder.setTapToRetryEnabled(true);
            controllerBuilder.setImageRequest(requestLow);
            simpleDraweeView.setController(controllerBuilder.build());
            // Selected paths get a tinted background and the overlay. Other cells are reset
            // explicitly, because holders are reused.
            if (mImagePickerGalleryFunctions.containsImageInSelectedList(imgPath)) {
                imageViewHolder.imageLayout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.ecomm_prod_percentage, null));
                imageViewHolder.selectedOveryLay.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.imageLayout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
                imageViewHolder.selectedOveryLay.setVisibility(View.GONE);
            }


            imageViewHolder.imageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With multi-select allowed, a long press first switches the caller into
                    // multi-select mode and then acts as a tap.
                    if (enableMultiSelect)
                        mImagePickerGalleryFunctions.multiSelectMode();

                    // The position is read at click time, because the position captured at bind
                    // time can be stale after items move.
                    int position = holder.getAdapterPosition();
                    itemClick(v, position);
                    return true;
                }
            });

            imageViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    itemClick(v, position);
                }
            });
        }
    }

    /**
     * Clicks from a holder no longer in the adapter are ignored. Otherwise the path goes to the
     * caller, and then every cell is rebound so the overlays match the caller's current selection.
     */
    private void itemClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) return;
        String imgPath = imagesPath.get(position);
        mImagePickerGalleryFunctions.onItemClick(view, position, imgPath);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagesPath.size();
    }

    /**
     * This and getItemId keep the base behaviour: one view type and no stable ids.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);

    }

    /**
     * Returns the adapter's own list, not a copy, so changing it alters the data without notifying
     * the view.
     */
    public ArrayList<String> getImagesList() {
        return (ArrayList<String>) imagesPath;
    }

    /**
     * Replaces the contents in place and redraws all cells.
     */
    public void setNewData(ArrayList<String> dataList) {
        if (null != imagesPath) {
            imagesPath.clear();
            imagesPath.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * A plain findViewById holder for the image, the container that takes the square size and the
     * click listeners, and the selection overlay.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        LinearLayout imageLayout;
        FrameLayout selectedOveryLay;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_img);
            imageLayout = itemView.findViewById(R.id.gallery_image_layout);
            selectedOveryLay = itemView.findViewById(R.id.selected_over_lay);
        }
    }

    /**
     * Implemented by the caller, which keeps the selection. The adapter only reads it through
     * containsImageInSelectedList and reports clicks through onItemClick.
     */
    public interface ImagePickerGalleryFunctions {
        void onItemClick(View view, int position, String path);

        void multiSelectMode();

        boolean containsImageInSelectedList(String imgPath);
    }
}
