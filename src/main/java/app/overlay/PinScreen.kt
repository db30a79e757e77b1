package app.overlay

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.gradientBackground
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.PinKeypadContent
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.android.testing.TestTags
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Composable function for the Pin Screen.
 *
 * Displays the pin input dialog.
 *
 * @param props The overlay properties
 */
@Composable
fun Screen.PinScreen(props: DialogProps<OverlayPinModel>) {
    val scope = rememberCoroutineScope()
    // Ends the retry countdown when this screen leaves composition.
    val disposeSignal = rememberDisposeSignal()
    // Start by showing the first page of the keypad.
    val pinKeypadPage = remember {
        mutableStateOf(Assets.PINKeypadPage.Page1)
    }
    val loginState = remember {
        mutableStateOf(LoginState.NORMAL)
    }
    val isActivateComfortTextChecked = remember {
        mutableStateOf(false)
    }

    // Fixed at true; it gates the background decoration and the keypad column.
    val showKeypadInfo = remember { true }

    // Emits (lifetime in seconds, title, message) after a failed verification.
    val retryTimer = remember {
        // PublishSubject, so a failure emitted before retryObservable is subscribed is not
        // replayed.
        PublishSubject.create<Triple<Long, String, String>>()
    }
    val hintText = stringResource(R.string.pin_hint)

    val pinFieldValue = remember { mutableStateOf<String?>(null) }

    val editableTextState = remember {
        TextInputField.State().apply {
            forceTouchInput = true
            hint = hintText
            onValueChange = { newVal: TextFieldValue ->
                if (loginState.value == LoginState.VERIFICATION_FAILED && newVal.text.length < 4) {
                    // Editing below four characters after a failure clears the error and
                    // re-enables verification.
                    isError = false
                    loginState.value = LoginState.NORMAL
                }
                // The PIN has at most four digits.
                val pin = newVal.text.substring(0, newVal.text.length.coerceAtMost(4))
                value = TextFieldValue(pin, TextRange(pin.length))
                if (loginState.value == LoginState.NORMAL && pin.length == 4) {
                    // Switching to VERIFYING before the launch has two effects. A later four-digit
                    // value cannot start a second verification, because only NORMAL passes the
                    // check above. The input field is also disabled until a result arrives.
                    loginState.value = LoginState.VERIFYING
                    // Captured because inside launch the receiver is the CoroutineScope, and
                    // isError must be set on this field state.
                    val textState = this@apply
                    scope.launch {
                        val result = props.model.verifyPin(pin)
                        if (result.success) {
                            loginState.value = LoginState.VERIFICATION_OKAY
                        } else {
                            textState.isError = true
                            // A non-null value hides the PIN field and shows this text in its
                            // place. The countdown then overwrites it with the remaining seconds.
                            pinFieldValue.value = result.message
                            loginState.value = LoginState.VERIFICATION_FAILED
                            // Starts the retry countdown for result.lifetime seconds and hands
                            // over title and message for onRetryTimerStarted.
                            retryTimer.onNext(Triple(result.lifetime, result.title, result.message))
                        }
                    }
                }
            }
        }
    }

    val retryObservable = remember {
        // switchMap drops the countdown and pending finish of an earlier failure when a new one is
        // emitted, so only the latest timer runs.
        retryTimer.switchMap { (lifetime, title, message) ->
            val unit = TimeUnit.SECONDS
            val countdown = Observable.interval(1L, unit)
                .take(lifetime)
                .takeUntil(disposeSignal)
                .doOnNext { elapsed -> pinFieldValue.value = (lifetime - elapsed - 1).toString() }
            // Emits true as soon as a timer starts and false once lifetime seconds have passed.
            // The countdown adds no items of its own and only drives the seconds shown in the
            // field.
            Observable.merge(
                Observable.just(true).doOnNext { props.model.onRetryTimerStarted(title, message) },
                countdown.ignoreValues(),
                Observable.just(false)
                    .delay(lifetime.coerceAtLeast(0L), unit)
                    .doOnNext { props.model.onRetryTimerFinished() }
            )
        }
    }
    // false until the first failed verification starts a timer.
    val isRetryEnabled = retryObservable.subscribeAsState(false)

    Ui.Container(
        name = "T_Overlay_PIN",
        onBack = { }
    ) {
        // The info key is consumed on this screen without action. The comfort section registers
        // its own info handling.
        Ui.OnKeyPressed(KeyCodes(KeyCodeConfig.INFO_KEY)) { }
        Box(modifier = Modifier.fillMaxSize()) {
            // The background image, gradient and optional image block are only shown while the PIN
            // is being entered.
            if (showKeypadInfo && loginState.value == LoginState.NORMAL) {
                Image(
                    resource = R.drawable.pin_background,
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
                        .gradientBackground(AppTheme.gradients.overlay, true)
                )
                // Read once into a local so the null check also covers the value passed to
                // RemoteImage.
                val imageUrl = props.model.imageUrl
                if (imageUrl != null) {
                    Column(
                        modifier = Modifier.align(Alignment.BottomStart).overlayPadding(),
                        verticalArrangement = AppArrangement.spacedItems
                    ) {
                        Text(text = stringResource(R.string.pin_image_header))
                        RemoteImage(
                            modifier = Modifier.height(120.dp),
                            url = imageUrl
                        )
                    }
                }
            }
            Row(modifier = Modifier.align(Alignment.TopStart).focusContainer().overlayPadding()) {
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
                    // Takes half of the remaining column height below the primary section for the
                    // error or comfort content.
                    Column(modifier = Modifier.fillMaxWidth().weight(0.5f)) {
                        if (loginState.value == LoginState.VERIFICATION_FAILED) {
                            // Remembered so the error section receives the same lambda on every
                            // recomposition. It returns to entry mode with an empty field and the
                            // first keypad page.
                            val onRetry = remember {
                                {
                                    loginState.value = LoginState.NORMAL
                                    editableTextState.value = TextFieldValue("")
                                    pinKeypadPage.value = Assets.PINKeypadPage.Page1
                                }
                            }
                            ShowErrorSection(
                                modifier = Modifier.fillMaxHeight().width(460.5.dp),
                                onResetPin = props.model.actionResetPin,
                                isRetryEnabled = isRetryEnabled,
                                onRetry = onRetry
                            )
                        } else if (loginState.value == LoginState.VERIFICATION_OKAY &&
                            !props.model.message.isNullOrBlank()
                        ) {
                            ShowComfortSection(
                                modifier = Modifier.fillMaxHeight().width(460.5.dp),
                                props = props,
                                isActivateComfortTextChecked = isActivateComfortTextChecked
                            )
                        }
                    }
                }
                // showKeypadInfo is remembered as the constant true, so this column is always laid
                // out. The keypad inside appears only in NORMAL.
                if (showKeypadInfo) {
                    Column(modifier = Modifier.fillMaxHeight().width(324.dp)) {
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
    editableTextState: TextInputField.State,
    loginState: State<LoginState>,
    pinFieldValue: State<String?>,
    pinKeypadPage: MutableState<Assets.PINKeypadPage>
) {
    Ui.Container(
        name = "primarySection"
    ) {
        // Any digit key returns the keypad illustration to its first page before the digit is
        // inserted.
        Ui.OnKeyPressed(Ui.numberKeys) { event ->
            pinKeypadPage.value = Assets.PINKeypadPage.Page1
            editableTextState.insertDigit(event)
        }
        // DELETE, PLAY and PAUSEPLAY all remove the last digit, as the back keys below do.
        Ui.OnKeyPressed(
            KeyCodes(listOf(KeyCodeConfig.DELETE_KEY, KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY))
        ) {
            editableTextState.deleteLast()
        }
        // Back keys delete a digit here; the screen container's own back handler does nothing.
        Ui.OnKeyPressed(Ui.backKeys) {
            editableTextState.deleteLast()
        }
        Column(modifier = modifier.focusContainer()) {
            // Falls back to the string resource when the model has no title.
            val titleText = props.model.title ?: stringResource(R.string.pin_title)
            Text(
                text = titleText,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            Text(
                text = props.model.titleText,
                modifier = Modifier.padding(top = 25.dp)
            )

            Box(modifier = Modifier.padding(top = 34.dp)) {
                TextInputField.Input(
                    modifier = if (pinFieldValue.value != null) {
                        Modifier.then(Modifier.graphicsLayer { alpha = 0f })
                    } else {
                        Modifier
                    },
                    name = "pinInputField",
                    state = editableTextState,
                    disabled = loginState.value != LoginState.NORMAL,
                    onClick = {
                        pinKeypadPage.value = Assets.PINKeypadPage.Page1
                    }
                )
                val message = pinFieldValue.value
                if (message != null) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .size(208.dp, 48.dp)
                            .background(AppTheme.colors.errorBackground, AppTheme.shapes.medium)
                            .wrapContentSize(Alignment.Center)
                            .padding(start = 12.dp, end = 12.dp),
                        color = AppTheme.colors.onError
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
    val disposeSignal = rememberDisposeSignal()
    val navigator = LocalNavigator.current
    val settings = LocalSettings.current
    val infoTitle = stringResource(R.string.pin_comfort_info_title)
    val infoText = stringResource(R.string.pin_comfort_info_text)
    Ui.Container(
        name = "comfortFeatureSection",
        properties = ContainerProperties(null, null, { })
    ) {
        // Takes focus as soon as the section appears after a successful verification.
        LaunchedEffect(Unit) {
            requestFocus()
        }
        Box(modifier = modifier.focusContainer()) {
            // The setting is stored at once on every toggle, separately from the value later
            // passed to onConfirm.
            Checkbox(
                modifier = Modifier.padding(top = 36.dp).size(290.dp, 48.dp),
                name = "checkbox",
                label = stringResource(R.string.pin_activate_comfort),
                checked = isActivateComfortTextChecked.value,
                properties = ContainerProperties(null, null, null, { }),
                tags = TestTags.PINDIALOG_ACTIVATE_COMFORT_CHECKBOX,
                onCheckedChange = { checked ->
                    isActivateComfortTextChecked.value = checked
                    settings.setComfortLogin(props.model, checked)
                    requestFocus()
                }
            )
            // Only reached when the message is non-blank, so the empty fallback only satisfies the
            // type.
            Text(
                text = props.model.message ?: "",
                modifier = Modifier.padding(top = 98.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = AppArrangement.spacedButtons
            ) {
                // Shared by the info key and the info button. Key down and long press both open
                // the info, and repeats are ignored.
                val showInfo = { navigator.showInfo(infoTitle, infoText, disposeSignal) }
                Ui.OnKeyEvent(
                    KeyCodes(KeyCodeConfig.INFO_KEY),
                    onKeyDown = { showInfo() },
                    onKeyRepeat = { },
                    onLongPress = { showInfo() }
                )
                AppButton.Primary(
                    tag = "buttonInfo",
                    text = stringResource(R.string.pin_button_info),
                    icon = R.drawable.ic_info,
                    onClick = showInfo
                )
                AppButton.Primary(
                    tag = "buttonOK",
                    text = stringResource(R.string.button_ok),
                    testTag = TestTags.PINDIALOG_BUTTON_CONFIRM,
                    onClick = {
                        props.model.onConfirm(isActivateComfortTextChecked.value)
                    }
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
    Ui.Container(
        name = "errorSection",
        properties = ContainerProperties(null, null, { })
    ) {
        // Takes focus when the section appears after a failure, even before the retry state
        // changes.
        LaunchedEffect(Unit) {
            requestFocus()
        }
        Box(modifier = modifier.focusContainer()) {
            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = AppArrangement.spacedButtons
            ) {
                // Keyed on the flag so focus moves to the buttons again each time it turns true,
                // not only when the section first appears.
                DisposableEffect(isRetryEnabled.value) {
                    if (isRetryEnabled.value) {
                        requestFocus()
                    }
                    onDispose { }
                }
                AppButton.Primary(
                    tag = "buttonRetry",
                    text = stringResource(R.string.pin_button_retry),
                    enabled = isRetryEnabled.value,
                    testTag = TestTags.PINDIALOG_RETRY_BUTTON,
                    onClick = onRetry
                )

                // Reset PIN is only offered when the model provides the action.
                if (onResetPin != null) {
                    AppButton.Primary(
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
    Column(
        modifier = modifier.fillMaxHeight().semantics { },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Assets.PinKeypadContent(pinKeypadPage = pinKeypadPage)
        Spacer(modifier = Modifier.weight(1.0f))
        Row(
            modifier = Modifier.padding(bottom = 18.dp),
            horizontalArrangement = AppArrangement.spacedButtons,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                resource = R.drawable.ic_keypad_digits,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(R.string.pin_keypad_hint_digits),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
            Image(
                resource = R.drawable.ic_keypad_delete,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(R.string.pin_keypad_hint_delete),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
        }
        Text(
            text = stringResource(R.string.pin_keypad_hint),
            textAlign = TextAlign.Center,
            style = LocalTextStyle.current.merge(AppTheme.typography.caption)
        )
    }
}
