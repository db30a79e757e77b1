/*
 * Composable that sets up long-press-aware key handling for one grid item in the default layer
 * scope, limited by the filter to five remote keys.
 */
package app.tv.teaser

import androidx.compose.runtime.Composable
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem

internal class KeyEventContent(
    private val callback: ((GridItem, KeyCodeConfig) -> Unit)?,
    private val item: GridItem
) {
    @Composable
    fun renderContent() {
        with(LayerScope.DEFAULT) {
            // Of the three handlers passed, the middle one is KeyEventIgnorer and does nothing;
            // the other two both forward the item and the pressed key to the callback.
            KeyWithLongPress(
                KeyFilter(
                    listOf(
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY
                    )
                ),
                KeyEventHandler(callback, item),
                KeyEventIgnorer,
                KeyEventHandlerC(callback, item)
            )
        }
    }
}
