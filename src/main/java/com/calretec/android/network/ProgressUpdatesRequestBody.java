/*
 * Decorates an OkHttp RequestBody: type and length come from the wrapped body, and writeTo routes
 * its bytes through a counting sink that reports a running total.
 */
package com.calretec.android.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and tells the listener how many bytes have been written so far, each time
 * a chunk goes out.
 */
public class ProgressUpdatesRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public ProgressUpdatesRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo call; it is -1 when the wrapped body does not know its length, and
        // the listener then gets -1 as the total.
        final long contentLength = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after the write means the total covers only bytes the underlying sink
                // accepted; if the write throws, no progress is reported for that chunk.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                listener.onRequestProgress(bytesWritten, contentLength);
            }
        });
        delegate.writeTo(countingSink);
        // Okio.buffer holds bytes until a segment fills, so without this flush the last partial
        // chunk would never reach the sink or the listener.
        countingSink.flush();
    }
}
