/*
 * Shows an editor for four retry and delay settings of the player's error-handling policy and
 * saves them to settings storage. The stored live policy arrives through a flow subscription into
 * policyState. A derived list then rebuilds the four text fields from it, using the player
 * service's default policy for each field's default value. Save parses the field texts back into a
 * policy, writes it to both live and vod, and shows a saved or no-changes notice. Reset writes the
 * default policy to both and shows a reset or no-changes notice.
 */
package app.player.errorpolicy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.runtime.subscriptionEffect
import app.navigation.layer.LocalRootComponent
import app.notification.notificationService
import app.player.errorpolicy.PlayerParameterLong as PlayerLongParameter
import app.badge.EditableTextState
import player.model.ErrorHandlingPolicyConfig
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration
import player.getMainPlayerService
import settings.storage as LocalStorageHolder

interface PlayerErrorPolicyHost {

    companion object PlayerErrorPolicyComponent {
        @Composable
        operator fun invoke() {
            val settings = LocalStorageHolder.current
            val notificationService = LocalRootComponent.current.notificationService()
            val mainPlayerService = LocalRootComponent.current.getMainPlayerService()
            // Holds the default policy until the storage flow first emits; after that it mirrors
            // the stored live policy.
            val policyState = remember { mutableStateOf(ErrorHandlingPolicyConfig.getDefault()) }
            // Captured once, so later changes to the service's default config are not picked up.
            val defaultPolicy = remember {
                mainPlayerService.defaultConfig.errorHandlingPolicy
            }
            // Editable fields prefilled from the stored policy, with the service defaults as placeholders.
            val parameters = remember {
                // Reads policyState.value, so each new stored policy rebuilds all four text states
                // and replaces any unsaved text in them. A null field becomes an empty text field.
                derivedStateOf {
                    listOf(
                        PlayerParameterInt(
                            name = "minimumLoadableRetryCount",
                            defaultValue = defaultPolicy.minimumLoadableRetryCount,
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    policyState.value.minimumLoadableRetryCount?.toString() ?: ""
                                )
                            ),
                        ),
                        PlayerLongParameter(
                            name = "retryDelayIncrementMs",
                            defaultValue = defaultPolicy.retryDelayIncrementMs,
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    policyState.value.retryDelayIncrementMs?.toString() ?: ""
                                )
                            ),
                        ),
                        PlayerLongParameter(
                            name = "maxRetryDelayMs",
                            defaultValue = defaultPolicy.maxRetryDelayMs,
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    policyState.value.maxRetryDelayMs?.toString() ?: ""
                                )
                            ),
                        ),
                        PlayerLongParameter(
                            name = "retryDelayAfterPlaybackExceptionMs",
                            defaultValue = defaultPolicy.retryDelayAfterPlaybackExceptionMs,
                            textFieldModel = EditableTextState(
                                TextFieldValue(
                                    policyState.value.retryDelayAfterPlaybackExceptionMs?.toString()
                                        ?: ""
                                )
                            ),
                        ),
                    )
                }
            }
            // Keyed on Unit, so the key never changes.
            subscriptionEffect(Unit) {
                // Only the live policy is read into the editor; the vod policy is never shown.
                settings.exoPlayerConfigurationFlow.doOnNext { exoPlayerConfigLocal ->
                    policyState.value = exoPlayerConfigLocal.live.errorHandlingPolicy
                }
            }
            PlayerSettingsContent(
                TAG,
                model = parameters,
                onSave = {
                    settings.setExoPlayerConfigurationInternal { oldExoPlayerConfig ->
                        val currentPolicy = policyState.value
                        // Each field is found by its name string, which must match the names given
                        // above. A blank, non-numeric or out-of-range text parses to null. For
                        // example, "3000000000" is out of Int range, so toIntOrNull gives null and
                        // the stored field is cleared.
                        val minimumLoadableRetryCount = (parameters.value.firstOrNull { it.name == "minimumLoadableRetryCount" } as? PlayerParameterInt)?.textFieldModel?.value?.text?.toIntOrNull()
                        val retryDelayIncrementMs = (parameters.value.firstOrNull { it.name == "retryDelayIncrementMs" } as? PlayerLongParameter)?.textFieldModel?.value?.text?.toLongOrNull()
                        val maxRetryDelayMs = (parameters.value.firstOrNull { it.name == "maxRetryDelayMs" } as? PlayerLongParameter)?.textFieldModel?.value?.text?.toLongOrNull()
                        val retryDelayAfterPlaybackExceptionMs = (parameters.value.firstOrNull { it.name == "retryDelayAfterPlaybackExceptionMs" } as? PlayerLongParameter)?.textFieldModel?.value?.text?.toLongOrNull()
                        // Copying from policyState keeps every policy field other than these four
                        // as last received from storage.
                        val newPolicy = currentPolicy.copy(minimumLoadableRetryCount = minimumLoadableRetryCount, retryDelayIncrementMs = retryDelayIncrementMs, maxRetryDelayMs = maxRetryDelayMs, retryDelayAfterPlaybackExceptionMs = retryDelayAfterPlaybackExceptionMs)
                        // The notice depends only on the live policy, so a differing vod policy
                        // alone still shows no changes.
                        if (newPolicy != oldExoPlayerConfig.live.errorHandlingPolicy) {
                            notificationService.showSavedMessage()
                        } else {
                            notificationService.showNoChangesMessage()
                        }
                        // The same policy is written to both live and vod, which brings vod in
                        // line with live.
                        ExoPlayerConfiguration(
                            live = oldExoPlayerConfig.live.copy(errorHandlingPolicy = newPolicy),
                            vod = oldExoPlayerConfig.vod.copy(errorHandlingPolicy = newPolicy)
                        )
                    }
                },
                onReset = {
                    settings.setExoPlayerConfigurationInternal { exoConfig ->
                        val defaultPolicy = exoConfig.live.errorHandlingPolicy
                        // Despite the local name, this value is the currently stored live policy;
                        // it is compared with the built-in default, not with the service default.
                        if (defaultPolicy == ErrorHandlingPolicyConfig.getDefault()) {
                            notificationService.showNoChangesMessage()
                        } else {
                            notificationService.showResetMessage()
                        }
                        // Both live and vod are reset, even when the notice says there are no
                        // changes.
                        exoConfig.copy(
                            live = exoConfig.live.copy(errorHandlingPolicy = ErrorHandlingPolicyConfig.getDefault()),
                            vod = exoConfig.vod.copy(errorHandlingPolicy = ErrorHandlingPolicyConfig.getDefault()),
                        )
                    }
                }
            )
        }
    }
}
