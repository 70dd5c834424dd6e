package com.torrovio.kotakorner.auth.views.signup

import com.torrovio.kotakorner.auth.viewmodels.PreferredStoreViewModel
import com.torrovio.kotakorner.data.models.Store

// Click handler that marks the given store as the selected one.
private class UpdateSelectedStore(
    private val viewModel: PreferredStoreViewModel,
    private val store: Store
) : () -> Unit {
    override fun invoke() {
        // Only the id is passed; the store captured at construction is reused every click.
        viewModel.updateSelectedStoreId(store.storeId)
    }
}
