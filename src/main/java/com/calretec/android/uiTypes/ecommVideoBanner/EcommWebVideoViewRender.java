/*
 * Renders EcommWebVideoViewModel items with the web-based YouTube player. createViewHolder
 * inflates an item whose root is the player view, hides its fullscreen button and ties it to the
 * fragment's or activity's lifecycle. bindView can widen the item across all grid columns, then
 * parses a YouTube id from the model's URL and hands it to the holder. The holder cues that id now
 * or once the player is ready. The image loader and the delegating overrides match
 * EcommVideoViewRender.
 */
package com.calretec.android.uiTypes.ecommVideoBanner;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.android.ytwebplayer.player.YouTubePlayerView;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommWebVideoViewRender extends ViewRenderer<EcommWebVideoViewModel, EcommWebVideoViewHolder> {
    /**
     * Same centre-crop loader as in EcommVideoViewRender; getContext() must be an Activity for the
     * cast.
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
    Fragment fragment;
    /**
     * Must be non-null because bindView calls equals on it; only the value Home_Feed changes the
     * layout.
     */
    String source;


    /**
     * Leaves fragment null, so createViewHolder registers players with the activity lifecycle
     * instead.
     */
    public EcommWebVideoViewRender(Context context, String source) {
        super(EcommWebVideoViewModel.class, context);
        this.context = context;
        this.source = source;
    }

    public EcommWebVideoViewRender(Context context, Fragment fragment, String source) {
        super(EcommWebVideoViewModel.class, context);
        this.context = context;
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommWebVideoViewModel viewModel, @NonNull EcommWebVideoViewHolder viewHolder, @NonNull List<Object> payloads, int viewPosition) {
        super.rebindView(viewModel, viewHolder, payloads, viewPosition);
    }

    @Override
    public void bindView(@NonNull EcommWebVideoViewModel viewModel, @NonNull EcommWebVideoViewHolder viewHolder, int viewPosition) {
        // In the Home_Feed staggered grid the item gets full-span layout params so the video
        // covers every column; any failure here is only logged and binding continues.
        if(source.equals("Home_Feed")) {
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                viewHolder.itemView.setLayoutParams(layoutParams);
            }catch (Exception e){
                DebugLog.e(""+e);
            }
        }
        String videoUrl = viewModel.getVideoUrl();
        String youTubeVideoId= "";

        if(videoUrl.contains("watch?v=")) {
            String afterVideoString = videoUrl.substring(videoUrl.indexOf("watch?v="));
            youTubeVideoId = afterVideoString.replace("watch?v=", "").split("[&?#]")[0];

        } else if(videoUrl.contains(".be/")) {
            String afterVideoString = videoUrl.substring(videoUrl.indexOf(".be/"));
            youTubeVideoId = afterVideoString.replace(".be/", "").split("[&?#]")[0];
        }
        // Delegates to the holder, which remembers the id so a player that becomes ready later
        // still cues the right video.
        viewHolder.cueVideo(youTubeVideoId);
    }

    @NonNull
    @Override
    public EcommWebVideoViewHolder createViewHolder(@Nullable ViewGroup parent) {
        View view = inflate(R.layout.recycler_view_item, parent);
        // The layout's root view must itself be a YouTubePlayerView, or this cast throws.
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) view;
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);

        // Adding the player as a lifecycle observer lets it follow the host's lifecycle. Without a
        // fragment the context is cast to BaseActivity; if that cast or the registration fails,
        // the exception is swallowed and the player is left unregistered.
        try {
            if (fragment != null)
                fragment.getLifecycle().addObserver(youTubePlayerView);
            else
                ((BaseActivity) context).getLifecycle().addObserver(youTubePlayerView);

        } catch (Exception e) {
            //do nothing
        }

        // Each new holder starts its own player initialisation in its constructor.
        return new EcommWebVideoViewHolder(view);
    }


    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(@Nullable ViewModel initialViewModel, @NonNull EcommWebVideoViewHolder ecommVideoEcommVideoViewHolder) {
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
