package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

// Wraps the downstream collector so each Preferences snapshot is forwarded as its base URL value.
internal val FlowCollector<String?>.baseUrl: FlowCollector<Preferences>
    get() = FlowCollector { prefs -> emit(prefs[AppPreferences.BASE_URL]) }
