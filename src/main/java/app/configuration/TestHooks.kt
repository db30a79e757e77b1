/*
 * Holds one process-wide mutable flag, off at start, which isEnabled reads.
 */
package app.configuration

object TestHooks {
    var enabled = false

    fun isEnabled(): Boolean = enabled
}
