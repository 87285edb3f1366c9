/*
 * Renders EcommVideoViewModel items in a recycler list. createViewHolder inflates the player
 * layout into an EcommVideoViewHolder. bindView pulls a YouTube video id out of the model's URL
 * and shows its thumbnail; when a fragment was supplied, it also initialises the player with that
 * id, the fragment and this class's image loader. The image loader loads images through Utility
 * into Fresco drawee views with centre-crop scaling. The remaining overrides only delegate to
 * ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommVideoBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommVideoViewRender extends ViewRenderer<EcommVideoViewModel, EcommVideoViewHolder> {
    /**
     * Handed to the player in bindView; getContext() must return an Activity because it is cast
     * before use, otherwise loading throws ClassCastException.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override public void loadImage(SimpleDraweeView draweeView, String url, int width, int height) {
            DraweeController controller = Utility.setEcommImageUri(url, null, height, width, draweeView, (Activity) getContext());
            draweeView.setLayoutParams(new RelativeLayout.LayoutParams(height, width));

            draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());

            draweeView.setController(controller);
        }
    };
    Context context;
    /**
     * May be null; then bindView only sets the thumbnail and never initialises the player.
     */
    Fragment fragment;

    public EcommVideoViewRender(Context context, Fragment fragment) {
        super(EcommVideoViewModel.class, context);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommVideoViewModel viewModel, @NonNull EcommVideoViewHolder viewHolder, @NonNull List<Object> payloads, int viewPosition) {
        super.rebindView(viewModel, viewHolder, payloads, viewPosition);
    }

    @Override
    public void bindView(@NonNull EcommVideoViewModel viewModel, @NonNull EcommVideoViewHolder viewHolder, int viewPosition) {
        String videoUrl = viewModel.getVideoUrl();
        String youTubeVideoId= "";

        if(videoUrl.contains("watch?v=")) {
            String afterVideoString = videoUrl.substring(videoUrl.indexOf("watch?v="));
            youTubeVideoId = afterVideoString.replace("watch?v=", "").split("[&?#]")[0];

        } else if(videoUrl.contains(".be/")) {
            String afterVideoString = videoUrl.substring(videoUrl.indexOf(".be/"));
            youTubeVideoId = afterVideoString.replace(".be/", "").split("[&?#]")[0];
        }
        // The thumbnail is set even when no fragment is available, so the item still shows a still
        // image.
        viewHolder.youTubePlayerView.setThumbnail(youTubeVideoId);
        if (fragment != null)
            viewHolder.youTubePlayerView.initPlayer("YOUR_YOUTUBE_API_KEY", youTubeVideoId, null, 2, null, fragment, imageLoader);
    }

    @NonNull
    @Override
    public EcommVideoViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new EcommVideoViewHolder(inflate(R.layout.youtube_player_layout, parent));
    }


    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(@Nullable ViewModel initialViewModel, @NonNull EcommVideoViewHolder ecommVideoEcommVideoViewHolder) {
        return super.createViewState(initialViewModel, ecommVideoEcommVideoViewHolder);
    }

    @Override
    protected View inflate(@LayoutRes int layoutResId, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResId, parent, attachToRoot);
    }

    @Override
    protected View inflate(@LayoutRes int layoutResId, @Nullable ViewGroup viewGroup) {
        return super.inflate(layoutResId, viewGroup);
    }
}
