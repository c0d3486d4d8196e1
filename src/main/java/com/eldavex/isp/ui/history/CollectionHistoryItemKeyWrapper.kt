/*
 * Turns a per-item key function into an index-based one, resolving each index against the given
 * list.
 */
package com.eldavex.isp.ui.history

import com.eldavex.isp.data.remote.dto.CollectionItemDto

class CollectionHistoryItemKeyWrapper(
    private val key: (CollectionItemDto) -> Any?,
    private val items: List<CollectionItemDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
