/*
 * Wraps an optional item callback as a no-argument action; a null callback makes it a no-op.
 */
package app.tv.teaser

import tvhs.model.GridItem

internal class CallbackAdapterB(
    private val callback: ((GridItem) -> Unit)?,
    private val item: GridItem
) : () -> Unit {

    override fun invoke() {
        callback?.invoke(item)
    }
}
