/*
 * Shows a voucher-code dialog where a 16-digit code is typed with digit keys, the delete key or an
 * on-screen numeric keyboard, all writing into one remembered EditableTextState. Every change goes
 * through the state's onValueChange handler. That handler caps the text at 16 characters and sets
 * a shared flag that keeps OK disabled until the code is complete, then moves focus to OK.
 * Pressing OK sends the code through ServiceClientCacheMps.voucher. A reduced price is sent back
 * on the dialog's message stream, while a missing price or an error marks the code as rejected and
 * returns focus to the keyboard. Cancel sends a cancel result on the same stream.
 */
package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.dialog.DialogMessage as DialogResult
import app.keyboard2.PanelKeyboard
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.keyboard.buttonSpacing as buttonArrangement
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyHandler
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.digitsKeyFilter
import app.rx.extensions.logEvents as withRequestLogging
import app.notification.NotificationModel
import app.notification.notificationService
import app.mps.backend.ServiceClientCacheMps
import app.R
import app.badge.EditableTextState
import app.input.TextInput
import app.ui.button.StyleCatalog as ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.fixedWidthStyle as fillWidthStyleDefault
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Offset mapping between the raw code (at most 16 characters) and its transformed display text.
val offsetMapping: OffsetMapping = object : OffsetMapping {
    // Each raw character takes two display positions, and each full group of four adds two more.
    // Offset 4 maps to (4 + 1) * 2 = 10, offset 16 maps to (16 + 3) * 2 = 38, and anything past 16
    // is clamped to 38.
    override fun originalToTransformed(offset: Int): Int {
        if (offset <= 3) return offset * 2
        if (offset <= 7) return (offset + 1) * 2
        if (offset <= 11) return (offset + 2) * 2
        if (offset <= 16) return (offset + 3) * 2
        return 38
    }

    // Reverses the mapping by removing the two extra positions for each group already passed. 30
    // gives 30 / 2 - 3 = 12 and 10 gives 10 / 2 - 1 = 4, which match the forward values, while an
    // odd offset such as 11 rounds down to 4.
    override fun transformedToOriginal(offset: Int): Int = when {
        offset >= 38 -> 16
        offset >= 30 -> offset / 2 - 3
        offset >= 20 -> offset / 2 - 2
        offset >= 10 -> offset / 2 - 1
        else -> offset / 2
    }
}

@Composable
internal fun PurchaseOverlayVoucherCode(props: DialogProps<VoucherCodeModel>) {
    val inputLabel = stringResource(R.string.purchase_voucher_label)
    val errorMessage = stringResource(R.string.purchase_voucher_error)
    val buttonText = stringResource(R.string.purchase_voucher_invalid)

    //remember input state
    val state = remember {
        // Created once, so the typed text survives recomposition; the label is also set again on
        // every recomposition further down.
        EditableTextState(TextFieldValue()).apply {
            label = inputLabel
        }
    }

    // Despite its name, true means OK is disabled, because this flag is passed as the button's
    // disabled value; it starts as true, so OK is off until a full code exists.
    val okButtonEnabled = remember { mutableStateOf(true) }

    val focusScope = LocalRootComponent.current

    // Runs the delayed focus move to OK and is cancelled when this composable leaves the
    // composition.
    val scope = rememberCoroutineScope()

    // Holds the last code the backend rejected, or null before any rejection; while the text
    // equals it, OK stays disabled and the rejection text is shown.
    val appliedVoucherCode = remember { mutableStateOf<String?>(null) }


    LayerScope.Container(VoucherCodeModel.getTag()) {
        Box(
            modifier = containerModifier(Modifier.fillMaxSize().padding(start = 249.dp / 2))
        ) {
            // Anchored bottom-left with a fixed bottom padding and at most three lines, so a
            // longer title grows upward.
            Text(
                text = props.model.title,
                modifier = Modifier
                    .padding(bottom = 626.dp / 2)
                    .width(1047.dp / 2)
                    .align(Alignment.BottomStart),
                maxLines = 3,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )

            // Maps the ten digit keys to characters and inserts the matching one; the result is
            // true only for those ten keys.
            LayerScope.KeyHandler(LayerScope.digitsKeyFilter) { event ->
                val character = when (event.virtualKey) {
                    KeyCodeConfig.ONE_KEY -> '1'
                    KeyCodeConfig.TWO_KEY -> '2'
                    KeyCodeConfig.THREE_KEY -> '3'
                    KeyCodeConfig.FOUR_KEY -> '4'
                    KeyCodeConfig.FIVE_KEY -> '5'
                    KeyCodeConfig.SIX_KEY -> '6'
                    KeyCodeConfig.SEVEN_KEY -> '7'
                    KeyCodeConfig.EIGHT_KEY -> '8'
                    KeyCodeConfig.NINE_KEY -> '9'
                    KeyCodeConfig.ZERO_KEY -> '0'
                    else -> null
                }
                if (character != null) {
                    state.insertChar(character)
                }
                character != null
            }

            // Removes the character before the cursor and always reports true.
            LayerScope.KeyHandler(KeyFilter(KeyCodeConfig.DELETE_KEY)) {
                state.deleteBackward()
                true
            }

            //we also need a way to remove the errors if set
            state.onValueChange = {
                state.value = it
                // we need to truncate it to 16 if needed
                if (state.value.text.length > 16) {
                    // Cuts a longer value to its first 16 characters before the checks below, so
                    // they never see more than 16 digits.
                    state.value =
                        state.value.copy(text = state.value.text.substring(0, 16))
                }
                if (state.value.text == appliedVoucherCode.value) {
                    // A code that was already rejected keeps OK disabled and shows the rejection
                    // placeholder, so the same code cannot be sent again until it is edited.
                    okButtonEnabled.value = true

                    state.placeholder = buttonText
                    state.focused = true

                } else if (state.value.text.length == 16) {
                    // Acts only while OK is still disabled, so reaching 16 digits enables OK and
                    // moves focus once, not on every later change that keeps the length at 16.
                    if (okButtonEnabled.value) {
                        scope.launch {
                            // remove focus
                            state.focused = false

                            // remove text
                            state.placeholder = null
                            okButtonEnabled.value = false
                            // OK is enabled before this pause, and focus moves to the okay tag
                            // only after it.
                            delay(100)

                            // automatically focus the button
                            focus("okay")
                        }
                    }
                } else {
                    // Any incomplete code disables OK again and clears the placeholder. For
                    // example, deleting one digit of a rejected 16-digit code leaves 15 digits and
                    // lands here.
                    okButtonEnabled.value = true
                    state.focused = false
                    state.placeholder = null
                }
            }

            // Set again on each recomposition, like the onValueChange lambda above; both only
            // touch remembered state, so reassigning them keeps the same behaviour.
            state.label = inputLabel

            // voucher code input
            Column(
                modifier = Modifier
                    .padding(top = 494.dp / 2, bottom = AppTheme.dimens.spacing)
                    .width(777.dp / 2)
                    .fillMaxHeight()
                    .align(Alignment.TopStart)
            ) {

                //input

                TextInput(modifier = Modifier.fillMaxWidth(),
                    id = "input",
                    state = state,
                    enabled = false,
                    visualTransformation = SpacedTextTransformation())

                // the numeric keyboard

                PanelKeyboard(
                    id = "keyboard",
                    modifier = Modifier
                        .padding(top = 48.dp / 2)
                        .width(777.dp / 2),
                    keyboardLayout = KeyboardLayouts.NUMBERS,
                    focusCharacter = null,
                    textFieldModel = state,
                    onAction = null
                )
            }

            // the OK button
            // the last button is the cancel button
            Column(
                modifier = Modifier
                    .padding(top = 494.dp / 2, end = 246.dp / 2)
                    .align(Alignment.TopEnd)
                    .widthIn(max = 321.dp / 2)
                    .width(IntrinsicSize.Max),
                verticalArrangement = buttonArrangement
            ) {
                // Marks the current text as rejected so the onValueChange check keeps OK disabled
                // for it. It also shows the rejection placeholder, sends focus back to the
                // keyboard and posts an error notification whose stream is subscribed without
                // handlers.
                val onVoucherFailed = {
                    state.focused = true
                    state.placeholder = buttonText
                    appliedVoucherCode.value = state.value.text
                    focus("keyboard")
                    focusScope.notificationService()
                        .observe(NotificationModel(errorMessage, NotificationType.Error))
                        .subscribe()
                }

                // The last line of onClick runs straight after subscribing, not after the
                // response. It leaves OK disabled while the sent 16-digit code stands.
                ButtonComponents.TaggedButton(
                    tag = "okay",
                    text = stringResource(R.string.button_ok),
                    icon = R.drawable.ic_button_ok,
                    style = fillWidthStyleDefault,
                    // The flag holds OK's disabled state: set while the code is incomplete, cleared at 16 digits.
                    disabled = okButtonEnabled.value,
                    testTag = TestTags.PURCHASE_VOUCHER_CONFIRM_BUTTON,
                    onClick = {
                        okButtonEnabled.value = true
                        ServiceClientCacheMps.voucher(
                            props.model.voucherUrl,
                            props.model.checkoutSessionId,
                            state.value.text,
                            props.model.monitoringParameter
                        ).take(1)
                            .withRequestLogging(VoucherCodeModel.getTag(), "apply Voucher")
                            .doOnNext {
                                // take(1) means only the first response is handled. A null
                                // reducedPrice counts as a failed voucher, the same as a request
                                // error. Errors go through onVoucherFailed and are then turned
                                // into a normal completion by onErrorComplete, so the handler-less
                                // subscribe() never receives them.
                                val amount = it.data.reducedPrice
                                if (amount != null) {
                                    props.message.onNext(VoucherAppliedResult(amount))
                                } else {
                                    onVoucherFailed()
                                }
                            }
                            .doOnError { onVoucherFailed() }
                            .onErrorComplete()
                            .subscribe()
                        okButtonEnabled.value = state.value.text.length == 16
                    }
                )
                // Needs no request; it only sends a cancel result on the same message stream that
                // carries a successful voucher.
                ButtonComponents.TaggedButton(
                    tag = "cancel",
                    text = stringResource(R.string.button_cancel),
                    icon = R.drawable.ic_button_cancel,
                    style = fillWidthStyleDefault,
                    onClick = {
                        props.message.onNext(DialogResult("cancel"))
                    }
                )
            }
        }
    }
}
