/*
 * Defines a source that emits Status values as a Flow.
 */
package com.eldavex.isp.utils

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun observe(): Flow<Status>

    enum class Status {
        Available, Unavailable, Losing, Lost
    }
}
