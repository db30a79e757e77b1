/*
 * Renders a single checkbox bound to the manual video profile switching flag of the stored player
 * settings. The settings stream is remembered and subscribed, starting from the current
 * synchronous value, so each stored change recomposes the checkbox; a click flips the flag through
 * a copy-based transform passed to setPlayerSettings.
 */
package hiddenview.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.keyboard.Spacings
import app.navigation.layer.ContainerScope
import app.resources.R
import app.ui.toggle.LabeledCheckboxFromBoolean
import androidx.compose.runtime.rxjava3.subscribeAsState as collectAsState
import settings.storage as LocalStorageHolder

internal object ManualVideoSwitchingComposables {
    val content: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.applyFocusModifier(),
            verticalArrangement = Spacings.small,
            horizontalAlignment = Alignment.Start,
        ) {
            val storage = LocalStorageHolder.current
            // playerSettingsValue supplies the checked state until playerSettingsFlow first emits.
            val playerSettings = remember { storage.playerSettingsFlow }.collectAsState(storage.playerSettingsValue)

            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_manual_video_profile_switching_switch),
                tag = "manualVideoProfileSwitching",
                checked = playerSettings.value.manualVideoProfileSwitchingEnabled,
                enabled = true,
                onCheckedChange = {
                    storage.setPlayerSettings {
                        // copy flips only this flag and keeps every other player setting as it
                        // was.
                        it.copy(
                            manualVideoProfileSwitchingEnabled = !it.manualVideoProfileSwitchingEnabled,
                        )
                    }
                },
            )
        }

    }
}
