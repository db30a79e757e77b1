/*
 * Holds whether the screen is currently on.
 */
package app.packagestate

data class ScreenOnOffState(val isScreenOn: Boolean)
