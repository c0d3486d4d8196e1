/*
 * Key function that ignores its argument and returns null for every item.
 */
package com.eldavex.isp.ui.history

object CollectionHistoryItemKeyDefault : (Any?) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Any? = null
}
