/*
 * Shows a captured post for review before it is published: a looping video through ExoPlayer, or a
 * decoded image file, plus a strip of tagged products, a mute toggle and Next and back buttons.
 * onCreate reads the shared post object, decides between video and image, wires the listeners,
 * subscribes to RxProductsArrayList events and, for video, builds and attaches the player.
 * Products arrive both from the choose-tag dialog callback and from the event bus. Both paths feed
 * VideoFilterTagProductsAdapter, whose list is copied into the post and into totalProductsTagged.
 * Next copies filter, path and mute into the video details. Back opens a discard dialog that
 * resets them.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.EcommCardCommonDialog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.RxProductsArrayList;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.adapters.VideoCaptureFilterObj;
import com.calretec.android.videoFiltersEffects.adapters.VideoCaptureFiltersAdapter;
import com.calretec.android.videoFiltersEffects.adapters.VideoFilterTagProductsAdapter;
import com.calretec.android.videoFiltersEffects.dialogs.ChooseTagProductsPopDialog;
import com.calretec.android.videoFiltersEffects.dialogs.PostAddProductsPopup;
import com.calretec.android.videoFiltersEffects.utils.FilterType;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.android.videoFiltersEffects.utils.VideoFiltersList;
import com.calretec.android.videoFiltersEffects.utils.VideoPostClickListeners;
import com.calretec.videoprocessinglib.player.GPUPlayerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Preview screen for a captured video or image post. The post is read from and written back to the
 * Calretec application object, not passed through intents, so the next screen sees tags, filter and
 * mute through that shared object.
 */
public class VideoCaptureFiltersActivity extends BaseActivity {

    @BindView(R.id.simpleExoPlayerView)
    PlayerView simpleExoPlayerView;

    @BindView(R.id.filters_recyclerview)
    RecyclerView filtersRecyclerView;

    @BindView(R.id.video_filter_image_view)
    ImageView postImageView;

    @BindView(R.id.filters_products_recyclerview)
    RecyclerView filtersProductsRecyclerView;

    @BindView(R.id.filters_recyclerview_layout)
    LinearLayout filtersLinearLayout;

    @BindView(R.id.video_next_btn)
    LinearLayout nextVideoPostBtn;

    @BindView(R.id.video_tag_products_btn)
    LinearLayout tagProductsBtn;

    @BindView(R.id.filters_back_icon)
    ImageView videoBackBtn;

    @BindView(R.id.video_play_icon)
    ImageView videoPlayBtn;

    @BindView(R.id.filters_filter_icon)
    ImageView videoFilterBtn;

    @BindView(R.id.video_player_clickable)
    View videoView;

    @BindView(R.id.filters_sound_icon)
    ImageView soundBtn;

    /**
     * Filled only by loadFiltersList, from VideoFiltersList, and handed to the filters adapter
     * there.
     */
    List<VideoCaptureFilterObj> videoCaptureFilterObjList;

    VideoCaptureFiltersAdapter videoCaptureFiltersAdapter;

    VideoFilterTagProductsAdapter videoFilterTagProductsAdapter;

    /**
     * Created in initiatePlayer and passed to VideoCaptureFiltersAdapter when loadFiltersList
     * builds it.
     */
    VideoCaptureFiltersAdapter.VideoFilterApplyListener videoFilterApplyListener;

    private GPUPlayerView gpuPlayerView;

    /**
     * Null until setUpSimpleExoPlayer builds it from videoPath, and set back to null in onDestroy;
     * every use in this class checks for null first.
     */
    private ExoPlayer videoPlayer;

    /**
     * Copied from the video details in onCreate; it stays null for image posts, which keeps the
     * player from ever being built.
     */
    String videoPath = null;

    FragmentManager fragmentManager;

    VideoImagePostObj videoImagePostObj;

    /**
     * onCreate sets only one of these two: video details win when the post carries both.
     */
    VideoPostDetails videoPostDetails;
    ImagePostDetails imagePostDetails;

    /**
     * Holds the most recent batch received from the dialog or the bus, not the adapter's
     * accumulated list.
     */
    ArrayList<EcommBasePostProduct> selectedTagProductsList = null;

    ChooseTagProductsPopDialog chooseTagProductsPopDialog;

    /**
     * Copied into the video details on Next only when it is non-null, so an unset value keeps
     * whatever filter the details already had.
     */
    public FilterType selectedFilterValue;

    EcommCardCommonDialog ecommCommonDialog;

    /**
     * Kept so onDestroy can unsubscribe the bus listener registered in onCreate.
     */
    Subscription taggedProductsSubscription;
    VideoPostClickListeners videoPostClickListeners;
    /**
     * Flipped by the sound button, mapped to player volume 0 or 1, and written into the video
     * details on Next.
     */
    boolean isVideoMute = false;
    Drawable volumeOn, volumeOff;
    /**
     * Recomputed from the adapter's list size after every add, remove or bus update; it reads 0
     * until the first product is tagged.
     */
    public int totalProductsTagged = 0;

    /**
     * The post is stored on the application object before the start because onCreate reads it from
     * there, not from the intent. Request code 2 lets the caller recognise this screen's result.
     */
    public static void newActivity(Activity activity, VideoImagePostObj videoImagePostObj, boolean isFromGallery) {
        PostUtils.setVideoImagePostObj(activity, videoImagePostObj);
        Intent intent = new Intent(activity, VideoCaptureFiltersActivity.class);
        intent.putExtra("isFromGallery",isFromGallery);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Order matters: views must be bound before the drawables, layout managers and visibility
     * calls touch them. The post must be loaded before the listeners that read it, and videoPath
     * must be set before prepareVideoPayer runs at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_filters);
        ButterKnife.bind(this);

        volumeOn = ResourcesCompat.getDrawable(getResources(), R.drawable.video_volume, null);
        volumeOff = ResourcesCompat.getDrawable(getResources(), R.drawable.video_volume_off, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout places the first tagged product at the far end of the horizontal strip
        // instead of at the start.
        llm.setReverseLayout(true);
        filtersProductsRecyclerView.setLayoutManager(llm);


        fragmentManager = getSupportFragmentManager();
        videoImagePostObj = ((Calretec) getApplicationContext()).getVideoImagePostObj();


        soundBtn.setVisibility(View.VISIBLE);
        videoFilterBtn.setVisibility(View.GONE);

        // With no stored post an empty one is used, so later calls on videoImagePostObj do not
        // fail; with neither details present, neither the player nor the image is shown.
        if (videoImagePostObj == null) {
            videoImagePostObj = new VideoImagePostObj();
        }
        // Video details take priority. The speaker icon starts as volumeOn to match the unmuted
        // default. initiatePlayer only wires the play icon; the player itself is built later in
        // prepareVideoPayer.
        if (videoImagePostObj.getVideoPostDetails() != null) {
            videoPostDetails = videoImagePostObj.getVideoPostDetails();
            soundBtn.setImageDrawable(volumeOn);
            initiatePlayer();
            postImageView.setVisibility(View.GONE);
        } else {

            if (videoImagePostObj.getImagePostDetails() != null) {
                imagePostDetails = videoImagePostObj.getImagePostDetails();
                postImageView.setVisibility(View.VISIBLE);
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the image view empty rather than throwing.
                postImageView.setImageBitmap(BitmapFactory.decodeFile(imagePostDetails.getImagePostPath()));
                soundBtn.setVisibility(View.GONE);
                videoFilterBtn.setVisibility(View.GONE);
                simpleExoPlayerView.setVisibility(View.GONE);
            }

        }

        // The filter strip starts hidden; only the filter button or loadFiltersList show it again.
        filtersLinearLayout.setVisibility(View.GONE);


        initiateClickListeners();

        // For image posts the path stays null, which skips player setup at the end of onCreate.
        if (videoImagePostObj != null && videoImagePostObj.getVideoPostDetails() != null) {
            videoPath = videoImagePostObj.getVideoPostDetails().getVideoFilePath();
        }



        // The first non-empty event creates the adapter, and later events replace its whole list
        // through updateTotalList. The dialog path appends instead. Null or empty events are
        // ignored, so they can never clear existing tags. Example: 3 products with no adapter yet
        // set the count to 3, and then the count is re-read from the new adapter's list.
        taggedProductsSubscription = RxEventBus.getInstance().register(RxProductsArrayList.class, new Action1<RxProductsArrayList>() {
            @Override
            public void call(RxProductsArrayList rxProductsArrayList) {

                if (rxProductsArrayList != null) {
                    ArrayList<EcommBasePostProduct> selectedProductsList = rxProductsArrayList.getEcommBasePostProductArrayList();
                    if (selectedProductsList != null && selectedProductsList.size() > 0) {
                        if (videoFilterTagProductsAdapter == null) {
                            totalProductsTagged = selectedProductsList.size();
                            initiateTaggedProductAdapter(selectedProductsList);
                        } else {
                            videoFilterTagProductsAdapter.updateTotalList(selectedProductsList);
                        }
                        selectedTagProductsList = selectedProductsList;
                        // Each change is written back to the application object so the next screen
                        // and a re-created activity see the same tags.
                        if (videoFilterTagProductsAdapter != null && videoImagePostObj != null) {
                            videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter.getEcommProductArrayList());
                            ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
                            totalProductsTagged = videoFilterTagProductsAdapter.getEcommProductArrayList().size();
                        }
                    }
                }

            }
        });

        if (videoPath != null) {
            prepareVideoPayer();
        }


    }

    /**
     * Adding from the strip reuses the tag button's click path, which pauses playback and opens
     * the dialog. Removing marks the product unselected before syncing every place that lists it.
     */
    private void initiateTaggedProductAdapter(ArrayList<EcommBasePostProduct> selectedProductsList) {
        videoFilterTagProductsAdapter = new VideoFilterTagProductsAdapter(VideoCaptureFiltersActivity.this, selectedProductsList, new VideoFilterTagProductsAdapter.TaggedProductsAddRemoveListener() {
            @Override
            public void addProduct() {
                tagProductsBtn.performClick();
            }

            @Override
            public void removeProduct(EcommBasePostProduct ecommBasePostProduct) {
                ecommBasePostProduct.setSelected(false);
                addOrRemoveProductFromAllPlaces(ecommBasePostProduct);
            }
        });
        filtersProductsRecyclerView.setAdapter(videoFilterTagProductsAdapter);
    }

    /**
     * The adapter goes first, then the post and the count, then any open popups. When the count
     * reaches 0, the tag button returns and both strips are hidden.
     */
    private void addOrRemoveProductFromAllPlaces(EcommBasePostProduct ecommBasePostProduct) {
        //remove from product adapters
        if (videoFilterTagProductsAdapter != null) {
            videoFilterTagProductsAdapter.addOrRemove(ecommBasePostProduct);
            if (videoFilterTagProductsAdapter != null && videoImagePostObj != null) {
                videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter.getEcommProductArrayList());
                totalProductsTagged = videoFilterTagProductsAdapter.getEcommProductArrayList().size();
                if (totalProductsTagged == 0) {
                    tagProductsBtn.setVisibility(View.VISIBLE);
                    filtersProductsRecyclerView.setVisibility(View.GONE);
                    filtersRecyclerView.setVisibility(View.GONE);

                }
                ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
            }
        }


        //remove from popup dialogs
        if (getSupportFragmentManager() != null) {
            // A popup is found by a fragment tag equal to the product type's enum name, and that
            // fragment is cast to PostAddProductsPopup. Any fragment added under such a tag must
            // therefore be of that type, or the cast throws.
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                List<Fragment> allFrags = getSupportFragmentManager().getFragments();
                for (Fragment fragmentD : allFrags) {
                    if (ecommBasePostProduct.getProductType().name().equals(fragmentD.getTag())) {
                        PostAddProductsPopup f = (PostAddProductsPopup) fragmentD;
                        f.addOrRemoveProduct(ecommBasePostProduct);
                    }
                }
            }

        }
    }

    /**
     * initiateDialog runs first so the back button already has its discard dialog when the
     * listeners go live.
     */
    private void initiateClickListeners() {
        initiateDialog();
        videoPostClickListeners = new VideoPostClickListeners() {
            @Override
            public void onProductsSelected(ArrayList<EcommBasePostProduct> selectedTagProductsListResponse) {

                // A non-empty selection sends the tracking event and shows the product strip.
                // INVISIBLE keeps the tag button's space in the layout. A null or empty selection
                // hides the strip and brings the tag button back instead.
                if (selectedTagProductsListResponse != null && selectedTagProductsListResponse.size() > 0) {
                    CalretecEventTracking.getInstance(getApplicationContext()).sendProductTaggedEvent(getApplicationContext(),
                            "Post Product Tagged Event", selectedTagProductsListResponse);


                    filtersProductsRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                    filtersProductsRecyclerView.setVisibility(View.VISIBLE);
                    tagProductsBtn.setVisibility(View.INVISIBLE);

                    filtersLinearLayout.setVisibility(View.GONE);

                    // The first selection creates the adapter with this list, and later selections
                    // are appended through addProductsList.
                    if (videoFilterTagProductsAdapter == null) {
                        initiateTaggedProductAdapter(selectedTagProductsListResponse);
                    } else {
                        videoFilterTagProductsAdapter.addProductsList(selectedTagProductsListResponse);
                    }
                    selectedTagProductsList = selectedTagProductsListResponse;
                    if (videoFilterTagProductsAdapter != null && videoImagePostObj != null) {
                        videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter.getEcommProductArrayList());
                        totalProductsTagged = videoFilterTagProductsAdapter.getEcommProductArrayList().size();
                        ((Calretec) getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
                    }
                } else {
                    filtersProductsRecyclerView.setVisibility(View.GONE);
                    tagProductsBtn.setVisibility(View.VISIBLE);

                }
            }
        };

        SpSingleClickListener spSingleClickListener = new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                CalretecEventTracking.getInstance(getApplicationContext()).sendClickEvent(getApplicationContext(),
                        "Post Product Tag Button Event", null);

                // Playback is paused before the dialog opens, so the video does not run behind it.
                playOrStopVideo(false);

                FragmentManager fm = getSupportFragmentManager();
                // The dialog is created once with the shared listener and reused. After the first
                // show it is shown again through a fresh transaction instead of the manager
                // overload.
                if (chooseTagProductsPopDialog == null) {
                    chooseTagProductsPopDialog = new ChooseTagProductsPopDialog(videoPostClickListeners);
                    chooseTagProductsPopDialog.setShowsDialog(true);
                    chooseTagProductsPopDialog.show(fm, chooseTagProductsPopDialog.getTag());
                } else {
                    FragmentTransaction transaction = fm.beginTransaction();
                    chooseTagProductsPopDialog.show(transaction, chooseTagProductsPopDialog.getTag());
                }

            }
        };

        tagProductsBtn.setOnClickListener(spSingleClickListener);

        SpSingleClickListener spSingleClickListener1 = new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only VIDEO posts get filter, path and mute copied, and this relies on
                // videoPostDetails having been set in onCreate. The filter is copied only when
                // chosen, and the path only when non-empty. Tagged products are always
                // overwritten, with null when nothing was ever tagged.
                if (videoImagePostObj != null) {
                    if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {
                        if (selectedFilterValue != null) {
                            videoPostDetails.setVideoFilterType(selectedFilterValue);
                        }
                        if (videoPath != null && videoPath.length() > 0) {
                            videoPostDetails.setVideoFilePath(videoPath);
                        }
                        videoPostDetails.setSoundMute(isVideoMute);
                        videoImagePostObj.setVideoPostDetails(videoPostDetails);

                    }
                    videoImagePostObj.setTaggedProducts(videoFilterTagProductsAdapter != null ? videoFilterTagProductsAdapter.getAllProducts() : null);
                }
                VideoCapturePostActivity.newActivity(VideoCaptureFiltersActivity.this, videoImagePostObj);
            }
        };

        nextVideoPostBtn.setOnClickListener(spSingleClickListener1);


        // Routing through onBackPressed makes the back icon show the discard dialog rather than
        // closing the screen directly.
        videoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The filter button only changes visibility; the strip's contents come from
        // loadFiltersList.
        videoFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filtersLinearLayout.getVisibility() != View.VISIBLE) {
                    filtersLinearLayout.setVisibility(View.VISIBLE);
                    filtersProductsRecyclerView.setVisibility(View.GONE);
                }

            }
        });

        // Tapping the video toggles playback from the player's current play-when-ready flag,
        // closes the filter strip and brings back the product strip. Without a player, as for
        // image posts, the tap does nothing.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    if (videoPlayer.getPlayWhenReady()) {
                        playOrStopVideo(false);
                    } else
                        playOrStopVideo(true);
                    if (filtersLinearLayout.isShown()) {
                        filtersLinearLayout.setVisibility(View.GONE);
                    }
                    if (!filtersProductsRecyclerView.isShown()) {
                        filtersProductsRecyclerView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // The icon and flag flip even without a player, so the mute choice is still recorded and
        // saved on Next.
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isVideoMute) {
                    soundBtn.setImageDrawable(volumeOn);
                    isVideoMute = false;
                    if (videoPlayer != null) {
                        videoPlayer.getAudioComponent().setVolume(1);
                    }
                } else {
                    soundBtn.setImageDrawable(volumeOff);
                    isVideoMute = true;
                    if (videoPlayer != null) {
                        videoPlayer.getAudioComponent().setVolume(0);
                    }
                }
            }
        });

    }

    private void initiateDialog() {
        // Yes resets the filter and mute and clears the tags, stores the post back on the
        // application object, then finishes the activity. No has an empty body, so the dialog just
        // closes.
        ecommCommonDialog = new EcommCardCommonDialog(this, new EcommCardCommonDialog.DialogClickListeners() {
            @Override
            public void clickedOnYesBtn() {

                if (videoPostDetails != null) {
                    videoPostDetails.setVideoFilterType(null);
                    videoPostDetails.setSoundMute(false);
                    videoImagePostObj.setVideoPostDetails(videoPostDetails);
                }
                // videoImagePostObj is non-null here because onCreate replaces a missing post
                // before this dialog can be shown.
                videoImagePostObj.setTaggedProducts(null);
                ((Calretec)VideoCaptureFiltersActivity.this.getApplication()).setVideoImagePostObj(videoImagePostObj);

                VideoCaptureFiltersActivity.this.finish();
            }

            @Override
            public void clickedOnNoBtn() {

            }
        }, true);
        ecommCommonDialog.setDialogWithTitle("Do you want to discard changes?");
    }

    /**
     * Returns a new empty list on every call.
     */
    private ArrayList<EcommProduct> getSelectedProducts() {
        return new ArrayList<>();
    }

    /**
     * With no player, nothing changes, including the play icon. The icon is visible while paused
     * and hidden while playing.
     */
    private void playOrStopVideo(boolean isPlay) {
        if (videoPlayer != null) {
            if (isPlay) {
                videoPlayer.setPlayWhenReady(true);
                videoPlayBtn.setVisibility(View.GONE);
            } else {
                videoPlayer.setPlayWhenReady(false);
                videoPlayBtn.setVisibility(View.VISIBLE);
            }
            videoPlayer.getPlaybackState();
        }
    }

    /**
     * Only the play icon is wired here; with no player yet, a tap falls through to the pause
     * branch, which does nothing.
     */
    private void initiatePlayer() {
        videoFilterApplyListener = new VideoCaptureFiltersAdapter.VideoFilterApplyListener() {
            @Override
            public void appliedVideoFilter(FilterType videoFilterType) {
            }
        };

        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null && !videoPlayer.getPlayWhenReady()) {
                    playOrStopVideo(true);
                } else {
                    playOrStopVideo(false);
                }
            }
        });

    }

    /**
     * The player must exist before setUoGlPlayerView attaches it, because that method returns
     * early on a null player.
     */
    private void prepareVideoPayer() {
        setUpSimpleExoPlayer();
        setUoGlPlayerView();
    }

    /**
     * Shows the filter strip in place of the product strip and gives it a transparent background
     * so the video stays visible behind it.
     */
    private void loadFiltersList() {

        videoCaptureFilterObjList = VideoFiltersList.getFiltersList();
        filtersLinearLayout.setVisibility(View.VISIBLE);
        filtersProductsRecyclerView.setVisibility(View.GONE);

        videoCaptureFiltersAdapter = new VideoCaptureFiltersAdapter(this, videoCaptureFilterObjList, videoFilterApplyListener);
        filtersRecyclerView.setAdapter(videoCaptureFiltersAdapter);
        filtersRecyclerView.setVisibility(View.VISIBLE);
        filtersRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));

    }


    /**
     * The player is paused, not released, so it stays prepared and resumes on the next tap without
     * rebuilding.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("VIDEO_POST", "activity onPause...");
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An existing player is left paused as onPause left it. Without a player, the play icon is
        // wired again through initiatePlayer.
        if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO) {
            if (videoPlayer != null) {
                videoPlayer.getPlayWhenReady();
            } else {
                initiatePlayer();
            }
        }
    }

    private void setUpSimpleExoPlayer() {

        // The player is built only once, and only for a known path. The media source is extracted
        // from the parsed file path. REPEAT_MODE_ALL loops the clip, and playOrStopVideo starts it
        // and hides the play icon.
        if (videoPlayer == null && videoPath != null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(videoPath));
            videoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            videoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            videoPlayer.prepare(mediaSource);
            playOrStopVideo(true);
        }
    }

    private void setUoGlPlayerView() {
        if (videoPlayer == null) {
            return;
        }
        // Attaching the player lets the PlayerView render its frames.
        simpleExoPlayerView.setPlayer(videoPlayer);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops bus events from touching views or the adapter after the
        // activity is gone. Nulling the released player makes later null checks skip it.
        taggedProductsSubscription.unsubscribe();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Overrides the BaseActivity hook with an empty body, so a cancelled progress bar has no
     * effect on this screen.
     */
    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Returns null until the first product creates the adapter, so callers must handle null.
     */
    public ArrayList<EcommBasePostProduct> getSavedProducts() {
        if (videoFilterTagProductsAdapter != null) {
            return videoFilterTagProductsAdapter.getAllProducts();
        }
        return null;
    }

    /**
     * super is not called, so back never closes the screen directly; only Yes in the discard
     * dialog finishes it.
     */
    @Override
    public void onBackPressed() {

        if (ecommCommonDialog != null) {
            ecommCommonDialog.show();
        }

    }

    /**
     * Reports the count as of the last add, remove or bus update.
     */
    public int getTotalTaggedProducts() {
        return totalProductsTagged;
    }
}
