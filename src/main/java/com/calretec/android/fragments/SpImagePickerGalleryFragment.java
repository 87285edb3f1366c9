/*
 * Lists the device's images grouped by folder, shows the chosen image in a square crop view above
 * a four-column grid, and keeps a sorted map from each selected "file:" path to its bitmap, view
 * matrix and cropped bitmap. onCreateView builds the views and calls loadGalleryImages, which
 * waits one second, runs fetchImagesPath, gives the folder titles to the activity, builds the
 * adapter and shows the first image. Taps reach setInitialItemToCroppedView through the adapter
 * callback; it decodes the image, turns camera-folder images upright and updates the map for
 * single or multi-select. Every matrix change in the crop view runs croppingSelectedImage, which
 * stores the current matrix and crop. bitmapsConvertToFiles then writes the stored crops out as
 * JPEG files and returns their paths.
 */
package com.calretec.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.adapters.ImagePickerGalleryAdapter;
import com.calretec.android.customui.GridEqualEdgesSpacingDecoration;
import com.calretec.android.imagecrop.view.ImageCropView;
import com.calretec.android.modelobjects.resellObjects.ModelImages;
import com.calretec.android.smoothscrolling.SmoothAppBarLayout;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.ScreenDimensions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SpImagePickerGalleryFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Stays null until the first load finds images; loadGalleryImages and
     * loadSelectedFolderGallery use that null as a guard.
     */
    ImagePickerGalleryAdapter imagePickerGalleryAdapter;
    /**
     * Keys are FILE_SCHEME plus an absolute path; because this is a TreeMap, lastKey is the
     * greatest key in string order, not the latest selection.
     */
    public NavigableMap<String, BitmapAndMatrix> imageKeyAndBitmaps;
    /**
     * Filled by fetchImagesPath with one ModelImages per bucket name, in the order each bucket
     * first appears in the newest-first query.
     */
    ArrayList<ModelImages> allImagesListWithFolders;
    /**
     * Index into allImagesListWithFolders of the folder on screen; getUrlFromPosition and
     * setInitialItemToCroppedView read it.
     */
    int selectedGalleryPosition = 0;
    GridEqualEdgesSpacingDecoration gridItemDecoration;
    FrameLayout cropImageFrameLayout;
    ImageCropView cropImageView;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * Holds only the last dy from onScrolled, not a summed scroll position.
     */
    int scrollToYPosition;
    SmoothAppBarLayout smoothAppBarLayout;
    /**
     * An empty string means nothing is selected; onItemClick compares against it ignoring case.
     */
    String currentlySelectedUrl = "";
    boolean enableMultiSelect = true;
    /**
     * The adapter callback sets this to true and nothing in this class sets it back; it picks the
     * branch in setInitialItemToCroppedView.
     */
    boolean multiSelectMode = false;
    /**
     * onActivityResult only handles results that carry this request code.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    /**
     * Prefixed to raw filesystem paths so that Uri.parse yields a file URI for getBitmap; the same
     * prefixed string is the map key.
     */
    private static final String FILE_SCHEME = "file:";

    public SpImagePickerGalleryFragment() {
        // Creating the map in the constructor means it exists before any view does, and it lives
        // as long as this fragment instance.
        imageKeyAndBitmaps = new TreeMap<>();
    }

    /**
     * Map value for one selected image. A null matrix marks an entry that was added before any
     * matrix had been recorded for it.
     */
    class BitmapAndMatrix {
        private Bitmap bitmap;
        private Matrix matrix;
        private Bitmap croppedImage;

        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix, Bitmap croppedImage) {
            this.bitmap = bitmap;
            // Copies the matrix so that later changes to the crop view's matrix do not alter the
            // stored one.
            this.matrix = new Matrix(matrix);
            this.croppedImage = croppedImage;
        }

        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix) {
            this.bitmap = bitmap;
            this.matrix = new Matrix(matrix);
        }

        /**
         * Leaves the matrix null, which croppingSelectedImage reads as "first time in the map".
         */
        public BitmapAndMatrix(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.matrix = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_picker_gallery, container, false);
        cropImageFrameLayout = (FrameLayout) rootView.findViewById(R.id.image_picker_gallery_crop_image);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.image_picker_gallery_recycler_view);
        cropImageView = (ImageCropView) rootView.findViewById(R.id.gallery_image_crop);

        cropImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        smoothAppBarLayout = (SmoothAppBarLayout) rootView.findViewById(R.id.image_picker_smooth_app_bar_layout);

        ScreenDimensions displayDimensions = new ScreenDimensions(getActivity());
        // Makes the crop area a square whose side is the screen width in pixels.
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(displayDimensions.getScreenWidthPixels(),
                displayDimensions.getScreenWidthPixels());
        cropImageFrameLayout.setLayoutParams(layoutParams);

        // The spacing values are 4dp and 10dp, converted to pixels for this screen density.
        gridItemDecoration = new GridEqualEdgesSpacingDecoration(DensityUtils.dip2px(getContext(), 4),
                DensityUtils.dip2px(getContext(), 10));
        layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling lets scrolling the grid collapse and expand the app bar that holds the
        // crop view.
        recyclerView.setNestedScrollingEnabled(true);
        allImagesListWithFolders = new ArrayList<>();
        // Posting delays the read until after layout; before layout getHeight would return 0.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                ((SpImagePickerActivity) getActivity()).setViewPagerScrollHeight(cropImageView.getHeight());
            }
        });

        AppBarLayout.Behavior mBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) smoothAppBarLayout
                .getLayoutParams()).getBehavior();
        // Refusing drags on the app bar itself leaves it to move with the grid's nested scroll and
        // with setExpanded calls.
        mBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollToYPosition = dy;
            }
        });
        // Must run after the views above exist, because the delayed task uses recyclerView,
        // layoutManager and cropImageView.
        loadGalleryImages();
        // Each pan or zoom in the crop view re-stores that image's matrix and crop in the map.
        cropImageView.setOnImageMatrixChanged(new ImageCropView.OnImageMatrixChanged() {
            @Override
            public void onImageMatrixChanged() {
                croppingSelectedImage();
            }
        });
        return rootView;
    }

    public void loadGalleryImages() {
        // Runs only while nothing has been loaded. If fetchImagesPath found no images, the list
        // stays empty and the adapter stays null, so a later call tries again.
        if (allImagesListWithFolders.size() == 0 && imagePickerGalleryAdapter == null) {
            showProgressDialog();
            // The Handler uses the current thread's looper, so the query and adapter setup run
            // there after a 1000 ms delay.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchImagesPath();
                    if (allImagesListWithFolders != null && allImagesListWithFolders.size() > 0) {
                        ((SpImagePickerActivity) getActivity()).loadGalleryFoldersTitles(allImagesListWithFolders);
                        // The adapter starts on folder index 0, which matches
                        // selectedGalleryPosition's starting value.
                        imagePickerGalleryAdapter = new ImagePickerGalleryAdapter(getContext(),
                                allImagesListWithFolders.get(0).getAllImagesPath(),
                                new ImagePickerGalleryAdapter.ImagePickerGalleryFunctions() {
                                    @Override
                                    public boolean containsImageInSelectedList(String uri) {
                                        // The adapter works with raw paths, so the prefix is added
                                        // before looking up the map key.
                                        return imageKeyAndBitmaps.containsKey(FILE_SCHEME + uri);
                                    }

                                    @Override
                                    public void onItemClick(View view, int position, String uriStr) {
                                        uriStr = FILE_SCHEME + uriStr;
                                        // Tapping the image already shown deselects it. The view
                                        // then falls back to the greatest remaining key, for
                                        // example "file:/b.jpg" when "file:/a.jpg" and
                                        // "file:/b.jpg" remain, or to the folder's first image
                                        // when the map is empty.
                                        if (currentlySelectedUrl.equalsIgnoreCase(uriStr)) {
                                            // tapping the current image again deselects it
                                            imageKeyAndBitmaps.remove(uriStr);
                                            if (imageKeyAndBitmaps.size() == 0) {
                                                currentlySelectedUrl = "";
                                                setInitialItemToCroppedView(getUrlFromPosition(0));
                                            } else {
                                                String uriStr2 = imageKeyAndBitmaps.lastKey();
                                                currentlySelectedUrl = uriStr2;
                                                setInitialItemToCroppedView(uriStr2);
                                            }
                                        } else {
                                            currentlySelectedUrl = uriStr;
                                            setInitialItemToCroppedView(uriStr);
                                        }
                                        // Scrolls the tapped cell to sit at an offset equal to the
                                        // crop view's top Y.
                                        layoutManager.scrollToPositionWithOffset(position, (int) cropImageView.getY());
                                    }

                                    @Override
                                    public void multiSelectMode() {
                                        multiSelectMode = true;
                                    }

                                }, enableMultiSelect);
                        recyclerView.setAdapter(imagePickerGalleryAdapter);
                        // Shows the first image and, through setInitialItemToCroppedView, also
                        // adds it to the map.
                        setInitialItemToCroppedView(getUrlFromPosition(0));
                        layoutManager.scrollToPositionWithOffset(0, (int) cropImageView.getY());
                    }
                    // The dialog is dismissed whether or not any images were found.
                    dismissProgressDialog();
                }
            }, 1000);
        }
    }

    /**
     * Switches the grid to another folder. uriStr is read after selectedGalleryPosition changes,
     * so it is the new folder's first path. Errors such as an out-of-range position or an empty
     * folder are logged and not rethrown.
     */
    public void loadSelectedFolderGallery(int position) {
        try {
            selectedGalleryPosition = position;
            if (imagePickerGalleryAdapter != null) {
                String uriStr = getUrlFromPosition(0);
                imagePickerGalleryAdapter.setNewData(allImagesListWithFolders.get(selectedGalleryPosition).getAllImagesPath());
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                setInitialItemToCroppedView(uriStr);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Returns FILE_SCHEME plus the path at that position in the current folder, for example
     * "file:/storage/x.jpg"; it throws if the position is out of range.
     */
    private String getUrlFromPosition(int position) {
        return FILE_SCHEME + allImagesListWithFolders.get(selectedGalleryPosition).getAllImagesPath().get(position);
    }

    /**
     * Does nothing unless the current folder has paths. Otherwise it decodes the full image
     * through MediaStore and logs any failure.
     */
    private void setInitialItemToCroppedView(String pathStr) {
        if (allImagesListWithFolders.get(selectedGalleryPosition).getAllImagesPath() != null
                && allImagesListWithFolders.get(selectedGalleryPosition).getAllImagesPath().size() > 0) {
            // Expands the app bar with animation so that the crop view is on screen when the image
            // changes.
            smoothAppBarLayout.setExpanded(true, true);
            try {
                Bitmap bitmap;
                Uri uri = Uri.parse(pathStr);
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                        uri);
                ExifInterface exif = null;
                int orientation = 0;
                Bitmap originalBitmap = bitmap;
                //To handle the image orientation when image is clicked from the camera
                if ("camera".equalsIgnoreCase(allImagesListWithFolders.get(selectedGalleryPosition).getStrFolder())) {

                    InputStream xif = getActivity().getContentResolver().openInputStream(Uri.parse(pathStr));
                    try {
                        // Above API 23 the EXIF data comes from the stream. Otherwise it comes
                        // from the URI's path, so "file:/storage/x.jpg" becomes "/storage/x.jpg".
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            exif = new ExifInterface(xif);
                        } else {
                            exif = new ExifInterface(Uri.parse(pathStr).getPath());
                        }
                    } finally {
                        xif.close();
                    }
                    // Falls back to ORIENTATION_NORMAL when the tag is missing.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    DebugLog.d("orientation: %s" + orientation);
                    // A ROTATE_90 tag gives a new bitmap turned 90 degrees with width and height
                    // swapped. Mirrored and transposed values reach the default case and stay
                    // unrotated.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            originalBitmap = rotateImage(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            originalBitmap = rotateImage(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            originalBitmap = rotateImage(bitmap, 270);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            originalBitmap = bitmap;
                    }

                }

                if (originalBitmap != null) {
                    bitmap = originalBitmap;
                }
                // The tag holds the map key of the image on screen; croppingSelectedImage and
                // bitmapsConvertToFiles read it.
                cropImageView.setTag(pathStr);
                // In multi-select, a path seen before gets its stored bitmap and matrix back,
                // which restores its earlier pan and zoom. A new path gets a reset view and an
                // entry with a null matrix.
                if (multiSelectMode) {

                    if (imageKeyAndBitmaps.containsKey(pathStr)) {
                        BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(pathStr);
                        cropImageView.setImageBitmap(bitmapAndMatrix.bitmap);
                        cropImageView.setImageMatrix(bitmapAndMatrix.matrix);
                    } else {
                        cropImageView.resetMatrix();
                        cropImageView.setImageBitmap(bitmap);
                        addToMap(pathStr, new BitmapAndMatrix(bitmap));
                    }
                } else {
                    // In single-select the map keeps at most this one entry. It is replaced unless
                    // it is already this path, in which case the stored matrix and crop stay even
                    // though the view is reset.
                    cropImageView.resetMatrix();
                    cropImageView.setImageBitmap(bitmap);
                    if (!(imageKeyAndBitmaps.size() == 1 && imageKeyAndBitmaps.keySet().contains(pathStr))) {
                        imageKeyAndBitmaps.clear();
                        addToMap(pathStr, new BitmapAndMatrix(bitmap));
                    }
                }
            } catch (Exception e) {
                DebugLog.e("" + e);
            }

        }
    }

    /**
     * Rotates around the origin and lets createBitmap return a new, filtered bitmap sized to the
     * rotated bounds.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Stores "type" and "imagePickerPage" as arguments; this class never reads them.
     */
    public static SpImagePickerGalleryFragment newInstance(String type, int page) {
        SpImagePickerGalleryFragment fragment = new SpImagePickerGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("imagePickerPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the folder list from MediaStore rows, ordered by DATE_TAKEN descending. Each
     * folder's paths are therefore newest first, and folders appear in the order of their newest
     * image.
     */
    public void fetchImagesPath() throws SecurityException {
        allImagesListWithFolders.clear();
        Cursor cur = null;
        try {
            final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // DATA gives the filesystem path, and BUCKET_DISPLAY_NAME gives the folder name used
            // for grouping.
            String[] projection = {MediaStore.MediaColumns.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            String _absolutePathOfImage = null;
            cur = getActivity().getApplicationContext().getContentResolver().query(uri, projection, null,
                    null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            final int column_index_data = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            final int column_index_folder_name = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cur.moveToNext()) {
                _absolutePathOfImage = cur.getString(column_index_data);
                DebugLog.e("Column" + _absolutePathOfImage);
                DebugLog.e("Folder" + cur.getString(column_index_folder_name));
                boolean check = false;
                int indexCheck = 0;
                // Searches the folders by name for every row. TextUtils.equals treats two null
                // names as equal, so images without a bucket name are grouped together.
                for (int i = 0; i < allImagesListWithFolders.size(); i++) {
                    if (TextUtils.equals(allImagesListWithFolders.get(i).getStrFolder(), cur.getString(column_index_folder_name))) {
                        check = true;
                        indexCheck = i;
                        break;
                    } else {
                        check = false;
                    }
                }
                if (check) {
                    // Each append copies the folder's list into a new ArrayList and sets that list
                    // back on the model.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.addAll(allImagesListWithFolders.get(indexCheck).getAllImagesPath());
                    al_path.add(_absolutePathOfImage);
                    allImagesListWithFolders.get(indexCheck).setAllImagesPath(al_path);
                } else {
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.add(_absolutePathOfImage);
                    ModelImages mi = new ModelImages();
                    mi.setStrFolder(cur.getString(column_index_folder_name));
                    mi.setAllImagesPath(al_path);
                    allImagesListWithFolders.add(mi);
                }
            }
            for (int i = 0; i < allImagesListWithFolders.size(); i++) {
                DebugLog.e("FOLDER" + allImagesListWithFolders.get(i).getStrFolder());
                for (int j = 0; j < allImagesListWithFolders.get(i).getAllImagesPath().size(); j++) {
                    DebugLog.e("FILE" + allImagesListWithFolders.get(i).getAllImagesPath().get(j));
                }
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        } finally {
            // Closes the cursor on every path out of the try block.
            if (cur != null) {
                cur.close();
            }
        }
    }

    public int getCropImageViewHeight() {
        // Returns 0 until the crop view has been laid out.
        return cropImageView.getHeight();
    }

    /**
     * Required by OnOffsetChangedListener; the body is empty.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }

    /**
     * Keeps the map entry for the image on screen in step with the view in three steps: bitmap
     * change, matrix, then crop. It returns false if any step throws, for example when the tag is
     * null or no entry exists when step three reads it.
     */
    public boolean croppingSelectedImage() {
        try {
            // The tag was set by setInitialItemToCroppedView and is the map key for the image on
            // screen.
            String URL = cropImageView.getTag().toString();
            /********  Set changed bitmap and cropped image to map ********/
            if (cropImageView.getBitmapChanged()) {      // if bitmap is changed
                if (imageKeyAndBitmaps.containsKey(URL)) {   // and URL in map
                    BitmapAndMatrix values = imageKeyAndBitmaps.get(URL); // get previous saved values
                    if (values.matrix == null) {      // and matrix null means image added to map for first time.
                        addToMap(URL, new BitmapAndMatrix(values.bitmap, cropImageView.getImageMatrix())); // replace with CropImageView  matrix
                    } else {
                        addToMap(URL, new BitmapAndMatrix(values.bitmap, values.matrix));  // else replace with  old saved matrix
                        cropImageView.setImageMatrix(values.matrix);  // and CropImageView sets Image matrix.
                    }
                }
            }

            /********* set matrix(previous values from ImageMatrix) when scale changes or matrix change. ************/
            if (cropImageView.isChangingScale() == false) {
                BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(URL);    // get previous saved matrix from the map with its corresponding original/real bitmap
                if (imageKeyAndBitmaps.containsKey(URL)) {  // if URL is already in the map than save previous values else setCurrentImage Matrix
                    addToMap(URL, new BitmapAndMatrix(bitmapAndMatrix.bitmap, cropImageView.getImageMatrix()));
                } else {
                    // When no entry exists yet, the view's current crop is stored in the bitmap
                    // slot in place of a source bitmap.
                    addToMap(URL, new BitmapAndMatrix(cropImageView.getCroppedImage(), cropImageView.getImageMatrix()));
                }
            }

            /***************************** Set cropped image  ************************************/
            BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(URL);   // get previous saved matrix from the map with its corresponding original/real bitmap.

            // Adds a fresh crop to the stored bitmap and matrix; bitmapsConvertToFiles writes this
            // crop when one is present.
            addToMap(URL, new BitmapAndMatrix(bitmapAndMatrix.bitmap, bitmapAndMatrix.matrix, cropImageView
                    .getCroppedImage()));
        } catch (Exception e) {
            DebugLog.e("" + e);
            return false;
        }
        return true;
    }

    /**
     * put replaces any earlier value under the same key, and every map write in this class goes
     * through here.
     */
    private void addToMap(String URL, BitmapAndMatrix Objects) {
        imageKeyAndBitmaps.put(URL, Objects);
    }

    /**
     * Walks the entries in key order. An entry with a stored crop is written out. An entry without
     * one is written only if it is the sole entry and the one on screen, using a crop taken from
     * the view now. Otherwise it is skipped, as are failed writes, so the list can be shorter than
     * the map.
     */
    public ArrayList<String> bitmapsConvertToFiles() {
        ArrayList<String> arrFiles = new ArrayList<>();
        for (BitmapAndMatrix bitmapAndMatrix : imageKeyAndBitmaps.values()) {
            if (bitmapAndMatrix != null) {

                /********* Get Image Path from the cropped image ********/
                Bitmap croppedBitmap;
                if (bitmapAndMatrix.croppedImage == null) {
                    // For example, a single entry "file:/a.jpg" that is on screen but has no
                    // stored crop yet is cropped from the view here.
                    if (imageKeyAndBitmaps.size() == 1 && cropImageView.getTag().equals(imageKeyAndBitmaps.lastEntry().getKey())) {
                        try {
                            croppedBitmap = cropImageView.getCroppedImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    croppedBitmap = bitmapAndMatrix.croppedImage;
                }
                String imgPath = null;
                try {
                    imgPath = bitmapConvertToFile(croppedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imgPath != null)
                    arrFiles.add(imgPath);
            }
        }
        return arrFiles;
    }

    /**
     * Writes a JPEG at quality 100 to <external storage>/Calretec, named by the current time in
     * milliseconds. Returns null on failure.
     */
    public String bitmapConvertToFile(Bitmap bitmap) {
        String imgPath = null;
        try {
            // The upload-folder rename helper runs before every write.
            FileUtils.ifOldUploadFolderExistsThenRenameToNew();
            String root = Environment.getExternalStorageDirectory().toString();
            File folder = new File(root + "/Calretec");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File imageFile = new File(folder, "calretec_andy_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The path is set before flush and close, so a failure in those calls still returns
            // it; any earlier failure returns null.
            imgPath = imageFile.getAbsolutePath();
            out.flush();
            out.close();
        } catch (Exception e) {
        }
        return imgPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 3 with a "paths" extra, whatever the result code, and passes
        // that list to the activity's moveToSellPage.
        if (requestCode == IMAGE_EDIT_REQ_CODE && data != null && data.getExtras() != null
                && data.getExtras().containsKey("paths")) {
            ArrayList<String> arrFiles = data.getExtras().getStringArrayList("paths");
            ((SpImagePickerActivity) getActivity()).moveToSellPage(arrFiles);
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

}
