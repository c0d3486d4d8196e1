/*
 * Maps a stream of preference snapshots to the stored paper width by wrapping each downstream
 * collector in PaperWidthFlowCollector.
 */
package com.eldavex.isp.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaperWidthFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PaperWidthFlowCollector(collector))
    }
}
