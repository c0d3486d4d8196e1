/*
 * Turns the default-network callbacks of ConnectivityManager into a cold Flow of
 * ConnectivityObserver.Status values. Each collector registers its own callback, and each callback
 * event is sent as one status. The callback is unregistered when collection ends. Repeats of the
 * same status in a row are dropped.
 */
package com.eldavex.isp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reports the device's default network as Android's ConnectivityManager tells of it.
 */
class NetworkConnectivityObserver(context: Context) : ConnectivityObserver {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observe(): Flow<ConnectivityObserver.Status> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            // trySend never suspends inside a system callback. If the channel's buffer is full,
            // the status is dropped instead.
            override fun onAvailable(network: Network) { trySend(ConnectivityObserver.Status.Available) }
            override fun onLosing(network: Network, maxMsToLive: Int) { trySend(ConnectivityObserver.Status.Losing) }
            override fun onLost(network: Network) { trySend(ConnectivityObserver.Status.Lost) }
            override fun onUnavailable() { trySend(ConnectivityObserver.Status.Unavailable) }
        }
        // Android calls onAvailable at once when a network is up; with none, say so from the start.
        if (connectivityManager.activeNetwork == null) trySend(ConnectivityObserver.Status.Unavailable)
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the flow open until the collector cancels. Unregistering here stops
        // events from reaching a closed channel.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
