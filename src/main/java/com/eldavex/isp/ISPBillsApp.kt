/*
 * Sets up Hilt dependency injection for the app as its Application class.
 */
package com.eldavex.isp

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ISPBillsApp : Hilt_ISPBillsApp()
