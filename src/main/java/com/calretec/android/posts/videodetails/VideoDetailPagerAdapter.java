/*
 * Builds the pages of a horizontal pager for a video post: when the post has products, page 0 is a
 * scrolling product list and page 1 is the author-and-text panel; otherwise a single page holds
 * that panel. The page count is fixed in the constructor, while instantiateItem and getPageWidth
 * re-check the product list to choose each page's layout and width. Each page view is added to the
 * container and returned as its own key, so isViewFromObject compares by identity. Touches and
 * taps in the text panel report to a CommentsUIListener, and clicks on products, the author,
 * hashtags and the comment button open other screens.
 */
package com.calretec.android.posts.videodetails;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.posts.modelObjects.FeedProduct;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.ecommFeedDeatilProduct.EcommFeedDetailProductRender;
import com.calretec.android.util.BetterLinkMovementMethod;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;

import calretec.hashtag.HashTagHelper;

public class VideoDetailPagerAdapter extends PagerAdapter {

    /**
     * Used for inflating, for resources and as the host for screen launches; the casts below
     * require it to be an Activity, a BaseActivity and a VideoDetailsActivity.
     */
    private Context mContext;
    private PostDetails feedPost;
    private int pageCount=0;
    /**
     * Must be non-null by the time the text panel is touched or clicked, as every handler below
     * calls it directly.
     */
    CommentsUIListener commentsuilistener;

    public VideoDetailPagerAdapter(Context context,PostDetails post,CommentsUIListener listener) {
        mContext = context;
        this.feedPost=post;
        this.commentsuilistener = listener;
        // Two pages when the post has at least one product, otherwise one, including for a null
        // post. It is computed once, so later changes to the product list do not change getCount.
        this.pageCount = (feedPost!=null && feedPost.getProducts() !=null && feedPost.getProducts().size()>0)?2:1;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With products, position 0 is the product list and 1 is the text panel; without products,
        // 0 is the text panel. Any other position returns null.
        if((feedPost.getProducts() !=null && feedPost.getProducts().size()>0)){
            if(position==0) {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_videotail_products, collection, false);
                RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.products_recycler_view);
                recyclerView.setNestedScrollingEnabled(true);
                RendererRecyclerViewAdapter rendererRecyclerViewAdapter = new RendererRecyclerViewAdapter();
                rendererRecyclerViewAdapter.registerRenderer(createProductsRender());
                recyclerView.setAdapter(rendererRecyclerViewAdapter);
                ArrayList<FeedProduct> feedProductArrayList = new ArrayList<>();
                for (FeedProduct feedProduct : this.feedPost.getProducts()) {
                    // Each product object in the post is itself updated with the post id; the new
                    // list holds those same objects.
                    feedProduct.setPostId(feedPost.getPost().getId());
                    feedProductArrayList.add(feedProduct);
                }
                rendererRecyclerViewAdapter.addItems(feedProductArrayList, true);
                // The pager leaves attaching to the adapter, so the page is added here before it
                // is returned as its key.
                collection.addView(layout);
                return layout;
            }else if(position==1){
                return prepareProfileandPostTextLayout(inflater,collection);

            }
        }else if(position==0){
            return prepareProfileandPostTextLayout(inflater,collection);
        }
        return null;
    }





    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem returned as the page key.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Product rows share this renderer; a row click logs a product-detail view event, then opens
     * the product detail screen with the author id, or an empty string when there is no author.
     */
    private ViewRenderer createProductsRender() {
        return new EcommFeedDetailProductRender(mContext, new EcommFeedDetailProductRender.Listener() {
            @Override
            public void onProductItemClicked(FeedProduct data, int index) {
                // Failures while tracking, such as a missing user or an unparsable id or price,
                // are swallowed so they do not stop the navigation below.
                try {
                    UserInfo userInfo = ((Calretec) mContext.getApplicationContext()).getUser_2();
                    CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, Long.parseLong(data.getId()), "POST_DETAILS", "Others",
                            -1, "", -1, Double.valueOf(Double.parseDouble(data.getPrice())), userInfo.getUserID());
                } catch (Exception ex) {
                }
                // This id parse sits outside the try, so data.getId() must hold a long here, and
                // the context must be a VideoDetailsActivity.
                EcommProductDetailActivity.newActivityWithKickback((VideoDetailsActivity) mContext,
                        Long.parseLong(data.getId()),data.getMediaUrl(),feedPost.getAuthor() != null ? ""+feedPost.getAuthor().getId() : "");
            }
        },"POST_VIDEO_DETAILS",feedPost.getAuthor());
    }

    @Override
    public float getPageWidth(int position) {
        // Widths are fractions of the pager width. With products, page 0 takes 0.25 per product up
        // to three, so 1, 2 and 3 products give 0.25, 0.5 and 0.75, while four or more give 0.65;
        // page 1 takes 0.90. Without products the single page fills the pager.
        if(feedPost.getProducts() != null && feedPost.getProducts().size() > 0) {
            if (position == 0) {
                if (feedPost.getProducts().size() <= 3) {
                    return feedPost.getProducts().size() * 0.25f;
                }
                return 0.65f;
            } // 90%
            else return 0.90f;
        }
            return 1f;
    }
    private ViewGroup prepareProfileandPostTextLayout(LayoutInflater inflater,ViewGroup container){
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.view_videodetail_postext, container, false);
        if(feedPost.getProducts() !=null && feedPost.getProducts().size()!=0){
            // setPadding takes pixels; the 80px left inset is used only when the panel sits beside
            // the product page.
            v.setPadding(80,0,16,0);
        }else{
            v.setPadding( 0,0,16,0);
        }

        SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.user_prof_img);
        // Loads the author's picture at 100 by 100, or an empty uri when there is no author; the
        // context must be an Activity.
        DraweeController draweeController = Utility.setEcommImageUri(
                feedPost.getAuthor() != null ?
                        feedPost.getAuthor().getProfilePic() :
                        "", null,
                100,
                100, draweeView, (Activity) mContext);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5);
        // Circle rounding replaces the corner radius, so the avatar is drawn as a circle.
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundingParams)
                .build();
        draweeView.setHierarchy(hierarchy);
        draweeView.setController(draweeController);
        if(feedPost.getAuthor()!=null) {
            CustomTextView userName = (CustomTextView) v.findViewById(R.id.post_user_name);
            userName.setText(feedPost.getAuthor() != null ? feedPost.getAuthor().getName() : feedPost.getAuthor().getFullName());
        }
        // With no creation date the dot separator is hidden and the time text keeps its inflated
        // value.
        if(feedPost.getPost().getDateCreated() == null) {
            v.findViewById(R.id.post_time_dot).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.post_time_dot).setVisibility(View.VISIBLE);
            ((CustomTextView) v.findViewById(R.id.post_time)).setText(new TimeUtils(feedPost.getPost().getDateCreated()).getRemaingTime());
        }

        v.findViewById(R.id.follow_layout).setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Notifies onStopTouchOutside first, then opens the author's profile store by uid
                // only if there is an author.
                commentsuilistener.onStopTouchOutside();

                if (feedPost.getAuthor() != null) {
                    SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext,feedPost.getAuthor().getUId());
                }
            }
        });
        BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.newInstance();
        CustomTextView postTextView = (CustomTextView) v.findViewById(R.id.post_text);
        // Lets link spans in the post text respond to taps.
        postTextView.setMovementMethod(linkMovementMethod);
        ((CustomTextView) v.findViewById(R.id.post_text)).setText(feedPost.getPost().getText());
        v.findViewById(R.id.post_text).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_DOWN notifies the listener; returning false lets the text view still
                // handle the gesture, so link and hashtag taps keep working.
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN){
                    commentsuilistener.onStopTouchOutside();
                }
                return false;
            }
        });
        // Same touch-down notice for the whole panel; returning false leaves the event to the
        // normal handling of the view.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN){
                    commentsuilistener.onStopTouchOutside();
                }
                return false;
            }
        });
        setUpHashTagHelper((CustomTextView) v.findViewById(R.id.post_text));
        ((CustomTextView) v.findViewById(R.id.cv_comment)).setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The listener gets onStopTouchOutside and then onCommentsUIShown, in that order,
                // on each single click.
                commentsuilistener.onStopTouchOutside();
                commentsuilistener.onCommentsUIShown();
            }
        });
        // Touch-down also notifies the listener ahead of the click that follows; returning false
        // keeps the click firing.
        v.findViewById(R.id.cv_comment).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN){
                    commentsuilistener.onStopTouchOutside();
                }
                return false;
            }
        });
        container.addView(v);
        return v;
    }
    /**
     * Callbacks to the host: onCommentsUIShown when the comment button is clicked, and
     * onStopTouchOutside on touch-downs and clicks in the text panel.
     */
    public interface CommentsUIListener{
        public void onCommentsUIShown();
        public void onStopTouchOutside();
    }
    private void setUpHashTagHelper(final TextView myText) {
        // Hashtags in the given text view are coloured white; a click opens the channel detail
        // screen for that tag with the TAG_DETAILS purpose, which needs a BaseActivity context.
        HashTagHelper mHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.white), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String s) {
                SpChannelDetailActivity.newActivity((BaseActivity) mContext, s, null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
            }
        });
        mHashTagHelper.handle(myText);

    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, so an identity comparison is enough.
        return view == o;
    }
}
