/*
 * Shows a hidden settings screen for the player's track-selection tuning values and writes edits
 * back to settings storage. The stored live track-selection config is mirrored into configState
 * from the storage flow. A list of seven text-field parameters is derived from it, each showing
 * the stored value as text and the player's default as hint. On save, each field's text is parsed
 * back by name and written to both live and vod. On reset, getDefault() replaces both, and a
 * notification tells whether anything changed.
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
import player.model.TrackSelectionConfigurationInternal
import settings.storage as LocalStorageHolder

interface HiddenViewPlayerTrackSelectionComponent {

    companion object {

        /**
         * Resolves storage and the two services from composition locals each time it composes; the
         * remembered state below is what survives recomposition.
         */
        @Composable
        fun Content() {
            val settingsStore = LocalStorageHolder.current
            val notificationService = LocalRootComponent.current.notificationService()
            val mainPlayerService = LocalRootComponent.current.getMainPlayerService()

            // Holds the last stored live track-selection config; it starts at getDefault() until
            // the storage flow first emits.
            val configState = remember { mutableStateOf(TrackSelectionConfigurationInternal.getDefault()) }
            // Read once and remembered without a key, so the hints keep this first value even if
            // the player's defaults change later.
            val defaultTrackSelection = remember { mainPlayerService.defaultConfig.trackSelection }

            // Editable fields: the player's default as hint, the stored value as text.
            val parameters = remember {
                // Because configState.value is read inside derivedStateOf, the list is rebuilt
                // whenever a new config is stored. Each rebuild puts in a fresh EditableTextState
                // holding the stored text, and a null stored value becomes an empty field.
                derivedStateOf {
                    listOf(
                        PlayerParameterInt(
                            "minDurationForQualityIncreaseMs",
                            defaultTrackSelection.minDurationForQualityIncreaseMs,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.minDurationForQualityIncreaseMs?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterInt(
                            "maxDurationForQualityDecreaseMs",
                            defaultTrackSelection.maxDurationForQualityDecreaseMs,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.maxDurationForQualityDecreaseMs?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterInt(
                            "minDurationToRetainAfterDiscardMs",
                            defaultTrackSelection.minDurationToRetainAfterDiscardMs,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.minDurationToRetainAfterDiscardMs?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterInt(
                            "maxWidthToDiscard",
                            defaultTrackSelection.maxWidthToDiscard,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.maxWidthToDiscard?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterInt(
                            "maxHeightToDiscard",
                            defaultTrackSelection.maxHeightToDiscard,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.maxHeightToDiscard?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterFloat(
                            "bandwidthFraction",
                            defaultTrackSelection.bandwidthFraction,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.bandwidthFraction?.toString() ?: ""
                                )
                            )
                        ),
                        PlayerParameterFloat(
                            "bufferedFractionToLiveEdgeForQualityIncrease",
                            defaultTrackSelection.bufferedFractionToLiveEdgeForQualityIncrease,
                            EditableTextState(
                                TextFieldValue(
                                    configState.value.bufferedFractionToLiveEdgeForQualityIncrease?.toString()
                                        ?: ""
                                )
                            )
                        )
                    )
                }
            }

            // Only the live side of each emitted configuration is mirrored; save and reset below
            // always write the same value to live and vod.
            subscriptionEffect(Unit) {
                settingsStore.exoPlayerConfigurationFlow.doOnNext {
                    configState.value = it.live.trackSelection
                }
            }

            // Both callbacks hand setExoPlayerConfigurationInternal a function that maps the old
            // configuration to the new one to be stored.
            PlayerSettingsContent(
                tag = TAG,
                model = parameters,
                onSave = {
                    settingsStore.setExoPlayerConfigurationInternal { oldExoPlayerConfig ->
                        val oldTrackSelectionConfig = configState.value

                        // Each field is found by its name string, which must match the name used
                        // in the list above. A mismatched name, a wrong subtype or text that fails
                        // to parse all yield null. For example, "" or "12.5" both become null, so
                        // clearing a field stores no value for it rather than keeping the old one.
                        val minDurationForQualityIncreaseMs: Int? =
                            parameters.value.firstOrNull { it.name == "minDurationForQualityIncreaseMs" }
                                .let {
                                    it as? PlayerParameterInt
                                }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toIntOrNull() }

                        val maxDurationForQualityDecreaseMs: Int? =
                            parameters.value.firstOrNull { it.name == "maxDurationForQualityDecreaseMs" }
                                .let { it as? PlayerParameterInt }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toIntOrNull() }

                        val minDurationToRetainAfterDiscardMs: Int? =
                            parameters.value.firstOrNull { it.name == "minDurationToRetainAfterDiscardMs" }
                                .let {
                                    it as? PlayerParameterInt
                                }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toIntOrNull() }

                        val maxWidthToDiscard: Int? =
                            parameters.value.firstOrNull { it.name == "maxWidthToDiscard" }
                                .let {
                                    it as? PlayerParameterInt
                                }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toIntOrNull() }

                        val maxHeightToDiscard: Int? =
                            parameters.value.firstOrNull { it.name == "maxHeightToDiscard" }
                                .let { it as? PlayerParameterInt }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toIntOrNull() }

                        // Float fields use toFloatOrNull, so "0.7" gives 0.7f while a comma
                        // decimal such as "0,7" gives null.
                        val bandwidthFraction: Float? =
                            parameters.value.firstOrNull { it.name == "bandwidthFraction" }
                                .let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toFloatOrNull() }

                        val bufferedFractionToLiveEdgeForQualityIncrease: Float? =
                            parameters.value.firstOrNull { it.name == "bufferedFractionToLiveEdgeForQualityIncrease" }
                                .let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.let { it.toFloatOrNull() }

                        // copy keeps any other fields of the mirrored config and overwrites all
                        // seven edited ones, nulls included.
                        val newTrackSelectionConfig =
                            oldTrackSelectionConfig.copy(
                                minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs,
                                maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs,
                                minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs,
                                maxWidthToDiscard = maxWidthToDiscard,
                                maxHeightToDiscard = maxHeightToDiscard,
                                bandwidthFraction = bandwidthFraction,
                                bufferedFractionToLiveEdgeForQualityIncrease = bufferedFractionToLiveEdgeForQualityIncrease
                            )

                        // The message depends on comparing with the live config passed into this
                        // function, not with configState. It is shown from inside the update
                        // function, before the new configuration is returned.
                        if (newTrackSelectionConfig != oldExoPlayerConfig.live.trackSelection) {
                            notificationService.showSavedMessage()
                        } else {
                            notificationService.showNoChangesMessage()
                        }

                        // The same track-selection config goes to both live and vod, so a save
                        // always leaves the two equal.
                        ExoPlayerConfiguration(
                            live = oldExoPlayerConfig.live.copy(
                                trackSelection = newTrackSelectionConfig
                            ),
                            vod = oldExoPlayerConfig.vod.copy(
                                trackSelection = newTrackSelectionConfig
                            ),
                        )
                    }
                },
                onReset = {
                    settingsStore.setExoPlayerConfigurationInternal { oldExoPlayerConfig ->
                        val oldTrackSelectionConfig = oldExoPlayerConfig.live.trackSelection

                        // Reset restores getDefault(), not the mainPlayerService defaultConfig
                        // that supplies the hints.
                        val defaultTrackSelectionConfig: TrackSelectionConfigurationInternal =
                            TrackSelectionConfigurationInternal.getDefault()

                        // Only live is compared here, so the no-changes message appears whenever
                        // live already equals the default, even though vod is still rewritten
                        // below.
                        if (oldTrackSelectionConfig == defaultTrackSelectionConfig) {
                            notificationService.showNoChangesMessage()
                        } else {
                            notificationService.showResetMessage()
                        }
                        // copy keeps every other part of the stored configuration and swaps only
                        // the two track-selection values.
                        oldExoPlayerConfig.copy(
                            live = oldExoPlayerConfig.live.copy(
                                trackSelection = defaultTrackSelectionConfig
                            ),
                            vod = oldExoPlayerConfig.vod.copy(
                                trackSelection = defaultTrackSelectionConfig
                            ),
                        )
                    }
                }
            )
        }
    }
}

/**
 * Fixed tag passed to PlayerSettingsContent, declared on the companion so it reads as
 * HiddenViewPlayerTrackSelectionComponent.TAG.
 */
val HiddenViewPlayerTrackSelectionComponent.Companion.TAG: String
    get() = "HiddenViewPlayerTrackSelectionComponent"
