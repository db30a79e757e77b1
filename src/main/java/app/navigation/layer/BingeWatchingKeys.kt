package app.navigation.layer

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent

/** A set of keys, as the binge-watching overlay names its key filter. */
typealias KeyCodeSet = KeyFilter

/** A key handler of the keys in [keys], run in the [type] phase around the focused element's own handling. */
@Composable
fun LayerScope.KeyEventHandler(keys: KeyCodeSet, type: KeyComponentType, onKeyEvent: (VirtualKeyEvent) -> Boolean) =
    Key(keys, type, onKeyEvent)
