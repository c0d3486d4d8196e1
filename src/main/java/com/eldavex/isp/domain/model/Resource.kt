package com.eldavex.isp.domain.model

/**
 * The state of one request: Loading first, then Success with its data or Error with a message.
 */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(message: String?) : Resource<T>(message = message)
}
