/*
 * Maps each Preferences snapshot to its company logo, or null when unset.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Flow<Preferences>.companyLogoFlow: Flow<String?>
    get() = map { it[AppPreferences.COMPANY_LOGO] }
