/*
 * Adapts an optional item callback to a focus listener, ignoring the focus; a null callback does
 * nothing.
 */
package app.tv.teaser

import app.navigation.layer.FocusComponent
import tvhs.model.GridItem

internal class CallbackAdapterA(
    private val callback: ((GridItem) -> Unit)?,
    private val item: GridItem
) : (FocusComponent) -> Unit {

    override fun invoke(focus: FocusComponent) {
        callback?.invoke(item)
    }
}
