/*
 * Adapts a per-item content-type function into an index-based one by looking up each index in the
 * given list.
 */
package com.eldavex.isp.ui.history

import com.eldavex.isp.data.remote.dto.CollectionItemDto

class CollectionHistoryItemContentTypeWrapper(
    private val contentType: (CollectionItemDto) -> Any?,
    private val items: List<CollectionItemDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
