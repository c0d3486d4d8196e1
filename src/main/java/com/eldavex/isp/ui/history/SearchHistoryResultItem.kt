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
        // Tapping fills the query with the result's username, not the label shown on the row.
        viewModel.setQuery(dto.username)
        // Then empties the result list, since a user has now been picked.
        viewModel.clearSearchResults()
    },
)
