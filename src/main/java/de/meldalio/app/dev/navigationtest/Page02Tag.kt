/*
 * Gives NavigationTestScreenContent the fixed tag string "Page02".
 */
package de.meldalio.app.dev.navigationtest

internal val NavigationTestScreen.NavigationTestScreenContent.TAG: String
    get() = "Page02"
