/*
 * Defines shared key filters and two Key composables that register a key handler for the current
 * layer and unregister it when the composable leaves composition or when its filter or type
 * changes. The handler goes to the default element provider, else the element holder, else the
 * local component. The first Key form calls onKey directly for key-down events. The second pushes
 * every matching event into a PublishSubject, whose longPress pipeline turns the events into
 * short, long and finish outputs for the three callbacks. The KeyWithLongPress forms only forward
 * to the second Key.
 */
package app.navigation.layer

import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import app.compose.runtime.rememberRef
import app.compose.runtime.signalFlow
import app.rx.extensions.PressOutputFinish
import app.rx.extensions.PressOutputLong
import app.rx.extensions.PressOutputShort
import app.rx.extensions.logOnEvents
import app.rx.extensions.longPress
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.compose.navigation.defaultElementProvider
import de.meldalio.android.compose.navigation.elementHolder
import de.meldalio.rxjava.extensions.LogEventType
import keyevent.VirtualKeyEvent
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Holds no keys, so matchesFilter rejects every event; a null filter, by contrast, accepts every
 * event.
 */
private val EmptyFilter = KeyFilter(emptyList())

val LayerScope.emptyKeyFilter: KeyFilter
    get() = EmptyFilter

private val DigitsFilter = KeyFilter(
    listOf(
        KeyCodeConfig.ONE_KEY,
        KeyCodeConfig.TWO_KEY,
        KeyCodeConfig.THREE_KEY,
        KeyCodeConfig.FOUR_KEY,
        KeyCodeConfig.FIVE_KEY,
        KeyCodeConfig.SIX_KEY,
        KeyCodeConfig.SEVEN_KEY,
        KeyCodeConfig.EIGHT_KEY,
        KeyCodeConfig.NINE_KEY,
        KeyCodeConfig.ZERO_KEY
    )
)

val LayerScope.digitsKeyFilter: KeyFilter
    get() = DigitsFilter

private val KeypadFilter = KeyFilter(
    listOf(
        KeyCodeConfig.LEFT_KEY,
        KeyCodeConfig.UP_KEY,
        KeyCodeConfig.RIGHT_KEY,
        KeyCodeConfig.DOWN_KEY
    )
)

val LayerScope.keypadKeyFilter: KeyFilter
    get() = KeypadFilter


@Composable
fun LayerScope.Key(
    filter: KeyFilter? = null,
    type: KeyComponentType = KeyComponentType.Pre,
    onKey: (VirtualKeyEvent) -> Boolean,
) {
    // Falls back from the default element provider to the element holder, then to the local component.
    val defProvider: KeyHandlerRegistrar = defaultElementProvider.current
        ?: elementHolder.current as? KeyHandlerRegistrar ?: localComponent.current as KeyHandlerRegistrar

    // Holds the latest onKey, so a new lambda on recomposition is used without registering the
    // handler again, since the effect below is keyed only on filter and type.
    val currentOnKey = rememberRef(onKey)

    // Re-registers when filter or type changes; onDispose first unregisters the old handler by
    // calling the function registerKeyHandler returned.
    DisposableEffect(filter, type) {
        // The event counts as handled only if it is a key-down, passes the filter and onKey
        // returns true; up events are never handled here.
        val handler = defProvider.registerKeyHandler(
            KeyComponent(
                type = type,
                onKey = { event: VirtualKeyEvent ->
                    event.isDown && matchesFilter(event, filter) && currentOnKey.value(event)
                }
            )
        )

        onDispose {
            handler()
        }
    }
}

/**
 * Unlike the form above, this one sends both down and up events that pass the filter into the
 * subject and reports them as handled, leaving the split into short, long and release to
 * longPress.
 */
@Composable
fun LayerScope.Key(
    filter: KeyFilter? = null,
    onKey: (VirtualKeyEvent) -> Unit,
    onLongKey: (VirtualKeyEvent) -> Unit,
    onKeyUp: (VirtualKeyEvent) -> Unit = {},
    longPressEnabled: Boolean = false,
    longPressTimeout: Duration = 1.seconds,
    type: KeyComponentType = KeyComponentType.Pre
) {
    // Falls back from the default element provider to the element holder, then to the local component.
    val defProvider: KeyHandlerRegistrar = defaultElementProvider.current
        ?: elementHolder.current as? KeyHandlerRegistrar ?: localComponent.current as KeyHandlerRegistrar

    val currentOnKey = rememberRef(onKey)
    val currentOnLongKey = rememberRef(onLongKey)
    val currentOnKeyUp = rememberRef(onKeyUp)

    // The subscription below lives until this signal emits, through takeUntil.
    val finishSignal = signalFlow()

    // Built once, because remember has no keys, so longPressEnabled and longPressTimeout are read
    // only at the first composition.
    val eventSubject = remember {
        PublishSubject.create<VirtualKeyEvent>().also { subject ->
            subject.logOnEvents("Navigation.Key", eventType = LogEventType.Data).longPress(
                useInterval = longPressEnabled,
                delay = longPressTimeout
            ) {
                // Tells longPress which events are presses: down events start a press, and the
                // rest do not.
                it.isDown
            }
                .doOnNext { output ->
                    when (output) {
                        is PressOutputLong<VirtualKeyEvent> -> currentOnLongKey.value(output.item)
                        is PressOutputShort<VirtualKeyEvent> -> currentOnKey.value(output.item)
                        is PressOutputFinish<VirtualKeyEvent> -> currentOnKeyUp.value(output.item)
                    }
                }
                .takeUntil(finishSignal)
                .subscribe()
        }
    }

    DisposableEffect(filter, type) {
        val handler = defProvider.registerKeyHandler(
            KeyComponent(
                type = type,
                onKey = { event: VirtualKeyEvent ->
                    if (matchesFilter(event, filter)) {
                        // Reports the event as handled whatever the pipeline later does with it,
                        // so other handlers don't see matching keys.
                        eventSubject.onNext(event)
                        true
                    } else {
                        false
                    }
                }
            )
        )

        onDispose {
            handler()
        }
    }
}

// A missing filter lets every key through.
private fun matchesFilter(evt: VirtualKeyEvent, keyFilter: KeyFilter?): Boolean =
    keyFilter?.let {
        // Example: with the digits filter, an event for LEFT_KEY is not in keys, so this returns
        // false. With a null filter, let is skipped and the result is true.
        val virtualKey = evt.virtualKey
        keyFilter.keys.contains(virtualKey)
    } ?: true

/** A short press of a key of [filter] runs [onPress], a long one [onLongPress] (the colour keys' call form). */
@Composable
fun LayerScope.KeyWithLongPress(
    filter: KeyFilter,
    onPress: (VirtualKeyEvent) -> Unit,
    onLongPress: (VirtualKeyEvent) -> Unit,
) = Key(filter = filter, onKey = onPress, onLongKey = onLongPress)

/** The same with [onKeyUp] for the key's release (the teaser tiles' call form: press, release, long press). */
@Composable
fun LayerScope.KeyWithLongPress(
    filter: KeyFilter,
    onPress: (VirtualKeyEvent) -> Unit,
    onKeyUp: (VirtualKeyEvent) -> Unit,
    onLongPress: (VirtualKeyEvent) -> Unit,
) = Key(filter = filter, onKey = onPress, onLongKey = onLongPress, onKeyUp = onKeyUp)

/** The live player overlays' form: [onClick] on a short press, [onLongPress] on a long one. */
@Composable
fun LayerScope.KeyWithLongPress(filter: KeyFilter, onClick: () -> Unit, onLongPress: (VirtualKeyEvent) -> Unit) =
    Key(filter = filter, onKey = { onClick() }, onLongKey = onLongPress)
