/*
 * Provides a fixed flag showing that event handling is off.
 */
package app.configuration

object EventManager {
    val enabled = false
}
