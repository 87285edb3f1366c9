/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.calretec.android.listeners;

public interface SpGCMUpdateListener {
}
