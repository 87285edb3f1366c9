/*
 * Screen where a captured video or image post is finished and sent: it shows a cover preview,
 * edits the post text with hashtag suggestions, lists tagged products and a share option, then
 * hands the post on for upload. The post object lives on the application object; onCreate reads
 * it, and every change to tagged products writes the updated list back there. Hashtag suggestions
 * go from callHashTagsList through SpApiManager to onRequestSuccessFull, which parses them, and
 * then to onParserSuccessFull, which fills two quick buttons and a list. A video without a cover
 * path gets its preview from VideoFramesAsync, which calls fetchedFrames and then setImageBitmap.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.ReminderObject;
import com.calretec.android.videoFiltersEffects.PostModelObject.RxProductsArrayList;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.VideoPickCoverActivity;
import com.calretec.android.videoFiltersEffects.adapters.VideoFilterTagProductsAdapter;
import com.calretec.android.videoFiltersEffects.adapters.VideoFilterTagsListAdapter;
import com.calretec.android.videoFiltersEffects.adapters.VideoRemindToAdapter;
import com.calretec.android.videoFiltersEffects.dialogs.ChooseTagProductsPopDialog;
import com.calretec.android.videoFiltersEffects.dialogs.PostAddProductsPopup;
import com.calretec.android.videoFiltersEffects.services.VideoFramesAsync;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.android.videoFiltersEffects.utils.VideoPostClickListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calretec.hashtag.HashTagHelper;

/**
 * Serves as the Volley callback for hashtag requests and as the frame listener for the video cover
 * preview.
 */
public class VideoCapturePostActivity extends BaseActivity implements SpVolleyCallback,
        VideoFramesAsync.FetchFramesListener {

    /**
     * The result code the image picker answers with, together with "paths".
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;

    /**
     * Preview target for both Fresco URI loads and rounded-corner bitmaps built from
     * coverImageBitmap.
     */
    @BindView(R.id.preview_video_img)
    SimpleDraweeView previmg;
    @BindView(R.id.cv_edit_cover)
    CustomTextView editCoverPicTxt;
    @BindView(R.id.video_post_text)
    EditText taggedEditText;
    @BindView(R.id.video_post_btn)
    LinearLayout postBtn;
    @BindView(R.id.video_tag_products_recyclerview)
    RecyclerView videoTaggedProductsRv;
    @BindView(R.id.video_remind_to_recyclerview)
    RecyclerView videoReminderRv;
    /**
     * Quick-pick hashtag buttons filled from the first two entries of the first non-empty hashtag
     * response; each view tag holds the hashtag id that is passed back to the helper on click.
     */
    @BindView(R.id.video_hashtag_btn1)
    CustomTextView hashTagBtn1;
    @BindView(R.id.video_hashtag_btn2)
    CustomTextView hashTagBtn2;
    @BindView(R.id.video_post_add_tag)
    CustomTextView addHashTagText;
    /**
     * Container for the suggestion list, toggled by the Show more / Show less label and by the
     * hashtag helper's search callbacks.
     */
    @BindView(R.id.video_hash_tags_list_layout)
    CardView hashTagsListLayout;
    @BindView(R.id.video_hash_tags_list)
    RecyclerView hashTagsList;

    VideoImagePostObj videoImagePostObj;
    /**
     * Mirrors the size of the tagged-products adapter list and is refreshed after each add, remove
     * or bulk selection; read through getTotalTaggedProducts.
     */
    public int totalProductsTagged = 0;
    VideoFilterTagProductsAdapter videoFilterTagProductsAdapter;
    VideoFilterTagsListAdapter videoFilterTagsListAdapter;
    VideoRemindToAdapter videoRemindToAdapter;
    ChooseTagProductsPopDialog chooseTagProductsPopDialog;
    VideoPostClickListeners videoPostClickListeners;
    VideoPostDetails videoPostDetails;
    ImagePostDetails imagePostDetails;
    HashTagHelper mEditTextHashTagHelper;
    /**
     * Taken from the post object in onCreate; the adapter gets its list through the method
     * parameter, not through this field.
     */
    ArrayList<EcommBasePostProduct> selectedTagProductsList;
    /**
     * Assigned only once, from the first non-empty response. Because it is non-null after that,
     * later responses only refresh the list adapter, so the two quick buttons keep the first
     * results.
     */
    ArrayList<SpHashTagObj> allHashTagsArrayList;
    /**
     * Latest cover image, which is the extracted first video frame, a decoded local image or a
     * picked cover. For a video, a non-null value is saved at post time and its saved path becomes
     * the cover path.
     */
    Bitmap coverImageBitmap;
    String videoPath;

    /**
     * Compiled once in onCreate; matcher is a shared field that each call to
     * getHashTagsListUsingRegex overwrites.
     */
    Pattern pattern;
    Matcher matcher;

    Toolbar mToolbar;
    private String mCoverPictureUrl;

    /**
     * The intent carries no extras. onCreate reads the post object from the Calretec application
     * instance, so the object given here must reach that holder before the activity starts.
     */
    public static void newActivity(Activity activity, VideoImagePostObj videoImagePostObj) {
        PostUtils.setVideoImagePostObj(activity, videoImagePostObj);
        Intent intent = new Intent(activity, VideoCapturePostActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_post);

        mToolbar = getDefaultToolbar();

        // Binding must come after setContentView and before any bound view is used below; it also
        // wires the @OnClick handler for the cover control.
        ButterKnife.bind(this);

        // Group 1 takes letters, digits, dot, hyphen and ampersand after a '#'. For example "Hi
        // #summer-sale! #a&b" gives "summer-sale" and "a&b", because each match stops at '!' or a
        // space.
        pattern = Pattern.compile("#([a-zA-Z0-9\\.\\-\\&]+)");

        getToolbarTitleView(VideoCapturePostActivity.this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Tagged products scroll horizontally; the reminder list and the suggestion list below
        // scroll vertically.
        LinearLayoutManager taggedLayoutManager = new LinearLayoutManager(this);
        taggedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoTaggedProductsRv.setLayoutManager(taggedLayoutManager);

        LinearLayoutManager reminderLayoutManager = new LinearLayoutManager(this);
        reminderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoReminderRv.setLayoutManager(reminderLayoutManager);

        LinearLayoutManager hashTagsLayoutManager = new LinearLayoutManager(this);
        hashTagsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hashTagsList.setLayoutManager(hashTagsLayoutManager);


        // May be null. In that case the adapter, cover, click-listener, hashtag-helper and
        // suggestion setup below is skipped, and only the share list is built.
        videoImagePostObj = ((Calretec) getApplicationContext()).getVideoImagePostObj();

        if (videoImagePostObj != null) {
            if (videoImagePostObj.getTaggedProducts() != null) {
                selectedTagProductsList = videoImagePostObj.getTaggedProducts();
                totalProductsTagged = videoImagePostObj.getTaggedProducts().size();
            }

        }
        // Runs even when the tagged list is null, because initiateTaggedProductAdapter replaces
        // null with an empty list so the add button is still available.
        if (videoImagePostObj != null)
            initiateTaggedProductAdapter(videoImagePostObj.getTaggedProducts());


        // Must come after videoImagePostObj is read, because getShareItems picks its title and
        // icon from the post type.
        videoRemindToAdapter = new VideoRemindToAdapter(this, getShareItems());
        videoReminderRv.setAdapter(videoRemindToAdapter);


        if (videoImagePostObj != null) {
            if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {
                if (videoImagePostObj.getVideoPostDetails() != null) {
                    videoPostDetails = videoImagePostObj.getVideoPostDetails();
                    mCoverPictureUrl = videoPostDetails.getVideoCoverPicPath();
                    videoPath = videoPostDetails.getVideoFilePath();
                    // With no stored cover path the preview comes asynchronously from the video's
                    // frame; otherwise the stored cover path is shown directly.
                    if (TextUtils.isEmpty(mCoverPictureUrl)) {
                        loadPreviewImageFromVideo();
                    } else {
                        PostUtils.loadImagePreview(previmg, videoPostDetails.getVideoCoverPicPath());
                    }
                }

            } else if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.IMAGE) {

                if (videoImagePostObj.getImagePostDetails() != null) {
                    imagePostDetails = videoImagePostObj.getImagePostDetails();
                    PostUtils.loadImagePreview(previmg, videoImagePostObj.getImagePostDetails().getImagePostPath());
                    // A local image path (one without "http") is also decoded into a bitmap, so
                    // setImageBitmap can record its width and height and show a rounded preview in
                    // place of the URI load.
                    if (!videoImagePostObj.getImagePostDetails().getImagePostPath().contains("http")
                            && !videoImagePostObj.getImagePostDetails().getImagePostPath().contains("https")) {
                        coverImageBitmap = PostUtils.getBitmapFromPath(videoImagePostObj.getImagePostDetails().getImagePostPath());
                        setImageBitmap(coverImageBitmap);
                    }

                }
            }
        }

        // The cover control appears only when there is no feed id. For video it reads "Edit cover"
        // and is clickable (a tap on it edits the cover, as a tap on the preview does); for image
        // it is blank and not clickable. gotoEditCover checks isClickable, so that flag is what
        // gates the action.
        if (videoImagePostObj != null) {
            if (videoImagePostObj.getFeedId() == null) {
                editCoverPicTxt.setVisibility(View.VISIBLE);
                if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {
                    editCoverPicTxt.setText("Edit cover");
                    editCoverPicTxt.setOnClickListener(v -> gotoEditCover());
                } else {
                    editCoverPicTxt.setClickable(false);
                    editCoverPicTxt.setText("");
                }
            } else {
                editCoverPicTxt.setVisibility(View.GONE);
                editCoverPicTxt.setText("Edit cover");
                editCoverPicTxt.setClickable(true);
            }


            // Creates videoPostClickListeners. The adapter made earlier reads that field only when
            // its addProduct callback fires, so the dialog still receives a non-null listener.
            initiateClickListeners();

            setUpHashTagHelper();

            // Loads trending hashtags at start to fill the quick buttons, while the full list
            // stays hidden until the user expands it.
            callHashTagsList(null);
            hashTagsListLayout.setVisibility(View.GONE);
            addHashTagText.setText(" + Show more");
        }

    }

    private void loadImagePreview(String coverPicturePath) {
        if (!coverPicturePath.contains("http") && !coverPicturePath.contains("https")) {
            Uri uri = Uri.parse("file://" + coverPicturePath);
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(previmg.getController())
                    .build();
            previmg.setController(controller);
        } else {
            Uri uri = Uri.parse(coverPicturePath);
            previmg.setImageURI(uri);
        }

    }

    /**
     * Builds a single reminder entry, unselected. An image post gets the plain share title and
     * icon; a video post, or a null post, gets the download-and-share variant. At post time the
     * selection of entry 0 becomes the share-to-social-media flag.
     */
    private ArrayList<ReminderObject> getShareItems() {
        ArrayList<ReminderObject> shareItemsList = new ArrayList<>();
        ReminderObject reminderObject = new ReminderObject();

        // Replaces the object created on the line above, so only this second instance is used.
        reminderObject = new ReminderObject();
        if (videoImagePostObj != null && videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.IMAGE) {
            reminderObject.setTitle("Share on social media");
            reminderObject.setDrawableResourceId(R.drawable.share_new);
        } else {
            reminderObject.setTitle("Download & share on social media");
            reminderObject.setDrawableResourceId(R.drawable.ic_download);
        }
        reminderObject.setSelected(false);
        shareItemsList.add(reminderObject);
        return shareItemsList;
    }

    /**
     * Asks for the frame identified by 1 from videoPath. The bitmap arrives in fetchedFrames,
     * which then sets the cover.
     */
    private void loadPreviewImageFromVideo() {


        ArrayList<Integer> frames = new ArrayList<>();
        frames.add(1);
        new VideoFramesAsync(this, frames, videoPath, this).execute(frames);


    }

    /**
     * The helper calls callSearchList with a key to show and query suggestions, hideHashList to
     * hide them, and onExceededCharsLimit to warn about the 250-character limit.
     */
    private void setUpHashTagHelper() {
        HashTagHelper.PopulateSearchListInterface popuateSearchListInterface = new HashTagHelper.PopulateSearchListInterface() {
            @Override
            public void callSearchList(String key) {
                hashTagsListLayout.setVisibility(View.VISIBLE);
                callHashTagsList(key);
            }

            @Override
            public void hideHashList() {
                hashTagsListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onExceededCharsLimit() {
                showToast("Oops! Exceeded 250 character limit");
            }
        };
        // Hashtags in the text are coloured with hash_tag_color; the callbacks above connect the
        // helper's typing events to the suggestion list.
        mEditTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.hash_tag_color), null, popuateSearchListInterface);
        if (videoImagePostObj != null) {
            if (videoImagePostObj.getPostText() != null) {
                // The stored text is set, with a space appended, before handle() attaches the
                // helper, so the helper sees the existing text from the start.
                taggedEditText.setText(videoImagePostObj.getPostText()+" ");
            }
        }
        mEditTextHashTagHelper.handle(taggedEditText);
    }

    /**
     * Builds the horizontal tagged-products adapter and always makes the list visible, even when
     * it is empty.
     */
    private void initiateTaggedProductAdapter(ArrayList<EcommBasePostProduct> selectedTagProductsList) {

        if (selectedTagProductsList == null)
            selectedTagProductsList = new ArrayList<>();
        videoFilterTagProductsAdapter = new VideoFilterTagProductsAdapter(this, selectedTagProductsList, new VideoFilterTagProductsAdapter.TaggedProductsAddRemoveListener() {
            @Override
            public void addProduct() {

                FragmentManager fm = getSupportFragmentManager();
                // The dialog is created once and reused. The first call shows it through the
                // FragmentManager; later calls show the same instance through a new transaction.
                if (chooseTagProductsPopDialog == null) {
                    chooseTagProductsPopDialog = new ChooseTagProductsPopDialog(videoPostClickListeners);
                    chooseTagProductsPopDialog.setShowsDialog(true);
                    chooseTagProductsPopDialog.show(fm, chooseTagProductsPopDialog.getTag());
                } else {
                    chooseTagProductsPopDialog.show(fm.beginTransaction(), chooseTagProductsPopDialog.getTag());
                }


            }

            @Override
            public void removeProduct(EcommBasePostProduct ecommBasePostProduct) {
                // Clears the selected flag before the toggle, so other screens that receive the
                // broadcast see the product as deselected.
                ecommBasePostProduct.setSelected(false);
                addOrRemoveProductFromAllPlaces(ecommBasePostProduct);
                updateListInOtherScreens(videoFilterTagProductsAdapter.getEcommProductArrayList());

            }
        });
        videoTaggedProductsRv.setVisibility(View.VISIBLE);
        videoTaggedProductsRv.setAdapter(videoFilterTagProductsAdapter);


    }

    /**
     * Toggles a product in the tagged adapter and writes the resulting list back to the post
     * object held by the Calretec application. It also refreshes totalProductsTagged.
     */
    private void addOrRemoveProductFromAllPlaces(EcommBasePostProduct ecommBasePostProduct) {

        // addOrRemove toggles the product in the adapter. The resulting list is then stored on the
        // post object, the post object is put back on the application object, and the count is
        // refreshed.
        if (videoFilterTagProductsAdapter != null) {
            videoFilterTagProductsAdapter.addOrRemove(ecommBasePostProduct);

            if (videoFilterTagProductsAdapter != null && videoImagePostObj != null) {
                videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter.getEcommProductArrayList());
                ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
                totalProductsTagged = videoFilterTagProductsAdapter.getEcommProductArrayList().size();
            }


        }


        // Also forwards the product to any fragment whose tag equals the name of the product's
        // type. For example, a product whose type name is X updates the open fragment tagged X.
        // Such fragments are cast to PostAddProductsPopup, so their lists stay in step with this
        // screen.
        if (getSupportFragmentManager() != null) {
            if (getSupportFragmentManager().getFragments() != null) {
                if (getSupportFragmentManager().getFragments().size() > 0) {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (ecommBasePostProduct.getProductType().name().equals(fragment.getTag())) {
                            ((PostAddProductsPopup) fragment).addOrRemoveProduct(ecommBasePostProduct);
                        }
                    }
                }
            }
        }

    }

    /**
     * Wraps the list in an RxProductsArrayList and posts it on the RxEventBus singleton, so any
     * subscribers get the current tagged list.
     */
    private void updateListInOtherScreens(ArrayList<EcommBasePostProduct> list) {
        RxProductsArrayList rxProductsArrayList = new RxProductsArrayList();
        rxProductsArrayList.setEcommBasePostProductArrayList(list);
        RxEventBus.getInstance().post(rxProductsArrayList);
    }

    private void initiateClickListeners() {

        // Receives products chosen in the product dialog. A null or empty list is ignored.
        videoPostClickListeners = new VideoPostClickListeners() {
            @Override
            public void onProductsSelected(ArrayList<EcommBasePostProduct> list) {

                if (list != null) {

                    if (list.size() > 0) {

                        // tracking event
                        CalretecEventTracking calretecEventTracking = CalretecEventTracking.getInstance(getApplicationContext());
                        calretecEventTracking.sendProductTaggedEvent(getApplicationContext(), "Post Product Tagged Event", list);

                        videoTaggedProductsRv.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));

                        // The adapter is built from the chosen list if none exists yet; otherwise
                        // the chosen products are appended to the existing adapter list.
                        if (videoFilterTagProductsAdapter == null) {

                            initiateTaggedProductAdapter(list);
                        } else
                            videoFilterTagProductsAdapter.addProductsList(list);

                        // Stores the merged list on the post object and the application object,
                        // broadcasts it to other screens, and then updates the count.
                        if (videoFilterTagProductsAdapter != null && videoImagePostObj != null) {
                            videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter.getEcommProductArrayList());
                            ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
                            updateListInOtherScreens(videoFilterTagProductsAdapter.getEcommProductArrayList());

                            totalProductsTagged = videoFilterTagProductsAdapter.getEcommProductArrayList().size();
                        }


                    }
                }

            }
        };


        // isShown decides the toggle. Each expand asks for trending hashtags again with a null
        // key, so the list is refilled every time it opens.
        addHashTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hashTagsListLayout.isShown()) {
                    hashTagsListLayout.setVisibility(View.GONE);
                    addHashTagText.setText(" + Show more");
                } else {
                    addHashTagText.setText(" - Show less");
                    hashTagsListLayout.setVisibility(View.VISIBLE);
                    callHashTagsList(null);
                }
            }
        });

        hashTagBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The helper returns true when it adds the tag. False means the 250-character
                // limit would be exceeded, so a toast is shown instead.
                if (mEditTextHashTagHelper.addHashTagFromSuggestionsList(hashTagBtn1.getText().toString(), true, hashTagBtn1.getTag().toString())) {
                    return;
                } else {
                    showToast("Oops! Exceeded 250 character limit");
                }


            }
        });
        hashTagBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mEditTextHashTagHelper.addHashTagFromSuggestionsList(hashTagBtn2.getText().toString(), true, hashTagBtn2.getTag().toString())) {
                    return;
                } else {
                    showToast("Oops! Exceeded 250 character limit");
                }

            }
        });

        // SpSingleClickListener is used here, and the button is also made non-clickable while a
        // post is being prepared. Empty text shows a prompt. Offline, the button is re-enabled and
        // nothing else happens.
        postBtn.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    if (taggedEditText.getText().toString().trim().length() > 0) {
                        postBtn.setClickable(false);

                        if (!NetworkUtil.isOnline(VideoCapturePostActivity.this)) {
                            postBtn.setClickable(true);
                        } else {
                            List<HashTagHelper.HashTagObj> hashTagsList = null;
                            if (mEditTextHashTagHelper != null) {
                                // Hashtags are extracted from the trimmed text by regex, not read
                                // from the helper. The list stays null only if the helper is null.
                                hashTagsList = getHashTagsListUsingRegex(taggedEditText.getText().toString().trim());
                            }

                            videoImagePostObj.setAllHashTagsList(hashTagsList);
                            // tracking event
                            CalretecEventTracking calretecEventTracking = CalretecEventTracking.getInstance(getApplicationContext());
                            calretecEventTracking.sendProductHashTaggedEvent(getApplicationContext(), "Post Popular Hashtagged Event", hashTagsList);

                            // Snapshot of the current adapter list, or null when no adapter
                            // exists. The text is stored untrimmed.
                            videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter != null ? videoFilterTagProductsAdapter.getEcommProductArrayList() : null);
                            videoImagePostObj.setPostText(taggedEditText.getText().toString());

                            // Maps list positions to flags: position 0 sets the share flag and
                            // position 1 sets the download flag.
                            for (int i = 0; i < videoRemindToAdapter.getList().size(); i++) {
                                ReminderObject reminderObject = videoRemindToAdapter.getList().get(i);
                                if (i == 0) {
                                    videoImagePostObj.setNeedToShareToSocialMedia(reminderObject.isSelected());
                                }
                                if (i == 1) {
                                    videoImagePostObj.setNeedToDownloadVideo(reminderObject.isSelected());
                                }
                            }


                            // Video path: save the cover bitmap if there is one, delete the
                            // recorded segments (the result is only logged), store the object,
                            // then upload directly or save with a filter first.
                            if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {
                                if (coverImageBitmap != null) {
                                    videoImagePostObj.getVideoPostDetails().setVideoCoverPicPath(PostUtils.saveImage(VideoCapturePostActivity.this, coverImageBitmap));
                                }
                                if (PostUtils.deleteVideosFromPath(VideoCapturePostActivity.this, videoImagePostObj.getVideoPostDetails().getVideoSegmentsPath())) {

                                    DebugLog.d("VIDEO_POST: Deletion success");
                                } else {
                                    DebugLog.d("VIDEO_POST: Deletion failed");
                                }

                                PostUtils.setVideoImagePostObj(VideoCapturePostActivity.this, videoImagePostObj);
                                // Direct upload happens only when no filter type is set and sound
                                // is not muted; in every other case the video is processed by
                                // saveVideoWithFilter first.
                                if (videoPostDetails.getVideoFilterType() == null && !videoPostDetails.isSoundMute()) {
                                    PostUtils.callUploadPostService(VideoCapturePostActivity.this, videoImagePostObj);
                                } else {
                                    PostUtils.saveVideoWithFilter(VideoCapturePostActivity.this, videoImagePostObj);
                                }

                            } else {
                                // For an image post the preview path is the same as the image
                                // path, and the image is uploaded with no further processing.
                                videoImagePostObj.getImagePostDetails().setImagePostPreviewPath(imagePostDetails.getImagePostPath());
                                PostUtils.setVideoImagePostObj(VideoCapturePostActivity.this, videoImagePostObj);
                                PostUtils.callUploadPostService(VideoCapturePostActivity.this, videoImagePostObj);
                            }


                            // After handing off the post, the screen moves to home and finishes.
                            // Any exception above is caught below, logged and shown as a toast,
                            // and the button is re-enabled.
                            PostUtils.moveToHomeScreen(VideoCapturePostActivity.this);
                            finish();
                            postBtn.setClickable(true);
                        }
                    } else {
                        showToast("Describe about your post");
                        postBtn.setClickable(true);
                    }

                } catch (Exception e) {
                    DebugLog.e("" + e);
                    showToast("Something went wrong, please try again");
                    postBtn.setClickable(true);
                }


            }
        });


    }

    /**
     * Each match gets a new object from the helper with group 1 as its tag string. Repeats are
     * kept, so "#a #b #a" yields three objects: "a", "b", "a". Text without a '#' yields an empty
     * list.
     */
    private List<HashTagHelper.HashTagObj> getHashTagsListUsingRegex(String hashtagStr) {

        List<HashTagHelper.HashTagObj> hashTagsList = new ArrayList<>();
        matcher = pattern.matcher(hashtagStr);
        // Check all occurrence
        while (matcher.find()) {
            HashTagHelper.HashTagObj hashTagObj = mEditTextHashTagHelper.getHashTagObj();
            hashTagObj.setTagString(matcher.group(1));
            hashTagsList.add(hashTagObj);
        }

        return hashTagsList;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size as raw. It starts fully transparent, then a
     * black rounded rectangle with corner radius round (x and y) is drawn, then raw is drawn clipped to it.
     */
    public Bitmap roundCornerImage(Bitmap raw, float round, int radius) {
        int width = raw.getWidth();

        int height = raw.getHeight();

        Bitmap squareImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareImage);

        // Starts from a fully transparent canvas, so anything outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawRoundRect(rectF, round, round, paint);
        // SRC_IN keeps the bitmap drawn next only where the black rectangle is already opaque,
        // which cuts the corners. setImageBitmap passes 50f, so the corners are 50-pixel arcs.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(raw, rect, rect, paint);


        return squareImage;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    /**
     * A null or empty key asks for trending hashtags; any other key runs a search. Both results
     * come back to this activity's callbacks.
     */
    private void callHashTagsList(String searchString) {
        if(searchString==null ||searchString.length()==0)
            SpApiManager.getInstance(VideoCapturePostActivity.this).getTrendingHashTagsList(this);
        else
            SpApiManager.getInstance(VideoCapturePostActivity.this).getHashTagsList(searchString, this);
    }

    /**
     * Inserts the chosen suggestion with its id. On success it collapses the list and resets the
     * label; on failure the 250-character limit toast is shown.
     */
    public void addHashTag(SpHashTagObj spHashTagObj) {
        if (mEditTextHashTagHelper.addHashTagFromSuggestionsList(spHashTagObj.getDisplayName(), true, spHashTagObj.getId())) {
            hashTagsListLayout.setVisibility(View.GONE);
            addHashTagText.setText(" + Show more");
        } else {
            showToast("Oops! Exceeded 250 character limit");
        }

    }

    /**
     * Only responses typed GET_HASH_TAGS_LIST are parsed, by SpParserTask; its result comes back
     * in onParserSuccessFull.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface responseString) {
        super.onRequestSuccessFull(requestType, responseString);

        switch (requestType) {
            case GET_HASH_TAGS_LIST:
                new SpParserTask(this, requestType, responseString).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object responseObject) {
        super.onParserSuccessFull(requestType, responseObject);
        switch (requestType) {
            case GET_HASH_TAGS_LIST:

                // Unchecked cast of the parser output. A null or empty result goes to the else
                // branch below, which collapses the list.
                ArrayList<SpHashTagObj> hashTagObjArrayList = (ArrayList<SpHashTagObj>) responseObject;
                if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0) {

                    // Only the first non-empty response sets the quick buttons. With two or more
                    // tags both buttons get entries 0 and 1; with exactly one, the second button
                    // is hidden.
                    if (allHashTagsArrayList == null) {
                        allHashTagsArrayList = hashTagObjArrayList;

                        if (allHashTagsArrayList.size() > 1) {
                            hashTagBtn1.setVisibility(View.VISIBLE);
                            hashTagBtn2.setVisibility(View.VISIBLE);

                            hashTagBtn1.setText(allHashTagsArrayList.get(0).getDisplayName());
                            hashTagBtn1.setTag(allHashTagsArrayList.get(0).getId());

                            hashTagBtn2.setText(allHashTagsArrayList.get(1).getDisplayName());
                            hashTagBtn2.setTag(allHashTagsArrayList.get(1).getId());
                        } else if (allHashTagsArrayList.size() == 1) {
                            hashTagBtn1.setText(allHashTagsArrayList.get(0).getDisplayName());
                            hashTagBtn1.setTag(allHashTagsArrayList.get(0).getId());
                            hashTagBtn1.setVisibility(View.VISIBLE);

                            hashTagBtn2.setVisibility(View.GONE);
                        }
                        if (videoFilterTagsListAdapter == null) {
                            videoFilterTagsListAdapter = new VideoFilterTagsListAdapter(this, hashTagObjArrayList);
                            hashTagsList.setAdapter(videoFilterTagsListAdapter);
                        } else {
                            videoFilterTagsListAdapter.clearListAndUpdate(hashTagObjArrayList);
                        }


                    } else {
                        // Later responses, from searches or repeated trending loads, only replace
                        // the list contents, and the list view is made visible when its adapter is
                        // first created.
                        if (videoFilterTagsListAdapter == null) {
                            videoFilterTagsListAdapter = new VideoFilterTagsListAdapter(this, hashTagObjArrayList);
                            hashTagsList.setAdapter(videoFilterTagsListAdapter);
                            hashTagsList.setVisibility(View.VISIBLE);
                        } else {
                            videoFilterTagsListAdapter.clearListAndUpdate(hashTagObjArrayList);
                        }
                    }
                } else {
                    hashTagsListLayout.setVisibility(View.GONE);
                    addHashTagText.setText(" + Show more");
                }


                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object cusFailure) {
        super.onCalretecFailure(requestType, cusFailure);
        dismissProgressDialog();
        switch (requestType) {
            case GET_HASH_TAGS_LIST:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestType) {
        super.onFailure(volleyError, requestType);
    }

    @Override
    public void onProgressBarCancelled() {

    }


    /**
     * The first returned bitmap becomes the cover. A null or empty result leaves the preview
     * unchanged.
     */
    @Override
    public void fetchedFrames(ArrayList<Bitmap> frames) {

        if (frames != null) {

            if (frames.size() > 0) {

                coverImageBitmap = frames.get(0);
                setImageBitmap(coverImageBitmap);
            }
        }
    }

    /**
     * A null parameter returns early, but sizes and drawing use the coverImageBitmap field, so
     * callers assign that field first. Video details take precedence over image details when
     * recording the size.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;

        if (videoPostDetails != null) {
            videoPostDetails.setThumbnailWidth(coverImageBitmap.getWidth());
            videoPostDetails.setThumbnailHeight(coverImageBitmap.getHeight());
        } else if (imagePostDetails != null) {
            imagePostDetails.setImageWidth(coverImageBitmap.getWidth());
            imagePostDetails.setImageHeight(coverImageBitmap.getHeight());
        }
        // The third argument does not affect the result; the corner radius comes from 50f.
        previmg.setImageBitmap(roundCornerImage(coverImageBitmap, 50f, previmg.getWidth()));
    }

    @OnClick(R.id.cv_edit_cover)
    public void gotoEditCover() {
        if (!editCoverPicTxt.isClickable())
            return;
        CalretecEventTracking.getInstance(this).sendClickEvent(this, "Post Cover Edit Button event", null);
        if (videoImagePostObj.getFeedId() == null) {
            if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO)
                VideoPickCoverActivity.newActivityForResult(VideoCapturePostActivity.this, videoPath, 201);
            else
                VideoCaptureViewActivity.newActivity(VideoCapturePostActivity.this);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow finishes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the adapter's full product list, or null when no adapter was ever created, so
     * callers must handle null.
     */
    public ArrayList<EcommBasePostProduct> getSavedProducts() {
        if (videoFilterTagProductsAdapter != null) {
            return videoFilterTagProductsAdapter.getAllProducts();
        } else
            return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null)
            return;

        try {
            if (resultCode == IMAGE_EDIT_REQ_CODE) {

                // Replaces the whole post object with a new image post built from the first entry
                // of "paths". The Calretec application object is not updated here.
                if (data.getExtras().containsKey("paths")) {
                    String path = data.getExtras().getStringArrayList("paths").get(0);

                    VideoImagePostObj obj = new VideoImagePostObj();
                    ImagePostDetails imagePostDetails = new ImagePostDetails();
                    imagePostDetails.setImagePostPath(path);
                    imagePostDetails.setImagePostPath(path);
                    obj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
                    obj.setImagePostDetails(imagePostDetails);
                    videoImagePostObj = obj;
                }


            } else if (resultCode == 202) {
                // A result of 202 carrying "intent_cover_picture_path" decodes that file into the
                // new cover and refreshes the rounded preview and the stored size.
                if (data.hasExtra("intent_cover_picture_path")) {
                    coverImageBitmap = PostUtils.getBitmapFromPath(data.getExtras().getString("intent_cover_picture_path"));
                    setImageBitmap(coverImageBitmap);
                }
            }

        } catch (Exception e) {
            DebugLog.e("" + e);
        }


    }

    /**
     * Returns the count kept in totalProductsTagged rather than reading the adapter.
     */
    public int getTotalTaggedProducts() {
        return totalProductsTagged;
    }

}
