/*
 * Builds a multipart/form-data request body for OkHttp. Callers add text fields and file parts in
 * the order they should be sent, then call getRequestBody. Each add also writes its key and value
 * to the debug log.
 */
package com.calretec.android.videoFiltersEffects.utils;

import com.calretec.android.util.DebugLog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CustomMultipartEntity
{
    final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    final MediaType MEDIA_TYPE_MP4 = MediaType.parse("video/mp4");

    MultipartBody.Builder builder = new MultipartBody.Builder();

    public CustomMultipartEntity()
    {
        builder.setType(MultipartBody.FORM);
    }

    public void addText(String key, String value)
    {
        builder.addFormDataPart(key, value);
        DebugLog.d("VIDEO POSTING: " + key + " " + value);
    }

    public void addImageFile(String key, String fileName)
    {
        File imageFile = new File(fileName);
        builder.addFormDataPart(key,
                fileName,
                RequestBody.create(MEDIA_TYPE_JPG, imageFile));
        DebugLog.d("VIDEO POSTING: " + key + " " + fileName);
    }

    public void addVideoFile(String key, String videoFileName) {
        File videoFile = new File(videoFileName);
        // The video part's filename is the absolute path, while addImageFile sends the path
        // exactly as given.
        builder.addFormDataPart(key,
                videoFile.getAbsolutePath(),
                RequestBody.create(MEDIA_TYPE_MP4, videoFile));
        DebugLog.d("VIDEO POSTING: " + key + " " + videoFileName);
    }

    public RequestBody getRequestBody()
    {
        // OkHttp throws IllegalStateException here if no part was added.
        return builder.build();
    }
}
