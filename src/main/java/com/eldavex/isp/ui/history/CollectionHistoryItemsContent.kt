/*
 * Renders one collection history row for a list index, showing that item and sending its print
 * action to the view model.
 */
package com.eldavex.isp.ui.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.eldavex.isp.data.remote.dto.CollectionItemDto

internal class CollectionHistoryItemsContent(
    private val items: List<CollectionItemDto>,
    private val viewModel: CollectionHistoryViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val collectionItem = items[index]
        CollectionHistoryItem(data = collectionItem, onPrintClick = {
            collectionItem.payId?.let { payId -> viewModel.printReceipt(payId)
            }
        })
    }
}
