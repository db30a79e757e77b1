/*
 * Shows an editable form for the live-offset part of the stored player configuration and writes
 * edits back to storage. A local state mirrors the stored live offset and is refreshed by a
 * subscription to the configuration flow. A derived list turns that state into five named text
 * fields. Saving reads the fields back by name, parses them and writes the result into both the
 * live and vod sections. Resetting writes the default into both sections.
 */
package app.player.errorpolicy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.navigation.layer.LocalRootComponent
import app.notification.notificationService
import androidx.compose.ui.text.input.TextFieldValue
import app.player.errorpolicy.PlayerParameterLong as PlayerLongParameter
import app.badge.EditableTextState
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration
import player.model.LiveOffsetConfigurationInternal
import settings.storage as LocalStorageHolder

interface LiveConfigurationComponent {
    companion object Content {
        @Composable
        fun Content() {
            val liveConfigurationTag = liveConfigurationTag()
            val settings = LocalStorageHolder.current
            val notificationService = LocalRootComponent.current.notificationService()
            // Starts at Default, so the fields show default values until the first stored
            // configuration arrives.
            val liveOffsetState = remember { mutableStateOf(LiveOffsetConfigurationInternal.Default) }
            // Recomputed whenever liveOffsetState changes, so each storage emission rebuilds all
            // five field models and replaces any unsaved text. A null value shows as empty text; a
            // target offset of 5000 shows as "5000".
            val configItems = remember {
                derivedStateOf {
                    listOf(
                        PlayerLongParameter("targetLiveOffsetMs", textFieldModel = EditableTextState(TextFieldValue(liveOffsetState.value.targetLiveOffsetMs?.toString() ?: ""))),
                        PlayerLongParameter("minLiveOffsetMs", textFieldModel = EditableTextState(TextFieldValue(liveOffsetState.value.minLiveOffsetMs?.toString() ?: ""))),
                        PlayerLongParameter("maxLiveOffsetMs", textFieldModel = EditableTextState(TextFieldValue(liveOffsetState.value.maxLiveOffsetMs?.toString() ?: ""))),
                        PlayerParameterFloat("minPlaybackSpeed", textFieldModel = EditableTextState(TextFieldValue(liveOffsetState.value.minPlaybackSpeed?.toString() ?: ""))),
                        PlayerParameterFloat("maxPlaybackSpeed", textFieldModel = EditableTextState(TextFieldValue(liveOffsetState.value.maxPlaybackSpeed?.toString() ?: ""))),
                    )
                }
            }

            // Keeps the edited values in sync with the stored configuration
            SubscriptionEffect(Unit) {
                // Each emission copies only the live section's liveOffset into local state; the
                // vod section is not read here.
                settings.exoPlayerConfigurationFlow.doOnNext { exoPlayerConfigLocal ->
                    liveOffsetState.value = exoPlayerConfigLocal.live.liveOffset
                }
            }

            // Saving and resetting both go through setExoPlayerConfigurationInternal, which
            // receives the current stored configuration and returns the one to store.
            PlayerSettingsContent(
                tag = liveConfigurationTag,
                model = configItems,
                onSave = {
                    settings.setExoPlayerConfigurationInternal { oldExoPlayerConfig ->
                        val targetLiveOffsetMs = configItems.value.firstOrNull { it.name == "targetLiveOffsetMs" }
                            .let { it as? PlayerLongParameter }?.textFieldModel?.value?.text?.toLongOrNull()
                        // Each field is found by name and cast to its expected type. A missing
                        // field, a wrong type or unparsable text gives null. For example, "" or
                        // "abc" gives null, and "1.5" in a Long field also gives null.
                        val minLiveOffsetMs = configItems.value.firstOrNull { it.name == "minLiveOffsetMs" }
                            .let { it as? PlayerLongParameter }?.textFieldModel?.value?.text?.toLongOrNull()
                        val maxLiveOffsetMs = configItems.value.firstOrNull { it.name == "maxLiveOffsetMs" }
                            .let { it as? PlayerLongParameter }?.textFieldModel?.value?.text?.toLongOrNull()
                        val minPlaybackSpeed = configItems.value.firstOrNull { it.name == "minPlaybackSpeed" }
                            .let { it as? PlayerParameterFloat }?.textFieldModel?.value?.text?.toFloatOrNull()
                        val maxPlaybackSpeed = configItems.value.firstOrNull { it.name == "maxPlaybackSpeed" }
                            .let { it as? PlayerParameterFloat }?.textFieldModel?.value?.text?.toFloatOrNull()

                        // The arguments are positional, so their order must match the first five
                        // parameters of LiveOffsetConfigurationInternal.
                        val liveOffset = liveOffsetState.value.copy(
                            targetLiveOffsetMs,
                            minLiveOffsetMs,
                            maxLiveOffsetMs,
                            minPlaybackSpeed,
                            maxPlaybackSpeed
                        )

                        // Only the live section is compared. The message is chosen before storing,
                        // and the new configuration is returned whether or not anything changed.
                        if (liveOffset == oldExoPlayerConfig.live.liveOffset) {
                            notificationService.showNoChangesMessage()
                        } else {
                            notificationService.showSavedMessage()
                        }
                        // The same liveOffset goes into both the live and vod sections.
                        ExoPlayerConfiguration(
                            live = oldExoPlayerConfig.live.copy(liveOffset = liveOffset),
                            vod = oldExoPlayerConfig.vod.copy(liveOffset = liveOffset)
                        )
                    }
                },
                onReset = {
                    settings.setExoPlayerConfigurationInternal { exoPlayerConfig ->
                        if (exoPlayerConfig.live.liveOffset == LiveOffsetConfigurationInternal.Default) {
                            // Only the live section decides which message appears. The default is
                            // written to both sections either way.
                            notificationService.showNoChangesMessage()
                        } else {
                            notificationService.showResetMessage()
                        }

                        exoPlayerConfig.copy(
                            live = exoPlayerConfig.live.copy(liveOffset = LiveOffsetConfigurationInternal.Default),
                            vod = exoPlayerConfig.vod.copy(liveOffset = LiveOffsetConfigurationInternal.Default)
                        )
                    }
                }
            )
        }
    }
}
