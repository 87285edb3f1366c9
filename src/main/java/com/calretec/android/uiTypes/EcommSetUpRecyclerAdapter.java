/*
 * Sets up an e-commerce and feed RecyclerView: it registers the view renderers, picks a layout
 * manager, and routes clicks from those renderers to screens, API requests and analytics. The
 * constructor stores its arguments and registers each renderer on the supplied adapter, some
 * nested inside composite list renderers. It then picks a layout manager from the source string: a
 * two-column staggered grid for "Home_Feed" and "Profile", otherwise a three-span grid whose span
 * sizes depend on each item's view model type. One inner Listener instance is handed to most
 * renderers and turns their callbacks into navigation through EcommClicksHandler or activity
 * launchers, tracking calls, and requests whose results arrive at the supplied SpVolleyCallback.
 * Handlers that start or prepare such requests record the touched item in shared state that
 * getSelectedViewModel exposes afterwards, while startSmoothScrollToTop and releaseAllPlayers act
 * on the staggered manager and the Container view when they exist.
 */
package com.calretec.android.uiTypes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpFeedPostDetailsActivity;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.activities.SpVideoDetailActivity;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.listeners.UrlClickHandler;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.Container;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerRender;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewRender;
import com.calretec.android.uiTypes.ecommBigSquareViewList.EcommBigSquareViewListModel;
import com.calretec.android.uiTypes.ecommBigSquareViewList.EcommBigSquareViewListRender;
import com.calretec.android.uiTypes.ecommEmptyItem.EcommEmptyViewRender;
import com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList.EcommFeaturedProductsMultipleListViewRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts.EcommChannelPostRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts.EcommChannelPostViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommOldPostImage.EcommOldPostImageRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostLikesSummary.EcommPostLikeUsersRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText.EcommPostTextRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostYTVideoRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerRender;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerViewModel;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleRender;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureRender;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextRender;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommListHorizontalAnimation.EcommHorizontalAnimRecyclerViewRender;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerViewModel;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureRender;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommCardItemsView.EcommCardItemViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommCardItemsView.EcommCardItemViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList.EcommShowCardGridViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList.EcommShowCardListViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.uiTypes.ecommVideoBanner.EcommVideoViewRender;
import com.calretec.android.uiTypes.ecommVideoBanner.EcommWebVideoViewRender;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewModel;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewRender;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Both constructors finish the whole setup before returning, so there is no separate init call; an
 * instance is ready to use as soon as it is built.
 */
public class EcommSetUpRecyclerAdapter {

    /**
     * Column count of the grid used for sources other than Home_Feed and Profile. Full-width items
     * return this value from the span lookup, so changing it changes how many product cells share
     * a row and how wide every other row is.
     */
    public static final int MAX_SPAN_COUNT = 3;
    private Context mContext;
    /**
     * The caller's adapter. In this class it only receives renderers and a diff callback, is asked
     * for item types and the item list, and gets notifyItemChanged calls; items are never added to
     * it here.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Grid manager returned by getmLayoutManager. For Home_Feed and Profile it is the grid built
     * in setRecyclerViewAdapter and is never attached to the RecyclerView; for other sources
     * setUpRecyclerView replaces it with the one it attaches.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Set by the wishlist handler to the product acted on, just before the wishlist request may be
     * sent.
     */
    private EcommProduct selectedProduct = null;
    private int selectedPosition = 0;
    /**
     * Last item a click handler acted on, read back through getSelectedViewModel. It usually holds
     * a view model, but after a delete click it holds the post's UserInfo instead; it stays null
     * until the first such click.
     */
    private ViewModel selectedViewModelObj = null;
    /**
     * Screen label such as Home_Feed or Profile. It selects the layout manager, is passed to many
     * renderers and is used as the analytics source in tracking calls. It must not be null,
     * because equals is called on it during setup.
     */
    private String source;
    /**
     * Single callback object shared by most renderers. It is created before any renderer, so every
     * renderer that takes a listener captures this same instance.
     */
    private Listener listener;
    /**
     * Only the second constructor sets this; with the first constructor the fragment-based video
     * renderers are built with null.
     */
    private Fragment fragment;
    UrlClickHandler urlClickHandler;
    /**
     * Set only when the RecyclerView passed in is a Container. It is used to release players and
     * as the RecyclerView argument of the animated scroll to the top.
     */
    private Container container;
    /**
     * Created only for Home_Feed and Profile and null otherwise; while it is null,
     * startSmoothScrollToTop does nothing.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Receives the results of the like and wishlist requests started by the Listener, and is
     * handed to the feed title renderer. Its runtime type also decides whether text-post clicks
     * open a details screen.
     */
    private SpVolleyCallback spVolleyCallbackListener;

    /**
     * Builds the full setup without a fragment, so the YouTube, web video and video banner
     * renderers are constructed with a null fragment.
     */
    public EcommSetUpRecyclerAdapter(Context mContext, RendererRecyclerViewAdapter mRecyclerViewAdapter ,RecyclerView recyclerView,
                                     SpVolleyCallback spVolleyCallbackListener, String source){

        setUpRecyclerView(mContext, mRecyclerViewAdapter, recyclerView, spVolleyCallbackListener,source);
    }

    public EcommSetUpRecyclerAdapter(Context mContext, RendererRecyclerViewAdapter mRecyclerViewAdapter ,RecyclerView recyclerView,
                                     SpVolleyCallback spVolleyCallbackListener, String source, Fragment fragment){
        // Assigned before setUpRecyclerView because the video renderers read this field when they
        // are constructed during registration; a later assignment would not reach them.
        this.fragment = fragment;
        setUpRecyclerView(mContext, mRecyclerViewAdapter, recyclerView, spVolleyCallbackListener,source);
    }

    /**
     * Order matters. The context and listener must be stored before setRecyclerViewAdapter,
     * because the Listener's click handler and every renderer capture them when created. The
     * layout manager must be set before the adapter is attached.
     */
    private void setUpRecyclerView(Context mContext, RendererRecyclerViewAdapter mRecyclerViewAdapter,RecyclerView recyclerView,
                                   SpVolleyCallback spVolleyCallbackListener,String source) {

        this.mRecyclerViewAdapter = mRecyclerViewAdapter;
        this.mContext = mContext;
        // Creating the Listener builds its EcommClicksHandler from mContext, so this line has to
        // follow the context assignment.
        this.listener = new Listener();
        this.spVolleyCallbackListener = spVolleyCallbackListener;
        this.source = source;
        // Any other RecyclerView subclass leaves container null, and releaseAllPlayers then has
        // nothing to release.
        if(recyclerView instanceof Container){
            this.container = (Container) recyclerView;
        }

        setRecyclerViewAdapter();

        // Home_Feed and Profile get a two-column vertical staggered grid, so cells of different
        // heights pack into columns. Allowing items to move between spans lets the manager close
        // gaps that open when item heights change.
        if(source.equals("Home_Feed") || source.equals("Profile")){
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(
                    StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
        }else{
            // Every other source uses a three-span grid. Products, banners and grid banners take 1
            // span and any other type takes all 3. For example, a header, four products and then
            // another header lay out as a full row, a row of three products, a row holding the
            // fourth product alone, and a full row.
            this.mLayoutManager = new GridLayoutManager(mContext,MAX_SPAN_COUNT);
            this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Type type = mRecyclerViewAdapter.getType(position);
                    if (type.equals(EcommProductViewModel.class)) {
                        return 1;
                    } else if(type.equals(EcommBannerViewModel.class) || type.equals(EcommGridBannerViewModel.class)){
                        new EcommBetweenSpacesItemDecoration(16, 16);
                        return 1;
                    }else {
                        return MAX_SPAN_COUNT;
                    }
                }
            });
            // Nested scrolling is switched off and auto-measure is switched on, so the grid
            // measures itself from its content when placed inside another scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            mLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        // The adapter is attached last, once every renderer and the layout manager are in place.
        recyclerView.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * Registers the renderers on the adapter. Plain renderers draw top-level items. Composite
     * renderers draw a nested list and get their own child renderers through chained
     * registerRenderer calls; the chained result is then registered on the adapter itself.
     */
    private void setRecyclerViewAdapter() {

        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());
        // Renderer for the load-more row, inflated from R.layout.item_load_more.
        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, mContext));
        mRecyclerViewAdapter.registerRenderer(createSquareRenderer());
        mRecyclerViewAdapter.registerRenderer(createWebRenderer());
        mRecyclerViewAdapter.registerRenderer(createHeaderRenderer());
        mRecyclerViewAdapter.registerRenderer(createSingleRectViewRender());
        mRecyclerViewAdapter.registerRenderer(createMarginRenderer());
        mRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());

        // Feed post pieces are registered as separate top-level renderers: user header, text,
        // image, the three video variants, video banners, title, likes summary and old post image.
        mRecyclerViewAdapter.registerRenderer(createEcommUserHeaderRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommPostTextRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommPostImageRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommPostVideoRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommPostYTVideoRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommPostWebVideoRenderer());
        mRecyclerViewAdapter.registerRenderer(createEcommCardWebVideoRenderer());
        mRecyclerViewAdapter.registerRenderer(createFeedTitleViewRender());
        mRecyclerViewAdapter.registerRenderer(createFeedLikeUsersViewRender());
        mRecyclerViewAdapter.registerRenderer(createEcommVideoViewRender());
        mRecyclerViewAdapter.registerRenderer(createEcommOldPostImageRender());

        // Static, app-wide state: each time an instance is set up, optionsSelectedPosition is
        // reset to -1, and every reader of that field sees the reset.
        Calretec.optionsSelectedPosition = -1;
        // Horizontal list composite. The chained renderers draw the items inside each horizontal
        // row, covering the big square list, top category, products, portrait and landscape
        // images, and channel posts.
        mRecyclerViewAdapter.registerRenderer(createListRenderer()
                .registerRenderer(createBigSquareViewListRenderer())
                .registerRenderer(createEcommTopCategoryRenderer())
                .registerRenderer(createProductViewRenderer())
                .registerRenderer(createEcommPortraitFeatureRenderer())
                .registerRenderer(createEcommPortraitBannerRenderer())
                .registerRenderer(createEcommChannelPostRenderer())
                .registerRenderer(createEcommLandscapeFeatureRenderer())
                .registerRenderer(createEcommLandscapeBannerRenderer())
                .registerRenderer(createEcommLandscapeThinBannerRenderer()));
        // The card list and card grid composites each get their own new empty, product and card
        // item renderers, because every create method builds a fresh object on each call.
        mRecyclerViewAdapter.registerRenderer(createShowCardListViewRender().registerRenderer(createEmptyViewRender()).registerRenderer(createShowProductsViewRender())
                .registerRenderer(createShowCardItemViewRender()));
        mRecyclerViewAdapter.registerRenderer(createShowCardGridViewRender()
                        .registerRenderer(createEmptyViewRender())
                        .registerRenderer(createShowProductsViewRender())
                        .registerRenderer(createShowCardItemViewRender()));
        // The featured multiple-list composite draws its inner items with a product renderer of
        // its own.
        mRecyclerViewAdapter.registerRenderer(createFeaturedProductsMultipleListViewRender().registerRenderer(createShowProductsViewRender()));
                // The feed list composite draws individual users, post products and feed products
                // inside its rows.
                mRecyclerViewAdapter.registerRenderer(createFeedListRenderer()
                        .registerRenderer(createIndividualUserItemViewRender())
                        .registerRenderer(createPostProductsItemViewRender())
                        .registerRenderer(createFeedProductsItemViewRender()));
        // Vertical list composite whose icon-text items report clicks to the shared listener.
        mRecyclerViewAdapter.registerRenderer(new EcommVerticalRecyclerViewRender(mContext).registerRenderer(new EcommIconTextRender(mContext, listener)));

        // Same span rules as in setUpRecyclerView, but this grid is never attached here. For
        // sources other than Home_Feed and Profile it is replaced right after this method returns;
        // for those two it stays as the value of getmLayoutManager.
        this.mLayoutManager = new GridLayoutManager(mContext,MAX_SPAN_COUNT);
        this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Type type = mRecyclerViewAdapter.getType(position);
                if (type.equals(EcommProductViewModel.class)) {
                    return 1;
                } else if(type.equals(EcommBannerViewModel.class) || type.equals(EcommGridBannerViewModel.class)){
                    new EcommBetweenSpacesItemDecoration(16, 16);
                    return 1;
                } else {
                    return MAX_SPAN_COUNT;
                }
            }
        });

    }

    /**
     * For Home_Feed and Profile the grid returned here is not the manager the RecyclerView
     * actually uses.
     */
    public GridLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Null unless the source was Home_Feed or Profile.
     */
    public StaggeredGridLayoutManager getStaggeredGridLayoutManager() {
        return staggeredGridLayoutManager;
    }

    private CompositeViewRenderer createShowCardListViewRender() {
        return new EcommShowCardListViewRender(mContext);
    }

    private CompositeViewRenderer createShowCardGridViewRender() {
        return new EcommShowCardGridViewRender(mContext);
    }

    private CompositeViewRenderer createFeaturedProductsMultipleListViewRender() {
        return new EcommFeaturedProductsMultipleListViewRender(mContext);
    }

    private ViewRenderer createEmptyViewRender() {
        return new EcommEmptyViewRender(mContext);
    }

    /**
     * Builds the same horizontal renderer, with the same arguments, as createListRenderer.
     */
    private CompositeViewRenderer createProductListRenderer() {
        return new EcommHorizontalRecyclerViewRender(mContext,source);
    }

    private CompositeViewRenderer createListRenderer() {
        return new EcommHorizontalRecyclerViewRender(mContext,source);
    }

    private CompositeViewRenderer createFeedListRenderer() {
        return new EcommFeedListViewRender(mContext,source);
    }

    private CompositeViewRenderer createAnimationListRenderer() {
        return new EcommHorizontalAnimRecyclerViewRender(mContext);
    }

    private ViewRenderer createProductViewRenderer() { return new EcommProductViewRender(mContext, listener); }

    private ViewRenderer createWebRenderer() { return new EcommWebViewRender(mContext, listener,source); }

    private ViewRenderer createSquareRenderer() { return new EcommSquareViewRender(mContext, listener,source); }

    private ViewRenderer createBigSquareViewListRenderer() { return new EcommBigSquareViewListRender(mContext,listener); }

    private ViewRenderer createSingleRectViewRender() {
        return new EcommSingleRectViewRender(mContext, listener,source);
    }

    private ViewRenderer createHeaderRenderer() {
        return new EcommHeaderTitleRender(mContext, listener,source);
    }

    private ViewRenderer createMarginRenderer() { return new EcommMarginViewRender(mContext,source); }

    private ViewRenderer createEcommTopCategoryRenderer() {
        return new EcommTopCategoryRender(mContext, listener,source);
    }

    private ViewRenderer createEcommPortraitFeatureRenderer() {
        return new EcommPortraitImageFeatureRender(mContext, listener,source);
    }

    private ViewRenderer createEcommPortraitBannerRenderer() {
        return new EcommPortraitImageBannerRender(mContext, listener,source);
    }

    private ViewRenderer createEcommChannelPostRenderer() {
        return new EcommChannelPostRender(mContext, listener,source);
    }

    private ViewRenderer createEcommLandscapeFeatureRenderer() {
        return new EcommLandscapeImageFeatureRender(mContext, listener,source);
    }

    private ViewRenderer createEcommLandscapeBannerRenderer() {
        return new EcommLandscapeImageBannerRender(mContext, listener,source);
    }

    private ViewRenderer createEcommLandscapeThinBannerRenderer() {
        return new EcommLandscapeThinBannerRender(mContext, listener);
    }

    private ViewRenderer createShowProductsViewRender() {
        return new EcommShowProductsViewRender(mContext, listener);
    }

    private ViewRenderer createShowCardItemViewRender() {
        return new EcommCardItemViewRender(mContext, listener);
    }

    private ViewRenderer createIndividualUserItemViewRender() {
        return new EcommIndividualUserRender(mContext, listener);
    }

    private ViewRenderer createPostProductsItemViewRender() {
        // The third argument is passed as an empty string.
        return new EcommPostProductRender(mContext, listener,"");
    }

    private ViewRenderer createFeedProductsItemViewRender() {
        return new EcommFeedProductRender(mContext, listener);
    }

    private ViewRenderer createFeedTitleViewRender() {
        return new EcommFeedTitleRender(mContext, listener, spVolleyCallbackListener,source);
    }

    private ViewRenderer createFeedLikeUsersViewRender() {
        return new EcommPostLikeUsersRender(mContext, listener);
    }

    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(mContext, listener);
    }

    private ViewRenderer createEcommUserHeaderRenderer() {
        return new EcommUserHeaderRender(mContext, source, listener);
    }

    /**
     * Passes urlClickHandler as it is when the renderer is built during construction; later
     * assignments to the field do not reach this renderer.
     */
    private ViewRenderer createEcommPostTextRenderer() {
        return new EcommPostTextRender(mContext, urlClickHandler, listener);
    }

    private ViewRenderer createEcommPostImageRenderer() {
        return new EcommPostImageRender(mContext,listener,source);
    }

    private ViewRenderer createEcommPostVideoRenderer() {
        // Unlike the other post renderers, the video renderer also receives the adapter itself.
        return new EcommPostVideoRender(mContext,listener,source, mRecyclerViewAdapter);
    }

    private ViewRenderer createEcommPostYTVideoRenderer() {
        // The YouTube and web video renderers take the fragment first; it is null when the first
        // constructor was used.
        return new EcommPostYTVideoRender(fragment,listener, mContext);
    }

    private ViewRenderer createEcommPostWebVideoRenderer() {
        return new EcommPostWebVideoRender(fragment,listener, mContext);
    }

    private ViewRenderer createEcommCardWebVideoRenderer() {
        return new EcommWebVideoViewRender(mContext, fragment, source);
    }

    private ViewRenderer createEcommVideoViewRender() {
        return new EcommVideoViewRender(mContext, fragment);
    }

    /**
     * This renderer gets null where the others get the shared listener, so it has no link to the
     * Listener below.
     */
    private ViewRenderer createEcommOldPostImageRender() { return new EcommOldPostImageRender(mContext, null); }

    /**
     * One object implements every renderer listener interface, so all clicks from the list arrive
     * here. Many card handlers send a shop-card tracking event and then let EcommClicksHandler
     * open the target described by the item's child card. Handlers that start or prepare requests
     * record the item in selectedViewModelObj. Several handlers cast mContext to BaseActivity or
     * Activity, so the context given to the constructor must be such an activity.
     */
    private class Listener implements EcommProductViewRender.Listener, EcommWebViewRender.Listener, EcommHeaderTitleRender.Listener,
            EcommBannerRender.Listener, EcommGridBannerRender.Listener, EcommTopCategoryRender.Listener,
        EcommPortraitImageFeatureRender.Listener,
        EcommPortraitImageBannerRender.Listener, EcommLandscapeImageBannerRender.Listener, EcommLandscapeImageFeatureRender.Listener,
        EcommLandscapeThinBannerRender.Listener, EcommShowProductsViewRender.Listener, EcommSingleRectViewRender.Listener,
        EcommSquareViewRender.Listener, EcommBigSquareViewListRender.Listener, EcommPostVideoRender.Listener,
        EcommCardItemViewRender.Listener, EcommShowMoreViewRender.Listener, EcommFeedProductRender.Listener, EcommPostProductRender.Listener,
        EcommChannelPostRender.Listener, EcommIndividualUserRender.Listener, EcommPostImageRender.Listener,
        EcommPostLikeUsersRender.Listener, EcommUserHeaderRender.Listener, EcommFeedTitleRender.Listener, EcommPostTextRender.Listener,
        EcommPostYTVideoRender.Listener, EcommPostWebVideoRender.Listener, EcommIconTextRender.Listener
    {
        /**
         * Built once with the fixed label Home_Page, whatever the source is. The feed product and
         * see-more handlers create their own handler bound to source instead.
         */
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(mContext,"Home_Page");

        @Override
        public void onEcommTextIconRenderClick(EcommIconTextViewModel ecommIconTextViewModel) {
            // Tracking is sent before the redirect, with the same card track info passed to both
            // calls.
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommIconTextViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommIconTextViewModel.getEcommChildCard(), 0, ecommIconTextViewModel.getCardTrackInfo());
        }

        @Override
        public void onHeaderMoreClicked(EcommHeaderTitleViewModel ecommHeaderTitleViewModel) {
            // Header more clicks redirect without a tracking event and with null track info.
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommHeaderTitleViewModel.getEcommChildCard(),0,null);
        }

        @Override
        public void onBannerItemClicked(EcommBannerViewModel ecommBannerViewModel) {
            // The banner's view model is not read; the intermediate activity opens with null
            // arguments.
            ECommIntermediateActivity.newActivity((BaseActivity)mContext, null,null);
        }

        @Override
        public void onGridBannerItemClicked(EcommGridBannerViewModel ecommBannerViewModel) {
        }

        @Override
        public void onEcommPortraitFeatureItemClicked(EcommPortraitImageFeatureViewModel ecommPortraitImageFeatureViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommPortraitImageFeatureViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommPortraitImageFeatureViewModel.getEcommChildCard(),0, ecommPortraitImageFeatureViewModel.getCardTrackInfo());
        }

        @Override
        public void onEcommPortraitBannerItemClicked(EcommPortraitImageBannerViewModel ecommPortraitImageBannerViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommPortraitImageBannerViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommPortraitImageBannerViewModel.getEcommChildCard(),0, ecommPortraitImageBannerViewModel.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeBannerItemClicked(EcommLandscapeImageBannerViewModel ecommLandscapeImageBannerViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommLandscapeImageBannerViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommLandscapeImageBannerViewModel.getEcommChildCard(),0, ecommLandscapeImageBannerViewModel.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeFeatureItemClicked(EcommLandscapeImageFeatureViewModel ecommLandscapeImageFeatureViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommLandscapeImageFeatureViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommLandscapeImageFeatureViewModel.getEcommChildCard(),0, ecommLandscapeImageFeatureViewModel.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeThinBannerItemClicked(EcommLandscapeThinBannerViewModel ecommLandscapeThinBannerViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommLandscapeThinBannerViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommLandscapeThinBannerViewModel.getEcommChildCard(),0, ecommLandscapeThinBannerViewModel.getCardTrackInfo());
        }

        @Override
        public void onEcommTopCategoryItemClicked(EcommTopCategoryViewModel ecommTopCategoryViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommTopCategoryViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommTopCategoryViewModel.getEcommChildCard(),0, ecommTopCategoryViewModel.getCardTrackInfo());
        }

        @Override
        public void onAddProductClicked() {
        }

        @Override
        public void onProductItemClicked(EcommProductViewModel ecommProductViewModel) {
        }

        @Override
        public void onProductItemClicked(EcommShowProductsViewModel ecommProductViewModel, int position, SimpleDraweeView simpleDraweeView) {
            // Decision path: with no child card nothing happens. A child card without a product is
            // redirected through the clicks handler. A product with a missing or empty JSON
            // request opens the product detail screen directly. A product that has a JSON request
            // is redirected through the clicks handler.
            if( ecommProductViewModel.getEcommChildCard() != null ) {
                if(ecommProductViewModel.getEcommChildCard().getEcommProduct() != null) {
                    // Tracking runs first, and any exception inside it, including a null user, is
                    // swallowed so that navigation below still happens.
                    try {
                        UserInfo userInfo = ((Calretec) mContext.getApplicationContext()).getUser_2();
                        // The price sent is the offer price when it is above zero, otherwise the
                        // cost price. For example, offer 0 and cost 499 sends 499, while offer 399
                        // and cost 499 sends 399.
                        CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommProductViewModel.getEcommChildCard().getEcommProduct().getId(),
                                source, "", -1, "", -1, ecommProductViewModel.getEcommChildCard().getEcommProduct().getOfferPrice() > 0 ? ecommProductViewModel.getEcommChildCard().getEcommProduct().getOfferPrice() : ecommProductViewModel.getEcommChildCard().getEcommProduct().getCostPrice(), userInfo.getUserID());
                    }catch (Exception e)
                    {}
                    if(ecommProductViewModel.getEcommChildCard().getJsonRequest() == null || ecommProductViewModel.getEcommChildCard().getJsonRequest().isEmpty() ||
                            ecommProductViewModel.getEcommChildCard().getJsonRequest().length() == 0){
                        // Uses the product image and falls back to the card image only when the
                        // product image is null.
                        String imgUrl = ecommProductViewModel.getEcommChildCard().getEcommProduct().getImage() == null ? ecommProductViewModel.getEcommChildCard().getImage() : ecommProductViewModel.getEcommChildCard().getEcommProduct().getImage();
                        EcommProductDetailActivity.newActivity((BaseActivity)mContext, ecommProductViewModel.getEcommChildCard().getEcommProduct().getId(), imgUrl);
                    }else{
                        ecommClicksHandler.extractAndRedirectToTargetScreen(ecommProductViewModel.getEcommChildCard(), 0, ecommProductViewModel.getCardTrackInfo());

                    }
                }else{
                    ecommClicksHandler.extractAndRedirectToTargetScreen(ecommProductViewModel.getEcommChildCard(), 0, ecommProductViewModel.getCardTrackInfo());
                }
            }
        }

        @Override
        public void onShareButtonClicked(EcommShowProductsViewModel ecommProductViewModel, int position) {
        }

        /**
         * Each of the four rect slots tracks the click the same way and then passes its own index
         * to the clicks handler: first 0, second 1, third 2, fourth 3.
         */
        @Override
        public void onFirstRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSingleRectViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(),0, ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onSecondRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSingleRectViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(),1, ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onThirdRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSingleRectViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(),2, ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onFourthRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSingleRectViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(),3, ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onWebViewClicked(EcommWebViewModel ecommWebViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommWebViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommWebViewModel.getEcommChildCard(),0, ecommWebViewModel.getCardTrackInfo());

        }

        /**
         * The whole-square click and the first button both pass 0; the second, third and fourth
         * buttons pass 1, 2 and 3.
         */
        @Override
        public void onSquareViewClicked(EcommSquareViewModel ecommSquareViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSquareViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSquareViewModel.getEcommChildCard(),0, ecommSquareViewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareFirstBtnClicked(EcommSquareViewModel ecommSquareViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSquareViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSquareViewModel.getEcommChildCard(),0, ecommSquareViewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareSecondBtnClicked(EcommSquareViewModel ecommSquareViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSquareViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSquareViewModel.getEcommChildCard(),1, ecommSquareViewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareThirdBtnClicked(EcommSquareViewModel ecommSquareViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSquareViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSquareViewModel.getEcommChildCard(),2, ecommSquareViewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareFourthBtnClicked(EcommSquareViewModel ecommSquareViewModel) {
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommSquareViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSquareViewModel.getEcommChildCard(),3, ecommSquareViewModel.getCardTrackInfo());
        }

        @Override
        public void onBigSquareViewListClicked(EcommBigSquareViewListModel ecommBigSquareViewListModel) {
        }

        @Override
        public void onEcommCardItemClicked(EcommCardItemViewModel ecommCardItemViewModel) {
            // Card item clicks redirect without a tracking event and with null track info.
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommCardItemViewModel.getEcommChildCard(),0,null);
        }

        @Override
        public void onShowMoreClicked(EcommShowMoreViewModel ecommShowMoreViewModel) {
            ecommShowMoreViewModel.isNeedToRefresh();
        }

        @Override
        public void onEcommFeedProductItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel) {
            // Nothing happens unless both the child card and the product are present. With no
            // clicks JSON, the detail screen opens directly; otherwise the JSON decides the target
            // through the clicks handler.
            if(ecommFeedProductViewModel.getEcommChildCard() != null){
                if(ecommFeedProductViewModel.getEcommProduct() != null){
                    if(ecommFeedProductViewModel.getEcommProduct().getClicksJsonString() == null || ecommFeedProductViewModel.getEcommProduct().getClicksJsonString().length() == 0){
                        // The detail screen is opened before tracking, so an exception in the
                        // tracking block cannot prevent navigation.
                        EcommProductDetailActivity.newActivityWithKickback((BaseActivity)mContext, ecommFeedProductViewModel.getEcommProduct().getId(), ecommFeedProductViewModel.getEcommProduct().getImage(),ecommFeedProductViewModel.getStoreUserId());
                        try {
                            UserInfo userInfo = ((Calretec) mContext.getApplicationContext()).getUser_2();
                            // Tracking labels: with a store user id and source Profile it sends
                            // Seller_Listings and Image_Post; with a store user id elsewhere it
                            // sends source and Products_Post; without a store user id it sends
                            // source and TRENDING.
                            if (ecommFeedProductViewModel.getStoreUserId() != null) {
                                if (source.equals("Profile")) {
                                    CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommFeedProductViewModel.getEcommProduct().getId(),
                                            "Seller_Listings", "Image_Post", -1, "", -1, ecommFeedProductViewModel.getEcommProduct().getOfferPrice() > 0 ? ecommFeedProductViewModel.getEcommProduct().getOfferPrice() : ecommFeedProductViewModel.getEcommProduct().getCostPrice(), userInfo.getUserID());
                                } else {
                                    CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommFeedProductViewModel.getEcommProduct().getId(),
                                            source, "Products_Post", -1, "", -1, ecommFeedProductViewModel.getEcommProduct().getOfferPrice() > 0 ? ecommFeedProductViewModel.getEcommProduct().getOfferPrice() : ecommFeedProductViewModel.getEcommProduct().getCostPrice(), userInfo.getUserID());
                                }
                            } else {
                                CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommFeedProductViewModel.getEcommProduct().getId(),
                                        source, "TRENDING", -1, "", -1, ecommFeedProductViewModel.getEcommProduct().getOfferPrice() > 0 ? ecommFeedProductViewModel.getEcommProduct().getOfferPrice() : ecommFeedProductViewModel.getEcommProduct().getCostPrice(), userInfo.getUserID());
                            }
                        }catch (Exception e)
                        {}

                    }else{
                        // A local handler bound to source is used instead of the Home_Page one.
                        // The product's clicks JSON is wrapped in a fresh child card because
                        // extractAndRedirectToTargetScreen takes a card.
                        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(mContext, source);
                        EcommChildCard ecommChildCard1 = new EcommChildCard();
                        ecommChildCard1.setJsonRequest(ecommFeedProductViewModel.getEcommProduct().getClicksJsonString());
                        ecommClicksHandler.extractAndRedirectToTargetScreen(ecommChildCard1, 0, ecommFeedProductViewModel.getCardTrackInfo());
                    }
                }
            }

        }

        @Override
        public void onEcommFeedProductWishListItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel) {
            // Prefers the view model's product and falls back to the child card's product.
            EcommProduct ecommProduct = ecommFeedProductViewModel.getEcommProduct() != null ? ecommFeedProductViewModel.getEcommProduct() : ecommFeedProductViewModel.getEcommChildCard().getEcommProduct();
            EcommProductDetails prodDet = new EcommProductDetails();
            prodDet.setProdId(ecommProduct.getId());
            prodDet.setTitle(ecommProduct.getTitle());
            // Both selection fields are set before the request, so they are in place when
            // spVolleyCallbackListener receives the response.
            selectedProduct = ecommProduct;
            selectedViewModelObj = ecommFeedProductViewModel;
            // The request is sent only when isProductAddedToWishList returns true; otherwise only
            // the selection fields change. The request carries only the product id and title,
            // together with the signed-in user's id.
            if (ecommProduct.isProductAddedToWishList()) {
                SpApiManager.getInstance(mContext).ecommAddProductToWishList(((Calretec) mContext.getApplicationContext()).getUser_2().getId(),
                        prodDet, spVolleyCallbackListener);
            }
        }

        @Override
        public void onUserClicked(EcommIndividualUserViewModel ecommIndividualUserViewModel) {
            // Clicks on cards without user info are ignored. Influencers open the profile store
            // screen and send a profile view event; other users only see a toast.
            if(ecommIndividualUserViewModel.getEcommChildCard().getUserInfo() != null){
                selectedViewModelObj = ecommIndividualUserViewModel;
                if(ecommIndividualUserViewModel.getEcommChildCard().getUserInfo().isInfluencer()) {
                    SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity)mContext, ecommIndividualUserViewModel.getEcommChildCard().getUserInfo().getUserID());
                    try {
                        UserInfo userInfo = ecommIndividualUserViewModel.getEcommChildCard().getUserInfo();
                        CalretecEventTracking.getInstance(mContext).sendProfileViewEVent(mContext, source, userInfo.getUserID());
                    }catch(Exception e)
                    {}
                }else{
                    ((BaseActivity)mContext).showToast("This user is not influencer so you can't view profile ");
                }
            }
        }

        @Override
        public void onUserFollowClicked(EcommIndividualUserViewModel ecommIndividualUserViewModel) {
            // Only records the user; no request is started here.
            selectedViewModelObj = ecommIndividualUserViewModel;
        }

        @Override
        public void onProductItemClicked(EcommPostProductViewModel ecommPostProductViewModel, int position) {
            // Opens the detail screen when a product is present, then tracks it. The source label
            // becomes Seller_Listings on Profile and otherwise stays as source, and the post type
            // is always Image_Post.
            if(ecommPostProductViewModel.getEcommProduct() != null) {
                EcommProductDetailActivity.newActivityWithKickback((BaseActivity) mContext, ecommPostProductViewModel.getEcommProduct().getId(), ecommPostProductViewModel.getEcommProduct().getImage(), ecommPostProductViewModel.getStoreUserId());
                try {
                    UserInfo userInfo = ((Calretec) mContext.getApplicationContext()).getUser_2();
                    if (source.equals("Profile")) {
                        CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommPostProductViewModel.getEcommProduct().getId(),
                                "Seller_Listings", "Image_Post", -1, "", -1, ecommPostProductViewModel.getEcommProduct().getOfferPrice() > 0 ? ecommPostProductViewModel.getEcommProduct().getOfferPrice() : ecommPostProductViewModel.getEcommProduct().getCostPrice(), userInfo.getUserID());
                    } else {
                        CalretecEventTracking.getInstance(mContext).sendProductDetailViewEvent(mContext, ecommPostProductViewModel.getEcommProduct().getId(),
                                source, "Image_Post", -1, "", -1, ecommPostProductViewModel.getEcommProduct().getOfferPrice() > 0 ? ecommPostProductViewModel.getEcommProduct().getOfferPrice() : ecommPostProductViewModel.getEcommProduct().getCostPrice(), userInfo.getUserID());
                    }
                }catch (Exception e)
                {}
            }
        }

        @Override
        public void onProductDeleted(EcommPostProductViewModel ecommPostProductViewModel, int position) {
        }

        @Override
        public void onEcommPostDeleted(int position) {
        }

        @Override
        public void onEcommPostImageItemClicked(FeedPost feedPost, View view) {
            // Wraps the single post in a one-element PostDetails list, which is what the video
            // details screen takes.
            if( feedPost != null ){
                ArrayList<PostDetails> filterList = new ArrayList<PostDetails>();
                PostDetails postDetails = new PostDetails();
                postDetails.setPost(feedPost.getPost());
                filterList.add(postDetails);
                //Calling Post Details

                releaseAllPlayers();
                // Players in this list are released just before the details screen starts, so
                // video playing in the feed stops before the new screen opens.
                VideoDetailsActivity.newActivity((Activity) mContext,feedPost.getPost().getId(),filterList);

                View view1 = view.findViewById(R.id.group_post_image);
                try {
                    // Label rule shared with the like and share handlers: on Profile, if the
                    // signed-in user is the post's author, the label is My_Listings; on Profile
                    // otherwise it is Seller_Listings; any other source is sent unchanged.
                    if (source.equals("Profile") && ((Calretec) ((Activity) mContext).getApplication()).getUser_2() != null
                            && ((Calretec) ((Activity) mContext).getApplication()).getUser_2().getUserID().equals(feedPost.getUserInfo().getUserID())) {
                    CalretecEventTracking.getInstance(mContext).sendPostDetailEvent(mContext, "My_Listings", feedPost.getPost());
                }else if(source.equals("Profile")){
                    CalretecEventTracking.getInstance(mContext).sendPostDetailEvent(mContext, "Seller_Listings", feedPost.getPost());
                }else{
                    CalretecEventTracking.getInstance(mContext).sendPostDetailEvent(mContext, source, feedPost.getPost());
                }
                }catch (Exception e)
                {}
            }
        }

        @Override
        public void onEcommPostLikeClicked(EcommPostImageViewModel ecommPostImageViewModel) {
            // Records the post, then calls doPostLike with the post's current liked flag. The
            // result goes to spVolleyCallbackListener, which can read the post back through
            // getSelectedViewModel.
            if( ecommPostImageViewModel != null ){
                selectedViewModelObj = ecommPostImageViewModel;
                SpApiManager.getInstance(mContext).doPostLike( ecommPostImageViewModel.getFeedPost().getPost().getId(),
                        ecommPostImageViewModel.getFeedPost().getPost().getIsLiked(), spVolleyCallbackListener);
                try{
                FeedPost feedPost = ecommPostImageViewModel.getFeedPost();
                    if (source.equals("Profile") && ((Calretec) ((Activity) mContext).getApplication()).getUser_2() != null
                            && ((Calretec) ((Activity) mContext).getApplication()).getUser_2().getUserID().equals(feedPost.getUserInfo().getUserID())) {
                        CalretecEventTracking.getInstance(mContext).sendPostLikeEvent(mContext, "My_Listings", feedPost.getId(), feedPost.isPostLiked());
                    }else if(source.equals("Profile")){
                        CalretecEventTracking.getInstance(mContext).sendPostLikeEvent(mContext, "Seller_Listings", feedPost.getId(), feedPost.isPostLiked());
                    }else {
                        CalretecEventTracking.getInstance(mContext).sendPostLikeEvent(mContext, source, feedPost.getId(), feedPost.isPostLiked());
                    }
                }catch (Exception e)
                {}
            }
        }

        @Override
        public void onEcommPostLikeClicked(EcommPostVideoViewModel ecommPostVideoViewModel) {
        }

        @Override
        public void onEcommPostShareClicked(FeedPost feedPost) {
            // The share screen opens before tracking. The share event always carries true, and its
            // label follows the My_Listings, Seller_Listings or source rule.
            SpShareActivity.newActivity((Activity)mContext,feedPost, SpShareActivity.Purpose.SHARE_POST);
            try {
                if (source.equals("Profile") && ((Calretec) ((Activity) mContext).getApplication()).getUser_2() != null
                        && ((Calretec) ((Activity) mContext).getApplication()).getUser_2().getUserID().equals(feedPost.getUserInfo().getUserID())) {
                    CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext, "My_Listings", feedPost.getId(), true);
                }else if(source.equals("Profile")){
                    CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext, "Seller_Listings", feedPost.getId(), true);
                }else {
                    CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext, source, feedPost.getId(), true);
                }
            }catch (Exception e)
            {}
        }

        @Override
        public void onEcommPostWebShareClicked(FeedPost feedPost) {

        }

        @Override
        public void onEcommPostProfileClicked(FeedPost feedPost) {
            // Opens the author's profile store using the author's UId, then tracks the view; any
            // tracking failure is swallowed.
            SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity)mContext, feedPost.getAuthor().getUId());
            try {
                CalretecEventTracking.getInstance(mContext).sendProfileViewEVent(mContext, source, feedPost.getAuthor().getUId());
            }
            catch (Exception e)
            {}
        }

        @Override
        public void onEcommPostVideoItemClicked(FeedPost feedPost) {

        }

        @Override
        public void onEcommPostWebVideoItemClicked(FeedPost feedPost) {

        }


        /**
         * Defers notifyItemChanged by 300 ms. The no-argument Handler posts to the looper of the
         * calling thread, so this must be called from a thread that has one, such as the main
         * thread.
         */
        @Override
        public void onRefreshOptions(int position) {
            // Notify that the item is updated
            Handler handler = new Handler();
            final int positionFinal = position;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerViewAdapter.notifyItemChanged(positionFinal);
                }
            }, 300);
        }

        @Override
        public void onEcommPostLikesItemClicked(String postId) {
            // Opens the list of users who liked the post with the given id.
            SpUsersListActivity.newUsersList( mContext, postId, SpUsersListActivity.USERS_LIST_SCREEN.FOR_LIKED_USERS );
        }

        @Override
        public void onDeleteClicked(EcommUserHeaderViewModel feedUserHeaderViewModel) {
            // Records the post's UserInfo rather than the header view model. When the post id is
            // not 0 it sends a delete event labelled My_Listings; no delete request is started
            // here.
            if( feedUserHeaderViewModel.getFeedPost() != null ){
                selectedViewModelObj = feedUserHeaderViewModel.getFeedPost().getUserInfo();
                if( feedUserHeaderViewModel.getPostId() != 0 ) {
                    try {
                        FeedPost feedPost = feedUserHeaderViewModel.getFeedPost();
                        CalretecEventTracking.getInstance(mContext).sendPostDeleteEvent(mContext, "My_Listings", feedPost.getId());
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onSeeMoreClicked(EcommFeedTitleViewModel ecommFeedTitleViewModel) {
            // Acts only when the title carries a non-empty JSON request, which is wrapped in a new
            // child card and resolved by a handler bound to source.
            if(ecommFeedTitleViewModel.getJsonRequest() != null && ecommFeedTitleViewModel.getJsonRequest().length() != 0){
                EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(mContext,source);
                EcommChildCard ecommChildCard = new EcommChildCard();
                ecommChildCard.setJsonRequest(ecommFeedTitleViewModel.getJsonRequest());
                ecommClicksHandler.extractAndRedirectToTargetScreen(ecommChildCard,0,null);
            }
        }

        @Override
        public void onFollowClicked(EcommUserHeaderViewModel feedUserHeaderViewModel) {
            selectedViewModelObj = feedUserHeaderViewModel;
        }

        @Override
        public void onEcommPostTextItemClicked(FeedPost feedPost) {
            // Nothing opens when spVolleyCallbackListener is an SpFeedPostDetailsActivity.
            // Otherwise an image post opens the feed post details screen and a video post opens
            // the video details screen; when both are present the image wins.
            if( feedPost != null ) {
                if (!(spVolleyCallbackListener instanceof SpFeedPostDetailsActivity)) {
                    if (feedPost.getPostImage() != null && !feedPost.getPostImage().isEmpty()) {
                        SpFeedPostDetailsActivity.newSpFeedPostDetails(mContext, feedPost.getId() + "");
                    }else if (feedPost.getVideoUrl() != null && !feedPost.getVideoUrl().isEmpty() ) {
                        SpVideoDetailActivity.newPostDetails(mContext, feedPost.getId() + "");
                    }
                }
            }
        }

        @Override
        public void onMoreProductClicked(String postId) {
            // Always opens the video details screen for the given post id, whatever kind of post
            // it is.
            SpVideoDetailActivity.newPostDetails(mContext, postId);
        }

        @Override
        public void onEcommTextItemClicked(FeedPost feedPost) {
            // Same routing as onEcommPostTextItemClicked: nothing opens inside
            // SpFeedPostDetailsActivity, and an image post wins over a video post.
            if( feedPost != null ) {
                if (!(spVolleyCallbackListener instanceof SpFeedPostDetailsActivity)) {
                    if (feedPost.getPostImage() != null && !feedPost.getPostImage().isEmpty()) {
                        SpFeedPostDetailsActivity.newSpFeedPostDetails(mContext, feedPost.getId() + "");
                    }else if (feedPost.getVideoUrl() != null && !feedPost.getVideoUrl().isEmpty() ) {
                        SpVideoDetailActivity.newPostDetails(mContext, feedPost.getId() + "");
                    }
                }
            }
        }

        @Override
        public void onEcommChannelPostItemClicked(EcommChannelPostViewModel ecommChannelPostViewModel) {
            // Channel posts follow the common card pattern: a tracking event, then a redirect with
            // index 0.
            CalretecEventTracking.getInstance(mContext).sendShopCardClick(mContext, ecommChannelPostViewModel.getCardTrackInfo(), source);
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommChannelPostViewModel.getEcommChildCard(),0, ecommChannelPostViewModel.getCardTrackInfo());
        }
    }

    /**
     * Returns whatever the last click handler stored, which is null until one has run. After a
     * delete click it holds a UserInfo, not a post view model.
     */
    public ViewModel getSelectedViewModel() {
        return selectedViewModelObj;
    }

    /**
     * Acts only for the staggered layout, and only when the adapter holds at least one item.
     */
    public void startSmoothScrollToTop(boolean ActivityCall){
        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getTotalmItems() != null &&
                !mRecyclerViewAdapter.getTotalmItems().isEmpty()
                && getStaggeredGridLayoutManager() != null) {
            int[] firstVisibleItems = null;
            int firstVisibleItem = 0;
            // The array has one slot per span. This manager has two spans, which is why slots 0
            // and 1 are compared below.
            firstVisibleItems = new int[getStaggeredGridLayoutManager().getSpanCount()];
            getStaggeredGridLayoutManager().findFirstVisibleItemPositions(firstVisibleItems);
            if(firstVisibleItems != null) {
                // The smaller of the two first-visible positions is the top-most item shown. For
                // example, spans whose first visible items are 12 and 11 give 11.
                firstVisibleItem = Math.min(firstVisibleItems[0], firstVisibleItems[1]);
            }
            // A -1 from either span makes the minimum -1, and then nothing scrolls.
            if(firstVisibleItem != -1){
                // The list counts as already at the top when position 0 is the first visible item
                // and its top edge sits at 0.
                if(getStaggeredGridLayoutManager().findViewByPosition(firstVisibleItem).getTop() == 0 && firstVisibleItem == 0){
                    //Do nothing, recyclerView already at top
                }else{
                    // When called from an activity, the list jumps straight to the first visible
                    // position. Otherwise it first jumps to position 9 and then animates from
                    // there to position 0, using container as the RecyclerView.
                    if(ActivityCall){
                        getStaggeredGridLayoutManager().scrollToPosition(firstVisibleItem);
                    }else {
                        getStaggeredGridLayoutManager().scrollToPosition(9);
                        getStaggeredGridLayoutManager().smoothScrollToPosition(container, null, 0);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the RecyclerView given at construction was a Container.
     */
    public void releaseAllPlayers(){
        if(container != null){
            container.releaseAllPlayers();
        }
    }

}
