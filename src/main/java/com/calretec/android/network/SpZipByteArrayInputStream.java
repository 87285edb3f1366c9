/*
 * Holds a gzip-compressed response buffer together with the response's cookie string, so the
 * network requests can hand both to listeners as one SpInputStreamMarkerInterface object. The
 * constructor reads the gzip header, so bytes that are not gzip fail at construction, and toString
 * decompresses the whole buffer into text.
 */
package com.calretec.android.network;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class SpZipByteArrayInputStream extends GZIPInputStream implements SpInputStreamMarkerInterface {

    private byte[] buf = null;
    /**
     * Starts false and changes only through setIsSuccess.
     */
    private boolean isSuccess;
    private String headerCookie = null;

    public SpZipByteArrayInputStream(byte[] buf, String headerCookie) throws Exception {
        super(new ByteArrayInputStream(buf));
        this.headerCookie = headerCookie;
        this.buf = buf;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean flag) {
        isSuccess = flag;
    }

    public String getHeaderCookie() {
        return headerCookie;
    }

    public void setHeaderCookie(String headerCookie) {
        this.headerCookie = headerCookie;
    }

    // Returns at most the first 2048 bytes of the raw buffer
    public byte[] get2048Buffer() {
        // Copies min(length, 2048) bytes: a 5000-byte buffer gives 2048 bytes, a 100-byte one
        // gives 100.
        int size = buf.length <= 2048 ? buf.length : 2048;
        byte[] buffer = new byte[size];
        for (int i = 0; i < size; i++)
            buffer[i] = buf[i];
        return buffer;
    }

    public byte[] getBuffer() {
        return buf;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        String line;
        // Decompresses a fresh stream over buf, so repeated calls give the same text and leave
        // this stream's own read position untouched. Lines are joined without their line breaks
        // and decoded with the platform default charset; on a read error the text read so far is
        // returned.
        ByteArrayInputStream is = new ByteArrayInputStream(buf);
        try (GZIPInputStream gin = new GZIPInputStream(is)) {
            InputStreamReader in = new InputStreamReader(gin);
            BufferedReader reader = new BufferedReader(in);
            while ((line = reader.readLine()) != null) {
                string.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return string.toString();
        }
        return string.toString();
    }

}
