package navigation

import androidx.compose.runtime.Composable
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as LayerKey
import app.navigation.layer.LayerScope
import app.navigation.layer.digitsKeyFilter
import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent

/** The key handlers of a container, as the channel management page names them: `KeyHandler.Key(filter, onAction = ...)`. */
typealias KeyHandler = LayerScope

/** [onAction] takes the keys that pass [filter] (before the children with [KeyComponentType.Pre], after them with Post). */
@Composable
fun LayerScope.Key(filter: KeyFilter, type: KeyComponentType = KeyComponentType.Pre, onAction: (VirtualKeyEvent) -> Boolean) {
    LayerKey(filter, type, onKey = onAction)
}

/** The digit keys. */
fun LayerScope.digitsFilter(): KeyFilter = digitsKeyFilter
