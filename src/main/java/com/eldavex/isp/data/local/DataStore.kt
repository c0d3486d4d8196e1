package com.eldavex.isp.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one preferences file; AppPreferences reads and writes every setting through it.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "isp_prefs")
