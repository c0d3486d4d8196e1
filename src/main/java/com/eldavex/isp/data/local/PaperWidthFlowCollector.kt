/*
 * Forwards each preference snapshot downstream as its PAPER_WIDTH value, emitting null while the
 * key is unset, with repeated values not filtered.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class PaperWidthFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AppPreferences.PAPER_WIDTH])
    }
}
