/*
 * Hosts a tabbed ViewPager of picker fragments that collect images, or a video link, for the sell
 * flow. The tabs are built only after the permissions for request codes 0 and 5 are granted,
 * either right away in onCreate or later in onResume. Page changes track the current fragment and
 * switch the toolbar spinner, the next button and the pager's scroll mode to suit it. Next turns
 * the fragment's selection into file paths and opens the multi-image editor. The editor's paths,
 * or a valid YouTube link, go back to the caller under result code IMAGE_EDIT_REQ_CODE, and then
 * the activity finishes.
 */
package com.calretec.android.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calretec.android.adapters.ImagePickerCustomTabAdapter;
import com.calretec.android.adapters.SpGallerySpinnerAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.ImagePickerViewPager;
import com.calretec.android.fragments.SpImagePickerCamerNewFragment;
import com.calretec.android.fragments.SpImagePickerCameraFragment;
import com.calretec.android.fragments.SpImagePickerGalleryFragment;
import com.calretec.android.fragments.SpPermissionsHelper;
import com.calretec.android.fragments.SpVideoUrlFragment;
import com.calretec.android.modelobjects.resellObjects.ModelImages;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action1;

/**
 * Image picker in the sell flow is implemented by this class.
 */
public class SpImagePickerActivity extends BaseActivity implements SpPermissionsHelper.PermissionsListener {


    ImagePickerCustomTabAdapter imagePickerCustomTabAdapter;
    ImagePickerViewPager pager;
    Toolbar mToolbar;
    Spinner toolbarSpinner;
    CustomTextView nextText;


    /**
     * The tab custom-view loop follows Titles.length, while Numboftabs is what the adapter
     * receives. The adapter must create at least this many tabs, or getTabAt returns null.
     */
    CharSequence Titles[] = {"GALLERY", "CAMERA"};
    int Numboftabs = 2;
    int selectedColor;
    int unselectedColor;
    int whiteColor;
    int blackBolor;

    TabLayout tabs;

    SpGallerySpinnerAdapter spGallerySpinnerAdapter = null;
    /**
     * Updated on each page selection. It restores the selected tab in loadTabs and finds the
     * fragment when fragment is still null.
     */
    int tabPosition = 0;

    /**
     * Set from an ordinal extra. loadTabs and the next button call ordinal() on it, so one of the
     * two extra keys must be present.
     */
    public SpScreensTypes screensTypes;

    int tabDividerColor;
    int tabIndicatorColor;
    Typeface boldFont;
    Typeface normalFont;

    ArrayList<String> imageUrlPaths;
    int imagePosition;
    /**
     * Null until the first onPageSelected; until then, the click and spinner handlers look it up
     * from tabPosition.
     */
    Fragment fragment;
    public static final String IMAGE_PATH = "_image_path";
    /**
     * Used both as the editor's request code and as the result code returned to this activity's
     * caller, so the caller sees 3 rather than RESULT_OK.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    private SpPermissionsHelper mPermissionsHelper;
    private boolean mPermissionsSatisfied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        toolbarSpinner = (Spinner) mToolbar.findViewById(R.id.image_picker_spinner);
        nextText = (CustomTextView) mToolbar.findViewById(R.id.image_picker_next_text);
        nextText.setTypeface(FontDetails.getBoldFont(this));

        tabs = (TabLayout) findViewById(R.id.tabs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tabDividerColor = ResourcesCompat.getColor(getResources(), R.color.grey, null);
        tabIndicatorColor = ResourcesCompat.getColor(getResources(), R.color.tabsScrollColor, null);
        boldFont = FontDetails.getBoldFont(this);
        normalFont = FontDetails.getRegularFont(this);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ScreenToScreen")) {
                // The int is used as an index into values(), so it must be a valid ordinal or the
                // array access throws.
                screensTypes = SpScreensTypes.values()[getIntent().getExtras().getInt("ScreenToScreen")];

            } else if (getIntent().getExtras().containsKey("sellStepperPage")) {
                screensTypes = SpScreensTypes.values()[getIntent().getExtras().getInt("sellStepperPage")];
                // The paths and position are read only when the intent comes from the sell
                // stepper.
                imageUrlPaths = getIntent().getExtras().getStringArrayList("paths");
                imagePosition = getIntent().getExtras().getInt("position");
            }
        }
        pager = (ImagePickerViewPager) findViewById(R.id.pager);
        selectedColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        unselectedColor = ResourcesCompat.getColor(getResources(), R.color.et_divider_not_focused, null);
        whiteColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        blackBolor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        // Reads Spinner's private mPopup field by reflection to cap the dropdown at 500 px. If the
        // field is missing, inaccessible or of another type, the catch leaves the default height.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (ListPopupWindow) popup.get(toolbarSpinner);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabPosition = position;
                fragment = imagePickerCustomTabAdapter.getFragment(position);
                // Camera pages let the pager scroll and hide the spinner, but leave the next
                // button as the previous page left it. The gallery page copies its crop view
                // height into the pager, shows the spinner and next button, and reloads images.
                // The new camera page hides next and clears any selection. The video page hides
                // the spinner and shows next.
                if (fragment != null && fragment instanceof SpImagePickerCameraFragment) {
                    pager.isScrollableFromCameraView = true;
                    if (toolbarSpinner != null) {
                        toolbarSpinner.setVisibility(View.GONE);
                    }
                } else if (fragment != null && fragment instanceof SpImagePickerGalleryFragment) {
                    pager.imageViewHeight = ((SpImagePickerGalleryFragment) fragment).getCropImageViewHeight();
                    pager.isScrollableFromCameraView = false;
                    if (toolbarSpinner != null) {
                        toolbarSpinner.setVisibility(View.VISIBLE);
                        nextText.setVisibility(View.VISIBLE);
                    }
                    visibleNextButton(true);
                    ((SpImagePickerGalleryFragment) fragment).loadGalleryImages();
                } else if (fragment != null && fragment instanceof SpImagePickerCamerNewFragment) {
                    visibleNextButton(false);
                    ((SpImagePickerCamerNewFragment) fragment).clearSelectedImage();
                    pager.isScrollableFromCameraView = true;
                    if (toolbarSpinner != null) {
                        toolbarSpinner.setVisibility(View.GONE);
                    }
                } else if (fragment != null && fragment instanceof SpVideoUrlFragment) {
                    if (toolbarSpinner != null) {
                        toolbarSpinner.setVisibility(View.GONE);
                    }
                    visibleNextButton(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers a tap on the first page before any onPageSelected has fired.
                if (fragment == null) {
                    fragment = imagePickerCustomTabAdapter.getFragment(tabPosition);
                }
                // Each image fragment turns its selection into files, and the editor is opened
                // with the screen type's ordinal. Its result comes back in onActivityResult under
                // IMAGE_EDIT_REQ_CODE.
                if (fragment instanceof SpImagePickerGalleryFragment) {
                    ArrayList<String> imagePaths = ((SpImagePickerGalleryFragment) fragment).bitmapsConvertToFiles();
                    Intent choseImage = SpMultiImageEditingActivityNew.getIntent(SpImagePickerActivity.this, imagePaths);
                    choseImage.putExtra("sellStepperPage", screensTypes.ordinal());
                    startActivityForResult(choseImage, IMAGE_EDIT_REQ_CODE);
                } else if (fragment instanceof SpImagePickerCameraFragment) {
                    ArrayList<String> imagePaths = ((SpImagePickerCameraFragment) fragment).bitmapsConvertToFiles();
                    Intent choseImage = SpMultiImageEditingActivityNew.getIntent(SpImagePickerActivity.this, imagePaths);
                    choseImage.putExtra("sellStepperPage", screensTypes.ordinal());
                    startActivityForResult(choseImage, IMAGE_EDIT_REQ_CODE);
                } else if (fragment instanceof SpImagePickerCamerNewFragment) {
                    ArrayList<String> imagePaths = ((SpImagePickerCamerNewFragment) fragment).bitmapsConvertToFiles();
                    Intent choseImage = SpMultiImageEditingActivityNew.getIntent(SpImagePickerActivity.this, imagePaths);
                    choseImage.putExtra("sellStepperPage", screensTypes.ordinal());
                    startActivityForResult(choseImage, IMAGE_EDIT_REQ_CODE);
                } else if (fragment instanceof SpVideoUrlFragment) {
                    String videoUrl = ((SpVideoUrlFragment) fragment).getVideoUrl();
                    // A valid link returns straight to the caller without the editor. An invalid
                    // one keeps the picker open and shows a toast.
                    if (Utility.isValidYoutubeLink(videoUrl)) {
                        Intent intentVideoUrl = new Intent();
                        intentVideoUrl.putExtra("video_url", videoUrl);
                        setResult(IMAGE_EDIT_REQ_CODE, intentVideoUrl);
                        finish();
                    } else {
                        showToast("Please enter valid Youtube video link");
                    }
                }
            }
        });

        // Request codes 0 and 5 are the same pair that onResume checks before building the tabs.
        multiplePermissionsCheck(0, 5);
    }

    private void loadTabs() {
        // The adapter and custom tab views are built only once; later calls just reselect
        // tabPosition. The tab listener below is added on every call.
        if (imagePickerCustomTabAdapter == null) {
            ScreenDimensions screenDimensions = new ScreenDimensions(this);
            imagePickerCustomTabAdapter = new ImagePickerCustomTabAdapter(getSupportFragmentManager(), Titles, Numboftabs, screensTypes.ordinal());
            pager.setAdapter(imagePickerCustomTabAdapter);
            tabs.setSelectedTabIndicatorColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            // The indicator height of 10 is converted to pixels for this screen by
            // ScreenDimensions.
            tabs.setSelectedTabIndicatorHeight(screenDimensions.calculateValueInPixes(10));
            tabs.setupWithViewPager(pager);
            for (int i = 0; i < Titles.length; i++) {
                CustomTextView customTextView = (CustomTextView) LayoutInflater.from(this).
                        inflate(R.layout.home_custom_tab_new, null);
                customTextView.setBackgroundColor(blackBolor);
                // The starting text colour marks the tab at tabPosition as selected; the listener
                // below keeps the colours in step after that.
                if (tabPosition == i) {
                    customTextView.setTextColor(whiteColor);
                } else {
                    customTextView.setTextColor(unselectedColor);
                }
                customTextView.setText(Titles[i]);
                customTextView.setTypeface(boldFont);
                tabs.getTabAt(i).setCustomView(customTextView);
            }
            pager.setCurrentItem(tabPosition);
        } else {
            pager.setCurrentItem(tabPosition);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view inflated in the loop must resolve R.id.tab, or this cast target
                // is null.
                CustomTextView tabOne = (CustomTextView) tab.getCustomView().findViewById(R.id.tab);
                tabOne.setTextColor(whiteColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CustomTextView tabOne = (CustomTextView) tab.getCustomView().findViewById(R.id.tab);
                tabOne.setTextColor(unselectedColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void multiplePermissionsCheck(int... requestCodes) {
        // With permissions granted, the tabs load. If a rationale applies, the user is sent to app
        // settings without loading, and onResume builds the tabs after they return with
        // permissions granted. Otherwise the permissions are requested: a grant loads the tabs,
        // and a denial finishes the picker.
        if (PermissionsManager.get().areMultiplePermissionsGranted(requestCodes)) {
            loadTabs();
        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(this, requestCodes)) {
            showToast("Switch on Camera and Storage Permission to select pictures.");
            PermissionsManager.get().intentToAppSettings(SpImagePickerActivity.this);
        } else {
            PermissionsManager.get().requestMultiplePermissions(requestCodes).subscribe(new Action1<PermissionsResult>() {
                @Override
                public void call(PermissionsResult permissionsResult) {
                    if (permissionsResult.isGranted()) {
                        loadTabs();
                    } else {
                        showToast("Switch on Camera and Storage Permission to select pictures");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds one spinner title per folder, in list order, so the spinner position is the list index
     * passed to loadSelectedFolderGallery. A null or empty list leaves the spinner as it was.
     */
    public void loadGalleryFoldersTitles(final ArrayList<ModelImages> imageFilesList) {
        ArrayList<String> galleryTitles = new ArrayList<>();
        if (imageFilesList != null && imageFilesList.size() > 0) {
            for (int i = 0; i < imageFilesList.size(); i++) {
                galleryTitles.add((imageFilesList.get(i).getStrFolder()));
            }
            spGallerySpinnerAdapter = new SpGallerySpinnerAdapter(this, R.layout.item_custom_spinner_gallery, galleryTitles);
            toolbarSpinner.setAdapter(spGallerySpinnerAdapter);
            toolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (imageFilesList != null && imageFilesList.size() > 0) {
                        // The fragment is resolved lazily, as in the next button handler, for a
                        // folder choice made before any page change.
                        if (fragment == null) {
                            fragment = imagePickerCustomTabAdapter.getFragment(tabPosition);
                        }
                        if (fragment instanceof SpImagePickerGalleryFragment) {
                            ((SpImagePickerGalleryFragment) fragment).loadSelectedFolderGallery(position);
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Returns the paths under result code IMAGE_EDIT_REQ_CODE and finishes, ending the picker
     * step.
     */
    public void moveToSellPage(ArrayList<String> imagePaths) {
        Intent sellFlow = new Intent();
        sellFlow.putStringArrayListExtra("paths", imagePaths);
        setResult(IMAGE_EDIT_REQ_CODE, sellFlow);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's resultCode is ignored. A "paths" list is passed through; otherwise a single
        // "path" is wrapped into a one-element list. Any other result leaves the picker open.
        if (requestCode == IMAGE_EDIT_REQ_CODE) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("paths"))
                    moveToSellPage(data.getExtras().getStringArrayList("paths"));
                else if (data.getExtras().containsKey("path")) {
                    ArrayList<String> listData = new ArrayList<>();
                    listData.add(data.getExtras().getString("path"));
                    moveToSellPage(listData);
                }
            }
        }
    }

    /**
     * Puts the pager into the same scroll state that the gallery branch of onPageSelected sets.
     */
    public void setViewPagerScrollHeight(int cropImageViewHeight) {
        pager.imageViewHeight = cropImageViewHeight;
        pager.isScrollableFromCameraView = false;
    }

    /**
     * code for permission handling
     */
    private void setupPermissions() {
        mPermissionsHelper = SpPermissionsHelper.attach(this);
        mPermissionsHelper.setRequestedPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsSatisfied() {
        DebugLog.d("ImagePicker Camera: onPermissionsSatisfied()");
        mPermissionsSatisfied = true;
    }

    @Override
    public void onPermissionsFailed(String[] failedPermissions) {
        DebugLog.e("onPermissionsFailed()" + Arrays.toString(failedPermissions));
        mPermissionsSatisfied = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the tabs once, after permissions are granted outside onCreate, for example after
        // returning from app settings. If onCreate already built them, the adapter is non-null and
        // this is skipped.
        if (imagePickerCustomTabAdapter == null && PermissionsManager.get().areMultiplePermissionsGranted(0, 5)) {
            loadTabs();
        }
    }

    public void visibleNextButton(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no toolbar space.
        if (isVisible) {
            nextText.setVisibility(View.VISIBLE);
        } else {
            nextText.setVisibility(View.GONE);
        }
    }
}
