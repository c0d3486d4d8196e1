package com.eldavex.isp.ui.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.eldavex.isp.data.remote.dto.SearchUserDto
import com.eldavex.isp.ui.components.SearchResultItem

/**
 * Renders one history-search result row, labelled with the result's label.
 */
@Composable
internal fun LazyItemScope.SearchHistoryResultItem(
    dto: SearchUserDto,
    viewModel: BillHistoryViewModel,
) = SearchResultItem(
    dto.label,
    {
        // Tapping picks the customer: the search and its results are cleared and their history
        // loads under the label shown on the row.
        viewModel.selectUser(dto.userId, dto.label)
    },
)
