/*
 * Lets a String? collector take Preferences, emitting each snapshot's company logo, or null when
 * unset.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

private val FlowCollector<String?>.companyLogoCollector: FlowCollector<Preferences>
    get() = FlowCollector { prefs -> emit(prefs[AppPreferences.COMPANY_LOGO]) }
