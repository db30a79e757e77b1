/*
 * Adds a fixed-string TAG extension property to the PlayerButtonsDemo companion object.
 */
package app.ixdetix

val PlayerButtonsDemo.Companion.TAG: String get() = "Buttons07Demo"
