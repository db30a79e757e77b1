/*
 * Provides a Compose screen for editing the player's live playback speed control settings, which
 * are kept in the settings store. The live section of each stored configuration is copied into a
 * local state. A derived state turns that state into seven editable text parameters, each paired
 * with the main player service's default value. On save, the texts are parsed back into numbers
 * and written into both the live and vod sections. On reset, both sections return to the Default
 * configuration, and each action shows a notification saying whether anything changed.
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
import app.player.errorpolicy.PlayerParameterLong as PlayerLongParameter
import player.getMainPlayerService
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration
import player.model.LivePlaybackSpeedControlConfigurationInternal
import settings.storage as LocalStorageHolder

/**
 * The interface declares no members of its own and only holds the Component companion.
 */
interface LivePlaybackSpeed {
    /**
     * Because the companion is named Component, the tag() extension in this package can take it as
     * its receiver type.
     */
    companion object Component {

        /**
         * Loads the stored speed control, exposes it as editable parameters, and supplies save and
         * reset handlers that write back through the same store.
         */
        @Composable
        fun Content() {

            // The same store is both the source of the values, through exoPlayerConfigurationFlow,
            // and their sink, through setExoPlayerConfigurationInternal.
            val settingsStore = LocalStorageHolder.current
            val notificationService = LocalRootComponent.current.notificationService()
            val mainPlayerService = LocalRootComponent.current.getMainPlayerService()
            // Starts at Default and is overwritten by each emission of the subscription below, so
            // the fields hold Default's values until the first emission arrives.
            val livePlaybackSpeedControl = remember { mutableStateOf(LivePlaybackSpeedControlConfigurationInternal.Default) }
            // Because of remember, the service's default config is read once for the life of this
            // composition, and later changes to it are not picked up.
            val defaultLivePlaybackSpeedControl = remember { mainPlayerService.defaultConfig.livePlaybackSpeedControl }

            val playerSettings =
                remember {
                    // The derived state reruns only when livePlaybackSpeedControl.value changes.
                    // It then builds new EditableTextState objects, so text typed but not yet
                    // saved is replaced whenever a different stored value arrives.
                    derivedStateOf {
                        // A null field becomes an empty text, and a set field becomes its
                        // toString. For example, minUpdateIntervalMs = 500 gives "500".
                        val settings = livePlaybackSpeedControl.value
                        // Each name must match the string that onSave searches for exactly. The
                        // class, PlayerParameterFloat or PlayerLongParameter, must also match,
                        // because onSave casts to it and picks the parser from it.
                        listOf(
                            PlayerParameterFloat(
                                "fallbackMinPlaybackSpeed",
                                defaultLivePlaybackSpeedControl.fallbackMinPlaybackSpeed,
                                EditableTextState(TextFieldValue(settings.fallbackMinPlaybackSpeed?.toString() ?: ""))
                            ),
                            PlayerParameterFloat(
                                "fallbackMaxPlaybackSpeed",
                                defaultLivePlaybackSpeedControl.fallbackMaxPlaybackSpeed,
                                EditableTextState(TextFieldValue(settings.fallbackMaxPlaybackSpeed?.toString() ?: ""))
                            ),
                            PlayerLongParameter(
                                "maxLiveOffsetErrorMsForUnitSpeed",
                                defaultLivePlaybackSpeedControl.maxLiveOffsetErrorMsForUnitSpeed,
                                EditableTextState(TextFieldValue(settings.maxLiveOffsetErrorMsForUnitSpeed?.toString() ?: ""))
                            ),
                            PlayerParameterFloat(
                                "minPossibleLiveOffsetSmoothingFactor",
                                defaultLivePlaybackSpeedControl.minPossibleLiveOffsetSmoothingFactor,
                                EditableTextState(TextFieldValue(settings.minPossibleLiveOffsetSmoothingFactor?.toString() ?: ""))
                            ),
                            PlayerLongParameter(
                                "minUpdateIntervalMs",
                                defaultLivePlaybackSpeedControl.minUpdateIntervalMs,
                                EditableTextState(TextFieldValue(settings.minUpdateIntervalMs?.toString() ?: ""))
                            ),
                            PlayerParameterFloat(
                                "proportionalControlFactor",
                                defaultLivePlaybackSpeedControl.proportionalControlFactor,
                                EditableTextState(TextFieldValue(settings.proportionalControlFactor?.toString() ?: ""))
                            ),
                            PlayerLongParameter(
                                "targetLiveOffsetIncrementOnRebufferMs",
                                defaultLivePlaybackSpeedControl.targetLiveOffsetIncrementOnRebufferMs,
                                EditableTextState(TextFieldValue(settings.targetLiveOffsetIncrementOnRebufferMs?.toString() ?: ""))
                            ),
                        )
                    }
                }

            // The constant Unit key gives the effect no input that changes between recompositions.
            // Each emitted configuration pushes its live speed control into the state, which in
            // turn refreshes playerSettings.
            subscriptionEffect(Unit) {
                // Only the live section is read when loading, although save and reset write both
                // live and vod.
                settingsStore
                    .exoPlayerConfigurationFlow
                    .doOnNext { exoPlayerConfigLocal ->
                        livePlaybackSpeedControl.value = exoPlayerConfigLocal.live.livePlaybackSpeedControl
                    }
            }

            // onSave rebuilds the speed control from the current playerSettings list. Each field
            // is found by name, cast to its Float or Long class, and its text parsed, so empty or
            // unparsable text becomes null. For example, "1.05" in proportionalControlFactor gives
            // 1.05f, "abc" gives null, and "500.0" in minUpdateIntervalMs gives null because
            // toLongOrNull rejects decimals. The copy starts from the last loaded value and
            // replaces the seven named fields. Both handlers pass a transform to
            // setExoPlayerConfigurationInternal, and the transform returns the configuration to
            // store.
            PlayerSettingsContent(
                tag = this.tag(),
                model = playerSettings,
                onSave = {
                    settingsStore.setExoPlayerConfigurationInternal { playerConfig ->

                        val newLivePlaybackSpeedControl = livePlaybackSpeedControl.value.copy(

                            fallbackMinPlaybackSpeed = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "fallbackMinPlaybackSpeed" }
                                ?.let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toFloatOrNull(),

                            fallbackMaxPlaybackSpeed = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "fallbackMaxPlaybackSpeed" }
                                ?.let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toFloatOrNull(),

                            maxLiveOffsetErrorMsForUnitSpeed = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "maxLiveOffsetErrorMsForUnitSpeed" }
                                ?.let { it as? PlayerLongParameter }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toLongOrNull(),

                            minPossibleLiveOffsetSmoothingFactor = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "minPossibleLiveOffsetSmoothingFactor" }
                                ?.let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toFloatOrNull(),

                            minUpdateIntervalMs = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "minUpdateIntervalMs" }
                                ?.let { it as? PlayerLongParameter }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toLongOrNull(),

                            proportionalControlFactor = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "proportionalControlFactor" }
                                ?.let { it as? PlayerParameterFloat }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toFloatOrNull(),

                            targetLiveOffsetIncrementOnRebufferMs = playerSettings
                                .value
                                .firstOrNull { playerParameter -> playerParameter.name == "targetLiveOffsetIncrementOnRebufferMs" }
                                ?.let { it as? PlayerLongParameter }
                                ?.textFieldModel
                                ?.value
                                ?.text
                                ?.toLongOrNull(),

                        ).apply {

                            // apply returns the copy unchanged, so choosing the message is a side
                            // step, and newLivePlaybackSpeedControl still holds the parsed value.
                            // The comparison is against the live section of the configuration the
                            // store passes in.
                            if (this != playerConfig.live.livePlaybackSpeedControl) {
                                // Reached when at least one parsed field differs from the stored
                                // live value, including a field cleared to empty and therefore
                                // null.
                                notificationService.showSavedMessage()
                            } else {
                                // Reached when every parsed field equals the stored live value,
                                // for example when saving without edits.
                                notificationService.showNoChangesMessage()
                            }

                        }

                        // The same parsed value goes into both live and vod, so the two sections
                        // hold identical speed control settings after a save.
                        ExoPlayerConfiguration(
                            live = playerConfig.live.copy(
                                livePlaybackSpeedControl = newLivePlaybackSpeedControl
                            ),
                            vod = playerConfig.vod.copy(
                                livePlaybackSpeedControl = newLivePlaybackSpeedControl
                            )
                        )

                    }
                },
                onReset = {
                    settingsStore.setExoPlayerConfigurationInternal { playerConfig ->
                        when {
                            // Only the live section decides the message, so a live value already
                            // equal to Default shows the no-changes message even when vod differs.
                            playerConfig.live.livePlaybackSpeedControl == LivePlaybackSpeedControlConfigurationInternal.Default -> notificationService.showNoChangesMessage()
                            else -> notificationService.showResetMessage()
                        }
                        // Unlike save, reset copies the whole configuration and replaces only the
                        // speed control in live and vod.
                        playerConfig.copy(
                            live = playerConfig.live.copy(livePlaybackSpeedControl = LivePlaybackSpeedControlConfigurationInternal.Default),
                            vod = playerConfig.vod.copy(livePlaybackSpeedControl = LivePlaybackSpeedControlConfigurationInternal.Default)
                        )
                    }
                }
            )
        }
    }
}
