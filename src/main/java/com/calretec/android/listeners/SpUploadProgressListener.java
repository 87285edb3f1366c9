/*
 * Callback that reports upload progress as a percentage value.
 */
package com.calretec.android.listeners;

public interface SpUploadProgressListener {
    public abstract void transferred(long percentage);
}
