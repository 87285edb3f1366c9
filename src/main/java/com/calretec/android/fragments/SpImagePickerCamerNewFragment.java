/*
 * Shows a live camera preview, captures a still, saves it as a JPEG in a "Calretec" folder on
 * external storage, then swaps the preview for a crop view that shows the saved image turned
 * upright from its EXIF orientation. A capture runs capture button → capturePhoto → camera
 * listener → onPicture → saveImage → saveBitmapToFile → setInitialItemToCroppedView. Each pan or
 * zoom in the crop view calls croppingSelectedImage, which stores a bitmap, matrix and crop in
 * imageKeyAndBitmaps under the crop view's tag. bitmapsConvertToFiles later writes the stored
 * crops to new JPEG files and returns their paths. The camera starts, stops and is destroyed with
 * the fragment's lifecycle, and the host must be an SpImagePickerActivity because its progress
 * dialog and Next button are cast to and called on it.
 */
package com.calretec.android.fragments;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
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
import com.calretec.android.cameraUtils.Control;
import com.calretec.android.cameraUtils.ControlView;
import com.calretec.android.imagecrop.view.ImageCropView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.cameraview.CameraListener;
import com.calretec.cameraview.CameraLogger;
import com.calretec.cameraview.CameraOptions;
import com.calretec.cameraview.CameraUtils;
import com.calretec.cameraview.CameraView;
import com.calretec.cameraview.Flash;
import com.calretec.cameraview.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Build instances through newInstance, which sets the arguments bundle that onCreateView reads;
 * without arguments, getArguments returns null and reading imagePickerPage throws.
 */
@SuppressLint("ValidFragment")
public class SpImagePickerCamerNewFragment extends BaseFragment{

    /**
     * Set by capturePhoto and cleared by onPicture, so a second tap cannot start another capture
     * and the facing cannot be switched while a picture is in flight.
     */
    private boolean mCapturingPicture;
    /**
     * Capture start time and native picture size, recorded in capturePhoto and reset to 0 and null
     * after each onPicture, so every capture is measured from its own start.
     */
    private long mCaptureTime;
    private Size mCaptureNativeSize;

    View layout = null;
    CameraView camera;



    Control control;
    ControlView.ControlViewCallback controlViewCallback;
    LinearLayout linearLayoutCamera;
    ImageView cameraCaptureBtn;
    FrameLayout imageCropLayout;
    ImageCropView cropImageView;
    ImageView cropCancelImageView;
    ImageButton cameraSwitchBtn, cameraFlashBtn;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private boolean mCapturingVideo;
    /**
     * Absolute path of the last saved capture, or null when no output file could be created.
     */
    public String CAPTURED_IMAGE_PATH = null;
    /**
     * Keys are "file:" plus a path, the same string set as the crop view's tag;
     * setInitialItemToCroppedView reseeds it with a single entry for a newly shown image, and the
     * TreeMap makes lastEntry meaningful in bitmapsConvertToFiles.
     */
    public NavigableMap<String, BitmapAndMatrix> imageKeyAndBitmaps = new TreeMap<>();
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    private int fromWhichScreen;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_image_picker_camera_new,container,false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getArguments();

        // Throws if the fragment was created without arguments.
        fromWhichScreen = bundle.getInt("imagePickerPage");

        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        CameraLogger.setLogLevel(0);

        camera = (CameraView) layout.findViewById(R.id.camera);

        cameraSwitchBtn = (ImageButton) layout.findViewById(R.id.rotate_img);
        cameraFlashBtn = (ImageButton) layout.findViewById(R.id.flash_auto_img);
        cameraCaptureBtn = (ImageView) layout.findViewById(R.id.capture_btn);
        linearLayoutCamera = (LinearLayout) layout.findViewById(R.id.camera_layout);

        imageCropLayout = (FrameLayout) layout.findViewById(R.id.camera_image_crop_layout);
        cropCancelImageView = (ImageView) layout.findViewById(R.id.camera_image_crop_cancel);
        cropImageView = (ImageCropView) layout.findViewById(R.id.camera_image_crop);
        cropImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        cropCancelImageView.setClickable(true);
        cameraFlashBtn.setClickable(true);

        // Only the picture callback matters here; it hands the JPEG bytes to onPicture on the
        // listener's thread.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) { }
            @Override
            public void onPictureTaken(byte[] jpeg) {
                SpImagePickerCamerNewFragment.this.onPicture(jpeg);
            }
        });

      // Fires on every pan or zoom of the crop view, so the stored matrix and crop follow what the
      // user sees.
      cropImageView.setOnImageMatrixChanged(new ImageCropView.OnImageMatrixChanged() {
          @Override
          public void onImageMatrixChanged() {
              croppingSelectedImage();
          }
      });

        cameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring the switch during capture keeps the lens from changing between
                // capturePicture and the callback.
                if(mCapturingPicture) return;
                camera.toggleFacing();
            }
        });

        cameraCaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SpImagePickerActivity)getActivity()).showProgressDialog();
                capturePhoto();


            }
        });


      cropCancelImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              clearSelectedImage();
          }
      });

        cameraFlashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles AUTO -> TORCH -> OFF -> AUTO
                try {
                    Flash flash = camera.getFlash();
                    switch (flash) {
                        case AUTO:
                            camera.setFlash(Flash.TORCH);
                            cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.flash_enabled,null));
                            break;
                        case TORCH:
                            camera.setFlash(Flash.OFF);
                            cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.flash_off,null));
                            break;
                        case OFF:
                            camera.setFlash(Flash.AUTO);
                            cameraFlashBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.flash_auto,null));
                            break;
                    }
                    // Starts the camera again after the flash mode changes.
                    camera.start();
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            }
        });

        // Must run before the ControlView below is built, because that constructor receives
        // controlViewCallback, which is null until this call.
        callBackChangeView();

        // Create a custom Control.
        control = Control.values()[1];
        // The view gets the second Control constant and is bound to the camera through
        // onCameraOpened.
        ControlView controlView = new ControlView(getContext(), control, controlViewCallback);
        controlView.onCameraOpened(camera);

        return layout;
    }

    /**
     * Goes back to the live preview and hides Next; imageKeyAndBitmaps is left as it is, so the
     * next captured image decides whether it is reseeded.
     */
    public void clearSelectedImage(){
        linearLayoutCamera.setVisibility(View.VISIBLE);
        imageCropLayout.setVisibility(View.GONE);
        camera.start();
        ((SpImagePickerActivity) getContext()).visibleNextButton(false);
    }

    /**
     * The callback refuses a positive WIDTH or HEIGHT when the camera view is not hardware
     * accelerated and returns false; for example WIDTH 500 is refused, while 0 or any other
     * control goes through applyValue and returns true.
     */
    private void callBackChangeView(){
        controlViewCallback = new ControlView.ControlViewCallback() {
            @SuppressWarnings({"SetTextI18n", "ConstantConditions"})
            @Override public boolean onValueChanged(Control control, Object value, String name) {
                if (!camera.isHardwareAccelerated() && (control == Control.WIDTH || control == Control.HEIGHT)) {
                    if ((int) value > 0) {
                        DebugLog.d("This device does not support hardware acceleration. " +
                                "In this case you can not change width or height. " +
                                "The view will act as WRAP_CONTENT by default.");
                        return false;
                    }
                }
                control.applyValue(camera, value);
                return true;
            }
        };
    }

    /**
     * The flag check makes this a no-op while a capture is pending; time and size are read before
     * capturePicture so onPicture can measure from the true start.
     */
    private void capturePhoto() {
        if (mCapturingPicture) return;
        mCapturingPicture = true;
        mCaptureTime = System.currentTimeMillis();
        mCaptureNativeSize = camera.getPictureSize();
        camera.capturePicture();
    }

    private void onOpened() {
        ControlView controlView = new ControlView(getContext(), control, controlViewCallback);
        controlView.onCameraOpened(camera);
    }

    /**
     * Clears the flag first so a new capture is allowed, and supplies defaults when the capture
     * was not started here: a missing start time counts as 300 ms before the callback, and a
     * missing size is read from the camera. Example: start 10,000 ms and callback 10,450 ms give
     * 450 ms passed to saveImage.
     */
    private void onPicture(byte[] imageData) {
        mCapturingPicture = false;
        long callbackTime = System.currentTimeMillis();
        if (mCaptureTime == 0) mCaptureTime = callbackTime - 300;
        if (mCaptureNativeSize == null) mCaptureNativeSize = camera.getPictureSize();

        saveImage(imageData, callbackTime - mCaptureTime, mCaptureNativeSize.getWidth(), mCaptureNativeSize.getHeight());
        mCaptureTime = 0;
        mCaptureNativeSize = null;
    }

    @SuppressLint("StaticFieldLeak")
    private void saveImage(final byte[] imageData, final long captureTime, final int width, final int height) {


        // Returns early when imageData is null; otherwise data is the same array, still held by
        // the parameter.
        WeakReference<byte[]> ref = imageData != null ? new WeakReference<>(imageData) : null;
        byte[] data = ref != null ? ref.get() : null;
        if (data == null) return;

        // Decode the resource.
        CameraUtils.decodeBitmap(data, 1000, 1000, new CameraUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                CAPTURED_IMAGE_PATH = saveBitmapToFile(bitmap);
                linearLayoutCamera.setVisibility(View.GONE);
                imageCropLayout.setVisibility(View.VISIBLE);
                ((SpImagePickerActivity) getContext()).visibleNextButton(true);
                setInitialItemToCroppedView(CAPTURED_IMAGE_PATH);
                ((SpImagePickerActivity)getActivity()).dismissProgressDialog();
                 // Turning a torch set by the flash button off keeps it from staying lit while the
                 // crop view is showing.
                 if(camera.getFlash() == Flash.TORCH){
                     camera.setFlash(Flash.OFF);
                 }

            }
        });

    }

    /**
     * Writes the bitmap as a quality-100 JPEG and then recycles it, so the caller must not touch
     * the bitmap afterwards. Returns null only when no file could be made; if the write throws,
     * the path is still returned, and a null bitmap leaves an empty file.
     */
    private String saveBitmapToFile(Bitmap bitmap) {

        File file = getOutputMediaFile();
        if (file == null) return null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            if(bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            if(bitmap != null)
            bitmap.recycle();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs the old-folder rename before the directory check so the current folder name is the one
     * created. The name has second resolution, for example IMG_20240101_093015.jpg, so two
     * captures in the same second get the same file and the second overwrites the first.
     */
    private File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        FileUtils.ifOldUploadFolderExistsThenRenameToNew();
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Calretec");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                DebugLog.d("failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator +
                    JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX);
    }
    /**
     * Stores "type" and "imagePickerPage" in the arguments bundle; only imagePickerPage is read in
     * onCreateView.
     */
    public static SpImagePickerCamerNewFragment newInstance(String text,int page) {

        SpImagePickerCamerNewFragment f = new SpImagePickerCamerNewFragment();
        Bundle b = new Bundle();
        b.putString("type", text);
        b.putInt("imagePickerPage",page);
        f.setArguments(b);

        return f;
    }


    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause and starting in onResume keeps the camera held only while the fragment
        // is in front.
        camera.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        camera.destroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        camera.start();
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the request was interrupted, so the camera is not started.
        boolean valid = grantResults.length > 0;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Starts only when every result is a grant and the camera is not already running, so a
        // partial denial leaves it stopped.
        if (valid && !camera.isStarted()) {
            camera.start();
        }
    }






    /**
     * Per-image crop state: the source bitmap, the view matrix and, once computed, the cropped
     * bitmap. Each constructor that takes a matrix stores a copy, so later changes to the crop
     * view's matrix do not alter a saved entry.
     */
    class BitmapAndMatrix{
        private Bitmap bitmap;
        private Bitmap croppedImage;
        private Matrix matrix;

        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix, Bitmap croppedImage) {
            this.bitmap = bitmap;
            this.matrix = new Matrix(matrix);
            this.croppedImage = croppedImage;
        }

        public BitmapAndMatrix(Bitmap bitmap, Matrix matrix) {
            this.bitmap = bitmap;
            this.matrix = new Matrix(matrix);
        }

        public BitmapAndMatrix(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.matrix = null;
        }
    }

    /**
     * Runs in three steps on the entry for the crop view's tag. First, when the view reports a new
     * bitmap and an entry exists, a missing matrix is filled from the view, or a stored matrix is
     * put back on the view. Second, when no zoom is in progress, the entry is saved with the
     * view's current matrix, or created from the current crop if absent. Third, the entry is saved
     * again with a fresh crop. Any exception, such as a null tag, is logged and returns false.
     */
    public boolean croppingSelectedImage(){
        try{
            String keyTag = cropImageView.getTag().toString();
            if(cropImageView.getBitmapChanged() && imageKeyAndBitmaps.containsKey(keyTag)) {
                BitmapAndMatrix bitmapAndMatrixChanged = imageKeyAndBitmaps.get(keyTag);
                if (bitmapAndMatrixChanged.matrix == null) {
                    addToMap(keyTag, new BitmapAndMatrix(bitmapAndMatrixChanged.bitmap, cropImageView.getImageMatrix()));
                } else {
                    addToMap(keyTag, new BitmapAndMatrix(bitmapAndMatrixChanged.bitmap, bitmapAndMatrixChanged.matrix));
                    cropImageView.setImageMatrix(bitmapAndMatrixChanged.matrix);
                }
            }
            if(!cropImageView.isChangingScale()){
                // This lookup may return null, but that value is used only in the branch where the
                // key is present.
                BitmapAndMatrix bitmapAndMatrixChanged = imageKeyAndBitmaps.get(keyTag);
                if(imageKeyAndBitmaps.containsKey(keyTag)) {
                addToMap(keyTag, new BitmapAndMatrix(bitmapAndMatrixChanged.bitmap, cropImageView.getImageMatrix()));
                }  else {

                    addToMap(keyTag, new BitmapAndMatrix(cropImageView.getCroppedImage(), cropImageView.getImageMatrix()));
                }
            }

            BitmapAndMatrix bitmapAndMatrixChanged = imageKeyAndBitmaps.get(keyTag);
            addToMap(keyTag, new BitmapAndMatrix(bitmapAndMatrixChanged.bitmap, bitmapAndMatrixChanged.matrix, cropImageView.getCroppedImage()));
            return true;
        } catch (Exception e){
            DebugLog.e(""+e);
            return  false;
        }
    }

    /**
     * put replaces any earlier entry for the key, so each key holds only the latest state.
     */
    private void addToMap(String key, BitmapAndMatrix bitmapAndMatrix){
        imageKeyAndBitmaps.put(key, bitmapAndMatrix);
    }

    /**
     * Adds the "file:" scheme so the saved path can be read through the content resolver. From API
     * 24 EXIF is read from a stream, below that from the file path. Only the three rotation tags
     * turn the image; other values, such as flips, leave the bitmap as loaded because
     * rotatedBitmap stays null. Any failure logs and returns to the preview.
     */
    public void setInitialItemToCroppedView(String imageUri){

        try{
            imageUri = "file:" + imageUri;
            Uri myUri = Uri.parse(imageUri);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), myUri);

            ExifInterface ei;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                InputStream exifin = getActivity().getContentResolver().openInputStream(Uri.parse(imageUri));
                try {
                    ei = new ExifInterface(exifin);
                } finally {
                    exifin.close();
                }
            } else {
                ei = new ExifInterface(myUri.getPath());
            }

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            DebugLog.d("orientation: %s" + orientation);

            Bitmap rotatedBitmap = null;
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotatedBitmap = bitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(bitmap, 270);
                    break;
            }


            if(rotatedBitmap!=null)
                bitmap = rotatedBitmap;


            // Tag and map key are the same string, which is what lets croppingSelectedImage and
            // bitmapsConvertToFiles find this image's entry.
            cropImageView.setTag(imageUri);
            cropImageView.resetMatrix();
            cropImageView.setImageBitmap(bitmap);

            // Showing the same image again keeps its stored matrix and crop; any other image
            // clears the map and starts one entry with no matrix.
            if(!(imageKeyAndBitmaps.size() == 1 && imageKeyAndBitmaps.keySet().contains(imageUri))){
                imageKeyAndBitmaps.clear();

                addToMap(imageUri, new BitmapAndMatrix(bitmap));
            }
        } catch ( Exception e){
            DebugLog.e(""+e);
            clearSelectedImage();
        }
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering on; a 90 or 270 degree turn
     * swaps the sides, so 1000x750 becomes 750x1000.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * For each entry, a stored crop is used; an entry without one is cropped live only when it is
     * the sole entry and still shown in the crop view, and is skipped otherwise. Entries whose
     * crop or write fails are skipped too, so the list can be shorter than the map.
     */
    public ArrayList<String> bitmapsConvertToFiles(){
        ArrayList<String> imagePaths = new ArrayList<>();
        for(BitmapAndMatrix bitmapAndMatrix : imageKeyAndBitmaps.values()){
            if(bitmapAndMatrix != null){
                Bitmap croppedBitmap = null;
                if(bitmapAndMatrix.croppedImage == null){
                    if(imageKeyAndBitmaps.size() == 1 && cropImageView.getTag().equals(imageKeyAndBitmaps.lastEntry().getKey())){
                        try {

                            croppedBitmap = cropImageView.getCroppedImage();
                        } catch (Exception e){
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    croppedBitmap = bitmapAndMatrix.croppedImage;
                }
                String imagePath = null;
                try{
                    imagePath = bitmapConvertToFile(croppedBitmap);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if(imagePath != null) imagePaths.add(imagePath);
            }
        }
        return imagePaths;
    }

    /**
     * Saves under calretec_andy_ plus the current milliseconds with quality 100 and returns the
     * absolute path, or null when an exception comes before the file is opened or written.
     * filePath is assigned before flush and close, so a failure in those still returns the path.
     */
    public String bitmapConvertToFile(Bitmap croppedImage){
        String filePath = null;
        FileOutputStream stream = null;
        File sdcard = null;
        try {
            FileUtils.ifOldUploadFolderExistsThenRenameToNew();
            String fullPath = Environment.getExternalStorageDirectory().toString();
            sdcard = new File(fullPath + "/Calretec");
            if(!sdcard.exists())sdcard.mkdir();
            File file = new File(sdcard, "calretec_andy_" + System.currentTimeMillis() + ".jpg");

            stream = new FileOutputStream(file);
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            filePath = file.getAbsolutePath();
            stream.flush();
            stream.close();
        } catch (Exception ex) {

        }
        return filePath;
    }
}
