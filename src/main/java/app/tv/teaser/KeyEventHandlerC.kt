/*
 * Same behaviour as KeyEventHandler: passes the bound item and the event's virtual key to the
 * callback, if one is set.
 */
package app.tv.teaser

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent
import tvhs.model.GridItem

internal class KeyEventHandlerC(
    private val callback: ((GridItem, KeyCodeConfig) -> Unit)?,
    private val item: GridItem
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(key: VirtualKeyEvent) {
        callback?.invoke(item, key.virtualKey)
    }
}
