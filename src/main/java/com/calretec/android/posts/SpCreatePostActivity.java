/*
 * Lets the user compose a feed post: text with @-mentions, one image or one video (a YouTube link
 * or a local file), and a limited set of tagged products. It submits the post, or edits an
 * existing post after fetching it by id. The static launchers pack the inputs into Intent extras,
 * and onCreate reads them, wires the views and sends the media to setImage or setVideo. Each of
 * those blanks the other's path and changes MAX_PROD_TO_SELECT (4 for images, 20 for YouTube
 * links). Product picks come back through onActivityResult and are turned into adapter rows by
 * getProducts, which appends an id-0 "add" placeholder while below the limit. The post button
 * calls postToGroup directly, or for a local video runs VideoCompressAsyncTask first, which calls
 * postToGroup when compression finishes.
 */
package com.calretec.android.posts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.iceteck.silicompressorr.SiliCompressor;
import com.calretec.android.activities.BaseYoutubeActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.customviews.videoplayer.SpVideoPlayer;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.mentions.Mentionable;
import com.calretec.android.posts.mentions.Mentions;
import com.calretec.android.posts.mentions.QueryListener;
import com.calretec.android.posts.mentions.SuggestionsListener;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.videodetails.view.Container;
import com.calretec.android.posts.videodetails.view.ExoPlayerViewHelper;
import com.calretec.android.posts.videodetails.view.Playable;
import com.calretec.android.posts.videodetails.view.PlaybackInfo;
import com.calretec.android.posts.videodetails.view.ToroPlayer;
import com.calretec.android.posts.videodetails.view.ToroUtil;
import com.calretec.android.tooltips.ToolTip;
import com.calretec.android.tooltips.ToolTipsManager;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import java.util.List;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;

public class SpCreatePostActivity extends BaseYoutubeActivity implements QueryListener, SuggestionsListener, SpVolleyCallback, YouTubePlayer.OnInitializedListener, ToroPlayer {

    /**
     * videoUrl holds a YouTube link or a local video path. setImage sets it to "" and setVideo
     * sets imagePath to "", so after either call only one media path is non-empty.
     */
    String videoUrl, imagePath;
    /**
     * Parsed out of the link in setVideo and passed to loadVideo once the YouTube player has
     * initialized.
     */
    String videoId;
    /**
     * Set only for local videos; initialize() returns early while it is null.
     */
    private Uri videoUri;
    YouTubePlayerView youTubePlayerView;
    RelativeLayout videoContainer;
    ImageView playBtn;
    /**
     * Assigned in onInitializationSuccess and released in onDestroy.
     */
    private YouTubePlayer youTubePlayer;
    SimpleDraweeView youtubeThumbnail;
    String postText;
    /**
     * Request code for the product picker, matched in onActivityResult.
     */
    private static final int PROD_REQ_CODE = 33;
    EditText etPostText;
    /**
     * Request code for the image picker, whose result may carry "path", "paths" or "video_url".
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    /**
     * The adapter's item list is the source of truth for tagged products: postToGroup reads ids
     * from it, and a trailing item whose product id is 0 is the "add" placeholder, not a real
     * product.
     */
    RendererRecyclerViewAdapter rendererProductsAdapter = new RendererRecyclerViewAdapter();
    private FrameLayout wholeLayout;
    private LinearLayout llShopLook;
    private ImageView imgPostImgEdit;
    private ImageView imgPostImgDel;
    private CardView cvPostImage;
    private CardView cvVideoView;
    /**
     * Set by the delayed tooltip runnable so that onResume does not show the tooltip again within
     * this activity instance.
     */
    private boolean tooltipShown = false;
    private SimpleDraweeView postImage;
    private ImageView imgAddPostImg;
    private RecyclerView postProductsRecyclerView;
    private CustomTextView action_post_tv;
    /**
     * Holds the real products in the same order as the adapter rows before the placeholder;
     * onProductDeleted removes the same index from both, so the two lists must stay aligned.
     */
    private ArrayList<Product> sharedProdList = new ArrayList<>();
    private CardView cardAddProducts;
    private Mentions mentions;
    private FeedPost feedPost;
    private int postPosition;
    /**
     * Upper bound on tagged products. setImage resets it to 4 and a YouTube link raises it to 20;
     * getProducts, onProductDeleted and checkMaxProducts all compare against its current value.
     */
    int MAX_PROD_TO_SELECT = 4;
    /**
     * Becomes EDIT when a "feedpost" extra is present and is forwarded to doCreatePost along with
     * the post id.
     */
    POST_PURPOSE postPurpose = POST_PURPOSE.CREATE;
    /**
     * Created for local videos in setVideo or initialize(), and set back to null by release().
     */
    private ExoPlayerViewHelper helper;
    /**
     * Bound to the same view id that onCreate also looks up as youtubeThumbnail, so the buffering
     * handler and the YouTube thumbnail loader act on one view.
     */
    @BindView(R.id.video_thumbnail_image)
    SimpleDraweeView videoThumbnail;
    /**
     * When true, the add-products actions return the current inputs to the caller with result code
     * 1234 instead of opening the picker. It is also forced true when products arrive in the
     * launch extras.
     */
    private boolean fromGrid = false;
    @BindView(R.id.calretec_video_player)
    PlayerView calretecVideoPlayer;
    SpVideoPlayer spVideoPlayer;
    /**
     * Shows the raw ExoPlayer state line written by the playback listener.
     */
    @BindView(R.id.player_state)
    TextView state;

    /**
     * Starts the screen with an image path and a video URL; both extras are put even when null,
     * and onCreate then treats null or empty as absent.
     */
    public static void newActivity(Activity srcActivity, String resellPath, String video_url) {
        Intent intent = new Intent(srcActivity, SpCreatePostActivity.class);
        intent.putExtra("path", resellPath);
        intent.putExtra("video_url", video_url);
        srcActivity.startActivity(intent);
    }

    /**
     * Starts the screen with only prefilled text, so no media card is shown.
     */
    public static void newActivityWithText(Activity srcActivity, String text) {
        Intent intent = new Intent(srcActivity, SpCreatePostActivity.class);
        intent.putExtra("text", text);
        srcActivity.startActivity(intent);
    }

    /**
     * Starts for a result with request code 1234. Only strings accepted by StringUtils.isString
     * are put, while the product list and fromGrid are always added. The add-products buttons
     * later return to this caller with result code 1234.
     */
    public static void newActivityWithProducts(Activity srcActivity, ArrayList<Product> selectedProducts, String imageUrl, String videoUrl, String text, boolean fromGrid) {
        Intent intent = new Intent(srcActivity, SpCreatePostActivity.class);
        intent.putParcelableArrayListExtra("selected_products", selectedProducts);
        if (StringUtils.isString(imageUrl)) {
            intent.putExtra("path", imageUrl);
        }

        if (StringUtils.isString(videoUrl)) {
            intent.putExtra("video_url", videoUrl);
        }

        if (StringUtils.isString(text)) {
            intent.putExtra("text", text);
        }

        intent.putExtra("fromGrid", fromGrid);

        srcActivity.startActivityForResult(intent, 1234);
    }

    Toolbar toolbar;

    /**
     * Starts in edit mode. onCreate switches postPurpose to EDIT and refetches the post, so the
     * parcel only seeds the form until the fresh details arrive.
     */
    public static void editPost(Activity srcActivity, FeedPost feedPost) {
        Intent intent = new Intent(srcActivity, SpCreatePostActivity.class);
        intent.putExtra("feedpost", feedPost);
        srcActivity.startActivity(intent);
    }

    /**
     * Each launcher above puts at least one extra, which is why getExtras() is used here without a
     * null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_create_post);

        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar_default);
        setTitle("");
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Edit mode stores the list position before the request, because onParserSuccessFull
        // copies it onto the refetched post. The form is filled from the parcel at the end of
        // onCreate and filled again when the details are parsed.
        if (getIntent().getExtras().containsKey("feedpost")) {
            feedPost = getIntent().getExtras().getParcelable("feedpost");
            postPosition = feedPost.getPostPosition();
            postPurpose = POST_PURPOSE.EDIT;
            getPostDetails();
        }

        if (getIntent().getExtras().containsKey("path")) {
            imagePath = getIntent().getExtras().getString("path");
        }

        if (getIntent().getExtras().containsKey("video_url")) {
            videoUrl = getIntent().getExtras().getString("video_url");
        }

        if (getIntent().getExtras().containsKey("text")) {
            postText = getIntent().getExtras().getString("text");
        }

        if (getIntent().getExtras().containsKey("fromGrid")) {
            fromGrid = getIntent().getExtras().getBoolean("fromGrid");
        }

        DebugLog.d("videourl::" + videoUrl);
        DebugLog.d("imagepath::" + imagePath);
        wholeLayout = (FrameLayout) findViewById(R.id.outer_layout);
        cardAddProducts = (CardView) findViewById(R.id.card_add_products);
        postImage = (SimpleDraweeView) findViewById(R.id.post_image);
        etPostText = (EditText) findViewById(R.id.post_text);
        action_post_tv = (CustomTextView) findViewById(R.id.action_post_tv);
        cvPostImage = (CardView) findViewById(R.id.cv_post_image);
        cvVideoView = (CardView) findViewById(R.id.card_videos);
        youtubeThumbnail = (SimpleDraweeView) findViewById(R.id.video_thumbnail_image);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);

        // Routes the post button. A YouTube link is posted as-is, any other non-empty videoUrl is
        // compressed first (the task posts when done), and a post with no video goes straight to
        // postToGroup.
        action_post_tv.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (StringUtils.isString(videoUrl) && Utility.isValidYoutubeLink(videoUrl)) {
                    postToGroup();
                } else if (StringUtils.isString(videoUrl)) {
                    compressVideo();
                } else {
                    postToGroup();
                }
            }
        });
        postProductsRecyclerView = (RecyclerView) findViewById(R.id.post_products_recycler_view);
        llShopLook = (LinearLayout) findViewById(R.id.ll_shop_look);
        imgAddPostImg = (ImageView) findViewById(R.id.img_add_post_img);
        imgPostImgEdit = (ImageView) findViewById(R.id.img_edit);
        imgPostImgDel = (ImageView) findViewById(R.id.img_del);

        // In grid mode this returns path, video URL and current text to the caller and closes.
        // Otherwise it opens the product picker with the current selection and limit.
        cardAddProducts.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (fromGrid) {
                    Intent intent = new Intent();
                    intent.putExtra("path", imagePath);
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("text", etPostText.getText().toString());
                    setResult(1234, intent);
                    finish();
                } else {
                    // The count argument subtracts one for the trailing placeholder: two products
                    // plus the placeholder give 3 items and pass 2, and an empty adapter passes 0.
                    SpAddPostProductsActivity.show(SpCreatePostActivity.this, PROD_REQ_CODE, rendererProductsAdapter.getItemCount() > 0 ? rendererProductsAdapter.getItemCount() - 1 : 0, sharedProdList, MAX_PROD_TO_SELECT);
                }
            }
        });

        imgPostImgEdit.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectImage();
            }
        });

        imgPostImgDel.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                removeImage();
            }
        });

        imgAddPostImg.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectImage();
            }
        });

        // Edit mode hides every image control, so the media of an existing post cannot be changed
        // here.
        if (postPurpose == POST_PURPOSE.EDIT) {
            imgPostImgDel.setVisibility(View.GONE);
            imgPostImgEdit.setVisibility(View.GONE);
            imgAddPostImg.setVisibility(View.GONE);
        }

        etPostText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the text from the last '@' to the cursor equals the name of a mention already
                // inserted, that span is deleted, which removes the whole mention at once. When
                // there is no '@' it returns at once. A cursor before the '@' makes substring
                // throw, and the catch logs that instead of crashing.
                try {
                    String str = etPostText.getText().toString();
                    int wordStart = str.lastIndexOf("@");
                    if (wordStart == -1) return;
                    String mention = str.substring(wordStart, etPostText.getSelectionEnd());
                    for (int i = 0; i < mentions.getInsertedMentions().size(); i++) {
                        Mentionable mentionable = mentions.getInsertedMentions().get(i);
                        if (mentionable.getMentionName().equals(mention)) {
                            etPostText.getText().delete(wordStart, etPostText.getSelectionEnd());
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolors the post button on every edit; an empty text only changes its color,
                // posting is still allowed.
                setStateForPostText(s.toString());
            }
        });

        // Built after the watcher is registered but before setText below, so the watcher finds
        // mentions non-null when the prefilled text triggers it.
        mentions = new Mentions.Builder(this, etPostText)
                .suggestionsListener(this)
                .queryListener(this)
                .build();

        // The renderer must be registered before any product rows are added to the adapter.
        rendererProductsAdapter.registerRenderer(createProductsRender());

        postProductsRecyclerView.setAdapter(rendererProductsAdapter);

        if (postText != null && !postText.isEmpty()) {
            etPostText.setText(postText);
        }

        // Video wins when both a video URL and an image path arrive, since setVideo clears
        // imagePath.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            setVideo(videoUrl);
            //check resource is video or youtube either show video view or imageiew.
        } else if (imagePath != null && !imagePath.isEmpty()) {
            setImage(imagePath);
        } else {
            cvVideoView.setVisibility(View.GONE);
            cvPostImage.setVisibility(View.GONE);
        }

        // Products passed at launch force grid mode, hide the add card, show the product strip and
        // append rows, with a placeholder added by getProducts when under the limit.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected_products")) {
            fromGrid = true;
            cardAddProducts.setVisibility(View.GONE);
            llShopLook.setVisibility(View.VISIBLE);
            ArrayList<Product> temp = getIntent().getExtras().getParcelableArrayList("selected_products");
            sharedProdList.addAll(temp);

            rendererProductsAdapter.addItems(getProducts(temp), false);
        }

        // While the add-products tooltip is still pending, the keyboard is kept hidden at start;
        // onResume then shows the tooltip.
        if (SpSharedPreferences.getInstance(this).getBoolean("psotAddProdFlag") && !tooltipShown) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Seeds the form from the parcel; the refetched details later overwrite it through
        // onParserSuccessFull.
        if (feedPost != null) {
            setDataWithFeedPost(feedPost);
        }
    }


    /**
     * @param feedPost to set data
     */
    private void setDataWithFeedPost(FeedPost feedPost) {
        if (feedPost.getPostText() != null && !feedPost.getPostText().isEmpty()) {
            etPostText.setText(feedPost.getPostText());
        }

        if (feedPost.getVideoUrl() != null && !feedPost.getVideoUrl().isEmpty()) {
            setVideo(feedPost.getVideoUrl());
            //check resource is video or youtube either show video view or imageiew.
        } else if (feedPost.getPostImage() != null && !feedPost.getPostImage().isEmpty()) {
            setImage(feedPost.getPostImage());
        } else {
            cvPostImage.setVisibility(View.GONE);
        }
        if (feedPost.getProductsList() != null && feedPost.getProductsList().size() > 0) {
            llShopLook.setVisibility(View.VISIBLE);
            ArrayList<Product> productList = new ArrayList<>();
            for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                Product product = new Product();
                product.setId(ecommProduct.getId());
                ArrayList<StockInfo> stockInfo = new ArrayList<>();
                StockInfo info = new StockInfo();
                info.setOfferPrice(ecommProduct.getOfferPrice());
                stockInfo.add(info);
                product.setStockInfo(stockInfo);
                ArrayList<String> images = new ArrayList<>();
                images.add(ecommProduct.getImage());
                product.setImageUrls(images);
                productList.add(product);
            }
            sharedProdList.clear();
            sharedProdList.addAll(productList);
            // Cleared before getProducts runs, so its placeholder check counts only the refetched
            // products.
            rendererProductsAdapter.getTotalmItems().clear();
            rendererProductsAdapter.setItems(getProducts(sharedProdList));
            rendererProductsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the color changes: grey for empty text and blue otherwise.
     */
    private void setStateForPostText(String postText) {
        if (postText.isEmpty()) {
            action_post_tv.setTextColor(ContextCompat.getColor(this, R.color.secondary_text_color_2));
        } else {
            action_post_tv.setTextColor(ContextCompat.getColor(this, R.color.blue_1));
        }
    }

    /**
     * Shows the tooltip once per instance while the shared-preference flag is set; dismissing the
     * tooltip clears that flag for later launches.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (SpSharedPreferences.getInstance(this).getBoolean("psotAddProdFlag") && !tooltipShown) {
            showAddProdToolTip();
        }
    }

    /**
     * After this, contentExists passes only if a video or a real product remains.
     */
    public void removeImage() {
        imagePath = null;
        cvPostImage.setVisibility(View.GONE);
        setStateForPostText(etPostText.getText().toString());
    }

    /**
     * The result comes back in onActivityResult under IMAGE_EDIT_REQ_CODE.
     */
    public void selectImage() {
        Intent intent = new Intent(SpCreatePostActivity.this, SpImagePickerActivity.class);
        intent.putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
        startActivityForResult(intent, IMAGE_EDIT_REQ_CODE);
    }

    /**
     * Builds view models for the given products and reads the first stock entry and first image of
     * each, so each Product needs at least one of both. It also drops a trailing placeholder from
     * the adapter and appends a new one if the adapter count plus the new rows is below the limit.
     * For example, with an empty adapter, two products and a limit of 4, 0+2<4 gives three models.
     * Existing rows are not in the returned list, so callers either clear and set it or append it.
     */
    public ArrayList<ViewModel> getProducts(ArrayList<Product> sharedProdList) {

        ArrayList<ViewModel> viewModels = new ArrayList<>();
        for (Product product : sharedProdList) {
            EcommProduct ecommProduct = new EcommProduct();
            ecommProduct.setProdId(product.getId());
            ecommProduct.setOfferPrice(product.getStockInfo().get(0).getOfferPrice());
            ecommProduct.setImage(product.getImageUrls().get(0));
            EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
            viewModels.add(ecommPostProductViewModel);
        }

        // An id of 0 marks the placeholder; it is removed here so that at most one placeholder
        // ends up at the tail.
        if (rendererProductsAdapter.getTotalmItems().size() > 0 && ((EcommPostProductViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getEcommProduct().getId() == 0) {
            rendererProductsAdapter.getTotalmItems().remove(rendererProductsAdapter.getTotalmItems().size() - 1);
        }

        if (rendererProductsAdapter.getTotalmItems().size() + viewModels.size() < MAX_PROD_TO_SELECT) {
            EcommProduct ecommProduct = new EcommProduct();
            EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
            viewModels.add(ecommPostProductViewModel);
        }

        return viewModels;
    }

    /**
     * Row callbacks: a tap opens product details, delete removes the row, and the add tile behaves
     * like the add card.
     */
    private ViewRenderer createProductsRender() {
        return new EcommPostProductRender(this, new EcommPostProductRender.Listener() {
            @Override
            public void onProductItemClicked(EcommPostProductViewModel eCommProductViewModel, int pos) {
                EcommProductDetailActivity.newActivity(SpCreatePostActivity.this, eCommProductViewModel.getEcommProduct().getId(), eCommProductViewModel.getEcommProduct().getImage());
            }

            @Override
            public void onProductDeleted(EcommPostProductViewModel eCommProductViewModel, int position) {

                // Removes the same index from the adapter and sharedProdList and broadcasts the
                // removed id on RxEventBus. If the list is now below the limit and ends with a
                // real product, a placeholder is appended. For example, four products at limit 4
                // have no placeholder; deleting one leaves three products and adds the placeholder
                // back.
                rendererProductsAdapter.getTotalmItems().remove(position);
                sharedProdList.remove(position);
                RxEventBus.getInstance().post(new DeletePostProduct(eCommProductViewModel.getEcommProduct().getId()));
                if (rendererProductsAdapter.getTotalmItems().size() < MAX_PROD_TO_SELECT && ((EcommPostProductViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getEcommProduct().getId() != 0) {
                    EcommProduct ecommProduct = new EcommProduct();
                    EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
                    rendererProductsAdapter.getTotalmItems().add(ecommPostProductViewModel);
                }
                rendererProductsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMoreProductClicked(String productId) {

            }

            // Same behavior as the add-products card in onCreate.
            @Override
            public void onAddProductClicked() {
                if (fromGrid) {
                    Intent intent = new Intent();
                    intent.putExtra("path", imagePath);
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("text", etPostText.getText().toString());
                    setResult(1234, intent);
                    finish();
                } else {
                    SpAddPostProductsActivity.show(SpCreatePostActivity.this, PROD_REQ_CODE, rendererProductsAdapter.getItemCount() > 0 ? rendererProductsAdapter.getItemCount() - 1 : 0, sharedProdList, MAX_PROD_TO_SELECT);
                }
            }
        }, "create_post");
    }

    /**
     * The toolbar up arrow always asks before discarding, even with no content.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                initiatePopupWindow();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the post only when online, some content exists and the product count is within the
     * limit. Placeholder rows are skipped when collecting ids. A new post sends an empty post id
     * and position 0, while an edit sends the original id and list position. Any exception is
     * printed and nothing is sent.
     */
    public void postToGroup() {
        try {
            if (NetworkUtil.isOnline(this) && contentExists() && checkMaxProducts()) {
                JSONArray prodIds = new JSONArray();
                for (ViewModel vModel : rendererProductsAdapter.getTotalmItems()) {
                    EcommPostProductViewModel posVModel = (EcommPostProductViewModel) vModel;
                    if (posVModel.getEcommProduct().getId() != 0)
                        prodIds.put(posVModel.getEcommProduct().getId());
                }

                SpApiManager.getInstance(this).doCreatePost(this, imagePath,
                        videoUrl,
                        etPostText.getText().toString().trim(),
                        prodIds, postPurpose, feedPost != null ? feedPost.getId() + "" : "", feedPost != null ? feedPost.getPostPosition() : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content means a video, an image, or a first adapter row holding a real product. When none is
     * present it shows a toast and returns false; onBackPressed also calls this, so that toast
     * appears there too.
     */
    private boolean contentExists() {
        if ((videoUrl != null && videoUrl.length() > 0) || (imagePath != null && imagePath.length() > 0) || (rendererProductsAdapter.getTotalmItems().size() > 0 && ((EcommPostProductViewModel) rendererProductsAdapter.getTotalmItems().get(0)).getEcommProduct().getId() != 0)) {
            return true;
        } else {
            showToast("Select any Image or Products to Post");
        }
        return false;
    }

    /**
     * Compares the full adapter count, placeholder included, against the limit. Four products at
     * limit 4 have no placeholder and pass, while five rows fail.
     */
    private boolean checkMaxProducts() {
        if (rendererProductsAdapter.getTotalmItems() != null && rendererProductsAdapter.getTotalmItems().size() > MAX_PROD_TO_SELECT) {
            showToast("You can tag maximum of " + MAX_PROD_TO_SELECT + " products for this post");
            return false;
        } else {
            return true;
        }
    }

    /**
     * For the image picker, data.getExtras() is assumed non-null whenever data is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_EDIT_REQ_CODE) {
            if (data != null) {
                if (data.getExtras().containsKey("path")) {
                    imagePath = data.getExtras().getString("path");
                    Log.d("FRESCO__", imagePath);
                    setImage(imagePath);
                } else if (data.getExtras().containsKey("paths")) {
                    // Only the first of several picked images is used.
                    imagePath = data.getExtras().getStringArrayList("paths").get(0);
                    Log.d("FRESCO__", imagePath);
                    setImage(imagePath);
                } else if (data.getExtras().containsKey("video_url")) {
                    setVideo(data.getExtras().getString("video_url"));
                }
            }
        } else if (requestCode == PROD_REQ_CODE) {
            // A product pick replaces the whole selection, both in sharedProdList and in the
            // adapter.
            if (data != null && data.getExtras().containsKey("selected_products")) {
                cardAddProducts.setVisibility(View.GONE);
                llShopLook.setVisibility(View.VISIBLE);
                ArrayList<Product> temp = data.getExtras().getParcelableArrayList("selected_products");
                sharedProdList.clear();
                sharedProdList.addAll(temp);

                // The list about to be replaced is cleared first, so getProducts counts only the
                // new products.
                rendererProductsAdapter.getTotalmItems().clear();
                rendererProductsAdapter.setItems(getProducts(sharedProdList));
                rendererProductsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setImage(String path) {
        imagePath = path;
        release();
        cvPostImage.setVisibility(View.VISIBLE);
        cvVideoView.setVisibility(View.GONE);
        videoUrl = "";
        if (path.startsWith("http") || path.startsWith("file://")) {
            DraweeController draweeController = Utility.setEcommImageUri(path, null, DensityUtils.getDisplayWidth(this), DensityUtils.getDisplayWidth(this), postImage, this);
            postImage.setAspectRatio(1f);
            postImage.setController(draweeController);
        } else {
            Uri uri = Uri.parse("file://" + path);
            postImage.setImageURI(uri);
        }

        MAX_PROD_TO_SELECT = 4;
        if (rendererProductsAdapter.getTotalmItems() != null && rendererProductsAdapter.getTotalmItems().size() > 4
                && (((EcommPostProductViewModel) rendererProductsAdapter.getTotalmItems().
                get(rendererProductsAdapter.getTotalmItems().size() - 1)).
                getEcommProduct().getId() == 0)) {
            rendererProductsAdapter.getTotalmItems().remove(rendererProductsAdapter.getTotalmItems().size() - 1);
        }
    }

    /**
     * "Yes" finishes without saving and "No" just closes the dialog.
     */
    private void initiatePopupWindow() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SpCreatePostActivity.this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater2 = LayoutInflater.from(this);
        View dialoglayout = inflater2.inflate(
                android.R.layout.select_dialog_item, null);
        builder.setTitle("Discard changes?");
        builder.setView(dialoglayout);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog,
                            final int id
                    ) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * With content present, back asks for confirmation; otherwise it shows the no-content toast
     * and leaves.
     */
    @Override
    public void onBackPressed() {
        if (contentExists()) {
            initiatePopupWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onQueryReceived(final String query) {
        if (query.length() > 0) {
        } else {

        }
    }

    /**
     * Only post-detail responses are parsed here. SpParserTask reports back through
     * onParserSuccessFull.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStreamMarkerInterface) {
        super.onRequestSuccessFull(requestType, inputStreamMarkerInterface);
        switch (requestType) {
            case GET_POST_DETAILS:
                new SpParserTask(this, requestType, inputStreamMarkerInterface).execute();
                break;
        }
    }

    /**
     * Takes the first card's FeedPost and restores the list position saved in onCreate, so a later
     * edit posts with the original position. The form is then refilled.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object baseObject) {
        super.onParserSuccessFull(requestType, baseObject);
        dismissProgressDialog();
        switch (requestType) {
            case GET_POST_DETAILS:
                if (baseObject != null) {
                    ArrayList<EcommParentCard> cards = PostUtils.toFeedPostCards((List<PostDetails>) baseObject);
                    if (cards != null && cards.size() > 0) {
                        feedPost = cards.get(0).getFeedPost();
                        feedPost.setPostPosition(postPosition);
                        setDataWithFeedPost(feedPost);
                    }
                }
                break;
        }
    }

    /**
     * The error object is cast to ResultInfo, so any failure passed here has to be of that type.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object errorObject) {
        dismissProgressDialog();
        ResultInfo info = (ResultInfo) errorObject;
        showToast(info.getMessage());
    }

    /**
     * CREATE or EDIT, forwarded to doCreatePost.
     */
    public enum POST_PURPOSE {CREATE, EDIT}

    /**
     * Event posted on RxEventBus with the id of a product removed from this post.
     */
    public class DeletePostProduct {
        Long productId;

        public DeletePostProduct(Long productId) {
            this.productId = productId;
        }

        public Long getProductId() {
            return productId;
        }
    }

    /**
     * Loads an image into a view at a fixed width and height with centre-crop scaling.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(SimpleDraweeView view, String imagePath, int height, int width) {
            DraweeController controller = Utility.setEcommImageUri(imagePath, null, width, height, view, SpCreatePostActivity.this);
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(
                            ScalingUtils.ScaleType.CENTER_CROP).build();
            view.setHierarchy(hierarchy);
            view.setController(controller);
        }
    };

    /**
     * Waits 1500 ms, then anchors the tooltip to the add-products card inside the outer layout.
     * Dismissal clears the preference flag, and tooltipShown is set once show has been called.
     */
    public void showAddProdToolTip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolTipsManager toolTipsManager = new ToolTipsManager(new ToolTipsManager.TipListener() {
                    @Override
                    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {
                        SpSharedPreferences.getInstance(SpCreatePostActivity.this).put("psotAddProdFlag", false);
                    }
                });

                ToolTip.Builder builder = new ToolTip.Builder(SpCreatePostActivity.this, cardAddProducts, wholeLayout, getResources().getString(R.string.post_add_products_tooltip), 0);
                builder.setAlign(0);
                builder.setBackgroundColor(getResources().getColor(R.color.tooltipBackground));
                toolTipsManager.show(builder.build());
                tooltipShown = true;
            }
        }, 1500);
    }

    /**
     * Makes a video the post's only media: a YouTube link gets a thumbnail and a tap-to-play
     * player, and any other non-empty path is played locally through ExoPlayer.
     */
    private void setVideo(String path) {
        if (Utility.isValidYoutubeLink(path)) {
            drawVideoRegion(true);
            cvVideoView.setVisibility(View.VISIBLE);
            cvPostImage.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            videoUrl = path;
            // The id is the text after the marker, cut at the first '&', '?' or '#'. For example,
            // "watch?v=abc123&t=10" gives "abc123" and ".be/xyz?t=5" gives "xyz". If neither
            // marker is present, videoId keeps its earlier value.
            if (path.contains("watch?v=")) {
                videoId = path.substring(path.indexOf("watch?v=")).replace("watch?v=", "").split("[&?#]")[0];
            } else if (path.contains(".be/")) {
                videoId = path.substring(path.indexOf(".be/")).replace(".be/", "").split("[&?#]")[0];
            }
            setYoutubeThumbnailImage("https://img.youtube.com/vi/" + videoId + "/0.jpg");
            // YouTube posts allow up to 20 tagged products.
            MAX_PROD_TO_SELECT = 20;

            // Tapping the thumbnail or the play button hides both and initializes the player view;
            // onInitializationSuccess then loads videoId.
            youtubeThumbnail.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    youtubeThumbnail.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", SpCreatePostActivity.this);
                }
            });

            playBtn.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    youtubeThumbnail.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", SpCreatePostActivity.this);
                }
            });


            // When the adapter has at most 20 rows, the add card is shown, and if the last row is
            // a real product a placeholder is appended. For example, four image-post products with
            // no placeholder gain one when switching to a YouTube link.
            imagePath = "";
            if (rendererProductsAdapter != null && rendererProductsAdapter.getTotalmItems().size() <= 20) {
                cardAddProducts.setVisibility(View.VISIBLE);
                if (rendererProductsAdapter.getTotalmItems().size() != 0 && ((EcommPostProductViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getEcommProduct().getId() != 0) {
                    EcommProduct ecommProduct = new EcommProduct();
                    EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
                    ArrayList<ViewModel> viewModels = new ArrayList<>();
                    viewModels.add(ecommPostProductViewModel);
                    rendererProductsAdapter.addItems(viewModels, false);
                }
            }
        } else if (StringUtils.isString(path)) {
            videoUrl = path;
            imagePath = "";
            drawVideoRegion(false);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUrl.replace("file://", ""));
            releaseRetriever(retriever);
            videoUri = Uri.parse(videoUrl);
            // Any earlier helper is released so a fresh one is built for this URI.
            release();
            // release() has just set helper to null, so a new helper is always created here.
            if (helper == null) {
                helper = new ExoPlayerViewHelper(this, videoUri);
                helper.addEventListener(listener);
            }
            // The helper exists at this point, so playback starts from the fresh helper's latest
            // info and then autoplays.
            PlaybackInfo playbackInfo = helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
            helper.initialize(null, playbackInfo);
            helper.play();

            cvVideoView.setVisibility(View.VISIBLE);
            cvPostImage.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
            calretecVideoPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Release can throw on some platform versions; the error is logged, not rethrown.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * A YouTube region gets a fixed height of screen width times 0.4825, e.g. 1080 px gives 521
     * px. A local video fills its parent.
     */
    private void drawVideoRegion(boolean isYoutubeVideo) {
        //if youtube, movie it to fix height, otherwise take the complete screen
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isYoutubeVideo) {
            params.height = (int) (DisplayUtils.getScreenWidth(this) * 0.4825);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoContainer.setLayoutParams(params);
        videoContainer.requestLayout();
    }

    /**
     * Configures the player with no fullscreen button and wires playback events into playerState.
     * loadVideo runs only when the player was not restored (the last argument false).
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
        youTubePlayer = player;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setShowFullscreenButton(false);
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                if (youTubePlayer != null) {
                    // Marks the player as playing, unless it is already in that state.
                    if (!"PLAYING".equals(playerState)) {
                        playerState = "PLAYING";
                    }
                }

            }

            @Override
            public void onPaused() {
                handleOnPauseEvent();
            }

            @Override
            public void onStopped() {
                handleStopEvent();
            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {
                handleOnPauseEvent();
            }
        });
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {
                handleStopEvent();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                handleStopEvent();
            }
        });

        // A restored player keeps its video, so loading again is skipped.
        if (!b) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    /**
     * String state for the YouTube player, starting at NONE and moved by the handlers below.
     */
    private String playerState = "NONE";

    /**
     * Moves PLAYING or BUFFERING to PAUSED; called on pause and on seek.
     */
    private void handleOnPauseEvent() {
        if (youTubePlayer != null && "PLAYING".equals(playerState) || "BUFFERING".equals(playerState)) {
            playerState = "PAUSED";
        }
    }

    /**
     * Moves PLAYING, BUFFERING or PAUSED to STOPPED; called on stop, video end, fullscreen change
     * and activity onStop.
     */
    private void handleStopEvent() {
        if (youTubePlayer != null && "PLAYING".equals(playerState) || "BUFFERING".equals(playerState) || "PAUSED".equals(playerState)) {
            playerState = "STOPPED";
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handleStopEvent();
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * After super.onDestroy, the YouTube player is released if it was initialized, and then the
     * ExoPlayer helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The YouTube player and the ExoPlayer helper are released here.
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        release();

    }

    /**
     * Sizes the thumbnail as a square of the screen width, e.g. 1080×1080, and centre-crops the
     * image into it.
     */
    public void setYoutubeThumbnailImage(String path) {
        int width = DisplayUtils.getScreenWidth(this);
        int height = width;
        DraweeController draweeController = Utility.setEcommImageUri(path, null, width, height, youtubeThumbnail, this);
        youtubeThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(
                        ScalingUtils.ScaleType.CENTER_CROP).build();
        youtubeThumbnail.setHierarchy(hierarchy);
        youtubeThumbnail.setController(draweeController);
    }


    /**
     * Shows a progress dialog that onParserSuccessFull or the failure callback dismisses.
     */
    public void getPostDetails() {
        showProgressDialog();
        SpApiManager.getInstance(this).getFeedPostDetails(feedPost.getId() + "", this);
    }

    /**
     * Returns every row's id as a string, so a placeholder row yields "0".
     */
    public ArrayList<String> convertFromViewModelToProduct(ArrayList<ViewModel> viewModels) {
        ArrayList<String> productIds = new ArrayList<>();
        for (ViewModel viewModel : viewModels) {
            EcommPostProductViewModel ecommProdVM = (EcommPostProductViewModel) viewModel;
            productIds.add(ecommProdVM.getEcommProduct().getId() + "");
        }
        return productIds;
    }

    /**
     * While buffering, the thumbnail covers the player, which is set INVISIBLE and so keeps its
     * layout space. When playback ends the video plays again, which loops it. When ready, the
     * player is shown again. The state line then reads, for example, "STATE: 3・PWR: true".
     */
    private final Playable.EventListener listener = new Playable.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
            DebugLog.e("playback state::" + playbackState);
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    videoThumbnail.setVisibility(View.VISIBLE);
                    calretecVideoPlayer.setVisibility(View.INVISIBLE);
                    break;
                case Player.STATE_ENDED:
                    helper.play();
                    break;
                case Player.STATE_READY:
                    calretecVideoPlayer.setVisibility(View.VISIBLE);
                    videoThumbnail.setVisibility(View.INVISIBLE);

                    break;
                default:
                    break;
            }

            state.setText(String.format(Locale.getDefault(), "STATE: %d・PWR: %s", playbackState, playWhenReady));
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            super.onVideoSizeChanged(width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
        }
    };

    /**
     * compress the video file
     */
    private void compressVideo() {
        File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Silicompressor/videos");

        if (moviesDir.mkdirs() || moviesDir.isDirectory()) {
            VideoCompressAsyncTask compressAsyncTask = new VideoCompressAsyncTask(this);
            String videoPath = videoUrl.startsWith("file:///") ? videoUrl.replace("file://", "") : videoUrl;
            String outputPath = moviesDir.getPath();
            compressAsyncTask.execute(videoPath, outputPath);
        }
    }

    /**
     * Compresses the video off the main thread to at most the screen size, then posts on the main
     * thread. A progress dialog shows during the work.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {
                // A URISyntaxException is printed and leaves filePath null, which onPostExecute
                // reports as failure.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1],
                        DisplayUtils.getScreenWidth(SpCreatePostActivity.this),
                        DisplayUtils.getScreenHeight(SpCreatePostActivity.this));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // compression failed
            if (compressedFilePath == null) {
                dismissProgressDialog();
                showToast("Unable to process the video. Please try again.");
                return;
            }
            File compressedFile = new File(compressedFilePath);
            // Converts bytes to KB, and to MB at 1024 KB or more. For example, 3,145,728 bytes
            // give 3072 KB, which becomes "3.0 MB".
            float length = compressedFile.length() / 1024f; // Size in KB
            String value;
            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";

            dismissProgressDialog();
            Log.i("Silicompressor", "Path: " + compressedFilePath);
            // videoUrl now points at the compressed file without a scheme, so postToGroup uploads
            // that file.
            videoUrl = compressedFilePath.startsWith("file://") ? compressedFilePath.replace("file://", "") : compressedFilePath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUrl.replace("file://", ""));
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            releaseRetriever(retriever);
            postToGroup();
        }
    }

    /**
     * The ToroPlayer methods below delegate to the ExoPlayer helper and treat a missing helper as
     * idle.
     */
    @Override
    public View getPlayerView() {
        return calretecVideoPlayer;
    }

    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    /**
     * Builds the helper lazily from videoUri and does nothing before a local video has been set.
     */
    @Override
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (videoUri == null) return;
        if (helper == null) {
            helper = new ExoPlayerViewHelper(this, videoUri);
            helper.addEventListener(listener);
        }
        helper.initialize(container, playbackInfo);
    }

    @Override
    public void play() {
        if (helper != null) {
            helper.play();
        }
    }

    @Override
    public void pause() {
        if (helper != null) {
            helper.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return helper != null && helper.isPlaying();
    }

    /**
     * The listener is removed before release so the disposed helper sends no more callbacks.
     * Setting the field to null lets setVideo and initialize build a new helper.
     */
    @Override
    public void release() {
        if (helper != null) {
            helper.removeEventListener(listener);
            helper.release();
            helper = null;
        }
    }

    @Override
    public void displaySuggestions(final boolean display) {
    }

    @Override
    public int getPlayerOrder() {
        // You may implement this method to give any order. Default it zero (0).
        return 0;
    }

    /**
     * Playback is wanted only while at least 85% of the player view is visible.
     */
    @Override
    public boolean wantsToPlay() {
        return ToroUtil.visibleAreaOffset(this, calretecVideoPlayer.getParent()) >= 0.85;
    }

}
