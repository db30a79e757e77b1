/*
 * Supplies PreloadModule's log tag as a property on its companion.
 */
package app.betatest.ui

val PreloadModule.Companion.TAG get() = "PreloadModule"
