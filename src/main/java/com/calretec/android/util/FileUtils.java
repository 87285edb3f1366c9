package com.calretec.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class for manipulating with a files.
 */
public class FileUtils {

    /**
     * Returns a calretec upload folder <code>File</code> instance.
     */
    public static File getSpoyUploadFolder() {

        // This folder sits at the external storage root and may not exist yet. storeImage creates
        // it.
        return new File(Environment.getExternalStorageDirectory(), "Calretec");
    }

    /**
     * Check whether a file with name is present in calretec upload folder or not.
     * @return <code>true</code> if the file exists in calretec upload folder else <code>false</code>.
     */
    public static boolean fileExistsInCalretecUploadFolder(String filename) {

        File file = new File(getSpoyUploadFolder(), filename);
        // getFileSize reports whole KB, so a file under 1024 bytes counts as absent.
        if (file.exists() && FileUtils.getFileSize(file.getPath()) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether the old upload folder exists and the new one does not, then
     * renames the old upload folder to the new name.
     */
    public static boolean ifOldUploadFolderExistsThenRenameToNew() {

        File oldFolder = new File(Environment.getExternalStorageDirectory(), "calretec_upload"); // previous folder name
        File newFolder = getSpoyUploadFolder(); // new folder name
        // The rename happens only when the old folder exists and the new one does not, so existing
        // files are never merged or overwritten.
        if (oldFolder.exists() && !newFolder.exists()) {

            try {
                boolean task = oldFolder.renameTo(newFolder);
                // The scan broadcast names the old path.
                Calretec.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFolder)));
                return task;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Returns the calretec upload folder image path.
     */
    public static String getCalretecUploadImagePath(String filename) {

        return new File(getSpoyUploadFolder(), filename).getPath();
    }

    /**
     * Stores the bitmap in the calretec upload folder and returns the path to that bitmap.
     *
     * @param context: Context
     * @param image:   <code>Bitmap</code>
     * @param name:    Name of the bitmap to be saved.
     */
    public static String storeImage(Context context, Bitmap image, String name) {
        File pictureFile;
        String filePath = "";
        FileOutputStream fileOutputStream = null;


        try {
            // To check any previous upload folder(calretec_upload) exists which contains the images if any.
            ifOldUploadFolderExistsThenRenameToNew();

            File appFolder = getSpoyUploadFolder();
            if (!appFolder.exists()) {

                // mkdir creates only the last level. If it fails, the stream below throws
                // FileNotFoundException and "" is returned.
                appFolder.mkdir();
            }


            pictureFile = new File(appFolder, name);

            fileOutputStream = new FileOutputStream(pictureFile);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            // A null image still creates the file, left empty, and "" is returned.
            if (image != null) {

                // Always written as JPEG at quality 100, whatever the name's extension.
                image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                filePath = pictureFile.getAbsolutePath();

                MediaScannerConnection.scanFile(context, new String[]{pictureFile.toString()}, null, null);

            } else {
                return "";
            }
        } catch (FileNotFoundException e) {
            DebugLog.e("" + e);
            return "";
        } catch (IOException e) {
            DebugLog.e("" + e);
            return "";
        } catch (Exception e) {
            DebugLog.e("" + e);

        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    DebugLog.e("" + e);
                }
            }
        }

        return filePath;
    }


    /**
     * Return the file size of the file in KB.
     *
     * @return size of the file in KB.
     */
    public static long getFileSize(String filePath) {

        try {

            File file = new File(filePath);
            // Integer division, so 1023 bytes gives 0 and 2048 gives 2. A missing file has length
            // 0.
            return file.length() / 1024;

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }

        return 0;
    }


}
