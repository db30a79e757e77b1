/*
 * A shared no-op Boolean callback, the default for CoreTextField's onFocusChanged.
 */
package app.keyboard

object BooleanIgnorer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
