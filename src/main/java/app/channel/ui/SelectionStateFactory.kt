/*
 * Supplies the saved selection holder's initial value, a LocationValue starting at 0.
 */
package app.channel.ui

import compose.router.LocationValue
import compose.router.ValueHolder

object SelectionStateFactory: () -> ValueHolder<Int> {
    override fun invoke(): ValueHolder<Int> = LocationValue(0)
}
