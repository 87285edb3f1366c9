// Stand-in for the video-processing library (not served): reads the current GL frame into a bitmap and saves bitmaps as PNG.
package com.calretec.videoprocessinglib.camerarecorder.capture;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class CameraUtils {

    private static final String TAG = "CameraUtils";

    private CameraUtils() {
    }

    /** Null when the pixels cannot be read. GL rows run bottom-up and RGBA, so rows are flipped and red and blue swapped. */
    public static Bitmap createBitmapFromGLSurface(int width, int height, GL10 gl) {
        int[] glPixels = new int[width * height];
        int[] pixels = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(glPixels);
        buffer.position(0);
        try {
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        } catch (GLException e) {
            Log.e(TAG, "Reading the GL frame failed", e);
            return null;
        }
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = glPixels[row * width + col];
                int blue = (pixel >> 16) & 0xff;
                int red = (pixel << 16) & 0x00ff0000;
                pixels[(height - row - 1) * width + col] = (pixel & 0xff00ff00) | red | blue;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static void saveAsPngImage(Bitmap bitmap, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Saving the PNG failed", e);
        }
    }
}
