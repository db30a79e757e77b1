/*
 * Grid entry contract: string id, payload item, and a disabled check.
 */
package app.lane

interface FlowGridItem<out T> {

    val itemId: String

    val item: T

    fun isDisabled(): Boolean
}
