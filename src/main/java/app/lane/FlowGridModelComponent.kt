/*
 * Immutable grid entry whose disabled state is fixed when it is built.
 */
package app.lane

internal data class FlowGridModelComponent<out T>(
    override val itemId: String,
    private val disabled: Boolean,
    override val item: T
) : FlowGridItem<T> {
    override fun isDisabled() = disabled
}
