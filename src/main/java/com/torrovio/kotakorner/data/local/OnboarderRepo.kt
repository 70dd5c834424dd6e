/*
 * Stores onboarding progress and temporary addresses in one Onboarder record kept as JSON by
 * DataStore. The stage is exposed as a Flow. Every write goes through updateData, copying the
 * current record with one field replaced.
 */
package com.torrovio.kotakorner.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.AddressProfile
import com.torrovio.kotakorner.data.models.Onboarder
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.serializers.OnboarderSerializer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate keeps one DataStore per file for the process, since DataStore rejects two
 * active instances on the same file.
 */
private val Context.onboarderDataStore: DataStore<Onboarder> by dataStore(
    fileName = "onboarder.json",
    serializer = OnboarderSerializer
)

@Singleton
class OnboarderRepo @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val dataStore: DataStore<Onboarder> = context.onboarderDataStore
    // Emits the current stage first, then again after each stored change.
    val onboardingStageFlow: Flow<UserStage> =
        dataStore.data.map { it.stage }

    suspend fun updateOnboardingStage(stage: UserStage) {
        dataStore.updateData { currentOnboarder ->
            currentOnboarder.copy(
                stage = stage
            )
        }
    }

    suspend fun addTemporaryAddress(address: Address) {
        // Appends with no duplicate check, so adding an address twice stores two entries.
        dataStore.updateData { current ->
            val updatedAddresses = current.addressProfile.addresses + address
            current.copy(
                addressProfile = current.addressProfile.copy(
                    addresses = updatedAddresses
                )
            )
        }
    }

    // Takes one snapshot, so later additions do not appear in the returned list.
    suspend fun getTemporaryAddresses(): List<Address> {
        return dataStore.data.first().addressProfile.addresses
    }

    suspend fun clearTemporaryAddresses() {
        dataStore.updateData { current ->
            current.copy(addressProfile = AddressProfile())
        }
    }

}
