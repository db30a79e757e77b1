/*
 * Collects digit key events into a short number, shows it in a bordered text field while visible,
 * and submits it as a channel number once typing pauses. Digit keys arrive through the keyEvent
 * parameter and go to onDigitKey, while delete and back are handled by layer key handlers only
 * while the pad is shown. Two debounced RxJava chains link the subjects: a pause forwards to the
 * autofill subject, which pads the input and, after a second delay, hides the pad, restores focus
 * and calls onChannelEntered. The input text, the saved focus id and both subjects are remembered
 * state shared by all of these paths.
 */
package app.badge

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.border as sideBorders
import app.navigation.layer.keypadKeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.FocusElementRegistry as NavigationService
import app.navigation.layer.localNavigationService
import app.compose.runtime.signalFlow
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import java.util.Date
import java.util.concurrent.TimeUnit

@Composable
fun ChipFactory.NumberPad(
    modifier: Modifier = Modifier,
    id: String,
    config: ChannelNumberConfiguration = ChannelNumberConfiguration(),
    textStyle: TextStyle = LocalTextStyle.current,
    keyEvent: KeyEventWrapper? = null,
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    onChannelEntered: (Int) -> Unit,
    state: ChannelNumberState? = null,
    onClose: (() -> Unit)? = null
) {
    val navigationService = localNavigationService.current
    val signalFlow = signalFlow()
    // The emitted timestamps only trigger the chains; no downstream step reads their values.
    val intputReflectSubject: PublishSubject<Long> = remember { PublishSubject.create<Long>() }
    val autofillSubject: PublishSubject<Long> = remember { PublishSubject.create<Long>() }
    val input = remember { mutableStateOf("") }
    // Id of the element that had focus before the pad appeared, or null when none is saved.
    val activeElementId = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so both chains are built once and capture the first config; they end through
    // takeUntil(signalFlow), which is why onDispose has nothing to do.
    DisposableEffect(Unit) {
        // Forwards typed input to the autofill stream once typing pauses.
        intputReflectSubject.debounce(
            config.autoCloseInputTimeoutMs,
            TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnNext { autoCloseTime: Long ->
            autofillSubject.onNext(autoCloseTime)
        }.takeUntil(signalFlow)
            .subscribe()

        // Pads the number with leading zeros, then submits it after a further delay.
        autofillSubject.doOnNext {
            // Runs on every autofill emission, before the second debounce: "42" becomes "0042",
            // while four or more digits stay unchanged.
            if (!config.suppressAutoFormat && input.value.isNotEmpty()) {
                input.value = input.value.padStart(4, '0')
            }
        }.debounce(
            config.autoDelayCloseTimeoutMs,
            TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            // The pad is hidden even when the input is empty, for example after a back key, but
            // onChannelEntered is then skipped.
            onVisibilityChanged(false)
            val value = activeElementId.value
            if (value != null) {
                navigationService.focusElement(value)
                activeElementId.value = null
            }
            if (input.value.isNotEmpty()) {
                // Only digit keys append to the input, so toInt sees digits only; "0042" enters
                // 42.
                onChannelEntered(input.value.toInt())
            }
            input.value = ""
        }.takeUntil(signalFlow)
            .subscribe()

        onDispose { }
    }

    // Keyed on keyEvent, so each new wrapper instance is handled once and recompositions with the
    // same wrapper add no digit.
    DisposableEffect(keyEvent) {

        val virtualKey: KeyCodeConfig? = keyEvent?.keyEvent?.virtualKey

        when (virtualKey) {
            KeyCodeConfig.ZERO_KEY,
            KeyCodeConfig.ONE_KEY,
            KeyCodeConfig.TWO_KEY,
            KeyCodeConfig.THREE_KEY,
            KeyCodeConfig.FOUR_KEY,
            KeyCodeConfig.FIVE_KEY,
            KeyCodeConfig.SIX_KEY,
            KeyCodeConfig.SEVEN_KEY,
            KeyCodeConfig.EIGHT_KEY,
            KeyCodeConfig.NINE_KEY -> {
                // An event without a character adds nothing.
                val char: Char? = keyEvent?.keyEvent?.character
                char?.let {
                    onDigitKey(
                        visible = visible,
                        activeElementId = activeElementId,
                        navigationService,
                        onVisibilityChanged,
                        input = input,
                        config,
                        intputReflectSubject,
                        charTyped = it
                    )
                }
            }

            else -> {}
        }
        onDispose { }
    }

    // A new state closes a keypad that is currently shown.
    remember(state) {
        // remember runs this block on first composition too, so a pad that is visible with a
        // non-null state at that point is closed at once; the null result is unused.
        if (visible && state != null) {
            closeKeypad(onClose, onVisibilityChanged, input)
        }
        null
    }

    if (visible) {
        val thickness = 1.5.dp
        Box(
            modifier = modifier.sideBorders(
                bottom = thickness,
                color = AppTheme.colors.border
            )
        ) {
            // Click and focus exit skip the first debounce, so submission follows after
            // autoDelayCloseTimeoutMs alone.
            LayerScope.Element(
                id = id,
                onClick = { autofillSubject.onNext(Date().time) },
                onFocusExit = {
                    autofillSubject.onNext(Date().time)
                }
            ) {
                // Consumes keys matching keypadKeyFilter without acting on them; digits reach the
                // pad through keyEvent instead.
                LayerScope.Key(filter = LayerScope.keypadKeyFilter) {
                    return@Key true
                }
                // Back clears and hides without submitting; activeElementId is left as it is.
                LayerScope.Key(filter = KeyFilter(KeyCodeConfig.BACK_KEY)) {
                    closeKeypad(
                        onClose,
                        onVisibilityChanged,
                        input
                    )
                    true
                }
                LayerScope.Key(filter = KeyFilter(KeyCodeConfig.DELETE_KEY)) {
                    onDeleteKey(
                        visible = visible,
                        input = input,
                        intputReflectSubject
                    )
                    true
                }

                StringText(
                    text = input.value,
                    modifier = Modifier.align(Alignment.BottomEnd),
                    textAlign = TextAlign.End,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Calls onClose, then hides, then clears the input; a submit still pending after this finds the
 * input empty and enters no channel.
 */
private fun closeKeypad(
    onClose: (() -> Unit)?,
    onVisibilityChanged: (Boolean) -> Unit,
    input: MutableState<String>
) {
    onClose?.invoke()
    onVisibilityChanged(false)
    input.value = ""
}

private fun onDeleteKey(
    visible: Boolean,
    input: MutableState<String>,
    inputSubject: PublishSubject<Long>
) {
    if (visible) {
        // dropLast on an empty input yields an empty string, so deleting with nothing typed
        // changes nothing.
        val remaining = input.value.dropLast(1)
        // Deleting the last digit leaves the input empty, so a later submit enters no channel.
        input.value = remaining
        // Restarts the pause timer so the edited number is submitted only after typing stops
        // again.
        inputSubject.onNext(Date().time)
    }
}

private fun onDigitKey(
    visible: Boolean,
    activeElementId: MutableState<String?>,
    navigationService: NavigationService,
    onVisibilityChanged: (Boolean) -> Unit,
    input: MutableState<String>,
    config: ChannelNumberConfiguration,
    inputSubject: PublishSubject<Long>,
    charTyped: Char
) {
    // Remember the focused element so it can be restored after submitting.
    if (!visible) {
        // Saved only on the first digit while hidden, so later digits do not overwrite the focus
        // to restore.
        activeElementId.value = navigationService.getFocusElementId()
    }
    onVisibilityChanged(true)
    val value = input.value
    // A full number starts over with the new digit.
    input.value = if (value.length >= config.maxDigits) charTyped.toString() else value + charTyped
    // Each digit restarts the first debounce, so submission waits for a full pause after the last
    // key.
    inputSubject.onNext(Date().time)
}

/**
 * The number pad in the call form the channel list row uses: [isActive] shows it, [onActiveChange]
 * reports its visibility, [onNumber] gets the entered number.
 */
@Composable
fun ChipFactory.Field(
    modifier: Modifier = Modifier,
    id: String,
    style: TextStyle,
    keyEvent: KeyEventWrapper?,
    isActive: Boolean,
    onActiveChange: (Boolean) -> Unit,
    onNumber: (Int) -> Unit,
) = NumberPad(modifier, id, textStyle = style, keyEvent = keyEvent, visible = isActive, onVisibilityChanged = onActiveChange, onChannelEntered = onNumber)
