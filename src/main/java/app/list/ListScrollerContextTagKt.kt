/*
 * Supplies the fixed log tag used by ListScrollerContext's debug output.
 */
package app.list

val ListScrollerContext.Companion.TAG: String
    get() = "ListScrollerContext"
