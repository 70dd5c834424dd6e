package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrovio.kotakorner.auth.viewmodels.PreferredStoreViewModel
import com.torrovio.kotakorner.common.ui.theme.NOT_SELECTED_ITEM
import com.torrovio.kotakorner.common.ui.theme.SELECTED_ITEM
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

/**
 * One store in the preferred-store list: name, address, driving distance and delivery fee, on the
 * selected colour when it is the chosen store. A tap selects it.
 */
@Composable
fun PreferredStoreItem(
    store: Store,
    viewModel: PreferredStoreViewModel,
    selectedStoreId: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (store.storeId == selectedStoreId) SELECTED_ITEM else NOT_SELECTED_ITEM)
            .clickable(onClick = UpdateSelectedStore(viewModel, store))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(text = store.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        Text(text = store.address, fontSize = 13.sp)
        Text(text = "${store.distanceKm} km  •  Delivery ${store.deliveryFeeDisplay()}", fontSize = 12.sp)
    }
}
