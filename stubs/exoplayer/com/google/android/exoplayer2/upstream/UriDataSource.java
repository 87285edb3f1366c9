// Stand-in for the ExoPlayer library (not served): the data source behind the stand-in factories; opens file, content and http(s) URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class UriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;
    private final DataSource.Factory httpDataSourceFactory;
    private DataSource httpDataSource;
    private InputStream input;
    private Uri uri;

    UriDataSource(Context context, String userAgent, DataSource.Factory httpDataSourceFactory) {
        this.context = context;
        this.userAgent = userAgent;
        this.httpDataSourceFactory = httpDataSourceFactory;
    }

    /**
     * dataSpec's position and length are ignored, so each stream is opened from its first byte,
     * whereas ExoPlayer's file and HTTP sources seek or request a range; the -1 below is
     * ExoPlayer's unknown-length value.
     */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (httpDataSourceFactory != null) {
                httpDataSource = httpDataSourceFactory.createDataSource();
                return httpDataSource.open(dataSpec);
            }
            URLConnection connection = new URL(uri.toString()).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            input = connection.getInputStream();
            return connection.getContentLengthLong();
        }
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            input = new FileInputStream(file);
            return file.length();
        }
        if (context == null) {
            throw new IOException("Unsupported URI: " + uri);
        }
        input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open: " + uri);
        }
        return -1;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (httpDataSource != null) {
            httpDataSource.close();
            httpDataSource = null;
        }
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
