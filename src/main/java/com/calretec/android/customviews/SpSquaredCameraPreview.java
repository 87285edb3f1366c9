package com.calretec.android.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calretec.android.event.TakePicture;
import com.calretec.android.fragments.SpImagePickerCameraFragment;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;

import java.io.IOException;
import java.util.List;

/**
 * Square camera preview for the image picker. It opens the back camera while its surface exists,
 * can switch between back and front camera and between flash modes, and on a capture posts the
 * picture, turned upright and centre-cut to a square, as a TakePicture event.
 */
@SuppressWarnings("deprecation")
public class SpSquaredCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private boolean surfaceReady;
    private boolean capturing;

    public SpSquaredCameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    public void switchCameraView() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        if (surfaceReady) {
            openCamera();
        }
    }

    public void switchFlashModes(SpImagePickerCameraFragment.CAMERA_FLASH_OPTIONS cameraFlashOptions) {
        switch (cameraFlashOptions) {
            case FLASH_ON:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_OFF:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            default:
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
        }
        applyFlashMode();
    }

    public void onPressTakePicture() {
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera takenBy) {
                capturing = false;
                if (data != null) {
                    Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (picture != null) {
                        RxEventBus.getInstance().post(new TakePicture(toUprightSquare(picture)));
                    }
                }
                // The preview stops after a capture; start it again for the next picture.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void openCamera() {
        int cameraId = findCameraId(cameraFacing);
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(getOrientation(cameraId));
            camera.setPreviewDisplay(getHolder());
            applyFlashMode();
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            DebugLog.e("" + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            capturing = false;
        }
    }

    private void applyFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /**
     * Sensor rotation for a portrait screen; the front camera's picture is mirrored, so it turns
     * the other way.
     */
    private int getOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }

    private Bitmap toUprightSquare(Bitmap picture) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findCameraId(cameraFacing), info);
        Matrix matrix = new Matrix();
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        int size = Math.min(picture.getWidth(), picture.getHeight());
        int x = (picture.getWidth() - size) / 2;
        int y = (picture.getHeight() - size) / 2;
        return Bitmap.createBitmap(picture, x, y, size, size, matrix, true);
    }
}
