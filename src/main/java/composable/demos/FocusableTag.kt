/*
 * Supplies the fixed tag that the focus-change logging writes with.
 */
package composable.demos

val FocusableDemo.Companion.TAG: String
    get() = "FocusableDemo"
