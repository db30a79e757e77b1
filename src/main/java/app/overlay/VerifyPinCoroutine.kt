/*
 * Holds two verification steps. A suspending function runs the model's PIN verification callback
 * and maps its result onto dialog state, error text, field icons, focus and placeholders. A class
 * then checks comfort feature activation and focuses the OK button.
 */
package app.overlay

import android.content.Context
import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import app.dialog.DialogProps
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.text.getString
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import kotlinx.coroutines.CoroutineScope
import app.navigation.layer.ContainerScope
import settings.SettingsStore

@Suppress("FunctionName")
private suspend fun CoroutineScope.VerifyPinCoroutine(
    dialogProps: DialogProps<ChangePinOverlayModel>,
    pin: String,
    errorMessage: MutableState<String?>,
    pinField: EditableTextState,
    repeatField: EditableTextState,
    context: Context,
) {
    // Without a verifyPinCallback, the result defaults to Verified with an empty message, so the
    // success branch runs.
    val result = dialogProps.model.verifyPinCallback?.invoke(pin)
        ?: (ChangePinState.Verified to "")

    when (val validity = result.first) {
        // On failure the callback's message is shown, and status icons and placeholders are
        // removed while both fields stay focused.
        ChangePinState.Failed -> {
            dialogProps.model.state.value = validity
            errorMessage.value = result.second
            pinField.statusIcon = null
            repeatField.statusIcon = null
            pinField.focused = true
            repeatField.focused = true
            pinField.placeholder = null
            repeatField.placeholder = null
        }

        // A weak but accepted PIN shows the localized weak hint and leaves icons and focus
        // unchanged.
        ChangePinState.VerifiedWeak -> {
            dialogProps.model.state.value = validity
            errorMessage.value = getString(context, ResourceIds.weakPinHint)
        }

        // Full success marks both fields with the verified icon and clears any error.
        ChangePinState.Verified -> {
            dialogProps.model.state.value = validity
            pinField.statusIcon = DrawableIds.verifiedIcon
            repeatField.statusIcon = DrawableIds.verifiedIcon
            errorMessage.value = null
        }

        else -> {
            // Any other state clears icons and focus but leaves the model state and error message
            // as they were.
            pinField.statusIcon = null
            repeatField.statusIcon = null
            pinField.focused = false
            repeatField.focused = false
        }
    }
}

/** Coroutine body that validates the comfort feature activation and then focuses the OK button. */
internal class VerifyPinCoroutine(
    private val pinFlow: MutableState<Boolean>,
    private val dialog: DialogProps<OverlayPinModel>,
    private val verify: Boolean,
    private val settings: SettingsStore,
    private val scope: ContainerScope,
) {
    @Suppress("FunctionName")
    suspend operator fun invoke() {
        // The negated verify flag is passed to the check, and its result becomes the new pinFlow
        // value before focus moves.
        pinFlow.value = dialog.model.validateComfortFeatureActivation(!verify, settings)
        scope.focus("buttonOK")
    }
}
