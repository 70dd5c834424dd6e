/*
 * Shows the sign-up step where the user picks a preferred store from a list. The screen reads four
 * StateFlows from PreferredStoreViewModel (stores, selected id, loaded flag, error text) plus a
 * registered flag, and redraws when any of them changes. Rows and the confirm button send user
 * actions back to the view model. The two navigation callbacks are never called directly; they run
 * from LaunchedEffect blocks once the view model flips the matching flag to true.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.torrovio.kotakorner.auth.viewmodels.PreferredStoreViewModel
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.NOT_SELECTED_ITEM
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.SELECTED_ITEM
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.ui.theme.balooFamily
import com.torrovio.kotakorner.common.utils.DesignManager
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.ConfirmButton
import com.torrovio.kotakorner.common.views.composables.LoginDescription

/**
 * Callers supply the two callbacks. The view model defaults to one obtained through Hilt, so a
 * caller can pass its own instead.
 */
@Composable
fun PreferredStore(
    onUserRegistered: () -> Unit,
    onStoresLoaded: () -> Unit,
    viewModel: PreferredStoreViewModel = hiltViewModel(),
) {

    KotaKornerTheme {
        // Read here during composition, because the LaunchedEffect block below is not composable
        // and cannot read LocalContext itself.
        val context = LocalContext.current
        // Collect the StateFlow values as Compose state
        val storeList by viewModel.storeList.collectAsState()
        // Held as state so that picking another store recomposes the rows and each row can compare
        // its own id against it.
        val selectedStoreId by viewModel.selectedStoreId.collectAsState()
        val storesLoaded by viewModel.storesLoaded.collectAsState()
        // Runs once when storesLoaded turns true, not on every recomposition.
        LaunchedEffect(storesLoaded) {
            if (storesLoaded) onStoresLoaded()
        }

        val errorText by viewModel.errorText.collectAsState()
        // The toast is shown once each time errorText changes to a non-empty text. An empty string
        // means there is no error.
        LaunchedEffect(errorText) {
            if (errorText.isNotEmpty()) shortToast(context, errorText)
        }

        fun selectionColor(
            storeId: String,
        ) = if (storeId == selectedStoreId) SELECTED_ITEM else NOT_SELECTED_ITEM

        Column(
            modifier = Modifier
                .imePadding()
                .fillMaxSize()
                .background(WHITE)
                .padding(DesignManager.signUpPagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.preferred_store_page),
                modifier = Modifier.fillMaxWidth(),
                color = RED,
                fontSize = DesignManager.FORM_FONT_SIZE_HEADING,
                fontFamily = balooFamily,
                textAlign = TextAlign.Center
            )

            LoginDescription(
                preLinkText = stringResource(R.string.preferred_store_descr),
                linkText = "",
                onLinkClick = {}
            )
            Spacer(modifier = Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Magenta)
            ) {
                // Each row is keyed by storeId so Compose keeps a row's state tied to its store
                // when the list changes. Two stores sharing a storeId would make LazyColumn throw,
                // because keys must be unique.
                items(
                    storeList,
                    key = {
                        it.storeId
                    },
                    ) {
                    // The row gets the view model itself and handles selection changes through it.
                    // The current selectedStoreId is passed so the row can tell whether it is the
                    // chosen one.
                    PreferredStoreItem(
                        it,
                        viewModel,
                        selectedStoreId
                    )
                }
            }
            Spacer(modifier = Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            // The click only asks the view model to confirm and does not navigate. The screen
            // leaves only after isRegistered becomes true, which the effect below handles.
            ConfirmButton(
                modifier = Modifier
                    .fillMaxWidth(),
                "Sign Me Up",
                action = {
                    viewModel.confirmPreferredStore()
                }
            )

            // Like storesLoaded, onUserRegistered fires once when the flag turns true.
            val userRegistered by viewModel.isRegistered.collectAsState()
            // Because the effect is keyed on the flag, recomposing with the same true value does
            // not call onUserRegistered again. If the flag drops to false and later turns true,
            // the callback runs once more.
            LaunchedEffect(userRegistered) {
                if (userRegistered) onUserRegistered()
            }

            }
        }
    }
