// Stand-in for the ExoPlayer library (not served): makes data sources that read local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new UriDataSource(null, null, null);
    }
}
