package app.navigation

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.digitsKeyFilter
import app.navigation.layer.keypadKeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.keypadKeyMap
import keyevent.VirtualKeyEvent

/** The layer scope, under the name the change-PIN screen uses. */
typealias Section = LayerScope

/** The keys a [KeyHandler] takes; [digit] is the digit a key stands for (0 where it stands for none). */
class KeyMatcher(val filter: KeyFilter, val digit: (VirtualKeyEvent) -> Int = { 0 }) {
    constructor(key: KeyCodeConfig) : this(KeyFilter(key))
    constructor(keys: List<KeyCodeConfig>) : this(KeyFilter(keys))
}

/** The digit keys 0-9, each giving its digit. */
val LayerScope.numberKeys: KeyMatcher
    get() = KeyMatcher(digitsKeyFilter) { it.virtualKey.name.let { name -> DIGIT_NAMES.indexOf(name.substringBefore("_KEY")) } }

private val DIGIT_NAMES = listOf("ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE")

/** The PIN keypad's arrow keys, each giving the digit of the keypad's first page. */
val LayerScope.keypadKeys: KeyMatcher
    get() = KeyMatcher(keypadKeyFilter) { Assets.PINKeypadPage.Page1.keypadKeyMap()[it.virtualKey]!!.digitToInt() }

/** Runs [onKey] with the key's digit for each key that [matcher] takes, which it consumes. */
@Composable
fun LayerScope.KeyHandler(matcher: KeyMatcher, onKey: (Int) -> Unit) = Key(matcher.filter) { onKey(matcher.digit(it)); true }

/** A container's settings: [onExit] runs as the focus leaves it. */
class ContainerConfig(val onExit: () -> Unit)
