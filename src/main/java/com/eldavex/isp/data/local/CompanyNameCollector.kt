/*
 * Lets a String? collector take Preferences, emitting each snapshot's company name, or null when
 * unset.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

private val FlowCollector<String?>.companyNameDirect: FlowCollector<Preferences>
    get() = FlowCollector { prefs -> emit(prefs[AppPreferences.COMPANY_NAME]) }
