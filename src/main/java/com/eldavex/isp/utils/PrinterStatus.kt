/*
 * The three states of a printer connection.
 */
package com.eldavex.isp.utils

enum class PrinterStatus { DISCONNECTED, CONNECTING, CONNECTED }
