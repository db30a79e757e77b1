package app.focus

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent

/** The filter that matches every key (a null filter). */
val LayerScope.allEvents: KeyFilter?
    get() = null

/**
 * A key handler of the enclosing container that runs after its navigation: the keys that [filter]
 * matches and that nothing inside used go to [consume], which returns whether they stop here.
 */
@Composable
fun LayerScope.ConsumeEvents(filter: KeyFilter?, consume: (VirtualKeyEvent) -> Boolean) =
    Key(filter = filter, type = KeyComponentType.Post, onKey = consume)
