/*
 * Reads the active profile id from the device once a connected service is available. It matches
 * the id against the known profiles and publishes the result into Compose state.
 */
package backlight

import android.content.Context
import androidx.compose.runtime.MutableState
import backlight.BacklightComponent.RcuProfile

internal suspend fun profileSelectionCoroutine(
    context: Context,
    address: String,
    profile: MutableState<RcuProfile?>
) {
    BacklightComponent.useConnectedService(context, address) { connection ->
        val profileId = BacklightComponent.connectDevice(connection, address)
        profile.value = BacklightComponent.findProfile(BacklightComponent.profiles(), profileId)
    }
}
