/*
 * Renders a debug panel as composable content for a container scope, where the logger level can be
 * cycled and three connection-event logging flags switched. Everything reads from and writes to
 * the storage holder taken from the composition local. The checkboxes show an observed settings
 * stream, so they redraw once storage emits, while the log-level button keeps its own remembered
 * copy.
 */
package app.debug2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import settings.LocalStorageHolder
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.layout.defaultSpacedArrangement
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.util.log.Logger

object DebugPanelContent {
    val content: @Composable ContainerScope.() -> Unit = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.containerContent(),
                verticalArrangement = defaultSpacedArrangement,
                horizontalAlignment = Alignment.Start,
            ) {
                // Read inside the content lambda, so the panel uses whichever holder the
                // surrounding composition provides.
                val storageHolder = LocalStorageHolder.current

                // Remembered so the settings stream is obtained once, not again on every
                // recomposition; subscribeAsState shows the current settings until the stream
                // emits.
                val loggingSettingsSource = remember { storageHolder.observeLoggingSettings() }
                val loggingSettings = loggingSettingsSource.subscribeAsState(storageHolder.currentLoggingSettings)

                // Log level toggle: steps to the next level, ending in the default (no level)
                val logLevelState = remember { mutableStateOf(storageHolder.logLevel) }
                // The label comes from local state seeded once from storage, not from a stream, so
                // a level changed elsewhere does not show while the panel stays composed. A null
                // level counts as UNKNOWN; stepping past the last entry gives null through
                // getOrNull, and that is stored too.
                ButtonComponents.TaggedButton(
                    testTag = "btnLogLevel",
                    text = "LogLevel: ${logLevelState.value ?: "Default"}",
                    onClick = {
                        val entries = Logger.Level.entries
                        val currentLevel = logLevelState.value ?: Logger.Level.UNKNOWN
                        val next = entries.getOrNull((entries.indexOf(currentLevel) + 1))
                        storageHolder.setLogLevel(next)
                        logLevelState.value = next
                    }
                )

                // The new value is built by negating the stored flag inside the update, not from
                // the checkbox's callback value, so each change flips whatever storage holds at
                // that moment.
                LabeledCheckboxFromBoolean(
                    checked = loggingSettings.value.enableGlobalConnectionEvents,
                    label = "Global connection events",
                    enabled = true,
                    onValueChange = { storageHolder.updateLoggingSettings { storage -> storage.copy(enableGlobalConnectionEvents = !storage.enableGlobalConnectionEvents) } },
                    testTag = "globalEvents"
                )

                LabeledCheckboxFromBoolean(
                    checked = loggingSettings.value.enableMediaSelectorConnectionEvents,
                    label = "Media selector connection events",
                    enabled = true,
                    onValueChange = { storageHolder.updateLoggingSettings { storage -> storage.copy(enableMediaSelectorConnectionEvents = !storage.enableMediaSelectorConnectionEvents) } },
                    testTag = "mediaSelectorEvents"
                )

                LabeledCheckboxFromBoolean(
                    checked = loggingSettings.value.enableDashConnectionEvents,
                    label = "Dash connection events",
                    enabled = true,
                    onValueChange = { storageHolder.updateLoggingSettings { storage -> storage.copy(enableDashConnectionEvents = !storage.enableDashConnectionEvents) } },
                    testTag = "dashEvents"
                )
            }
        }
    }
}
