/*
 * Receives connectivity broadcasts, checks the network state once per broadcast through
 * Utils.isNetworkAvailable, and tells each registered listener either available or unavailable.
 * Screens add themselves as listeners and remove themselves before unregistering the receiver.
 */
package com.valririo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the network is up each time a CONNECTIVITY_CHANGE broadcast
 * arrives, including the sticky one delivered right after registration.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Kept in the order listeners were added, and duplicates are allowed; a listener added twice
     * is called twice per broadcast.
     */
    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked once before the loop, so every listener hears the same answer for this
        // broadcast.
        boolean isConnected = Utils.isNetworkAvailable(context);
        // Listeners must not add or remove listeners from inside these callbacks, because the
        // for-each iterator over the ArrayList would throw ConcurrentModificationException.
        for (NetworkStateReceiverListener listener : listeners) {
            if (isConnected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    /**
     * The listener hears from the next broadcast on.
     */
    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    /**
     * Called before the receiver is unregistered, so a closed screen hears nothing more.
     */
    public void removeListener(NetworkStateReceiverListener listener) {
        // Removes only the first occurrence, matched with equals; a listener that was never added
        // is ignored.
        listeners.remove(listener);
    }

    /**
     * Implemented by the screens that react to the network coming and going.
     */
    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
