package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter as KeyCodes
import app.navigation.layer.LayerScope
import app.navigation.layer.digitsKeyFilter
import app.text.getString
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import kotlin.coroutines.cancellation.CancellationException
import tv.theme.AppTheme

/**
 * The change-PIN dialog: the screen [ChangePinDialog]. Its change hands the PIN to the model's
 * change callback and closes the dialog with "okay".
 */
@Composable
fun ChangePinOverlay(props: DialogProps<ChangePinOverlayModel>) {
    val model = remember(props.model) {
        ChangePinOverlayModel(props.model.verifyPinCallback) { pin ->
            props.model.changePinCallback?.invoke(pin)
            props.message.onNext(DialogMessage("okay"))
        }
    }
    Screen.DEFAULT.ChangePinDialog(props.copy(model = model))
}

/**
 * The user PIN change's form of the change-PIN dialog: the digits fill the new PIN, then its repeat.
 * A full new PIN is checked by the model's verifier (failed: its message; weak: the weak-PIN hint);
 * a checked PIN whose repeat matches can be changed, which hands it to the model's change callback
 * and closes the dialog with "okay". Retry empties both fields.
 */
@Composable
fun ChangePinCheckOverlay(props: DialogProps<ChangePinOverlayModel>) {
    val context = LocalContext.current
    val newHint = stringResource(R.string.change_pin_new_hint)
    val repeatHint = stringResource(R.string.change_pin_repeat_hint)
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val pinField = remember { EditableTextState().apply { placeholder = newHint } }
    val repeatField = remember { EditableTextState().apply { placeholder = repeatHint } }
    val state = props.model.state

    // A full new PIN is checked once, while the dialog is in its initial state.
    LaunchedEffect(pinField.value.text) {
        val pin = pinField.value.text
        if (pin.length == 4 && state.value == ChangePinState.Initialized) {
            state.value = ChangePinState.Verifying
            // A check that could not be made (no answer from the service) fails the PIN.
            val result = runCatching { props.model.verifyPinCallback?.invoke(pin) ?: (ChangePinState.Verified to "") }
                .getOrElse { if (it is CancellationException) throw it else ChangePinState.Failed to getString(context, ResourceIds.pinVerificationFailedMessage) }
            state.value = result.first
            errorMessage.value = when (result.first) {
                ChangePinState.Failed -> result.second
                ChangePinState.VerifiedWeak -> getString(context, ResourceIds.weakPinHint)
                else -> null
            }
        }
    }
    val verified = state.value == ChangePinState.Verified || state.value == ChangePinState.VerifiedWeak
    val repeated = repeatField.value.text.length == 4
    val mismatch = verified && repeated && repeatField.value.text != pinField.value.text
    val retry = {
        state.value = ChangePinState.Initialized
        pinField.value = TextFieldValue()
        repeatField.value = TextFieldValue()
        errorMessage.value = null
    }

    LayerScope.Container("T_Overlay_Change_PIN") {
        // The change takes the focus once it can be made.
        val canChange = verified && repeated && !mismatch
        LaunchedEffect(canChange) {
            if (canChange) focus("buttonChange")
        }
        // Digits fill the new PIN up to four, then the repeat field.
        LayerScope.Key(LayerScope.digitsKeyFilter) { event ->
            val target = if (pinField.value.text.length < 4) pinField else repeatField
            if (target.value.text.length < 4 && state.value != ChangePinState.Verifying) {
                DigitKeyHandlerLambda(target)(event)
            } else true
        }
        // Delete takes the last digit of the repeat while it has any, else of the new PIN, which
        // is then checked anew once full.
        LayerScope.Key(KeyCodes(listOf(KeyCodeConfig.DELETE_KEY))) {
            val target = if (repeatField.value.text.isNotEmpty()) repeatField else pinField
            target.deleteBackward()
            if (target === pinField) {
                state.value = ChangePinState.Initialized
                errorMessage.value = null
            }
            true
        }
        Column(modifier = Modifier.fillMaxSize().padding(48.dp).applyFocusModifier()) {
            Text(
                text = stringResource(R.string.change_pin_title),
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            Text(text = stringResource(R.string.change_pin_subtitle), modifier = Modifier.padding(top = 24.dp))
            listOf(pinField to "pinInputField", repeatField to "repeatInputField").forEach { (field, id) ->
                Box(modifier = Modifier.padding(top = 24.dp)) {
                    LayerScope.Element(id = id, autofocus = id == "pinInputField") {
                        Text(text = field.value.text.let { if (it.isEmpty()) field.placeholder ?: "" else "\u2022".repeat(it.length) })
                    }
                }
            }
            val message = if (mismatch) stringResource(R.string.change_pin_mismatch) else errorMessage.value
            if (message != null) {
                Text(text = message, modifier = Modifier.padding(top = 24.dp).width(460.dp))
            }
            Row(modifier = Modifier.padding(top = 36.dp), horizontalArrangement = Spacings.small) {
                StyleCatalog.TaggedButton(
                    tag = "buttonRetry",
                    text = stringResource(R.string.change_pin_retry),
                    onClick = retry
                )
                StyleCatalog.TaggedButton(
                    tag = "buttonChange",
                    text = stringResource(R.string.change_pin_change),
                    disabled = !canChange,
                    onClick = {
                        props.model.changePinCallback?.invoke(pinField.value.text)
                        props.message.onNext(DialogMessage("okay"))
                    }
                )
            }
        }
    }
}
