/*
 * Shows a dialog where the user types a new four-digit PIN twice, checks that both entries match,
 * and then asks the model to change the PIN. ChangePinDialog owns the two PinFieldState objects,
 * the message text and the onPinChanged callback, and passes them to PinInputSection, ErrorSection
 * and PinKeypad. Every edit, whether from the remote's digit keys, the delete key or the play
 * keys, goes through a field's onValueChange and then onPinChanged. onPinChanged moves the model's
 * state between Initialized, Failed, Verifying and Verified. The layout reads that state to choose
 * between the keypad and the error buttons and to make the fields read-only.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.R
import app.ui.button.StyleCatalog as ActionButton
import app.ui.button.Standard
import app.dialog.DialogProps
import primitives.ResourceImage
import app.keyboard.Spacings as Arrangements
import app.compose.runtime.ObserveLifecycleEvent as OnLifecycleEvent
import app.text.getString as localizedString
import app.navigation.ContainerConfig
import app.navigation.KeyHandler
import app.navigation.KeyMatcher
import app.navigation.Section
import app.navigation.keypadKeys
import app.navigation.numberKeys
import app.pin.Field
import app.pin.PinFieldState
import app.pin.PinInput
import app.system.OverlaySetup
import testing.applyTestTag as applyTestTags
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.lane.themedPadding as screenPadding
import de.meldalio.android.compose.foundation.withGradient as backgroundGradient
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.PINKeypad
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import de.meldalio.android.testing.TestTags
import kotlinx.coroutines.launch

@Composable
public fun OverlayScope.ChangePinDialog(props: DialogProps<ChangePinModel>) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val keypadPage = remember { mutableStateOf(Assets.PINKeypadPage.Page1) }
    val isKeypadVisible = remember { true }
    val firstHint = stringResource(R.string.change_pin_new_hint)
    val repeatHint = stringResource(R.string.change_pin_repeat_hint)
    val message = remember { mutableStateOf<String?>(null) }

    // Handles a new value of one PIN field; both fields are compared once each holds four digits.
    val onPinChanged: (TextFieldValue, PinFieldState, PinFieldState) -> Unit = { newVal, field, other ->
        if (props.model.state.value != ChangePinState.Initialized && newVal.text.length < 4) {
            field.isError = false
            other.isError = false
            props.model.state.value = ChangePinState.Initialized
            other.textFieldValue = TextFieldValue()
        }
        val pin = newVal.text.substring(0, newVal.text.length.coerceAtMost(4))
        field.textFieldValue = TextFieldValue(pin, TextRange(pin.length))
        if (props.model.state.value == ChangePinState.Initialized && pin.length == 4 &&
            other.textFieldValue.text.length == 4
        ) {
            if (pin != other.textFieldValue.text) {
                message.value = localizedString(context, R.string.change_pin_mismatch)
                props.model.state.value = ChangePinState.Failed
                field.isError = true
                other.isError = true
            } else {
                props.model.state.value = ChangePinState.Verifying
                message.value = localizedString(context, R.string.change_pin_verifying)
                scope.launch {
                    val changed = props.model.changePin(pin)
                    // Retry may set the state back to Initialized while changePin is still
                    // running. This check then drops the late result so it cannot overwrite the
                    // restarted entry.
                    if (props.model.state.value != ChangePinState.Verifying) return@launch
                    if (changed) {
                        props.model.state.value = ChangePinState.Verified
                        message.value = null
                    } else {
                        props.model.state.value = ChangePinState.Failed
                        message.value = localizedString(context, R.string.change_pin_error)
                        field.isError = true
                        other.isError = true
                    }
                }
            }
        }
    }

    // remember keeps the same field objects across recompositions. The placeholder hints are taken
    // from the first composition.
    val firstPin = remember {
        PinFieldState().apply {
            isMasked = true
            placeholder = firstHint
        }
    }
    val repeatPin = remember {
        PinFieldState().apply {
            isMasked = true
            placeholder = repeatHint
        }
    }

    // The callbacks are set once, after the first composition. Until then onValueChange is null,
    // and the `?.invoke` calls in PinInputSection do nothing. Each field passes itself first and
    // its partner second, so onPinChanged always edits the field that changed.
    DisposableEffect(Unit) {
        firstPin.onValueChange = { onPinChanged(it, firstPin, repeatPin) }
        repeatPin.onValueChange = { onPinChanged(it, repeatPin, firstPin) }
        onDispose { }
    }

    OverlaySetup()

    Section.Container("T_Overlay_Change_PIN", onBack = { }) {
        // pinVisible starts false, and ON_STOP sets it back to false. The PIN is therefore masked
        // again whenever the screen is stopped.
        val pinVisible = remember { mutableStateOf(false) }
        OnLifecycleEvent(Lifecycle.Event.ON_STOP, onEvent = { _, _ -> pinVisible.value = false })
        Box(modifier = Modifier.fillMaxSize()) {
            // The background image and gradient panel appear only while digits are being entered,
            // the same time the keypad column shows its content.
            if (isKeypadVisible && props.model.state.value == ChangePinState.Initialized) {
                ResourceImage(
                    R.drawable.change_pin_background,
                    Modifier.padding(end = 168.dp / 2).size(520.dp / 2, 950.dp / 2).align(Alignment.TopEnd),
                )
                Box(
                    modifier = Modifier.padding(end = 168.dp / 2).size(520.dp / 2, 1000.dp / 2)
                        .align(Alignment.TopEnd)
                        .backgroundGradient(AppTheme.gradients.overlay, true),
                )
            }
            Row(modifier = containerModifier(Modifier).screenPadding()) {
                Column(modifier = Modifier.fillMaxHeight().width(1065.dp / 2)) {
                    // Weights 0.6 and 0.3 divide the column's height between the input section and
                    // the button row.
                    Column(modifier = Modifier.fillMaxWidth().weight(0.6f)) {
                        PinInputSection(
                            Modifier.fillMaxHeight().requiredWidth(921.dp / 2),
                            firstPin,
                            repeatPin,
                            message,
                            pinVisible,
                            props.model.state,
                            keypadPage,
                            TestTags.PINDIALOG_CHANGE_INPUTFIELD,
                        )
                    }
                    Column(modifier = Modifier.fillMaxWidth().weight(0.3f)) {
                        // The buttons replace the empty area for any state other than Initialized
                        // or Verifying, so they appear after a mismatch, a failed change or a
                        // successful check.
                        if (props.model.state.value !in listOf(ChangePinState.Initialized, ChangePinState.Verifying)) {
                            ErrorSection(
                                Modifier.fillMaxHeight().requiredWidth(921.dp / 2),
                                props.model.state,
                                pinVisible,
                                {
                                    // Retry returns everything to the first-entry state: state,
                                    // visibility, error marks, both texts and the message. Because
                                    // the state becomes Initialized, a pending change result is
                                    // ignored at the check inside the coroutine.
                                    props.model.state.value = ChangePinState.Initialized
                                    pinVisible.value = false
                                    firstPin.isError = false
                                    repeatPin.isError = false
                                    firstPin.textFieldValue = TextFieldValue()
                                    repeatPin.textFieldValue = TextFieldValue()
                                    message.value = null
                                },
                                { props.model.confirmPin(firstPin.textFieldValue.text) },
                            )
                        }
                    }
                }
                if (isKeypadVisible) {
                    Column(modifier = Modifier.fillMaxHeight().width(648.dp / 2)) {
                        // The keypad shows only while digits can be entered. In every other state
                        // this column stays empty.
                        if (props.model.state.value == ChangePinState.Initialized) {
                            PinKeypad(
                                Modifier.padding(top = 180.dp / 2),
                                keypadPage,
                                TestTags.PINDIALOG_KEYPAD_IDENTIFIER,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ErrorSection(
    modifier: Modifier = Modifier,
    state: State<ChangePinState>,
    pinVisible: MutableState<Boolean>,
    onRetry: () -> Unit,
    onChange: () -> Unit,
) {
    Section.Container("errorSection", config = ContainerConfig(onExit = { })) {
        // When the error section enters the composition it requests focus, so the remote's
        // navigation moves to these buttons.
        LaunchedEffect(Unit) { requestFocus() }
        Box(modifier = containerModifier(modifier)) {
            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = Arrangements.buttonRow,
            ) {
                // Toggles pinVisible. PinInputSection's effect turns that into the isMasked flag
                // on both fields, and the icon shows the action the button will take next.
                ActionButton.Standard(
                    tag = "buttonShowHide",
                    icon = if (pinVisible.value) R.drawable.ic_pin_hide else R.drawable.ic_pin_show,
                    onClick = { pinVisible.value = !pinVisible.value },
                )
                ActionButton.Standard(
                    tag = "buttonRetry",
                    text = stringResource(R.string.change_pin_retry),
                    onClick = { onRetry() },
                )
                // Change gets initial focus only in Verified. It is enabled in Verified and
                // VerifiedWeak and disabled in every other state.
                ActionButton.Standard(
                    tag = "buttonChange",
                    text = stringResource(R.string.change_pin_change),
                    focused = state.value == ChangePinState.Verified,
                    disabled = state.value !in listOf(ChangePinState.Verified, ChangePinState.VerifiedWeak),
                    onClick = { onChange() },
                )
            }
        }
    }
}

@Composable
private fun PinKeypad(
    modifier: Modifier = Modifier,
    page: State<Assets.PINKeypadPage>,
    testTags: TestTags? = null,
) {
    // The test tags are attached through semantics, so UI tests can find the keypad column.
    Column(
        modifier = modifier.fillMaxHeight().semantics { applyTestTags(testTags) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Assets.PINKeypad(page = page)
        // The weighted spacer pushes the hint row and note to the bottom of the column, below the
        // keypad image.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.padding(bottom = 36.dp / 2),
            horizontalArrangement = Arrangements.buttonRow,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ResourceImage(R.drawable.ic_keypad_hint_first, Modifier.size(48.dp / 2))
            Text(
                text = stringResource(R.string.change_pin_keypad_label_first),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption),
            )
            ResourceImage(R.drawable.ic_keypad_hint_second, Modifier.size(48.dp / 2))
            Text(
                text = stringResource(R.string.change_pin_keypad_label_second),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption),
            )
        }
        Text(
            text = stringResource(R.string.change_pin_keypad_note),
            textAlign = TextAlign.Center,
            style = LocalTextStyle.current.merge(AppTheme.typography.caption),
        )
    }
}

@Composable
private fun PinInputSection(
    modifier: Modifier = Modifier,
    firstPin: PinFieldState,
    repeatPin: PinFieldState,
    message: State<String?>,
    pinVisible: State<Boolean>,
    state: State<ChangePinState>,
    keypadPage: MutableState<Assets.PINKeypadPage>,
    testTags: TestTags? = null,
) {
    Section.Container("primarySection") {
        // repeatEnabled starts false and dims the repeat field to 0.3 alpha. The effects below set
        // it to true, and nothing here sets it back to false.
        val repeatEnabled = remember { mutableStateOf(false) }
        // Adds a digit to the first field until it is full, then to the repeat field.
        val appendDigit: (Int) -> Unit = { digit ->
            val target = if (firstPin.textFieldValue.text.length < 4) firstPin else repeatPin
            target.onValueChange?.invoke(TextFieldValue(target.textFieldValue.text + digit))
        }
        // Keyed on the first field's text, this effect runs after each change and enables the
        // repeat field once four digits are present.
        DisposableEffect(firstPin.textFieldValue.text) {
            if (firstPin.textFieldValue.text.length == 4) {
                repeatEnabled.value = true
            }
            onDispose { }
        }
        // Text in the repeat field also enables it, for example text left there when the first
        // field was shortened by delete.
        DisposableEffect(repeatPin.textFieldValue.text) {
            if (repeatPin.textFieldValue.text.isNotEmpty()) {
                repeatEnabled.value = true
            }
            onDispose { }
        }
        // Runs whenever visibility changes, keeping both fields' masking in step with the
        // show/hide button.
        DisposableEffect(pinVisible.value) {
            firstPin.isMasked = !pinVisible.value
            repeatPin.isMasked = !pinVisible.value
            onDispose { }
        }
        // Delete removes the last digit from the repeat field if it has any, and otherwise from
        // the first field. For example, first "1234" with an empty repeat field becomes "123".
        Section.KeyHandler(KeyMatcher(KeyCodeConfig.DELETE_KEY), onKey = {
            val target = if (repeatPin.textFieldValue.text.isNotEmpty()) repeatPin else firstPin
            target.onValueChange?.invoke(TextFieldValue(target.textFieldValue.text.dropLast(1)))
        })
        // Keypad keys are taken only while a field still has room. Each one resets the keypad
        // picture to Page1 before adding the digit.
        Section.KeyHandler(Section.keypadKeys, onKey = { digit ->
            if (firstPin.textFieldValue.text.length < 4 || repeatPin.textFieldValue.text.length < 4) {
                keypadPage.value = Assets.PINKeypadPage.Page1
                appendDigit(digit)
            }
        })
        // Play or play/pause clears both fields, repeat first. If the state is not Initialized,
        // the first call already resets it and empties the first field.
        Section.KeyHandler(
            KeyMatcher(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY)),
            onKey = {
                repeatPin.onValueChange?.invoke(TextFieldValue())
                firstPin.onValueChange?.invoke(TextFieldValue())
            },
        )
        // Number keys have no fullness check. A fifth digit such as "1234"+"5" is cut back to
        // "1234" by onPinChanged.
        Section.KeyHandler(Section.numberKeys, onKey = { appendDigit(it) })
        Column(modifier = containerModifier(modifier)) {
            Text(
                text = stringResource(R.string.change_pin_title),
                style = LocalTextStyle.current.merge(AppTheme.typography.title),
                testTags = testTags,
            )
            Text(
                text = stringResource(R.string.change_pin_subtitle),
                modifier = Modifier.padding(top = 48.dp / 2),
                style = LocalTextStyle.current.merge(AppTheme.typography.body),
            )
            // Both fields are read-only outside Initialized. Focusing either one shows keypad
            // Page1.
            PinInput.Field(
                modifier = Modifier.padding(top = 72.dp / 2),
                tag = "pinInputField",
                state = firstPin,
                readOnly = state.value != ChangePinState.Initialized,
                onFocus = { keypadPage.value = Assets.PINKeypadPage.Page1 },
            )
            PinInput.Field(
                modifier = Modifier.padding(top = 24.dp / 2).alpha(if (repeatEnabled.value) 1.0f else 0.3f),
                tag = "repeatInputField",
                state = repeatPin,
                readOnly = state.value != ChangePinState.Initialized,
                onFocus = { keypadPage.value = Assets.PINKeypadPage.Page1 },
            )
            // The message is empty text when null, and it is coloured as an error only in Failed.
            // In Verifying the same slot shows the verifying text.
            Text(
                text = message.value ?: "",
                modifier = Modifier.padding(top = 24.dp / 2),
                color = if (state.value == ChangePinState.Failed) AppTheme.colors.error else AppTheme.colors.text,
                overflow = TextOverflow.Visible,
                maxLines = 2,
            )
        }
    }
}
