package com.eldavex.isp.ui.collection

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.eldavex.isp.ui.components.AppSearchBar

/**
 * The in-screen customer search field, bound to the view model's search
 * query and searching flag.
 */
internal class BillCollectionSearchBar(val viewModel: BillCollectionViewModel, val uiState: State<BillCollectionState>) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Query and visibility are read from uiState.value, so the bar recomposes when either
        // changes. Edits go straight to the view model.
        AppSearchBar(
            query = uiState.value.searchQuery,
            onQueryChange = viewModel::onSearchQueryChange,
            isSearchVisible = uiState.value.isSearching
        )
    }
}
