/*
 * Renders a column of five checkboxes, each bound to one boolean flag of the stored timeshift or
 * basic-tariff settings. The two settings streams are remembered and subscribed, so each emission
 * recomposes the column and refreshes the checked states. A click never writes the checkbox's new
 * value directly: every handler passes storage a transform that flips the flag on the settings it
 * is handed and copies all other fields unchanged. Four checkboxes share the timeshift stream and
 * setter, and the last uses the basic-tariff stream and setter.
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

/**
 * Holds the content as a value so HiddenViewPlayerNavigation can hand it to a Container without
 * invoking it itself.
 */
internal object HiddenViewSuppressComposables {
    val content: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.applyFocusModifier(),
            verticalArrangement = Spacings.small,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read inside the composable body because a composition local's current value is only
            // available during composition.
            val storage = LocalStorageHolder.current
            // remember keeps one stream object across recompositions so the subscription is not
            // torn down and restarted; the synchronous timeshiftSettings value is shown until the
            // stream first emits.
            val tfSettings = remember { storage.timeshiftSettingsFlow }.collectAsState(storage.timeshiftSettings)
            // Same pattern for the basic-tariff settings, which have their own stream and fallback
            // value.
            val btfSettings = remember { storage.basicTariffSettingsFlow }.collectAsState(storage.basicTariffSettings)

            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_dont_show_again_leave_timeshift),
                tag = "suppressLeaveTimeshift",
                checked = tfSettings.value.suppressLeaveTimeshiftConfirmationDialog,
                enabled = true,
                onCheckedChange = {
                    storage.setTimeshiftSettings {
                        // The state reported by the checkbox is ignored; negating the flag on the
                        // transform's argument bases the toggle on the settings handed to the
                        // transform rather than on the possibly older value read during
                        // composition.
                        it.copy(
                            suppressLeaveTimeshiftConfirmationDialog = !it.suppressLeaveTimeshiftConfirmationDialog,
                        )
                    }
                },
            )

            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_dont_show_again_leave_instant_restart_TBA),
                tag = "suppressLeaveInstantRestartPossible",
                checked = tfSettings.value.suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog,
                onCheckedChange = {
                    storage.setTimeshiftSettings {
                        it.copy(
                            suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog = !it.suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog,
                        )
                    }
                },
            )
            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_dont_show_again_leave_instant_restart_Not_possible),
                tag = "suppressLeaveInstantRestartNotPossible",
                checked = tfSettings.value.suppressLeaveInstantRestartAgainPossibleConfirmationDialog,
                onCheckedChange = {
                    storage.setTimeshiftSettings {
                        it.copy(
                            suppressLeaveInstantRestartAgainPossibleConfirmationDialog = !it.suppressLeaveInstantRestartAgainPossibleConfirmationDialog,
                        )
                    }
                },
            )
            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_dont_show_again_leave_instant_restart_finished),
                tag = "suppressLeaveInstantRestartFinished",
                checked = tfSettings.value.suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog,
                onCheckedChange = {
                    storage.setTimeshiftSettings {
                        it.copy(
                            suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog = !it.suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog,
                        )
                    }
                },
            )
            LabeledCheckboxFromBoolean(
                label = stringResource(R.string.player_settings_dont_show_again_add_basic_tariff),
                tag = "suppressAdd",
                checked = btfSettings.value.suppressConfirmationAddRecordingDialog,
                onCheckedChange = {
                    storage.setBasicTariffSettings {
                        // Writes go through setBasicTariffSettings, so this flag changes
                        // independently of the four timeshift flags above.
                        it.copy(
                            suppressConfirmationAddRecordingDialog = !it.suppressConfirmationAddRecordingDialog,
                        )
                    }
                },
            )
        }

    }
}
