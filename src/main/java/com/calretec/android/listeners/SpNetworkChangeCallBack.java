/*
 * Callback for connectivity changes, with a status text and, on connect, a network type.
 */
package com.calretec.android.listeners;

public interface SpNetworkChangeCallBack {

    public abstract void onNetworkConnected(String status, int networkType);
    public abstract void onNetworkDisconnected(String status);

}
