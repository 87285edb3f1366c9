package com.calretec.android.listeners.keyboard;

/**
 * Listener called when the software keyboard's visibility changes
 */
public interface KeyboardVisibilityEventListener {
	/**
	 * @param isOpen whether or not the keyboard is open
	 */
	public void onVisibilityChanged(boolean isOpen);
}
