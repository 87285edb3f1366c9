package com.calretec.android.listeners.keyboard;

/** Allows cleanup */
public interface Unregistrar {
	/** Unregisters a listener registration */
	public void unregister();
}
