package interaction

import androidx.compose.foundation.Indication
import androidx.compose.runtime.staticCompositionLocalOf

/** How a tile answers a touch click: [indication] is the press feedback it draws (none by default). */
data class TileInteraction(val indication: Indication? = null) {
    /** The same press feedback, as the personal bar tiles name it. */
    val feedback: Indication? get() = indication
}

val LocalTileInteraction = staticCompositionLocalOf { TileInteraction() }
