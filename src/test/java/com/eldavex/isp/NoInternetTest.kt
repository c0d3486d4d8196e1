/*
 * Drives the app's network callbacks by hand through Robolectric's connectivity shadow. Losing the
 * network shows the no-internet overlay. Getting it back removes the overlay and leaves the setup
 * screen underneath.
 */
package com.eldavex.isp

import android.net.ConnectivityManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NoInternetTest : AppTestSupport() {

    @Test
    fun overlayFollowsTheNetwork() {
        launch()
        waitFor("Server URL")
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val callbacks = shadowOf(manager).networkCallbacks
        assertTrue(callbacks.isNotEmpty())
        // Every callback the app registered is called directly, in place of a real network change.
        callbacks.forEach { it.onLost(network) }
        waitFor("No Internet Connection")
        callbacks.forEach { it.onAvailable(network) }
        until { !shows("No Internet Connection") }
        assertTrue(shows("Server URL"))
    }
}
