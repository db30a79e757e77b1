/*
 * Extension on the screen's companion giving the log tag its calls use.
 */
package app.composable.demos

val MeasurableDemoScreen.Companion.TAG: String
    get() = "MeasurableDemo"
