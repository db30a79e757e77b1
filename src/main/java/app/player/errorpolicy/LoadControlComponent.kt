/*
 * Builds a settings screen that edits the player's buffering (load control) parameters and saves
 * them to both the live and the VOD configuration. The stored configuration flow feeds one
 * snapshot state and two nullable Boolean states. A derived list turns these into six numeric
 * text-field entries and two Boolean entries, which PlayerSettingsContent renders. The save
 * callback parses the edited text back into a copy of the shown configuration and writes it
 * through the storage updater. The reset callback writes the defaults, and both callbacks report
 * the outcome through the notification service.
 */
package app.player.errorpolicy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState
import app.compose.runtime.subscriptionEffect
import app.navigation.layer.LocalRootComponent
import app.notification.notificationService
import player.getMainPlayerService
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration
import player.model.LoadControlConfiguration
import settings.storage as LocalStorageHolder
import app.player.errorpolicy.PlayerParameterInt as PlaybackEvent
import app.player.errorpolicy.PlayerParameterBoolean as ListProps

/**
 * The interface body holds only the companion, so the screen is reached as Content.render().
 */
interface LoadControlComponent {
    companion object Content {

        /**
         * This must run inside a composition that provides LocalStorageHolder and
         * LocalRootComponent, because it reads both on entry.
         */
        @Composable
        fun render() {
            val storage = LocalStorageHolder.current
            val notificationService = LocalRootComponent.current.notificationService()
            val playerService = LocalRootComponent.current.getMainPlayerService()

            // The state starts at the defaults, so the fields have something to show before
            // storage emits, and each emission replaces it wholesale.
            val state = remember { mutableStateOf(LoadControlConfiguration.getDefault()) }
            // These stay null until storage emits. The Boolean entries receive these state objects
            // themselves, so their edits land here and are read directly on save.
            val retainBackBufferFromKeyframeState = remember { mutableStateOf<Boolean?>(null) }
            val prioritizeTimeOverSizeThresholdsState = remember { mutableStateOf<Boolean?>(null) }

            // This is remembered without a key, so the player's default load control is read once
            // and shown as each entry's default value.
            val defaultLoadControl = remember { playerService.defaultConfig.loadControl }

            val list = remember {
                // Only state.value is read here, so the list is rebuilt when the stored
                // configuration changes but not when a Boolean toggles. Each rebuild creates fresh
                // text models, which replaces any unsaved text with the stored values, and null
                // numbers show as empty text.
                derivedStateOf {
                    listOf(
                        PlaybackEvent(
                            name = "minBufferMs",
                            defaultValue = defaultLoadControl.getMinBufferMs(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getMinBufferMs()?.toString() ?: "",
                                ),
                            ),
                        ),
                        PlaybackEvent(
                            name = "maxBufferMs",
                            defaultValue = defaultLoadControl.getMaxBufferMs(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getMaxBufferMs()?.toString() ?: "",
                                ),
                            ),
                        ),
                        PlaybackEvent(
                            name = "bufferForPlaybackMs",
                            defaultValue = defaultLoadControl.getBufferForPlaybackMs(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getBufferForPlaybackMs()?.toString() ?: "",
                                ),
                            ),
                        ),
                        PlaybackEvent(
                            name = "bufferForPlaybackAfterRebufferMs",
                            defaultValue = defaultLoadControl.getBufferForPlaybackAfterRebufferMs(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getBufferForPlaybackAfterRebufferMs()?.toString() ?: "",
                                ),
                            ),
                        ),
                        PlaybackEvent(
                            name = "backBufferDurationMs",
                            defaultValue = defaultLoadControl.getBackBufferDurationMs(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getBackBufferDurationMs()?.toString() ?: "",
                                ),
                            ),
                        ),
                        PlaybackEvent(
                            name = "targetBufferBytes",
                            defaultValue = defaultLoadControl.getTargetBufferBytes(),
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    state.value.getTargetBufferBytes()?.toString() ?: "",
                                ),
                            ),
                        ),
                        ListProps(
                            "retainBackBufferFromKeyframe",
                            defaultLoadControl.getRetainBackBufferFromKeyframe(),
                            retainBackBufferFromKeyframeState,
                        ),
                        ListProps(
                            "prioritizeTimeOverSizeThresholds",
                            defaultLoadControl.getPrioritizeTimeOverSizeThresholds(),
                            prioritizeTimeOverSizeThresholdsState,
                        ),
                    )


                }
            }

            // Every emission of the stored configuration pushes its live load control into all
            // three states, which also triggers the list rebuild above. The VOD values are never
            // read here.
            subscriptionEffect(Unit) {
                storage.exoPlayerConfigurationFlow
                    .doOnNext {
                        state.value = it.live.loadControl
                        retainBackBufferFromKeyframeState.value = it.live.loadControl.getRetainBackBufferFromKeyframe()
                        prioritizeTimeOverSizeThresholdsState.value = it.live.loadControl.getPrioritizeTimeOverSizeThresholds()
                    }
            }

            PlayerSettingsContent(
                TAG,
                list,
                {
                    // This runs inside the storage update with the current stored configuration c.
                    // Edited values are looked up by entry name, so a name that matches no numeric
                    // entry yields null. For example, text "2500" becomes 2500, while "" or "2.5s"
                    // becomes null.
                    storage.setExoPlayerConfigurationInternal { c ->
                        val shown = state.value
                        // The list is read at save time, so the text models used are the ones the
                        // user has been editing.
                        val list = list.value
                        // Each numeric field is parsed back from its edited text; unparsable text becomes null.
                        val edited = shown.copy(
                            minBufferMs = (list.firstOrNull { it.name == "minBufferMs" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                            maxBufferMs = (list.firstOrNull { it.name == "maxBufferMs" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                            bufferForPlaybackMs = (list.firstOrNull { it.name == "bufferForPlaybackMs" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                            bufferForPlaybackAfterRebufferMs = (list.firstOrNull { it.name == "bufferForPlaybackAfterRebufferMs" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                            backBufferDurationMs = (list.firstOrNull { it.name == "backBufferDurationMs" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                            retainBackBufferFromKeyframe = retainBackBufferFromKeyframeState.value,
                            prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholdsState.value,
                            targetBufferBytes = (list.firstOrNull { it.name == "targetBufferBytes" } as? PlaybackEvent)
                                ?.textFieldModel?.value?.text?.toIntOrNull(),
                        )
                        // The change check compares only against the stored live settings, so a
                        // difference in the VOD settings alone still reports no changes.
                        if (edited != c.live.loadControl) notificationService.showSavedMessage() else notificationService.showNoChangesMessage()
                        // The same edited settings replace both the live and the VOD load control,
                        // which overwrites any separate VOD values.
                        ExoPlayerConfiguration(
                            live = c.live.copy(loadControl = edited),
                            vod = c.vod.copy(loadControl = edited),
                        )
                    }
                },
                {
                    // Reset checks only the live settings against the defaults to choose the
                    // message. It then writes the defaults to live and VOD and keeps the rest of c
                    // through copy.
                    storage.setExoPlayerConfigurationInternal { c ->
                        val l = c.live.loadControl
                        if (l == LoadControlConfiguration.getDefault()) {
                            notificationService.showNoChangesMessage()

                        } else {
                            notificationService.showResetMessage()
                        }
                        c.copy(
                            live = c.live.copy(loadControl = LoadControlConfiguration.getDefault()),
                            vod = c.vod.copy(loadControl = LoadControlConfiguration.getDefault()),
                        )
                    }
                },
            )

        }
    }
}
