/*
 * Shows a square camera preview, switches to a crop editor once a picture arrives, and writes the
 * crops out as JPEG files. Capture starts in the preview and comes back as a TakePicture event on
 * the Rx bus, which is only listened to between onStart and onStop. The picture is saved to a
 * JPEG, reloaded with its EXIF rotation applied and shown in the crop view. Each change to the
 * crop view's matrix updates imageKeyAndBitmaps. bitmapsConvertToFiles later turns the stored
 * crops into files, and clearCroppedImage returns to a fresh camera preview.
 */
package com.calretec.android.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.customviews.SpSquaredCameraPreview;
import com.calretec.android.customviews.SpSquaredView;
import com.calretec.android.event.TakePicture;
import com.calretec.android.imagecrop.view.ImageCropView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.NavigableMap;
import java.util.TreeMap;

import rx.Subscription;
import rx.functions.Action1;

public class SpImagePickerCameraFragment extends BaseFragment {
    private static final String TAG = "mimic_SquaredCameraActivity";
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private static final int MODE_CAMERA_PREVIEW = 0;
    private static final int MODE_PICTURE_EDIT = 1;
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    public String selectedImagePath = null;
    int cameraWidth;
    View layout = null;
    ImageCropView cropImageView;
    ImageView cropCancelImageView;
    ImageButton cameraSwitchBtn;
    ImageButton cameraFlashBtn;
    ImageView cameraCaptureBtn;
    FrameLayout cameraPreviewLayout;
    FrameLayout squareCameraLayout;
    FrameLayout imageCropLayout;
    LinearLayout linearLayoutCamera;
    /**
     * Keyed by the "file:" URI string that setInitialItemToCroppedView also stores as the crop
     * view's tag. Each value holds the loaded bitmap, a copy of the crop matrix and the latest
     * crop. Being a TreeMap, values come back in key order.
     */
    public NavigableMap<String, BitmapAndMatrix> imageKeyAndBitmaps = new TreeMap<>();
    /**
     * A surface holder for our camera preview
     */
    private SpSquaredCameraPreview mPreview;
    /**
     * Mask & container of SquaredImageView
     */
    private SpSquaredView mSquaredView;
    private Bitmap mBitmap;
    private int mCurrentMode;
    private Subscription chatImageRequestSubscription;
    private int fromWhichScreen;

    public enum CAMERA_FLASH_OPTIONS {
        FLASH_AUTO,
        FLASH_ON,
        FLASH_OFF
    }

    /**
     * Starts at auto and is advanced by the flash button in a fixed cycle; the current value is
     * handed to the preview on every press.
     */
    CAMERA_FLASH_OPTIONS cameraFlashOptions = CAMERA_FLASH_OPTIONS.FLASH_AUTO;

    public static Intent createIntent(Context context) {
        return new Intent(context, SpImagePickerCameraFragment.class);
    }

    /**
     * ******************
     * Lifecycles
     * *******************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_image_picker_camera, container, false);
        // Keeps the display awake for as long as the hosting window has this flag, so the camera
        // view does not time out.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityManager activityManager = (ActivityManager)
                getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        DebugLog.d("standard max memory = " + activityManager.getMemoryClass() + "MB");
        cameraWidth = new ScreenDimensions(getContext()).getScreenWidthPixels();
        mSquaredView = (SpSquaredView) layout.findViewById(R.id.squared_image_view);
        cameraPreviewLayout = (FrameLayout) layout.findViewById(R.id.squared_camera_preview);
        //initialize the controlling buttons
        cameraSwitchBtn = (ImageButton) layout.findViewById(R.id.rotate_img);
        cameraFlashBtn = (ImageButton) layout.findViewById(R.id.flash_auto_img);
        cameraCaptureBtn = (ImageView) layout.findViewById(R.id.capture_btn);
        cropImageView = (ImageCropView) layout.findViewById(R.id.camera_image_crop);
        cropImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        squareCameraLayout = (FrameLayout) layout.findViewById(R.id.squared_camera_preview);
        linearLayoutCamera = (LinearLayout) layout.findViewById(R.id.camera_layout);
        cropCancelImageView = (ImageView) layout.findViewById(R.id.camera_image_crop_cancel);
        imageCropLayout = (FrameLayout) layout.findViewById(R.id.camera_image_crop_layout);
        // Reads the page passed in by newInstance; without arguments getArguments() returns null
        // and this line throws.
        fromWhichScreen = getArguments().getInt("imagePickerPage");
        // Every pan or zoom of the crop view re-runs croppingSelectedImage, so the map always
        // holds the latest matrix and crop for the shown image.
        cropImageView.setOnImageMatrixChanged(new ImageCropView.OnImageMatrixChanged() {
            @Override
            public void onImageMatrixChanged() {
                croppingSelectedImage();
            }
        });
        //initialize the listener/responses
        cameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPreview.switchCameraView();
            }
        });

        cameraCaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The captured image does not come back here; it arrives later as a TakePicture
                // event handled in initSubscriptions.
                mPreview.onPressTakePicture();
            }
        });

        cameraFlashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cycles AUTO to ON, ON to OFF and OFF back to AUTO, swapping the button icon to
                // match the new state.
                switch (cameraFlashOptions) {
                    case FLASH_AUTO:
                        cameraFlashOptions = CAMERA_FLASH_OPTIONS.FLASH_ON;
                        cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.flash_enabled, null));
                        break;
                    case FLASH_ON:
                        cameraFlashOptions = CAMERA_FLASH_OPTIONS.FLASH_OFF;
                        cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.flash_off, null));

                        break;
                    case FLASH_OFF:
                        cameraFlashOptions = CAMERA_FLASH_OPTIONS.FLASH_AUTO;
                        cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.flash_auto, null));
                        break;
                }
                mPreview.switchFlashModes(cameraFlashOptions);
            }
        });

        cropCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                clearCroppedImage();
            }
        });


        return layout;
    }

    /**
     * Returns from crop mode to camera mode, the reverse of the layout switch in
     * initSubscriptions.
     */
    public void clearCroppedImage() {
            imageCropLayout.setVisibility(View.GONE);
            squareCameraLayout.setVisibility(View.VISIBLE);
            linearLayoutCamera.setVisibility(View.VISIBLE);
        // Removing the old preview and nulling the field lets loadCameraView build a new one,
        // because it only creates a preview while mPreview is null.
        if (mPreview != null)
            cameraPreviewLayout.removeView(mPreview);
        mPreview = null;
        loadCameraView();
        ((SpImagePickerActivity)getContext()).visibleNextButton(false);
    }


    /**
     * Adds at most one preview, and only when a camera is reported. The switch button is shown
     * only when a front camera exists, since switching needs a second camera.
     */
    public void loadCameraView(){
        if(Utility.isCameraAvailable(getContext()) && mPreview == null) {
            // Create our Preview view and set it as the content of our activity.
            mPreview = new SpSquaredCameraPreview(getActivity());
            cameraPreviewLayout.addView(mPreview);
        }
        if (Utility.isFrontCameraAvailable(getContext())) {
            cameraSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            cameraSwitchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the fragment with its arguments bundle; onCreateView depends on the
     * "imagePickerPage" entry.
     */
    public static SpImagePickerCameraFragment newInstance(String type, int fromWhichPage) {
        SpImagePickerCameraFragment f = new SpImagePickerCameraFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("imagePickerPage", fromWhichPage);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and released in onStop, so pictures are only handled while the fragment
        // is started.
        initSubscriptions();
    }

    @Override
    public void onProgressBarCancelled() {

    }

    void initSubscriptions() {
        chatImageRequestSubscription = RxEventBus.getInstance().register
                (TakePicture.class, new Action1<TakePicture>() {
                    @Override
                    public void call(TakePicture takePicture) {
                        // Hides the camera and shows the crop editor; the host must be an
                        // SpImagePickerActivity or the cast below fails.
                        imageCropLayout.setVisibility(View.VISIBLE);
                        squareCameraLayout.setVisibility(View.GONE);
                        linearLayoutCamera.setVisibility(View.GONE);
                        ((SpImagePickerActivity)getContext()).visibleNextButton(true);

                        mBitmap = takePicture.picture;
                        mSquaredView.setImageBitmap(mBitmap);
                        // saveBitmapToFile recycles mBitmap after writing it, so the image is
                        // reloaded from disk rather than reused, and the view drops the recycled
                        // bitmap on the next line.
                        setInitialItemToCroppedView(saveBitmapToFile());
                        mSquaredView.setImageBitmap(null);
                    }
                });
    }
    /**
     * Returns false if anything throws, including when the view has no tag. A new BitmapAndMatrix
     * object always replaces the map entry; entries are never edited in place.
     */
    public boolean croppingSelectedImage() {
        try {
            String tag = cropImageView.getTag().toString();
            // When a new bitmap was just set and it already has an entry, an entry with a saved
            // matrix has that matrix put back on the view. An entry without one instead captures
            // the view's current matrix.
            if(cropImageView.getBitmapChanged() && imageKeyAndBitmaps.containsKey(tag))
            {
                BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(tag);
                if(bitmapAndMatrix.matrix == null)
                    addToMap(tag, new BitmapAndMatrix(bitmapAndMatrix.bitmap, cropImageView.getImageMatrix()));
                else {
                    addToMap(tag, new BitmapAndMatrix(bitmapAndMatrix.bitmap, bitmapAndMatrix.matrix));
                    cropImageView.setImageMatrix((bitmapAndMatrix.matrix));
                }
            }

            // Outside a scale gesture, the entry takes the view's current matrix. If no entry
            // exists yet, the current crop becomes its bitmap.
            if (!cropImageView.isChangingScale()) {
                // get returns null when the tag is absent, but this value is only used in the
                // branch where the key is present.
                BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(tag);
                if(imageKeyAndBitmaps.containsKey(tag)) {
                    addToMap(tag, new BitmapAndMatrix(bitmapAndMatrix.bitmap, cropImageView.getImageMatrix()));
                }
                else
                    addToMap(tag, new BitmapAndMatrix(cropImageView.getCroppedImage(), cropImageView.getImageMatrix()));
            }
            // If no entry exists for the tag at this point, the dereference on the next line
            // throws and the catch returns false.
            BitmapAndMatrix bitmapAndMatrix = imageKeyAndBitmaps.get(tag);
            // Keeps the stored bitmap and matrix and attaches a fresh crop, which
            // bitmapsConvertToFiles later writes out.
            addToMap(tag, new BitmapAndMatrix(bitmapAndMatrix.bitmap, bitmapAndMatrix.matrix, cropImageView.getCroppedImage()));
            return true;
        } catch (Exception e) {
            DebugLog.e("" + e);
            return false;
        }
    }




    private void addToMap(String tag, BitmapAndMatrix bitmap) {
        imageKeyAndBitmaps.put(tag, bitmap);
    }





    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        RxEventBus.getInstance().unregister(chatImageRequestSubscription);
    }

    /**
     * ******************
     * Helpers
     * *******************
     */

    private String saveBitmapToFile() {
        // Returns null only when the folder cannot be made. Write or close errors are printed and
        // the path is still returned, so the file may be empty or partial.
        FileOutputStream fos;
        File picFile = getOutputMediaFile();
        if (picFile == null)
            return null;
        try {
            fos = new FileOutputStream(picFile);
            if (mBitmap != null)
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            //picture has already been saved to internal sdcard
            if (mBitmap != null) {
                // Once recycled, the bitmap can no longer be drawn, which is why later steps read
                // the image back from the saved file.
                mBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picFile.getAbsolutePath();
    }

    /**
     * Create a File for saving an image
     */
    private File getOutputMediaFile() {

        FileUtils.ifOldUploadFolderExistsThenRenameToNew();
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Calretec");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failure to create the directory ends the save with null, and saveBitmapToFile
            // passes that null on.
            if (!mediaStorageDir.mkdirs()) {
                DebugLog.d("failed to create directory");
                return null;
            }
        }

        // Create media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name follows IMG_yyyyMMdd_HHmmss.jpg, to the second, so two captures within one
        // second get the same name and the second overwrites the first.
        return new File(mediaStorageDir.getPath() + File.separator +
                JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-edit request is handled; a returned "paths" list goes straight to the
        // activity's sell page.
        if (requestCode == IMAGE_EDIT_REQ_CODE) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("paths")) {
                    ArrayList<String> paths = data.getExtras().getStringArrayList("paths");
                   ((SpImagePickerActivity)getActivity()).moveToSellPage(paths);
                }
            }

        }
    }

    /**
     * Writes one JPEG per usable entry and returns the written paths in map key order. Entries
     * whose crop or write fails are left out, so the result can be shorter than the map or empty.
     */
    public ArrayList<String> bitmapsConvertToFiles() {
        ArrayList<String> croppedPaths = new ArrayList<>();
        for(BitmapAndMatrix bitmapAndMatrix : imageKeyAndBitmaps.values()) {
            String path = null;
            Bitmap bitmap = null;
            if(bitmapAndMatrix != null) {
                // An entry with no stored crop can only be cropped from the view right now,
                // because getCroppedImage reads whatever the view currently shows.
                if(bitmapAndMatrix.croppedImage == null) {
                    // Only the single image currently shown in the crop view can be cropped on demand
                    if(!(imageKeyAndBitmaps.size() == 1 && cropImageView.getTag().equals(imageKeyAndBitmaps.lastEntry().getKey()))) {
                        continue;
                    }
                    try {
                        bitmap = cropImageView.getCroppedImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                }
                else  {
                    bitmap = bitmapAndMatrix.croppedImage;
                }
                try {
                    path = bitmapConvertToFile(bitmap);
                } catch (Exception e)   {
                    e.printStackTrace();
                }
                // A null path means bitmapConvertToFile swallowed a failure, so nothing is added.
                if(path != null)
                    croppedPaths.add(path);
            }
        }
        return croppedPaths;
    }

    /**
     * Returns null if any step before the path is set throws. If flush or close fails afterwards,
     * the path is still returned even though the file may be incomplete.
     */
    public String bitmapConvertToFile(Bitmap bitmap) {
        String filePath=null;
        try {
            FileUtils.ifOldUploadFolderExistsThenRenameToNew();
            String path= Environment.getExternalStorageDirectory().toString();
            FileOutputStream output;
            File dir=new File(path+"/Calretec");
            // mkdir creates only this last folder, so the write fails and null is returned if
            // external storage itself is missing.
            if(!dir.exists()) {
                dir.mkdir();
            }
            // The name uses the current time in milliseconds, so two calls within one millisecond
            // would write to the same file.
            File tampFile=new File(dir,"calretec_andy_"+System.currentTimeMillis()+".jpg");
            output = new FileOutputStream(tampFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            filePath=tampFile.getAbsolutePath();
            output.flush();
            output.close();
        }
        catch(Exception ignore)
        {

        }
        return filePath;

    }

    /**
     * Loads the saved picture into the crop view with its rotation corrected. Any failure,
     * including a null path that becomes "file:null", sends the user back to the camera through
     * clearCroppedImage.
     */
    public void setInitialItemToCroppedView(String filePath) {
        try {
            String croppedArtImagePath = filePath;
            String uri = "file:" + croppedArtImagePath;
            Uri myUri = Uri.parse(uri);
            Bitmap bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), myUri);

            InputStream inputStream = getActivity().getContentResolver()
                    .openInputStream(Uri.parse(uri));
            ExifInterface exif;
            // The InputStream form of ExifInterface is used only above API 23; older devices read
            // the tags from the file path instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                exif = new ExifInterface(inputStream);
            else
                exif = new ExifInterface(croppedArtImagePath);
            inputStream.close();

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            DebugLog.d("orientation: %s" + orientation);

            Bitmap bitmap = bmp;
            // Only the 90, 180 and 270 tags are handled; mirrored or unknown tags keep the bitmap
            // as loaded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bmp, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bmp, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bmp, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    bitmap = bmp;
                    break;
            }
            if (bitmap != null)
                bmp = bitmap;

            // The tag is the map key that croppingSelectedImage and bitmapsConvertToFiles use to
            // find this image's entry.
            cropImageView.setTag(uri);
            cropImageView.resetMatrix();
            cropImageView.setImageBitmap(bmp);
            // Unless the map already holds exactly this URI, it is cleared and refilled with only
            // this image. Its null matrix tells croppingSelectedImage that no position has been
            // saved yet.
            if(!(imageKeyAndBitmaps.size() == 1 && imageKeyAndBitmaps.keySet().contains(uri))) {
                imageKeyAndBitmaps.clear();
                addToMap(uri, new BitmapAndMatrix(bmp));
            }

        } catch (Exception e) {
            DebugLog.e("" + e);
            clearCroppedImage();
        }
    }

    /**
     * createBitmap applies the rotation with filtering; for 90 or 270 degrees the sides swap, so a
     * 3000x4000 source comes back as 4000x3000.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(angle);
        return android.graphics.Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }


    /**
     * One crop state per image. The source bitmap, matrix and crop are grouped so that each pan or
     * zoom can replace the whole entry at once.
     */
    class BitmapAndMatrix {
        private Bitmap croppedImage;
        private Bitmap bitmap;
        private Matrix matrix;


        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix, Bitmap croppedImage) {
            this.bitmap = bitmap;
            // The matrix is copied, so later changes to the crop view's own matrix do not change
            // the stored one.
            this.matrix = new Matrix(matrix);
            this.croppedImage = croppedImage;

        }
        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix) {
            this.bitmap = bitmap;
            this.matrix = new Matrix(matrix);
        }
        /**
         * Leaves matrix null, which croppingSelectedImage reads as no saved position for this
         * image yet.
         */
        public BitmapAndMatrix(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.matrix = null;
        }

    }

}
