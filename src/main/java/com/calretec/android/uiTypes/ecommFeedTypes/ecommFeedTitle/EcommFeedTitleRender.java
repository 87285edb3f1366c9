/*
 * Renders a feed section header: an optional shop icon, a title in normal or large form, an
 * optional subtitle and a see-more link. bindView reads an EcommFeedTitleViewModel, and on the
 * home feed it first stretches the item across every column of a staggered grid. Taps on see-more
 * go to the Listener with the whole model, while taps on the icon or the large title pass the
 * model's FeedPost. The SpVolleyCallback given at construction only decides the see-more text
 * colour.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.posts.SpStaggeredPostsFragment;
import com.calretec.android.posts.SpUserFeedFragment;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DebugLog;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommFeedTitleRender extends ViewRenderer<EcommFeedTitleViewModel, EcommFeedTitleHolder> {

    public interface Listener {
        void onSeeMoreClicked(EcommFeedTitleViewModel ecommFeedTitleViewModel);
        void onEcommTextItemClicked(FeedPost feedPost);
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    private final Listener mListener;

    SpVolleyCallback spVolleyCallbackListener;

    /**
     * Resolved once in the constructor and applied to the see-more text according to the
     * callback's type.
     */
    int seeMoreActiveColor;
    int seeMoreBlackColor;

    /**
     * bindView compares it with equals, so it must be non-null.
     */
    private String source;

    public EcommFeedTitleRender(Context context, Listener listener,
                                SpVolleyCallback spVolleyCallback, String source) {
        super(EcommFeedTitleViewModel.class, context);
        mListener = listener;
        this.source = source;
        seeMoreActiveColor = ResourcesCompat.getColor(getContext().getResources(),R.color.promoted_txt,null);
        seeMoreBlackColor = ResourcesCompat.getColor(getContext().getResources(),com.paytm.pgsdk.R.color.black,null);
        spVolleyCallbackListener = spVolleyCallback;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommFeedTitleViewModel model, EcommFeedTitleHolder holder,
                           List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(EcommFeedTitleViewModel model, EcommFeedTitleHolder holder, int position) {

        // On the home feed the header spans the full width of the staggered grid. Setting new
        // layout params on each bind keeps a recycled holder spanning too, and any failure is only
        // logged.
        if (source.equals("Home_Feed")) {
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new
                        StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
        }

        // With a null title nothing below runs, so the holder keeps the views and listeners from
        // any earlier bind.
        if(model.getTitleTxt()!=null){

            if(model.isToShowIcon()){
                holder.shopImage.setVisibility(View.VISIBLE);
            }else{
                holder.shopImage.setVisibility(View.GONE);
            }

            if( model.getSubtitleTxt()!=null&&!model.getSubtitleTxt().isEmpty()){
                holder.subTitleText.setVisibility(View.VISIBLE);
                holder.subTitleText.setText(model.getSubtitleTxt());
            }else{
                holder.subTitleText.setVisibility(View.GONE);
            }

            // For a non-empty title exactly one of the two title views is visible, chosen by
            // titleInBigSize. An empty title hides both.
            if(model.getTitleTxt()!=null&&!model.getTitleTxt().isEmpty()){
                if(model.titleInBigSize){
                    holder.bigTitleText.setText(model.getTitleTxt());
                    holder.bigTitleText.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.GONE);
                }
                else{
                    holder.titleText.setText(model.getTitleTxt());
                    holder.bigTitleText.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            }else{
                holder.titleText.setVisibility(View.GONE);
                holder.bigTitleText.setVisibility(View.GONE);
            }

            // See-more appears only for a non-empty jsonRequest. It uses the active colour when
            // the callback is one of the two fragment types, and black otherwise.
            if(model.getJsonRequest()!=null&&model.getJsonRequest().length()!=0){
                holder.seeMoreText.setVisibility(View.VISIBLE);
                if ((spVolleyCallbackListener instanceof SpStaggeredPostsFragment) ||
                        (spVolleyCallbackListener instanceof SpUserFeedFragment)) {
                    holder.seeMoreText.setTextColor(seeMoreActiveColor);
                }else{
                    holder.seeMoreText.setTextColor(seeMoreBlackColor);
                }
            }else{
                holder.seeMoreText.setVisibility(View.GONE);
            }

            // These listeners are set even when see-more is hidden, and each captures this bind's
            // model.
            holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onSeeMoreClicked(model);
                    }
                }
            });

            // The icon and the large title both pass the model's FeedPost, which is null if the
            // model was built with none. The normal-size titleText gets no listener here.
            holder.shopImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onEcommTextItemClicked(model.getFeedPost());
                    }
                }
            });

            holder.bigTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onEcommTextItemClicked(model.getFeedPost());
                    }
                }
            });

        }
    }

    @Override
    public EcommFeedTitleHolder createViewHolder(ViewGroup parent) {
        return new EcommFeedTitleHolder(inflate(R.layout.ecomm_feed_title,parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommFeedTitleHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }
}
