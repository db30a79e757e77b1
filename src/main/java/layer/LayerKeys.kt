package layer

import androidx.compose.runtime.Composable
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent
import app.navigation.layer.Key as layerKey

/** A key handler of the layer (app.navigation.layer's Key), as the channel number input demo imports it. */
@Composable
fun LayerScope.Key(filter: KeyFilter, onKey: (VirtualKeyEvent) -> Boolean) = layerKey(filter = filter, onKey = onKey)

/** The digit keys, the ones a channel number is typed with. */
val LayerScope.Companion.keysFilter: KeyFilter
    get() = KeyFilter(KeyCodeConfig.entries.filter { it.ordinal in KeyCodeConfig.ZERO_KEY.ordinal..KeyCodeConfig.NINE_KEY.ordinal })
