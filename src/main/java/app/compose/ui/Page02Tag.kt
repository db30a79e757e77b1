/*
 * Gives the RouterTestScreens companion the fixed tag "Page02", which prefixes its container ids.
 */
package app.compose.ui

val RouterTestScreens.RouterTestScreen.TAG: String
    get() = "Page02"
