package com.eldavex.isp

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ISPBillsApp : Application()
