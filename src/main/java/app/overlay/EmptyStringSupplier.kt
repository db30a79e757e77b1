/*
 * Supplies an empty string every time it is invoked, keeping no state.
 */
package app.overlay

@Suppress("FunctionName")
private object EmptyStringSupplier : () -> String {
    override fun invoke(): String = ""
}
