/*
 * Shows a dialog for entering a four-digit PIN, checks it through the model's callback and shows
 * the outcome. A shared login state drives which sections appear: the keypad while it is normal,
 * an error section with a retry lock after a failure, and an optional comfort section after
 * success. Typing and key events update the editable text state, and the fourth digit starts
 * verification in a coroutine. A failure with a lock time feeds a subject, whose switch-mapped
 * countdown both disables retry and schedules the field reset.
 */
package app.overlay

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.compose.runtime.signalFlow as rememberDisposeSignal
import app.dialog.DialogProps
import app.dialog.createDialogService
import app.keyboard.Spacings
import app.lane.TVImage as RemoteImage
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.lane.themedPadding
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter as KeyCodes
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.digitsKeyFilter
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.PinKeypad
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.android.testing.TestTags
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import settings.SettingsStore
import tv.theme.AppTheme

/**
 * Composable function for the Pin Screen.
 *
 * Displays the pin input dialog.
 *
 * @param props The overlay properties
 */
@Composable
fun Screen.PinScreen(props: DialogProps<OverlayPinModel>) {
    // Verification runs in this scope, so a pending check is cancelled when the composable leaves
    // the composition.
    val scope = rememberCoroutineScope()
    // Ends the countdown ticks once this screen is disposed.
    val disposeSignal = rememberDisposeSignal()
    // Start by showing the first page of the keypad.
    val pinKeypadPage = remember {
        mutableStateOf(Assets.PINKeypadPage.Page1)
    }
    // One state for the whole dialog: NORMAL allows entry, VERIFYING blocks it, and the two result
    // states choose the lower section.
    val loginState = remember {
        mutableStateOf(LoginState.NORMAL)
    }
    // Kept here instead of in the comfort section, so the checkbox value is held here while the
    // comfort section is shown.
    val isActivateComfortTextChecked = remember {
        mutableStateOf(false)
    }

    // Remembered constant; while it is true the background, QR code and keypad column depend only
    // on the login state.
    val showKeypadInfo = remember { true }

    // Emits (lifetime in seconds, title, message) after a failed verification.
    val retryTimer = remember {
        PublishSubject.create<Triple<Long, String?, String?>>()
    }
    val hintText = stringResource(R.string.pin_hint)

    // Null in normal entry; after a failure it holds the result message, which hides the masked
    // digits and is shown in their place.
    val pinFieldValue = remember { mutableStateOf<String?>(null) }

    // Remembered once, so placeholder and handler capture the first hint string and the remembered
    // states above, which stay the same objects across recompositions.
    val editableTextState = remember {
        EditableTextState().apply {
            placeholder = hintText
            // Each edit passes through here. Text beyond four characters is cut off and the cursor
            // is put at the end. Example: "12345" becomes "1234" with the cursor at 4, which
            // starts verification when the state is NORMAL.
            onValueChange = { newVal: TextFieldValue ->
                if (loginState.value == LoginState.VERIFICATION_FAILED && newVal.text.length < 4) {
                    focused = false
                    loginState.value = LoginState.NORMAL
                }
                // The PIN has at most four digits.
                val pin = newVal.text.substring(0, newVal.text.length.coerceAtMost(4))
                value = TextFieldValue(pin, TextRange(pin.length))
                if (loginState.value == LoginState.NORMAL && pin.length == 4) {
                    // Set before launching, so further edits with four digits don't start a second
                    // check while this one runs.
                    loginState.value = LoginState.VERIFYING
                    // Captured because inside launch the receiver is the CoroutineScope, and a
                    // failure must focus this field state.
                    val textState = this@apply
                    scope.launch {
                        // With no callback the fallback result keeps VERIFYING, so neither branch
                        // below runs and the field stays disabled.
                        val result = props.model.verifyPinCallback?.invoke(pin)
                            ?: OverlayPinModel.VerifyPinResult(LoginState.VERIFYING, null, "")
                        if (result.loginState == LoginState.VERIFICATION_OKAY) {
                            loginState.value = LoginState.VERIFICATION_OKAY
                            // Without comfort feature text, wait briefly and then report the result.
                            if (props.model.comfortFeatureText.isNullOrBlank()) {
                                // Leaves the success state on screen for a second before the
                                // dialog is told the PIN was correct; with comfort text the
                                // comfort section reports instead.
                                delay(1000L)
                                props.message.onNext(PinCorrectDialogEvent())
                            }
                        } else if (result.loginState == LoginState.VERIFICATION_FAILED) {
                            // Focus goes back to this state so that deleting digits can reach the
                            // NORMAL reset above.
                            textState.focused = true
                            pinFieldValue.value = result.resultMessage
                            loginState.value = LoginState.VERIFICATION_FAILED
                            // Starts the retry countdown for the lock time and hands over the
                            // override texts for the header.
                            result.lockedInSeconds?.let { secs ->
                                retryTimer.onNext(Triple(secs.toLong(), result.overrideHeadline, result.overrideSubHeadline))
                            }
                        }
                    }
                }
            }
        }
    }

    // switchMap drops a running countdown when a new failure arrives, so only the latest lock time
    // counts. For a lifetime of 30 the merged stream emits true at once, the interval ticks at
    // seconds 1 to 30 only run the countdown callback, and false arrives after 30 seconds together
    // with the reset callback.
    val retryObservable = remember {
        retryTimer.switchMap { (lifetime, title, message) ->
            val unit = TimeUnit.SECONDS
            // interval emits its first tick after one second, so take(lifetime) ends with the last
            // tick at the lifetime in seconds.
            val countdown = Observable.interval(1L, unit)
                .take(lifetime)
                .takeUntil(disposeSignal)
                .doOnNext(CountdownCallback(lifetime, pinFieldValue))
            // Only the two just values reach the state; the countdown is turned into a stream with
            // no items so its ticks run side effects without changing the flag.
            Observable.merge(
                Observable.just(true).doOnNext(PinUpdateCallback(title, message, props)),
                countdown.ignoreElements().toObservable<Boolean>(),
                Observable.just(false)
                    .delay(lifetime.coerceAtLeast(0L), unit)
                    .doOnNext(ResetFieldsCallback(props))
            )
        }
    }
    // true while the lock countdown of a failed verification runs; retry waits for it to end.
    val isRetryEnabled = retryObservable.subscribeAsState(false)

    LayerScope.Container("T_Overlay_PIN") {
        // The handler returns true, so the info key counts as handled at the dialog level.
        LayerScope.Key(KeyCodes(KeyCodeConfig.INFO_KEY)) { true }
        Box(modifier = Modifier.fillMaxSize()) {
            // Background and gradient only appear while the PIN can be entered; both are placed at
            // the top end, with the gradient 25 dp taller than the image.
            if (showKeypadInfo && loginState.value == LoginState.NORMAL) {
                Image(
                    painterResource(R.drawable.pin_background), null,
                    modifier = Modifier
                        .padding(end = 84.dp)
                        .size(260.dp, 475.dp)
                        .align(Alignment.TopEnd),
                )
                Box(
                    modifier = Modifier
                        .padding(end = 84.dp)
                        .size(260.dp, 500.dp)
                        .align(Alignment.TopEnd)
                        .withGradient(AppTheme.gradients.A_Gradient_FullWidth_Bottom, true)
                )
                val imageUrl = props.model.qrCodeUrl
                // The QR code block is left out entirely when the model has no URL.
                if (imageUrl != null) {
                    Column(
                        modifier = Modifier.align(Alignment.BottomStart).themedPadding(),
                        verticalArrangement = Spacings.small
                    ) {
                        Text(text = stringResource(R.string.pin_image_header))
                        RemoteImage(
                            modifier = Modifier.height(120.dp),
                            url = imageUrl
                        )
                    }
                }
            }
            Row(modifier = Modifier.align(Alignment.TopStart).applyFocusModifier().themedPadding()) {
                Column(modifier = Modifier.fillMaxHeight().width(532.5.dp)) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        ShowPrimarySection(
                            modifier = Modifier.width(460.5.dp),
                            props = props,
                            editableTextState = editableTextState,
                            loginState = loginState,
                            pinFieldValue = pinFieldValue,
                            pinKeypadPage = pinKeypadPage
                        )
                    }
                    // Half weight of the remaining height, holding either the error section or the
                    // comfort section below the primary section.
                    Column(modifier = Modifier.fillMaxWidth().weight(0.5f)) {
                        if (loginState.value == LoginState.VERIFICATION_FAILED) {
                            // Remembered without keys; it only touches remembered states, so the
                            // first lambda stays valid. It clears the field and message and shows
                            // keypad page 1 again.
                            val onRetry = remember {
                                {
                                    loginState.value = LoginState.NORMAL
                                    editableTextState.value = TextFieldValue("")
                                    pinFieldValue.value = null
                                    pinKeypadPage.value = Assets.PINKeypadPage.Page1
                                }
                            }
                            ShowErrorSection(
                                modifier = Modifier.fillMaxHeight().width(460.5.dp),
                                onResetPin = props.model.restorePinCallback,
                                isRetryEnabled = isRetryEnabled,
                                onRetry = onRetry
                            )
                        } else if (loginState.value == LoginState.VERIFICATION_OKAY &&
                            !props.model.comfortFeatureText.isNullOrBlank()
                        ) {
                            // Only shown when verification succeeded and the model provides
                            // comfort text; without text the delayed success event above is sent
                            // instead.
                            ShowComfortSection(
                                modifier = Modifier.fillMaxHeight().width(460.5.dp),
                                props = props,
                                isActivateComfortTextChecked = isActivateComfortTextChecked
                            )
                        }
                    }
                }
                if (showKeypadInfo) {
                    Column(modifier = Modifier.fillMaxHeight().width(324.dp)) {
                        // The keypad is hidden during verification and after either result, but
                        // the column keeps its width.
                        if (loginState.value == LoginState.NORMAL) {
                            ShowPinKeypad(
                                modifier = Modifier.padding(top = 90.dp),
                                pinKeypadPage = pinKeypadPage
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Title, subtitle and PIN input field, with the key handling for PIN entry.
 */
@Composable
private fun ShowPrimarySection(
    modifier: Modifier = Modifier,
    props: DialogProps<OverlayPinModel>,
    editableTextState: EditableTextState,
    loginState: State<LoginState>,
    pinFieldValue: State<String?>,
    pinKeypadPage: MutableState<Assets.PINKeypadPage>
) {
    // Groups the key handlers and the input field so the keys act while focus is inside this
    // section.
    LayerScope.Container("primarySection") {
        // Entry takes the focus back once a retry returns to it, so the digits reach the field.
        LaunchedEffect(loginState.value) {
            if (loginState.value == LoginState.NORMAL) focus("pinInputField")
        }
        // Any digit key first resets the keypad illustration to page 1, then the shared digit
        // handler edits the field; its result decides whether the key counts as handled.
        LayerScope.Key(LayerScope.digitsKeyFilter) { event ->
            pinKeypadPage.value = Assets.PINKeypadPage.Page1
            DigitKeyHandlerLambda(editableTextState)(event)
        }
        // Delete, play and play/pause all remove the last digit and always count as handled, even
        // on an empty field.
        LayerScope.Key(
            KeyCodes(listOf(KeyCodeConfig.DELETE_KEY, KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY))
        ) {
            editableTextState.deleteBackward()
            true
        }
        // Back keys delete a digit here; on an empty field they go on to the dialog, which ends it.
        LayerScope.Key(KeyCodes(KeyCodeConfig.BACK_KEY)) {
            // The result of deleteLast is the handler's result.
            editableTextState.deleteLast()
        }
        Column(modifier = modifier.applyFocusModifier()) {
            // A model title overrides the default title string.
            val titleText = props.model.titleText ?: stringResource(R.string.pin_title)
            Text(
                text = titleText,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            Text(
                text = props.model.messageText,
                modifier = Modifier.padding(top = 25.dp)
            )

            Box(modifier = Modifier.padding(top = 34.dp)) {
                // Disabled outside NORMAL, so digits can't be entered while verifying or after a
                // result; a click only resets the keypad page.
                LayerScope.Element(
                    id = "pinInputField",
                    autofocus = true,
                    disabled = loginState.value != LoginState.NORMAL,
                    onClick = {
                        pinKeypadPage.value = Assets.PINKeypadPage.Page1
                    }
                ) {
                    // The entered digits are shown masked, the hint while the field is empty.
                    Text(
                    text = editableTextState.value.text.let { if (it.isEmpty()) editableTextState.placeholder ?: "" else "\u2022".repeat(it.length) },
                    modifier = if (pinFieldValue.value != null) {
                        // Made invisible rather than removed, so the field keeps its size and the
                        // message below is drawn in the same box over it.
                        Modifier.then(Modifier.graphicsLayer { alpha = 0f })
                    } else {
                        Modifier
                    }
                    )
                }
                val message = pinFieldValue.value
                if (message != null) {
                    // The message box has a fixed size of 208 by 48 dp with the text centred and
                    // 12 dp side padding.
                    Text(
                        text = message,
                        modifier = Modifier
                            .size(208.dp, 48.dp)
                            .background(AppTheme.colors.recordingIndicator, AppTheme.shapes.medium)
                            .wrapContentSize(Alignment.Center)
                            .padding(start = 12.dp, end = 12.dp),
                        color = AppTheme.colors.text
                    )
                }
            }
        }
    }
}

/**
 * Shown after a successful verification: lets the user activate the comfort feature.
 */
@Composable
private fun ShowComfortSection(
    modifier: Modifier = Modifier,
    props: DialogProps<OverlayPinModel>,
    isActivateComfortTextChecked: MutableState<Boolean>,
) {
    // Ends the info dialog subscription when this section leaves.
    val disposeSignal = rememberDisposeSignal()
    val rootComponent = LocalRootComponent.current
    // One settings store per time the section is shown, handed to the checkbox handler with the
    // container scope.
    val settings = remember { SettingsStore() }
    val infoTitle = stringResource(R.string.pin_comfort_info_title)
    val infoText = stringResource(R.string.pin_comfort_info_text)
    LayerScope.Container("comfortFeatureSection") {
        // Moves focus to the checkbox once when the section appears after a successful check.
        LaunchedEffect(Unit) {
            focus("checkbox")
        }
        Box(modifier = modifier.applyFocusModifier()) {
            LabeledCheckboxFromBoolean(
                modifier = Modifier.padding(top = 36.dp).size(290.dp, 48.dp),
                tag = "checkbox",
                label = stringResource(R.string.pin_activate_comfort),
                checked = isActivateComfortTextChecked.value,
                testTag = TestTags.PINDIALOG_ACTIVATE_COMFORT_CHECKBOX,
                onCheckedChange = PinVerifyLambda(isActivateComfortTextChecked, props, settings, this@Container)
            )
            // Long comfort text is cut after three lines with an ellipsis.
            Text(
                text = props.model.comfortFeatureText ?: "",
                modifier = Modifier.padding(top = 98.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = Spacings.small
            ) {
                // Opens the info dialog on layer 4 with the preloaded title and text. Unit is
                // returned so the lambda has the type the button and key handlers take.
                val showInfo = {
                    rootComponent.createDialogService(DialogLayer.Layer4).show(
                        { infoProps -> InfoOverlayDialog(Screen.DEFAULT, infoProps) },
                        OverlayDialogCenteredGenericModel(infoTitle, content = { Text(infoText) })
                    ).takeUntil(disposeSignal).subscribe()
                    Unit
                }
                // Short and long presses of the info key both open the same dialog.
                LayerScope.Key(
                    KeyCodes(KeyCodeConfig.INFO_KEY),
                    onKey = { showInfo() },
                    onLongKey = { showInfo() },
                    longPressEnabled = true
                )
                StyleCatalog.TaggedButton(
                    tag = "buttonInfo",
                    text = stringResource(R.string.pin_button_info),
                    icon = R.drawable.ic_info,
                    onClick = showInfo
                )
                // Confirms the dialog with the checkbox state; the lambda gets the props and the
                // checked state.
                StyleCatalog.TaggedButton(
                    tag = "buttonOK",
                    text = stringResource(R.string.button_ok),
                    testTag = TestTags.PINDIALOG_BUTTON_CONFIRM,
                    onClick = SubmitPinLambda(props, isActivateComfortTextChecked)
                )
            }
        }
    }
}

/**
 * Shown after a failed verification: retry and, if available, reset PIN.
 */
@Composable
private fun ShowErrorSection(
    modifier: Modifier = Modifier,
    onResetPin: (() -> Unit)? = null,
    isRetryEnabled: State<Boolean>,
    onRetry: () -> Unit
) {
    // Groups the retry and reset buttons as their own focus container.
    LayerScope.Container("errorSection") {
        LaunchedEffect(Unit) {
            // Focus lands on retry as soon as the section appears after a failure.
            focus("buttonRetry")
        }
        Box(modifier = modifier.applyFocusModifier()) {
            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = Spacings.small
            ) {
                // Keyed on the flag so focus moves to the buttons again each time the countdown
                // ends, not only when the section first appears.
                DisposableEffect(isRetryEnabled.value) {
                    if (!isRetryEnabled.value) {
                        focus("buttonRetry")
                    }
                    onDispose { }
                }
                // Disabled while the lock countdown runs, so a retry must wait for it to end;
                // clicking it returns to NORMAL through the caller's reset.
                StyleCatalog.TaggedButton(
                    tag = "buttonRetry",
                    text = stringResource(R.string.pin_button_retry),
                    disabled = isRetryEnabled.value,
                    testTag = TestTags.PINDIALOG_RETRY_BUTTON,
                    onClick = onRetry
                )

                // Reset PIN is only offered when the model provides the action.
                if (onResetPin != null) {
                    // Wrapped in a lambda because the parameter is nullable and was checked just
                    // above.
                    StyleCatalog.TaggedButton(
                        tag = "buttonResetPIN",
                        text = stringResource(R.string.pin_button_reset),
                        onClick = { onResetPin() }
                    )
                }
            }
        }
    }
}

/**
 * Keypad illustration with hints on how to enter the PIN.
 */
@Composable
private fun ShowPinKeypad(
    modifier: Modifier = Modifier,
    pinKeypadPage: State<Assets.PINKeypadPage>
) {
    // Fills the height so the spacer pushes the hints to the bottom of the column.
    Column(
        modifier = modifier.fillMaxHeight().semantics { },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The illustration follows the page state, which the digit keys and a click on the field
        // set back to page 1.
        Assets.PinKeypad(currentPage = pinKeypadPage)
        Spacer(modifier = Modifier.weight(1.0f))
        Row(
            modifier = Modifier.padding(bottom = 18.dp),
            horizontalArrangement = Spacings.small,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_keypad_digits), null,
                modifier = Modifier.size(24.dp)
            )
            // Digit and delete hints sit side by side, each with a 24 dp icon and caption text.
            Text(
                text = stringResource(R.string.pin_keypad_hint_digits),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
            Image(
                painterResource(R.drawable.ic_keypad_delete), null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(R.string.pin_keypad_hint_delete),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
        }
        // The general hint below the row is centred under the keypad.
        Text(
            text = stringResource(R.string.pin_keypad_hint),
            textAlign = TextAlign.Center,
            style = LocalTextStyle.current.merge(AppTheme.typography.caption)
        )
    }
}
