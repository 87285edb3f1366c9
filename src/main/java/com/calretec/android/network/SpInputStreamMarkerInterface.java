/*
 * Marks network input streams; its one field is an implicit constant false.
 */
package com.calretec.android.network;

public interface SpInputStreamMarkerInterface {
	public boolean isSuccess = false;
}
