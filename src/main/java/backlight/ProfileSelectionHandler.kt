/*
 * Handles a radio-option choice by finding the profile with the chosen id. It applies that profile
 * to the device in a launched coroutine, logs it and updates Compose state.
 */
package backlight

import android.content.Context
import androidx.compose.runtime.MutableState
import backlight.BacklightComponent.RcuProfile
import app.channel.ui.RadioOptionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ProfileSelectionHandler(
    private val profile: MutableState<RcuProfile?>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val address: String,
) : (Int, RadioOptionItem) -> Unit {
    override fun invoke(id: Int, item: RadioOptionItem) {
        // first throws NoSuchElementException if no profile has this id.
        BacklightComponent.profiles().first { it.profileId == id }.let { selected ->
            scope.launch { BacklightComponent.applyProfile(context, address, selected) }

            // These steps do not wait for applyProfile, so the state shows the new profile before
            // the device has finished applying it.
            BacklightComponent.logProfileEvent(selected)
            profile.value = selected
        }
    }
}
